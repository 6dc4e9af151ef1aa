/*
 * Checks the RJ list screen against the list fetched directly from Config.RJLISTURL: the row
 * count, each row's name and photo, the social link behind a row, and the bottom-sheet ad. A
 * second test hands the screen's private reply listener a status other than 200. Photo loading
 * runs on the paused main looper, so the test advances it in steps while polling with
 * AppTestSupport.waitUntil.
 */
package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.RjListAdapter;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RjListTest {

    @Test
    public void listsEveryRjWithPhotoTapOpensSocialPageAndBottomSheetShows() throws Exception {
        AppTestSupport.station();
        JSONArray rjs;
        // The list is read directly from the URL so the expected count, names and links come from
        // the reply itself rather than fixed values.
        try (InputStream in = new URL(Config.RJLISTURL).openStream()) {
            rjs = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
        ActivityController<RjList> controller = Robolectric.buildActivity(RjList.class).setup();
        RjList activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_rjlist);
        // Waits for both an adapter and at least one laid-out row, since the first view holder is
        // taken next.
        AppTestSupport.waitUntil("the RJ list", () -> list.getAdapter() != null && list.getChildCount() > 0);

        RjListAdapter adapter = (RjListAdapter) list.getAdapter();
        assertEquals(rjs.length(), adapter.getItemCount());
        // Picasso hands finished photos over in batches after 200 ms of the (paused) clock.
        RjListAdapter.RjListViewHolder first = (RjListAdapter.RjListViewHolder) list.findViewHolderForAdapterPosition(0);
        AppTestSupport.waitUntil("the first RJ's photo", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return isPhoto(first.roundImageView);
        });
        for (int i = 0; i < rjs.length(); i++) {
            // Rows past the screen are never laid out, so each position is bound into a fresh
            // holder of view type 0 to check every entry, not only the visible ones.
            RjListAdapter.RjListViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            // The adapter puts two spaces before each name.
            assertEquals("  " + rjs.getJSONObject(i).getString("name"), row.RjName.getText().toString());
            AppTestSupport.waitUntil("photo " + i, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return isPhoto(row.roundImageView);
            });
        }

        // Both the name and the photo must start an ACTION_VIEW intent carrying the first entry's
        // social_url.
        first.RjName.performClick();
        Intent social = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals(rjs.getJSONObject(0).getString("social_url"), social.getDataString());
        first.roundImageView.performClick();
        assertEquals(rjs.getJSONObject(0).getString("social_url"), shadowOf(activity).getNextStartedActivity().getDataString());

        // The bottom-sheet ad comes up 10 s after the ad list arrived.
        long end = System.currentTimeMillis() + 20000;
        // Wall-clock deadline of 20 s with 100 ms sleeps; each pass idles the looper so posted
        // work can run, and the loop ends as soon as the fragment tagged "rj" exists.
        while (activity.getSupportFragmentManager().findFragmentByTag("rj") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("rj") != null);
        controller.pause().stop().destroy();
    }

    /** A reply whose status is not 200 hides the spinner again and leaves the screen touchable. */
    @Test
    public void replyWithAnotherStatusLeavesTheScreenUsable() throws Exception {
        ActivityController<RjList> controller = Robolectric.buildActivity(RjList.class).setup();
        RjList activity = controller.get();
        // The private serverResponse field is read by reflection so a reply can be handed to the
        // screen without a network call.
        Field listener = RjList.class.getDeclaredField("serverResponse");
        listener.setAccessible(true);
        ((ServerResponse) listener.get(activity)).getResponse("{\"status\":\"500\",\"message\":\"Try again later\"}");
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
        // A zero result of the mask means FLAG_NOT_TOUCHABLE is no longer set on the window.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        controller.pause().stop().destroy();
    }

    /** Picasso's own drawable replaces the silhouette placeholder once the photo is loaded. */
    private static boolean isPhoto(ImageView view) {
        // Matched by simple class name only, so any other drawable gives false.
        return view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }
}
