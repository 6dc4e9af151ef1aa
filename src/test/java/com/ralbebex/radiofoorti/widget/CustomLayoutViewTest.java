/*
 * Robolectric tests of CustomLayoutView built two ways: inflated from the payment layout with its
 * attributes, and created in code through setters. Active items are expected to have #640F26 title
 * text and the layout_stroke_selected background. Deactive ones are expected to have white
 * subtitle text and the layout_stroke background. shadowOf on a drawable, through
 * getCreatedFromResId, tells which drawable resource a background was loaded from.
 */
package com.ralbebex.radiofoorti.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbebex.radiofoorti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomLayoutViewTest {

    @Test
    public void inflatedActiveOrDeactiveShowsMatchingStyleAndTexts() {
        // The payment layout holds one active and two deactive items.
        View layout = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_payment, null);

        CustomLayoutView active = layout.findViewById(R.id.amount_small);
        assertEquals("50 Tk", ((TextView) active.findViewById(R.id.title_text)).getText().toString());
        assertEquals("A small thank-you", ((TextView) active.findViewById(R.id.subtitle_text)).getText().toString());
        assertEquals(Color.parseColor("#640F26"), ((TextView) active.findViewById(R.id.title_text)).getCurrentTextColor());
        // The selected stroke drawable marks the active style.
        assertEquals(R.drawable.layout_stroke_selected, shadowOf(active.findViewById(R.id.rootview).getBackground()).getCreatedFromResId());

        CustomLayoutView deactive = layout.findViewById(R.id.amount_medium);
        assertEquals("100 Tk", ((TextView) deactive.findViewById(R.id.title_text)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) deactive.findViewById(R.id.subtitle_text)).getCurrentTextColor());
        assertEquals(R.drawable.layout_stroke, shadowOf(deactive.findViewById(R.id.rootview).getBackground()).getCreatedFromResId());
    }

    @Test
    public void madeInCodeTakesTitleAndActiveStyle() {
        // Created with only a context, the view takes its state from the setters alone.
        CustomLayoutView view = new CustomLayoutView(RuntimeEnvironment.getApplication());
        view.setTitleText("200 Tk");
        // The title set before setActive must survive the restyle and come out in the active
        // color.
        view.setActive(true);
        assertEquals("200 Tk", ((TextView) view.findViewById(R.id.title_text)).getText().toString());
        assertEquals(Color.parseColor("#640F26"), ((TextView) view.findViewById(R.id.title_text)).getCurrentTextColor());
    }
}
