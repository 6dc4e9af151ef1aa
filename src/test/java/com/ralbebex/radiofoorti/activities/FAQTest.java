package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FAQTest {

    /** The FAQ's banner shows an ad from the FAQ feed, the close button hides it, the header closes the screen. */
    @Test
    public void bannerShowsAnAdCloseHidesItAndTheHeaderCloses() {
        AppTestSupport.station();
        ActivityController<FAQ> controller = Robolectric.buildActivity(FAQ.class).setup();
        FAQ faq = controller.get();
        ImageView ad = faq.findViewById(R.id.adImageBottom);
        View close = faq.findViewById(R.id.ad_x);
        AppTestSupport.waitUntil("the banner ad", () -> ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(Arrays.asList("Fast Net", "Phone Deal"), SettingsTest.names(faq.bannerAdList));

        close.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.GONE, close.getVisibility());

        // The title is a close control too, not only the back arrow.
        faq.findViewById(R.id.inicate_btn).performClick();
        assertTrue(faq.isFinishing());
        controller.pause().stop().destroy();
    }

    /** An ad list that arrives after the screen is gone starts no second rotation. */
    @Test
    public void adListAfterLeavingStartsNoRotation() throws Exception {
        AppTestSupport.station();
        ActivityController<FAQ> controller = Robolectric.buildActivity(FAQ.class).setup();
        FAQ faq = controller.get();
        AppTestSupport.waitUntil("the first banner", () -> faq.imageView.getDrawable() != null);
        Thread first = faq.timer;
        controller.pause().stop().destroy();
        faq.bannerAdList = null;
        Method fetch = FAQ.class.getDeclaredMethod("getBannerAds");
        fetch.setAccessible(true);
        fetch.invoke(faq);
        AppTestSupport.waitUntil("the late ad list", () -> faq.bannerAdList != null);
        assertSame(first, faq.timer);
    }
}
