/*
 * Tests the Gallery screen and `GalleyAdapter`. The first test waits for the station's data to
 * fill the adapter with five entries. It then scrolls to each position and advances the main
 * looper until that row has a holder and a loaded photo, and checks the row's name. The second
 * test binds one entry with an empty photo URL straight through the adapter and expects the name
 * and no drawable.
 */
package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.GalleyAdapter;
import com.ralbebex.radiofoorti.metadata.GalleryMetaData;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The gallery lists each entry from the station with its name and photo. */
    @Test
    public void showsEachEntrysNameAndPhoto() {
        AppTestSupport.station();
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.recyclerview);
        // A non-null adapter is taken as the sign that the gallery data has arrived.
        AppTestSupport.waitUntil("the gallery", () -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getItemCount());

        String[] names = {"Studio A", "Concert night", "RJ team", "Listener meetup", "Outdoor broadcast"};
        for (int i = 0; i < names.length; i++) {
            // A copy that is effectively final, so the polling lambda can capture it.
            int position = i;
            // Rows off screen have no view holder, so each position is scrolled into view before
            // it is looked up.
            list.scrollToPosition(position);
            // Picasso batches its results on a 200 ms delay of the paused clock; frames need it too.
            AppTestSupport.waitUntil("photo " + position, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                // The holder can be null until scrolling and layout have run, so it is checked
                // before its photo.
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                return holder != null && ((ImageView) holder.itemView.findViewById(R.id.photo)).getDrawable() != null;
            });
            // The holder is fetched again after the wait; the wait condition ensures it is not
            // null.
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(names[position], ((TextView) row.findViewById(R.id.name)).getText().toString());
        }
    }

    /** An entry without a photo URL shows its name and no photo. */
    @Test
    public void entryWithAnEmptyPhotoUrlShowsItsName() {
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        // The adapter is built directly with the Gallery activity as context, so this test does
        // not depend on station data.
        GalleyAdapter adapter = new GalleyAdapter(gallery, Arrays.asList(new GalleryMetaData("Studio B", "")));
        // View type 0, with the activity's `RecyclerView` as parent so the row layout has a parent
        // for its layout params.
        GalleyAdapter.GalleryViewHolder row = adapter.createViewHolder(gallery.findViewById(R.id.recyclerview), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Studio B", row.Name.getText().toString());
        assertNull(row.photo.getDrawable());
    }
}
