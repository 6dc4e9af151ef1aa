/*
 * Robolectric test of ChatActivity. It sends 51 texts through the edit field and send button, then
 * reopens the same conversation with the same intent and expects only the last 50, oldest first.
 * The System.nanoTime suffix makes both user ids new on every run, so texts left by earlier runs
 * don't add to the counts. The text helper reads a position by binding a fresh view holder instead
 * of reading a laid-out child, so it also works for rows that are off screen.
 */
package com.ralbebex.radiofoorti.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** A chat shows its last 50 texts in the order sent and each new one, again when reopened. */
    @Test
    public void showsTheLastFiftyTextsInTheOrderSent() {
        String run = Long.toString(System.nanoTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("EXTRA_CURRENT_USER_ID", "cara" + run)
                .putExtra("EXTRA_RECIPIENT_ID", "dan" + run);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // Sending 51 texts, one more than the window of 50, shows that the oldest is dropped:
        // after reopening, position 0 must be "text 2" and position 49 "text 51".
        for (int i = 1; i <= 51; i++) {
            ((EditText) chat.get().findViewById(R.id.edit_text_message)).setText("text " + i);
            chat.get().findViewById(R.id.btn_send_message).performClick();
            // ButterKnife's click listener takes the next click only after the looper has run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 100 ms of main-looper time lets callbacks that were posted with a delay run
        // before the adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView sent = chat.get().findViewById(R.id.recycler_view_chat);
        assertEquals("text 51", text(sent, sent.getAdapter().getItemCount() - 1));
        chat.pause().stop().destroy();

        ActivityController<ChatActivity> again = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView texts = again.get().findViewById(R.id.recycler_view_chat);
        assertEquals(50, texts.getAdapter().getItemCount());
        assertEquals("text 2", text(texts, 0));
        assertEquals("text 51", text(texts, 49));
        again.pause().stop().destroy();
    }

    /** The text the adapter shows at position. */
    private static String text(RecyclerView texts, int position) {
        // The holder is created for the position's own view type, so sent and received layouts
        // each bind through their own path; both are expected to contain text_view_message.
        RecyclerView.Adapter adapter = texts.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(texts, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.text_view_message)).getText().toString();
    }
}
