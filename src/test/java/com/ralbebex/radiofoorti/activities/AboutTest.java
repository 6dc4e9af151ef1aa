package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ralbebex.radiofoorti.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @After
    public void followSystemAgain() {
        // About switches the whole app to night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Depth-first pre-order walk: the view is added first if it is a `TextView`, then each child
     * of a `ViewGroup` is visited in index order, so `out` follows layout order.
     */
    private static void texts(View view, List<TextView> out) {
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The page sits after myview's first child, with the version and this year's copyright line; back closes. */
    @Test
    public void showsThePageWithVersionAndCopyright() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        ViewGroup myview = about.findViewById(R.id.myview);
        // Exactly two children are expected: the original first child and the page, which is why
        // the page is read at index 1.
        assertEquals(2, myview.getChildCount());
        List<TextView> texts = new ArrayList<>();
        texts(myview.getChildAt(1), texts);
        List<String> words = new ArrayList<>();
        for (TextView text : texts) words.add(text.getText().toString());
        // The whole list of texts is the failure message, so a mismatch shows what the page
        // actually held.
        assertTrue(words.toString(), words.contains("Version 2.2.18"));
        // The year comes from the clock at run time, so the expected line moves with the calendar
        // instead of being fixed.
        String copyright = "Copyright © " + Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(words.toString(), words.contains(copyright));

        for (TextView text : texts) {
            // The click goes to the text's parent view, not the `TextView` itself, since the
            // parent is where the test expects the click handler.
            if (text.getText().toString().equals(copyright)) ((View) text.getParent()).performClick();
        }
        assertEquals(copyright, ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.back_button).performClick();
        // `isFinishing()` is only true once `finish()` has been called, so this shows the back
        // button closed the screen.
        assertTrue(about.isFinishing());
    }
}
