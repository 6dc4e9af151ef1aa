/*
 * Checks the weekly schedule screen against the schedule and carousel fetched directly with the
 * logged-in user's header. It expects seven day groups in Sunday-first order, today's group open
 * with today's shows, carousel slides taken from the schedule images, and a favourite that is
 * accepted once and refused the second time. The screen is then reopened to see the favourite with
 * its extra follower, how opening another day behaves, and the bottom-sheet ad. Helpers find the
 * shows list under the open day, search the window for a message, read a text view and fetch a URL
 * with headers.
 */
package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.utils.PreferenceManager;
import com.ralbebex.radiofoorti.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
public class ShowScheduleActivityTest {
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    @Test
    public void weekWithTodayOpenSlidesAndAFavouriteMarkedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.logIn(app, "Schedule Listener", "schedule.listener@example.com");
        PreferenceManager preferences = new PreferenceManager(app);
        // The header is built from the same stored id and token, so the direct fetches answer for
        // the same user the screen shows.
        Map<String, String> header = new Utils().generateUserDetailsHeader(preferences.getString("id", ""), preferences.getString("token_foorti", ""));
        // Calendar counts Sunday as 1 through Saturday as 7, so subtracting one indexes DAYS; on a
        // Wednesday, 4 - 1 = 3 gives "Wednesday".
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // The schedule reply holds one object in data whose keys are day names, each mapping to
        // that day's shows.
        JSONArray todays = new JSONObject(fetch(Config.SCHEDULESHOW, header)).getJSONArray("data").getJSONObject(0).getJSONArray(DAYS[today]);
        JSONArray carousel = new JSONArray(fetch(Config.SCHEDULE_IMAGE, header));
        List<String> slides = new ArrayList<>();
        for (int i = 0; i < carousel.length(); i++) {
            slides.add(carousel.getJSONObject(i).getString("url"));
        }

        ActivityController<ShowScheduleActivity> controller = Robolectric.buildActivity(ShowScheduleActivity.class).setup();
        ShowScheduleActivity activity = controller.get();
        ExpandableListView days = activity.findViewById(R.id.list_days);
        // The open day's child count must equal the fetched shows count before any row is read.
        AppTestSupport.waitUntil("today's shows", () -> days.isGroupExpanded(today) && shows(days) != null && shows(days).getChildCount() == todays.length());
        assertEquals(7, days.getExpandableListAdapter().getGroupCount());
        for (int i = 0; i < 7; i++) {
            // Flat positions count the open day's child row, and getChildAt matches them only
            // while the list sits at its top.
            View group = days.getChildAt(days.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)));
            assertEquals(DAYS[i], ((TextView) group.findViewById(R.id.day_name)).getText().toString());
        }
        View row = shows(days).getChildAt(0);
        JSONObject show = todays.getJSONObject(0);
        int followers = show.getInt("followers");
        assertEquals(show.getString("show_name"), text(row, R.id.text_show_name));
        assertEquals(show.getString("start_time") + " - " + show.getString("end_time"), text(row, R.id.show_time));
        assertEquals(show.getString("rj_list"), text(row, R.id.text_rj_name));
        assertEquals(show.getString("show_description"), text(row, R.id.show_description));
        // One or fewer followers take the singular: 1 gives "1 follower", 2 gives "2 followers".
        assertEquals(followers + (followers > 1 ? " followers" : " follower"), text(row, R.id.follower));
        assertEquals(View.VISIBLE, row.findViewById(R.id.addFav).getVisibility());
        SliderLayout slider = activity.findViewById(R.id.slider);
        AppTestSupport.waitUntil("a schedule slide", () -> {
            try {
                // Reading the current slide throws while the slider has none yet, so that counts
                // as not ready.
                return slides.contains(slider.getCurrentSlider().getUrl());
            } catch (RuntimeException noSlideYet) {
                return false;
            }
        });

        row.findViewById(R.id.addFav).performClick();
        AppTestSupport.waitUntil("added", () -> shown(activity, "Added to Favorites"));
        row.findViewById(R.id.addFav).performClick();
        // A second tap on the same show must be refused with the already-marked message rather
        // than adding it again.
        AppTestSupport.waitUntil("already marked", () -> shown(activity, "You have already marked this show as favorites"));
        // The screen's requests and both taps went through the app's one request queue.
        assertEquals(4, AppTestSupport.networkDispatchers());
        controller.pause().stop().destroy();

        // Reopened, the show carries the filled heart and one follower more.
        controller = Robolectric.buildActivity(ShowScheduleActivity.class).setup();
        ShowScheduleActivity reopened = controller.get();
        ExpandableListView reopenedDays = reopened.findViewById(R.id.list_days);
        AppTestSupport.waitUntil("today's shows again", () -> reopenedDays.isGroupExpanded(today) && shows(reopenedDays) != null
                && shows(reopenedDays).getChildCount() == todays.length());
        View liked = shows(reopenedDays).getChildAt(0);
        assertEquals(View.VISIBLE, liked.findViewById(R.id.addFavFilled).getVisibility());
        assertEquals(View.GONE, liked.findViewById(R.id.addFav).getVisibility());
        // The count grows by one after the favourite: 1 becomes "2 followers".
        assertEquals((followers + 1) + (followers + 1 > 1 ? " followers" : " follower"), text(liked, R.id.follower));

        // Opening another day closes today's.
        int other = (today + 1) % 7;
        reopenedDays.expandGroup(other);
        assertTrue(reopenedDays.isGroupExpanded(other));
        // Only one day stays open at a time.
        assertFalse(reopenedDays.isGroupExpanded(today));

        // The bottom-sheet ad comes up 10 s after the ad list arrived.
        long end = System.currentTimeMillis() + 20000;
        // Same wall-clock polling as the RJ list test, waiting up to 20 s for the fragment tagged
        // "showschedule".
        while (reopened.getSupportFragmentManager().findFragmentByTag("showschedule") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(reopened.getSupportFragmentManager().findFragmentByTag("showschedule") != null);
        controller.pause().stop().destroy();
    }

    /** The list of shows under the open day, if it is laid out. */
    static RecyclerView shows(ExpandableListView days) {
        // Returns the first RecyclerView among the laid-out children, or null when the open day's
        // row is not on screen.
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) days.getChildAt(i);
            }
        }
        return null;
    }

    static boolean shown(Activity activity, String message) {
        // Searches only the activity's own view tree, so only messages drawn inside its window,
        // such as a snackbar, are found.
        return contains(activity.getWindow().getDecorView(), message);
    }

    private static boolean contains(View view, String message) {
        // Depth-first: a TextView matches on its exact text, and a group returns true at the first
        // child subtree that matches.
        if (view instanceof TextView && message.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), message)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String fetch(String url, Map<String, String> header) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each header entry is set as a request property before getInputStream sends the request.
        header.forEach(connection::setRequestProperty);
        // getInputStream throws for an error status, so a failed fetch fails the test instead of
        // returning an error body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
