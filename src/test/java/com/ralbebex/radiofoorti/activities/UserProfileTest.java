/*
 * Robolectric tests that drive the UserProfile screen through three paths. The profile tab is
 * filled from preferences after a login through AppTestSupport. The bottom banner rotates, and its
 * close button is checked across a pause and resume. The favourites tab is filled either by shows
 * marked on ShowScheduleActivity or, when there is no active network, by rows saved through
 * SaveScheduleOffline. Each test logs in first, builds its activities with Robolectric controllers
 * and ends them through pause, stop and destroy. openFavourites switches the bottom navigation to
 * favourites and waits for a given row count, and text reads any TextView as a String.
 */
package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.SaveScheduleOffline;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The tall qualifier leaves room for every expected row, because the checks count RecyclerView
 * children and a RecyclerView holds only the rows it has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class UserProfileTest {

    @Test
    public void profileTabShowsWhatTheUserEnteredAndTheBannerShows() {
        Application app = RuntimeEnvironment.getApplication();
        // Phone and birthday are stored under their preference keys before the activity is built,
        // so they are already there when setup fills the tab; this test stores no gender, yet the
        // tab is expected to show "male".
        AppTestSupport.logIn(app, "Rana Ahmed", "rana@example.com");
        PreferenceManager preferences = new PreferenceManager(app);
        preferences.setString("mobile_number", "01711000000");
        preferences.setString("birthday", "12/05/1995");

        ActivityController<UserProfile> controller = Robolectric.buildActivity(UserProfile.class).setup();
        UserProfile activity = controller.get();
        // Idling the main looper runs the work that setup posted before any field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rana Ahmed", text(activity.findViewById(R.id.profile_name)));
        assertEquals("rana@example.com", text(activity.findViewById(R.id.profile_email)));
        assertEquals("01711000000", text(activity.findViewById(R.id.profile_phone)));
        assertEquals("12/05/1995", text(activity.findViewById(R.id.profile_birthday)));
        assertEquals("male", text(activity.findViewById(R.id.profile_gender)));

        // The first tick of the rotation shows a banner at once; the X hides it until the next tick.
        ImageView banner = activity.findViewById(R.id.adImageBottom);
        AppTestSupport.waitUntil("the banner", () -> banner.getVisibility() == View.VISIBLE);
        // The close button must hide both the banner and itself.
        activity.findViewById(R.id.ad_x).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_x).getVisibility());
        // Back from a pause, the rotation starts again and shows the banner at once.
        controller.pause().resume();
        AppTestSupport.waitUntil("the banner again", () -> banner.getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
    }

    /** An ad list that arrives after the screen was closed starts no rotation. */
    @Test
    public void adListArrivingAfterTheScreenClosedStartsNoRotation() {
        AppTestSupport.logIn(RuntimeEnvironment.getApplication(), "Rana Ahmed", "rana@example.com");
        // Calling create() and then destroy(), with no start or resume, closes the screen right
        // after it is created, so the ad list can only arrive once the screen is gone.
        UserProfile activity = Robolectric.buildActivity(UserProfile.class).create().destroy().get();
        // Waiting for bannerAdList to be filled proves the response still arrived after destroy;
        // only then is the absence of a rotation meaningful.
        AppTestSupport.waitUntil("the ad list", () -> activity.bannerAdList != null);
        // The test passes when timer was never set or has stopped running.
        AppTestSupport.waitUntil("no rotation", () -> activity.timer == null || !activity.timer.isAlive());
    }

    @Test
    public void favouritesTabListsTheShowsMarkedInTheScheduleAndRemovesOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.logIn(app, "Fav Listener", "fav.listener@example.com");
        ActivityController<ShowScheduleActivity> schedule = Robolectric.buildActivity(ShowScheduleActivity.class).setup();
        ExpandableListView days = schedule.get().findViewById(R.id.list_days);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives
        // a group index with Sunday at 0; on a Wednesday (4) it is 3. Today's group being expanded
        // is the sign that the schedule has loaded.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        AppTestSupport.waitUntil("the schedule", () -> days.isGroupExpanded(today));
        // Group 0 is Sunday, which is opened by hand because it is not today's group on most days;
        // its show list is expected to hold exactly two rows.
        days.expandGroup(0);
        AppTestSupport.waitUntil("Sunday's shows", () -> ShowScheduleActivityTest.shows(days) != null
                && ShowScheduleActivityTest.shows(days).getChildCount() == 2);
        RecyclerView sunday = ShowScheduleActivityTest.shows(days);
        // Each favourite click is followed by a wait until the favourites stored for this email
        // reach i + 1, so the second click only happens after the first is recorded. marked is a
        // separate copy because a lambda can't capture the changing loop variable i.
        for (int i = 0; i < 2; i++) {
            sunday.getChildAt(i).findViewById(R.id.addFav).performClick();
            int marked = i + 1;
            AppTestSupport.waitUntil(marked + " favourites", () -> AppTestSupport.station().favourites("fav.listener@example.com").size() == marked);
        }
        // The schedule screen is closed before the profile screen opens.
        schedule.pause().stop().destroy();

        ActivityController<UserProfile> controller = Robolectric.buildActivity(UserProfile.class).setup();
        UserProfile activity = controller.get();
        RecyclerView favourites = openFavourites(activity, 2);
        assertEquals("Sunday Brunch", text(favourites.getChildAt(0).findViewById(R.id.showname_textview)));
        // The timing line joins the start and end times with " - ", so 09:00 AM and 12:00 PM read
        // "09:00 AM - 12:00 PM".
        assertEquals("09:00 AM - 12:00 PM", text(favourites.getChildAt(0).findViewById(R.id.timingshow_textview)));
        assertEquals("RJ Mitu", text(favourites.getChildAt(0).findViewById(R.id.rjname_textview)));
        assertEquals("Night Drive", text(favourites.getChildAt(1).findViewById(R.id.showname_textview)));

        // The row's menu button opens a PopupMenu. ShadowPopupMenu returns the most recently shown
        // one, so its remove item can be fired directly with performIdentifierAction.
        favourites.getChildAt(0).findViewById(R.id.menulay).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.remove_fav, 0);
        // The removal is confirmed by its message text through ShowScheduleActivityTest.shown,
        // spelled exactly as the screen shows it.
        AppTestSupport.waitUntil("removed", () -> ShowScheduleActivityTest.shown(activity, "Removed From Favorits"));

        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.user_profile);
        RecyclerView reopened = openFavourites(activity, 1);
        assertEquals("Night Drive", text(reopened.getChildAt(0).findViewById(R.id.showname_textview)));
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutNetworkTheFavouritesTabListsTheShowsSavedOffline() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.logIn(app, "Offline Listener", "offline.listener@example.com");
        new SaveScheduleOffline(app).saveScheduleOffline("Monday", "Morning Chai", "07:00 AM", "09:00 AM", "RJ Nabila");
        // Clearing the active network info makes the ConnectivityManager report no connection,
        // which sends the favourites tab to the show saved offline just above.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ActivityController<UserProfile> controller = Robolectric.buildActivity(UserProfile.class).setup();
        RecyclerView favourites = openFavourites(controller.get(), 1);
        View row = favourites.getChildAt(0);
        assertEquals("Morning Chai", text(row.findViewById(R.id.showname_textview)));
        assertEquals("07:00 AM - 09:00 AM", text(row.findViewById(R.id.timingshow_textview)));
        assertEquals("RJ Nabila", text(row.findViewById(R.id.rjname_textview)));
        // Offline rows are expected to hide their menu button.
        assertEquals(View.GONE, row.findViewById(R.id.menulay).getVisibility());
        controller.pause().stop().destroy();
    }

    /**
     * The null check is needed because fav_list is looked up before the favourites tab may have
     * put it on screen. The wait ends only when the list has exactly rows laid-out children, so
     * extra rows fail the wait as surely as missing ones.
     */
    private static RecyclerView openFavourites(UserProfile activity, int rows) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.fav);
        AppTestSupport.waitUntil(rows + " favourites", () -> activity.findViewById(R.id.fav_list) != null
                && ((RecyclerView) activity.findViewById(R.id.fav_list)).getChildCount() == rows);
        return activity.findViewById(R.id.fav_list);
    }

    /**
     * The cast throws ClassCastException for a view that is not a TextView, and calling getText
     * throws NullPointerException when findViewById found nothing.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
