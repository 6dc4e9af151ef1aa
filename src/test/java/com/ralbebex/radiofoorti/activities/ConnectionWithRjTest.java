/*
 * Drives the RJ chat flow against the fake station from `AppTestSupport`: log in, list online RJs
 * in `OnlineRJ`, open a `ConnectionWithRj` room from a row, send a message and reload the history.
 * Network answers arrive asynchronously, so the helpers poll with `waitUntil` while advancing the
 * paused main looper. `row` tells the user's own messages from the RJ's by which of two text views
 * is visible. Two tests use reflection to reach private fields, to fire the swipe listener and to
 * feed a server answer directly. The last test checks that `VolleyCustomMethods` still calls back
 * when the station refuses a request.
 */
package com.ralbebex.radiofoorti.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.config.Config;
import com.ralbebex.radiofoorti.interfaces.ServerResponse;
import com.ralbebex.radiofoorti.ui.VolleyCustomMethods;
import com.ralbebex.radiofoorti.utils.PreferenceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectionWithRjTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each poll advances the main looper by 20 ms so posted adapter updates and layout run. It
     * passes when the number of attached child views equals `rows` exactly; this counts laid-out
     * rows, not adapter items, so it assumes every row fits on screen.
     */
    private static void waitForRows(String what, RecyclerView list, int rows) {
        AppTestSupport.waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == rows;
        });
    }

    /** The text a chat row shows and on which side: "mine" (message) or "rj" (message1). */
    private static String row(RecyclerView chat, int index) {
        View row = chat.getChildAt(index);
        TextView mine = row.findViewById(R.id.message);
        TextView rj = row.findViewById(R.id.message1);
        // If the "mine" view is visible the row is reported as the user's own; otherwise the other
        // view is read. For example, the RJ greeting yields "rj:Hello! Nabila here, what would you
        // like to hear?".
        return mine.getVisibility() == View.VISIBLE ? "mine:" + mine.getText() : "rj:" + rj.getText();
    }

    private ConnectionWithRj openRoom(Intent intent) {
        ConnectionWithRj room = Robolectric.buildActivity(ConnectionWithRj.class, intent).setup().get();
        // A non-empty header is the sign that the room has read its extras and finished setting
        // up.
        AppTestSupport.waitUntil("the room", () -> ((TextView) room.findViewById(R.id.header)).length() > 0);
        return room;
    }

    /** The online RJs are listed; one opens a room, a message is sent, refreshing shows the history. */
    @Test
    public void onlineRjOpensRoomWhereMessagesAreSentAndRefreshed() {
        AppTestSupport.logIn(app, "Lina", "lina.chat@example.com");
        OnlineRJ onlineRj = Robolectric.buildActivity(OnlineRJ.class).setup().get();
        RecyclerView rjs = onlineRj.findViewById(R.id.recyclerview);
        // The station seeds two online RJs, expected in the order Nabila, then Mitu.
        waitForRows("the online RJs", rjs, 2);
        assertEquals("RJ Nabila", ((TextView) rjs.getChildAt(0).findViewById(R.id.rjname)).getText().toString());
        assertEquals("RJ Mitu", ((TextView) rjs.getChildAt(1).findViewById(R.id.rjname)).getText().toString());

        // Clicking `rootlay` in the first row starts the room. `getNextStartedActivity` returns
        // that intent so the room is built with the same extras.
        rjs.getChildAt(0).findViewById(R.id.rootlay).performClick();
        ConnectionWithRj room = openRoom(shadowOf(app).getNextStartedActivity());
        assertEquals("RJ Nabila", ((TextView) room.findViewById(R.id.header)).getText().toString());

        RecyclerView chat = room.findViewById(R.id.chatRecylerview);
        ((EditText) room.findViewById(R.id.message_editText)).setText("Play Old River, please");
        room.findViewById(R.id.sendbutton).performClick();
        // After sending, the local list holds one row before any reload.
        waitForRows("the sent message", chat, 1);
        assertEquals("mine:Play Old River, please", row(chat, 0));
        assertEquals("Message sent!", ShadowToast.getTextOfLatestToast());

        // Reloading replaces the local row with the station's history: the RJ greeting at index 0,
        // then the sent message.
        room.findViewById(R.id.recfresh).performClick();
        waitForRows("the history", chat, 2);
        assertEquals("rj:Hello! Nabila here, what would you like to hear?", row(chat, 0));
        assertEquals("mine:Play Old River, please", row(chat, 1));
    }

    /** An empty message sends nothing; a pull refreshes before anything was sent in this visit and stops the spinner. */
    @Test
    public void emptyMessageSendsNothingAndPullRefreshesBeforeSending() throws Exception {
        AppTestSupport.logIn(app, "Omar", "omar.chat@example.com");
        ConnectionWithRj room = openRoom(new Intent(app, ConnectionWithRj.class).putExtra("RJID", "3").putExtra("RJNAME", "RJ Mitu"));
        RecyclerView chat = room.findViewById(R.id.chatRecylerview);

        room.findViewById(R.id.sendbutton).performClick();
        // A pull shows the spinner, then tells the layout's listener.
        SwipeRefreshLayout swipe = room.findViewById(R.id.swipe_down_to_refresh_chat_history);
        // `mListener` is private in `SwipeRefreshLayout`. `setRefreshing(true)` alone does not
        // call it, so it is read by reflection to act out a real pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitForRows("the history", chat, 1);
        // The spinner must be cleared once the history has arrived.
        assertFalse(swipe.isRefreshing());
        // Only the first three characters are compared, so only the side of the row is checked,
        // not its text.
        assertEquals("rj:", row(chat, 0).substring(0, 3));
        // The user id is read from the preference key "id" to query the station for this user's
        // messages with RJ "3".
        String userId = new PreferenceManager(app).getString("id", "");
        assertEquals(1, AppTestSupport.station().chatMessages(userId, "3").size());
        assertNull(ShadowToast.getLatestToast());
    }

    /** A list answer of status 200 with no data array shows an empty list. */
    @Test
    public void onlineRjAnswerWithoutDataShowsAnEmptyList() throws Exception {
        AppTestSupport.logIn(app, "Lina", "lina.chat@example.com");
        ActivityController<OnlineRJ> controller = Robolectric.buildActivity(OnlineRJ.class).setup();
        OnlineRJ onlineRj = controller.get();
        // `getOnlineRj` is called directly, then the private `serverResponse` callback gets a
        // status-"200" answer with no `data` key. The adapter must then exist and hold zero items;
        // a null adapter would fail with an exception here.
        onlineRj.getOnlineRj();
        Field response = OnlineRJ.class.getDeclaredField("serverResponse");
        response.setAccessible(true);
        ((ServerResponse) response.get(onlineRj)).getResponse("{\"status\":\"200\"}");
        assertEquals(0, ((RecyclerView) onlineRj.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // The activity is taken through pause, stop and destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /** A request the station refuses still answers its caller. */
    @Test
    public void refusedRequestStillAnswersItsCaller() {
        // Called before the request; its return value is not used.
        AppTestSupport.station();
        String[] answer = new String[1];
        // The callback writes into a one-element array because a lambda cannot assign a local
        // variable. The wait passes on any non-null answer; its content is not checked.
        new VolleyCustomMethods(app, text -> answer[0] = text)
                .headerRequest(Request.Method.GET, Config.CHATHISTORY, "", new HashMap<>(), false);
        AppTestSupport.waitUntil("the answer", () -> answer[0] != null);
    }
}
