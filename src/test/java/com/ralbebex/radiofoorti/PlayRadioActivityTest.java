package com.ralbebex.radiofoorti;

import static com.ralbebex.radiofoorti.AppTestSupport.station;
import static com.ralbebex.radiofoorti.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralbebex.radiofoorti.activities.About;
import com.ralbebex.radiofoorti.activities.Gallery;
import com.ralbebex.radiofoorti.activities.OnboardingScreen;
import com.ralbebex.radiofoorti.activities.RjList;
import com.ralbebex.radiofoorti.activities.Settings;
import com.ralbebex.radiofoorti.activities.ShowScheduleActivity;
import com.ralbebex.radiofoorti.activities.UserProfile;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.metadata.XMLHandler;
import com.ralbebex.radiofoorti.service.MyRadioService;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.ralbebex.radiofoorti.utils.PreferenceManager;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayRadioActivityTest {

    /**
     * The shared Robolectric application; started and stopped services and sent broadcasts are
     * read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start or by a test that builds the activity itself; tearDown relies on it, so it must
     * be null once the activity has been destroyed.
     */
    private ActivityController<PlayRadioActivity> controller;

    /**
     * setup runs create, start, post-create, resume and visible in order, so the service start
     * request is already queued by the time this returns.
     */
    private PlayRadioActivity start() {
        controller = Robolectric.buildActivity(PlayRadioActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Advances Robolectric's main-looper clock by the given time and runs every task due by then;
     * 0 runs only what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the drawer's slide, which moves in draw passes that nothing runs here. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames come to just under a second of looper time, and the drawer's slide
        // advances only when computeScroll is called in each.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    /** Moves the station's clock until the feed's current song has just begun and has this title. */
    private static void playNow(String title) {
        // The first loop leaves the title if it is already current, so the second stops at a fresh
        // start of it, at most one 10 s step late; the title must be one the feed plays, or the
        // second loop never ends.
        while (station().nowPlaying()[0].equals(title)) {
            station().advanceClock(10000);
        }
        while (!station().nowPlaying()[0].equals(title)) {
            station().advanceClock(10000);
        }
    }

    /**
     * Keeps the station's recorded views of one kind in the station's order, so index before + n
     * is the (n+1)th view recorded after a count of before.
     */
    private static List<JSONObject> adViews(String kind) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject view : station().adViews()) {
            if (view.optString("kind").equals(kind)) views.add(view);
        }
        return views;
    }

    private static String text(PlayRadioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The player starts the service, which streams; pause stops it and shows play, play starts it again. */
    @Test
    public void listensAndPlayPauseStopAndStartTheService() {
        station();
        PlayRadioActivity activity = start();
        // Robolectric only records the start request; the test builds the service itself below
        // from the same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyRadioService.class.getName(), started.getComponent().getClassName());

        ServiceController<MyRadioService> service = Robolectric.buildService(MyRadioService.class, started).create().startCommand(0, 1);
        // Ready means a buffer was sent and a not_buffer came after its first one: actions
        // [buffer, not_buffer] give 1 > 0, true, while [buffer] alone gives -1 > 0, false;
        // contains rules out a lone not_buffer, which would give 0 > -1.
        waitUntil("the stream to be ready", () -> {
            List<String> actions = new ArrayList<>();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) actions.add(intent.getAction());
            return actions.lastIndexOf("not_buffer") > actions.indexOf("buffer") && actions.contains("buffer");
        });
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("FoortiRadioService", notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("FoortiRadioService"));

        activity.findViewById(R.id.imageButtonPause).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButtonPlay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageButtonPause).getVisibility());
        // The pause click must have asked to stop the service; the test destroys it itself because
        // Robolectric only records the stop.
        assertEquals(MyRadioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();

        activity.findViewById(R.id.imageButtonPlay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButtonPause).getVisibility());
        // Only the new start request is checked; that start is not run.
        assertEquals(MyRadioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The service's buffer broadcast shows the spinner and blocks touches; not_buffer hides it again; closing unregisters. */
    @Test
    public void spinnerFollowsBufferBroadcasts() {
        station();
        PlayRadioActivity activity = start();
        // Sent through the application; the activity's registered receiver gets it on the main
        // looper, hence idle(0) before checking.
        app.sendBroadcast(new Intent("buffer"));
        idle(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spin_kit).getVisibility());
        // The window flag is how touches are blocked while buffering; the mask is zero once the
        // flag is cleared.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        app.sendBroadcast(new Intent("not_buffer"));
        idle(0);
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Closed, the player leaves no receiver behind.
        controller.pause().stop().destroy();
        // Nulled so tearDown does not try to pause an activity that is already destroyed.
        controller = null;
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof PlayRadioActivity.MyBroadRequestReceiver));
    }

    /** Without a network the service is stopped, not started, and nothing is polled. */
    @Test
    public void withoutNetworkTheServiceIsStopped() {
        // Built without setup so the active network can be removed before onCreate runs; setup
        // then runs the whole lifecycle without a network.
        controller = Robolectric.buildActivity(PlayRadioActivity.class);
        PlayRadioActivity activity = controller.get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.setup();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(MyRadioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("", text(activity, R.id.songName));
    }

    /** Song and artist come from the feed and follow it when the song changes; the poll parses off the main thread. */
    @Test
    public void showsTheFeedsSongAndFollowsItsChanges() {
        // The feed is moved before start so the activity's first read already sees this song.
        playNow("City Lights");
        PlayRadioActivity activity = start();
        assertEquals("City Lights", text(activity, R.id.songName));
        assertEquals("Shila Rahman", text(activity, R.id.artistName));

        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        // The handler is replaced and attached to the reader together, so the next parse reports
        // through the recording handler.
        synchronized (activity) {
            activity.myXMLHandler = new XMLHandler() {
                @Override
                public void startDocument() {
                    // Records, for each parse, whether it ran on the main thread; the asserts
                    // below need at least one entry and no true among them.
                    onMain.add(Looper.myLooper() == Looper.getMainLooper());
                }
            };
            activity.xmlR.setContentHandler(activity.myXMLHandler);
        }
        playNow("Station Jingle");
        // 20 s of looper time lets any delayed poll fall due; the wait then gives its parse time
        // to finish and post the new title.
        idle(20000);
        waitUntil("the next song", () -> text(activity, R.id.songName).equals("Station Jingle"));
        assertEquals("Radio", text(activity, R.id.artistName));
        assertFalse(onMain.isEmpty());
        assertFalse(onMain.contains(true));
    }

    /** The picture's colour that the slide on screen shows, once loaded, else 0. */
    private static int shownColour(PlayRadioActivity activity) {
        // Only the top-left pixel is compared, so two pictures must differ there to be told apart;
        // a drawable that is not a bitmap counts as 0.
        Drawable picture = ((ImageView) activity.findViewById(R.id.daimajia_slider_image)).getDrawable();
        return picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap().getPixel(0, 0) : 0;
    }

    /**
     * Runs frames, which size the slide for its picture's load and finish the slider's scroll to
     * its new page, until the slide on screen shows the picture that the station serves for this URL.
     */
    private static void waitForPicture(PlayRadioActivity activity, String url) throws Exception {
        Bitmap served;
        // Fetches the same URL the slide loads, to learn the corner colour that should appear on
        // screen.
        try (InputStream in = new URL(url).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        View pager = activity.findViewById(R.id.daimajia_slider_viewpager);
        waitUntil("the picture of " + url, () -> {
            idle(16);
            pager.computeScroll();
            return shownColour(activity) == served.getPixel(0, 0);
        });
    }

    /**
     * A logged-in start registers the device; slider ads rotate, a different ad each time, each
     * showing its picture and posting an impression with the data token; a tap on the slide posts
     * a click and opens the ad's link.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sliderAdsRotateWithImpressions() throws Exception {
        AppTestSupport.logIn(app, "Ad Listener", "ad.listener@example.com");
        PlayRadioActivity activity = start();
        waitUntil("the device's registration", () -> FirebaseInstanceId.getInstance().getToken()
                .equals(station().deviceToken("ad.listener@example.com")));
        PreferenceManager preferences = new PreferenceManager(activity);
        // Waits for three stored effects together: a non-empty newtoken, savedisplayad set to 1,
        // and all three of the station's ads in url_maps.
        waitUntil("token, intervals and ads", () -> !preferences.getString("newtoken", "").isEmpty()
                && preferences.getInt("savedisplayad", 0) == 1 && activity.url_maps.size() == 3);
        // Views are counted from here so those recorded during start do not shift the indexes used
        // below.
        int before = adViews("display").size();

        // 10 s of looper time lets the slider's next timed step fall due.
        idle(10000);
        waitUntil("an impression", () -> adViews("display").size() > before);
        JSONObject first = adViews("display").get(before);
        assertEquals(0, first.optInt("isclicked"));
        // The slide's URL ends with the ad id plus ".png", tying the recorded impression to what
        // is on screen; ad 102, for example, shows ".../ads/102.png".
        String shown = activity.adsSlider.getUrl();
        assertTrue(shown, shown.endsWith("/ads/" + first.optString("adid") + ".png"));
        waitForPicture(activity, shown);

        idle(10000);
        waitUntil("a second impression", () -> adViews("display").size() > before + 1);
        String second = adViews("display").get(before + 1).optString("adid");
        assertNotEquals(first.optString("adid"), second);
        waitForPicture(activity, activity.adsSlider.getUrl());
        assertTrue(activity.adsSlider.getUrl().endsWith("/ads/" + second + ".png"));

        ((View) activity.findViewById(R.id.daimajia_slider_image).getParent()).performClick();
        // The click on the image's parent, the slide view, must record a third view with isclicked
        // 1 for the second ad.
        waitUntil("a click", () -> adViews("display").size() > before + 2);
        JSONObject click = adViews("display").get(before + 2);
        assertEquals(1, click.optInt("isclicked"));
        assertEquals(second, click.optString("adid"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Map.of("101", "https://shop.example/tea", "102", "https://isp.example/fibre",
                "103", "https://books.example/fair").get(second), opened.getDataString());
    }

    /** Resumed after the station's ad list changed, the slider reports the ad it shows. */
    @Test
    public void resumedSliderReportsTheAdItShows() {
        station();
        PlayRadioActivity activity = start();
        PreferenceManager preferences = new PreferenceManager(activity);
        waitUntil("token, intervals and ads", () -> !preferences.getString("newtoken", "").isEmpty()
                && preferences.getInt("savedisplayad", 0) == 1 && activity.url_maps.size() == 3);
        station().endAd("101", true);
        try {
            // Pause then resume must make the activity fetch the ad list again, which the wait
            // checks by url_maps shrinking to two.
            controller.pause().resume();
            waitUntil("the new ad list", () -> activity.url_maps.size() == 2);
            int before = adViews("display").size();
            idle(10000);
            waitUntil("an impression", () -> adViews("display").size() > before);
            String shown = activity.adsSlider.getUrl();
            assertTrue(shown, shown.endsWith("/ads/" + adViews("display").get(before).optString("adid") + ".png"));
        } finally {
            station().endAd("101", false);
        }
    }

    /** The bottom-sheet ad of the player ("lyric") shows an ad, posts its impression and shows its cross after 5 s. */
    @Test
    public void bottomSheetAdShows() {
        station();
        PlayRadioActivity activity = start();
        PreferenceManager preferences = new PreferenceManager(activity);
        waitUntil("token and intervals", () -> !preferences.getString("newtoken", "").isEmpty()
                && preferences.getInt("savebottomad", 0) == 1);
        int before = adViews("bottom").size();

        BottomSheetDialog sheet = new BottomSheetDialog();
        // The tag "lyric" is what the sheet reports as adfragment in its recorded view.
        sheet.show(activity.getSupportFragmentManager(), "lyric");
        waitUntil("the bottom ad's impression", () -> adViews("bottom").size() > before);
        JSONObject view = adViews("bottom").get(before);
        assertEquals("lyric", view.optString("adfragment"));
        // The shown ad's id must also be stored under ad_id.
        assertEquals(view.optString("adid"), preferences.getString("ad_id", ""));
        assertTrue(sheet.getDialog().isShowing());
        View cross = sheet.getDialog().findViewById(R.id.adcross);
        // The cross starts hidden and appears only after 5 s of looper time.
        assertEquals(View.GONE, cross.getVisibility());
        idle(5000);
        assertEquals(View.VISIBLE, cross.getVisibility());
    }

    /** A sheet closed before its ad list arrives takes the late answer without a crash. */
    @Test
    public void bottomSheetClosedBeforeItsAdArrives() {
        station();
        PlayRadioActivity activity = start();
        boolean[] answered = {false};
        // Volley calls this listener when any request finishes, with a response or an error; only
        // the sheet's ad-list URL sets the flag.
        VolleyCustomMethods.getRequestQueue(activity).addRequestFinishedListener(
                request -> answered[0] |= request.getUrl().equals(Config.AD_IMAGE_RJLIST));
        BottomSheetDialog sheet = new BottomSheetDialog();
        sheet.show(activity.getSupportFragmentManager(), "rj");
        // executePendingTransactions makes the show and the dismiss take effect at once, so the
        // sheet is gone before its request answers.
        activity.getSupportFragmentManager().executePendingTransactions();
        sheet.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        waitUntil("the ad list", () -> answered[0]);
        // Another 5 s lets any work the late answer scheduled run; the test passes if nothing
        // throws and the sheet stays removed.
        idle(5000);
        assertFalse(sheet.isAdded());
    }

    /** When the sheet's ad list comes back empty, the bottom-sheet loop ends instead of spinning. */
    @Test
    public void bottomSheetLoopEndsOnAnEmptyAdList() throws InterruptedException {
        station();
        PlayRadioActivity activity = start();
        PreferenceManager preferences = new PreferenceManager(activity);
        // timerBottom holds the thread of the bottom-sheet loop; waiting for it to be non-null
        // means the loop has started.
        waitUntil("intervals and the loop", () -> preferences.getInt("savebottomad", 0) == 1 && activity.timerBottom != null);
        // Index 1 of both the sleep and the stay lists is cut to 100 ms before the restart, so the
        // new loop's cycles are short enough for the 3 s join below.
        activity.adsleeptimems.set(1, 100);
        activity.adstaytimems.set(1, 100);
        Thread first = activity.timerBottom;
        controller.pause().resume();
        // A different thread object shows that the resume started a fresh loop.
        waitUntil("a new loop", () -> activity.timerBottom != null && activity.timerBottom != first);
        // Ending 101 and 103 leaves the sheet's list empty, which the activity records as
        // bottomsheetresponselen "0".
        station().endAd("101", true);
        station().endAd("103", true);
        try {
            waitUntil("the sheet's empty list", () -> preferences.getString("bottomsheetresponselen", "").equals("0"));
            // join returns after at most 3 s; isAlive false then shows the loop ended instead of
            // cycling on the empty list.
            activity.timerBottom.join(3000);
            assertFalse(activity.timerBottom.isAlive());
        } finally {
            station().endAd("101", false);
            station().endAd("103", false);
        }
    }

    /** A title and artist with & and < show whole; up opens the sheet with the song's lyric; down closes it. */
    @Test
    public void upShowsTheLyric() {
        // The title has & and the artist has <, characters an XML feed must escape, so the exact
        // matches below show each is decoded whole.
        playNow("Salt & Pepper Road");
        PlayRadioActivity activity = start();
        activity.findViewById(R.id.imageButtonUp).performClick();
        idle(1000);
        waitUntil("the lyric", () -> text(activity, R.id.lyric).length() > 0);
        assertTrue(text(activity, R.id.lyric).startsWith("Salt on the road and pepper in the air"));
        assertEquals("Salt & Pepper Road", text(activity, R.id.songName));
        assertEquals("Rupa <Rafi>", text(activity, R.id.artistName));
        assertEquals("Salt & Pepper Road", text(activity, R.id.album_name_bottom));
        assertEquals("Rupa <Rafi>", text(activity, R.id.artist_name_bottom));
        // While the sheet is open, down replaces up; closing swaps them back, and the player's
        // pause button stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButtonDown).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageButtonUp).getVisibility());

        activity.findViewById(R.id.imageButtonDown).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButtonUp).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButtonPause).getVisibility());
    }

    /** A song without a lyric shows "no lyric found" and hides the song and artist lines. */
    @Test
    public void songWithoutLyricShowsNoLyricFound() {
        playNow("Midnight Bus");
        PlayRadioActivity activity = start();
        activity.findViewById(R.id.imageButtonUp).performClick();
        idle(1000);
        waitUntil("the answer", () -> text(activity, R.id.lyric).length() > 0);
        assertEquals("no lyric found", text(activity, R.id.lyric));
        assertEquals(View.GONE, activity.findViewById(R.id.album_name_bottom).getVisibility());
    }

    /** Logged in, the header shows the backend's name and each drawer item opens its screen. */
    @Test
    public void drawerOpensEachScreenForALoggedInUser() {
        AppTestSupport.logIn(app, "Rahim Uddin", "rahim@listener.example");
        // With the stored name cleared, the header's name can only come from the backend's reply.
        new PreferenceManager(app).setString("name", "");
        PlayRadioActivity activity = start();
        waitUntil("the user's name", () -> text(activity, R.id.nav_username).equals("Rahim Uddin"));
        // A generated TextDrawable, not a loaded picture, is expected as the user icon.
        assertTrue(((ImageView) activity.findViewById(R.id.nav_usericon)).getDrawable() instanceof TextDrawable);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menu_imagebtn).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: item i must open screens[i].
        int[] items = {R.id.rj, R.id.schedule, R.id.about, R.id.gallery, R.id.setting};
        Class<?>[] screens = {RjList.class, ShowScheduleActivity.class, About.class, Gallery.class, Settings.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            // The 300 ms idle lets any delayed start run; each start is taken off the queue, so
            // the next check sees only its own.
            idle(300);
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // After the items, the drawer must have closed itself once its slide has run.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        activity.findViewById(R.id.usericon_imagebtn).performClick();
        idle(300);
        assertEquals(UserProfile.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out, a drawer item shows the log-in toast and opens onboarding instead. */
    @Test
    public void drawerLoggedOutOpensOnboarding() {
        station();
        PlayRadioActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.schedule, 0);
        idle(300);
        assertEquals("Login to access this option", ShadowToast.getTextOfLatestToast());
        assertEquals(OnboardingScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** AnimationBufferProgressDialog shows on the player and its frames advance. */
    @Test
    public void animationBufferDialogRuns() {
        station();
        AnimationBufferProgressDialog dialog = new AnimationBufferProgressDialog(start());
        // The test sets the content view before startLoadingView, which then finds loading_image
        // in it.
        dialog.setContentView(R.layout.animation_buffer_dialog);
        dialog.startLoadingView();
        assertTrue(dialog.isShowing());
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.loading_image)).getDrawable();
        assertTrue(animation.isRunning());
        Drawable frame = animation.getCurrent();
        // 250 ms of looper time is expected to outlast at least one frame's duration.
        idle(250);
        assertNotEquals(frame, animation.getCurrent());
    }
}
