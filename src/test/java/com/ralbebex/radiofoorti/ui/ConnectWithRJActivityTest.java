/*
 * Robolectric tests of the chat user list in ConnectWithRJActivity and its links to
 * ChatLogInActivity and ChatActivity; before each test AppTestSupport.station is called and
 * FirebaseAuth is signed out. The helpers chain the screens. logIn fills and submits the sign-in
 * form, and signIn expects that to start the list, which it builds from the started intent.
 * openChat clicks a row and builds the chat from the intent this fires, closeChat destroys the
 * chat and restarts the list, and logOut uses the toolbar menu and expects the sign-in screen to
 * start again. openChat and closeChat share listRows: the first records the row count and the
 * second expects the same count after the list resumes.
 */
package com.ralbebex.radiofoorti.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.ralbebex.radiofoorti.AppTestSupport;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.ChatUsersChatAdapter;
import com.ralbebex.radiofoorti.login.ChatLogInActivity;
import com.ralbebex.radiofoorti.model.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConnectWithRJActivityTest {

    /**
     * The same Application builds every intent and is what shadowOf queries for started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.station();
        // Signing out before each test means no user from an earlier test is still current; the
        // idle lets the callbacks from the sign-out run.
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    /** Two users sign in in turn, see each other, and a text sent by one is unread for the other until opened. */
    @Test
    public void twoUsersSignInInTurnAndChat() {
        // The nanoTime suffix gives fresh emails and display names on each run, so rows left by
        // earlier runs never match the names searched for.
        String run = Long.toString(System.nanoTime());
        ActivityController<ConnectWithRJActivity> ann = signIn("ann" + run + "@example.com");
        RecyclerView users = ann.get().findViewById(R.id.recycler_view_users);
        waitFor("Ann in her own list", () -> row(users, "ann" + run) != null);
        // Once the list has loaded, the spinner must be hidden and the window must have lost
        // FLAG_NOT_TOUCHABLE. ANDing the flags with that bit gives 0 only when it is clear.
        assertEquals(View.GONE, ann.get().findViewById(R.id.spin_kit).getVisibility());
        assertEquals(0, ann.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        logOut(ann);

        ActivityController<ConnectWithRJActivity> bob = signIn("bob" + run + "@example.com");
        RecyclerView bobsUsers = bob.get().findViewById(R.id.recycler_view_users);
        waitFor("Ann in Bob's list", () -> row(bobsUsers, "ann" + run) != null && row(bobsUsers, "bob" + run) != null);
        // Ann has logged out, so her row reads Offline, while Bob is the user signed in and reads
        // Active Now.
        assertEquals("Offline", status(row(bobsUsers, "ann" + run)));
        assertEquals("Active Now", status(row(bobsUsers, "bob" + run)));

        ActivityController<ChatActivity> bobsChat = openChat(bob, bobsUsers, "ann" + run);
        RecyclerView bobsTexts = bobsChat.get().findViewById(R.id.recycler_view_chat);
        // A text of spaces alone must not be sent, so the adapter stays empty even after idling.
        send(bobsChat, "   ");
        idle();
        assertEquals(0, bobsTexts.getAdapter().getItemCount());
        send(bobsChat, "Hello Ann");
        waitFor("Bob's sent text", () -> bobsTexts.getAdapter().getItemCount() == 1);
        // View type 0 marks a text that the current user sent; later, in Ann's chat, type 1 marks
        // a text received.
        assertEquals(0, bobsTexts.getAdapter().getItemViewType(0));
        closeChat(bobsChat, bob);
        logOut(bob);

        // A wrong password must set the password field's error, keep the sign-in screen open and
        // leave no current user.
        ChatLogInActivity wrong = logIn("ann" + run + "@example.com", "wrong1");
        assertEquals("Wrong password", ((EditText) wrong.findViewById(R.id.password)).getError().toString());
        assertFalse(wrong.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ann = signIn("ann" + run + "@example.com");
        RecyclerView annsUsers = ann.get().findViewById(R.id.recycler_view_users);
        // The row for Bob, who sent a text Ann has not opened, must have the #e6eaf1 unread
        // background; waitFor is used because the list fills in asynchronously.
        waitFor("Bob unread in Ann's list", () -> row(annsUsers, "bob" + run) != null && background(row(annsUsers, "bob" + run)) == Color.parseColor("#e6eaf1"));
        assertEquals("Offline", status(row(annsUsers, "bob" + run)));

        ActivityController<ChatActivity> annsChat = openChat(ann, annsUsers, "bob" + run);
        RecyclerView annsTexts = annsChat.get().findViewById(R.id.recycler_view_chat);
        waitFor("Bob's text in Ann's chat", () -> annsTexts.getChildCount() == 1);
        assertEquals(1, annsTexts.getAdapter().getItemViewType(0));
        assertEquals("Hello Ann", ((TextView) annsTexts.getChildAt(0).findViewById(R.id.text_view_message)).getText().toString());
        closeChat(annsChat, ann);
        // After Ann opens and closes the chat, Bob's row must return to a transparent background,
        // meaning read.
        waitFor("Bob read in Ann's list", () -> row(annsUsers, "bob" + run) != null && background(row(annsUsers, "bob" + run)) == Color.TRANSPARENT);
        logOut(ann);
    }

    /** A text that arrives while the list is open marks its sender's row unread at once. */
    @Test
    public void textArrivingWhileTheListIsOpenMarksTheSenderUnread() {
        String run = Long.toString(System.nanoTime());
        // Bob signs in once only so that he exists as a user. His uid is read while he is still
        // the current user, because signing Ann in next replaces him.
        signIn("bob" + run + "@example.com").pause().stop().destroy();
        String bobId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ActivityController<ConnectWithRJActivity> ann = signIn("ann" + run + "@example.com");
        RecyclerView users = ann.get().findViewById(R.id.recycler_view_users);
        waitFor("Bob in Ann's list", () -> row(users, "bob" + run) != null);
        assertEquals(Color.TRANSPARENT, background(row(users, "bob" + run)));

        // The chat is built as Bob writing to Ann's uid while Ann's list is still resumed, so her
        // list must tint Bob's row without being reopened.
        Intent fromBob = new Intent(app, ChatActivity.class)
                .putExtra("EXTRA_CURRENT_USER_ID", bobId)
                .putExtra("EXTRA_RECIPIENT_ID", FirebaseAuth.getInstance().getCurrentUser().getUid());
        ActivityController<ChatActivity> bobsChat = Robolectric.buildActivity(ChatActivity.class, fromBob).setup();
        send(bobsChat, "Are you there?");
        waitFor("Bob unread in Ann's list", () -> row(users, "bob" + run) != null && background(row(users, "bob" + run)) == Color.parseColor("#e6eaf1"));
        bobsChat.pause().stop().destroy();
        logOut(ann);
    }

    /** A row shown unread, then reused for a contact who has read everything, loses the unread tint. */
    @Test
    public void rowReusedForAReadContactLosesTheUnreadTint() {
        // This adapter test uses no backend. One holder is bound twice, first to a user whose seen
        // value is "false" and then to one who has read everything, as when RecyclerView reuses a
        // row, so the binding must clear the tint as well as set it.
        User unread = new User("ann", "ann@example.com", "online", 0, 1L, "user");
        unread.setSeen("false");
        User read = new User("bob", "bob@example.com", "online", 0, 2L, "user");
        ChatUsersChatAdapter adapter = new ChatUsersChatAdapter(app, new ArrayList<>(Arrays.asList(unread, read)));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The holder is created for view type 0.
        ChatUsersChatAdapter.ViewHolderUsers holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(Color.parseColor("#e6eaf1"), background(holder.itemView));
        adapter.bindViewHolder(holder, 1);
        assertEquals(Color.TRANSPARENT, background(holder.itemView));
    }

    /**
     * logIn idles the looper once after the click and returns the screen, so each caller checks
     * either an error or the next started activity itself.
     */
    private ChatLogInActivity logIn(String email, String password) {
        ChatLogInActivity login = Robolectric.buildActivity(ChatLogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.chat_login_btn).performClick();
        idle();
        return login;
    }

    /**
     * Every account in these tests uses the password secret1. The list is built from the intent
     * that the sign-in started, so any extras it carries reach the list.
     */
    private ActivityController<ConnectWithRJActivity> signIn(String email) {
        logIn(email, "secret1");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConnectWithRJActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConnectWithRJActivity.class, next).setup();
    }

    /** Log out from the toolbar menu, which must open the chat sign-in again. */
    private void logOut(ActivityController<ConnectWithRJActivity> list) {
        Toolbar toolbar = list.get().findViewById(R.id.my_toolbar);
        // The test waits for the logout item because the toolbar menu may be filled only after
        // setup has returned.
        waitFor("the menu", () -> toolbar.getMenu().findItem(R.id.action_logout) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0);
        idle();
        assertEquals(ChatLogInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        list.pause().stop().destroy();
    }

    /** Rows of the user list when a chat was last opened from it. */
    private int listRows;

    /**
     * The list is paused and stopped, not destroyed, as when another activity opens over it, so
     * that closeChat can restart it. The row count is saved first so that closeChat can compare
     * against it.
     */
    private ActivityController<ChatActivity> openChat(ActivityController<ConnectWithRJActivity> list, RecyclerView users, String name) {
        listRows = users.getAdapter().getItemCount();
        row(users, name).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        list.pause().stop();
        return Robolectric.buildActivity(ChatActivity.class, chat).setup();
    }

    private void closeChat(ActivityController<ChatActivity> chat, ActivityController<ConnectWithRJActivity> list) {
        chat.pause().stop().destroy();
        // restart followed by resume acts like coming back with Back. The wait until there are at
        // least listRows rows, followed by a further idle and an exact check, means a reload that
        // adds duplicate rows fails.
        list.restart().resume();
        RecyclerView users = list.get().findViewById(R.id.recycler_view_users);
        waitFor("the list again", () -> users.getAdapter().getItemCount() >= listRows);
        idle();
        assertEquals(listRows, users.getAdapter().getItemCount());
    }

    private void send(ActivityController<ChatActivity> chat, String text) {
        ((EditText) chat.get().findViewById(R.id.edit_text_message)).setText(text);
        chat.get().findViewById(R.id.btn_send_message).performClick();
    }

    /**
     * Only laid-out children are searched, and null comes back when no shown row has that display
     * name.
     */
    private static View row(RecyclerView users, String name) {
        for (int i = 0; i < users.getChildCount(); i++) {
            View row = users.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_view_display_name)).getText().toString().equals(name)) return row;
        }
        return null;
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.text_view_connection_status)).getText().toString();
    }

    /**
     * No background, or one that is not a ColorDrawable, counts as Color.TRANSPARENT (0), so every
     * check can compare plain color ints.
     */
    private static int background(View row) {
        Drawable background = row.findViewById(R.id.rl1).getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
    }

    /**
     * Idling the looper inside each check lets posted callbacks run between one test of the
     * condition and the next.
     */
    private static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, () -> {
            idle();
            return condition.getAsBoolean();
        });
    }

    /**
     * Runs the main-looper tasks that fall due within 50 ms of simulated time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
