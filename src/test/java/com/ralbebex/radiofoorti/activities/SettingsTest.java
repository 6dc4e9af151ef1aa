/*
 * Exercises the Settings screen and what it opens: FAQ, the privacy policy page and its
 * data-binding class, logging out, and the bottom banner ad. Taps are made on real views, and the
 * started intents are read from the application's shadow. The banner tests poll with
 * AppTestSupport.waitUntil and reach the screen's bannerAdList, timer and imageView fields
 * directly, and its private getBannerAds through reflection. The logout test also checks that the
 * player refuses a gated screen once no user is stored.
 */
package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.auth.FirebaseAuth;
import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.PlayRadioActivity;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.databinding.ActivityPrivacyPolicyBinding;
import com.ralbebex.radiofoorti.model.BannerAds;
import com.ralbebex.radiofoorti.utils.PreferenceManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects each ad's name in list order, so comparing with a fixed list checks order as well
     * as content.
     */
    static List<String> names(List<BannerAds> ads) {
        List<String> names = new ArrayList<>();
        for (BannerAds ad : ads) names.add(ad.getAd_name());
        return names;
    }

    /** FAQ and the privacy policy open; the policy's WebView loads its URL and the toolbar's back closes it. */
    @Test
    public void opensFaqAndThePrivacyPolicy() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.faq).performClick();
        assertEquals(FAQ.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The captured intent is used to build the page, so it starts with what Settings put in
        // it.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        WebView webView = page.findViewById(R.id.webView_route_realignment);
        assertEquals("https://www.radio-app.example/policy.html", shadowOf(webView).getLastLoadedUrl());

        ViewGroup toolbar = page.findViewById(R.id.toolbar_privacy_policy);
        View back = null;
        // The toolbar's navigation button is taken as its ImageButton child; if several matched,
        // the last one would be kept.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) back = toolbar.getChildAt(i);
        }
        assertNotNull(back);
        back.performClick();
        assertTrue(page.isFinishing());
    }

    /** The privacy policy's binding maps its views from the tagged root and refuses a root with another tag. */
    @Test
    public void policyBindingNeedsItsLayoutTag() {
        // The theme wrapper lets the layout be inflated outside an activity with the app's theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        ActivityPrivacyPolicyBinding binding = ActivityPrivacyPolicyBinding.inflate(inflater);
        assertEquals(R.id.webView_route_realignment, binding.webViewRouteRealignment.getId());
        assertEquals(R.id.toolbar_privacy_policy, binding.toolbarPrivacyPolicy.getId());
        // getBinding must return the binding object attached to the root when it was inflated.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));

        View other = inflater.inflate(R.layout.activity_privacy_policy, null);
        // A root whose tag names another layout variant is not one this binding maps, so
        // DataBindingUtil.bind must reject it.
        other.setTag("layout/activity_privacy_policy_1");
        assertThrows(IllegalArgumentException.class, () -> DataBindingUtil.bind(other));
    }

    /** Log out clears the stored user, signs out and opens onboarding; the drawer's screens are closed again. */
    @Test
    public void logOutClearsTheUserSignsOutAndOpensOnboarding() {
        // Both the stored preferences and a FirebaseAuth session are set up so the test can check
        // that logout clears each one.
        AppTestSupport.logIn(app, "Nadia", "nadia@example.com");
        FirebaseAuth.getInstance().signInWithEmailAndPassword("nadia@example.com", "secret1");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.Logout).performClick();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        PreferenceManager preferences = new PreferenceManager(app);
        assertFalse(preferences.getBoolean("Loggedin", false));
        // An empty email, the default passed in, shows the stored value was removed or blanked.
        assertEquals("", preferences.getString("email", ""));
        Intent onboarding = shadowOf(app).getNextStartedActivity();
        assertEquals(OnboardingScreen.class.getName(), onboarding.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be set on the onboarding intent, and Settings itself
        // finishes.
        assertTrue((onboarding.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());

        ActivityController<PlayRadioActivity> player = Robolectric.buildActivity(PlayRadioActivity.class).setup();
        player.get().openActivity(Gallery.class);
        // Moving the paused clock 300 ms lets delayed work posted on the main looper run before
        // the toast and intent are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Login to access this option", ShadowToast.getTextOfLatestToast());
        assertEquals(OnboardingScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        player.pause().stop().destroy();
    }

    /** The banner shows an ad from the settings feed (Tea Time and Phone Deal); the close button hides it and itself. */
    @Test
    public void bannerShowsAnAdAndCloseHidesIt() {
        AppTestSupport.station();
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        ImageView ad = controller.get().findViewById(R.id.adImageBottom);
        View close = controller.get().findViewById(R.id.ad_x);
        AppTestSupport.waitUntil("the banner ad", () -> ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Compared through names, so both the two ads and their order must match.
        assertEquals(Arrays.asList("Tea Time", "Phone Deal"), names(controller.get().bannerAdList));

        close.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        controller.pause().stop().destroy();
    }

    /** An ad list that arrives after the screen is gone starts no second rotation. */
    @Test
    public void adListAfterLeavingStartsNoRotation() throws Exception {
        AppTestSupport.station();
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        AppTestSupport.waitUntil("the first banner", () -> settings.imageView.getDrawable() != null);
        // The rotation thread started for the first list is kept to compare against afterwards.
        Thread first = settings.timer;
        controller.pause().stop().destroy();
        // Clearing the list lets the wait below notice when the late reply has been stored.
        settings.bannerAdList = null;
        Method fetch = Settings.class.getDeclaredMethod("getBannerAds");
        fetch.setAccessible(true);
        fetch.invoke(settings);
        AppTestSupport.waitUntil("the late ad list", () -> settings.bannerAdList != null);
        // The same thread object means the late list did not swap in a new rotation.
        assertSame(first, settings.timer);
    }
}
