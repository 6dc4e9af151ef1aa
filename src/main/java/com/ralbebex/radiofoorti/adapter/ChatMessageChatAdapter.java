/*
 * Shows a chat's messages in a RecyclerView, choosing the sent or received row layout from each
 * message's status value. The list given to the constructor is kept as it is, and refillAdapter
 * and cleanUp change that same list in place. Each change is followed by the matching notify call.
 */
package com.ralbebex.radiofoorti.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.model.ChatMessage;

import java.util.List;

/**
 * The texts of one chat, sent ones on the right and received ones on the left. The view type is
 * the message's recipient-or-sender status.
 */
public class ChatMessageChatAdapter extends RecyclerView.Adapter<ChatMessageChatAdapter.ViewHolderMessage> {

    /**
     * Only this status value picks the sent layout. Any other value gets the received layout.
     */
    private static final int SENDER = 0;
    private List<ChatMessage> mChatList;

    public ChatMessageChatAdapter(List<ChatMessage> chatList) {
        mChatList = chatList;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the raw status as the view type makes RecyclerView keep separate pools of sent and
        // received rows, so a row is never reused with the wrong layout.
        return mChatList.get(position).getRecipientOrSenderStatus();
    }

    @NonNull
    @Override
    public ViewHolderMessage onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == SENDER ? R.layout.chat_message_sent : R.layout.chat_message_received;
        return new ViewHolderMessage(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderMessage holder, int position) {
        holder.mMessage.setText(mChatList.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return mChatList.size();
    }

    public void refillAdapter(ChatMessage chatMessage) {
        mChatList.add(chatMessage);
        // The new item's position is the last index. For example, a list of 5 after the add
        // inserts position 4, and only that row is redrawn.
        notifyItemInserted(mChatList.size() - 1);
    }

    public void cleanUp() {
        mChatList.clear();
        // A full refresh is needed because every row has gone.
        notifyDataSetChanged();
    }

    public static class ViewHolderMessage extends RecyclerView.ViewHolder {
        private TextView mMessage;

        ViewHolderMessage(View itemView) {
            super(itemView);
            // Both row layouts must contain text_view_message, since one holder type serves both.
            mMessage = itemView.findViewById(R.id.text_view_message);
        }
    }
}
