package com.ralbebex.radiofoorti.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.adapter.ChatMessageChatAdapter;
import com.ralbebex.radiofoorti.model.ChatMessage;

import java.util.ArrayList;
import java.util.Date;

public class ChatActivity extends AppCompatActivity {
    private ChatMessageChatAdapter chatMessageChatAdapter;
    @BindView(R.id.recycler_view_chat) RecyclerView mChatRecyclerView;
    @BindView(R.id.edit_text_message) EditText mUserMessageChatText;

    private String mRecipientId, mCurrentUserId, mCurrentRecepientName;
    private DatabaseReference senderDbRefText, recipientDbRefText, senderDbSeen, recipientDbSeen;

    private ChildEventListener messageChatListener;
    private static final String TAG = "testingbugs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chat);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Binding must happen before setChatRecyclerView, which uses the bound views.
        bindButterKnife();

        // The ids must be read before setDatabaseInstance, because every path is built from them.
        setUsersId();
        setDatabaseInstance();

        if(mCurrentRecepientName!=null) {
            getSupportActionBar().setTitle(mCurrentRecepientName);
        }

        setChatRecyclerView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the up navigation as handled.
        onBackPressed();
        return true;
    }

    private void bindButterKnife() {
        ButterKnife.bind(this);
    }

    /**
     * Each conversation lives at messages/<owner>/<other>. Every text is written under both users'
     * paths, so each side reads only its own copy.
     */
    private void setDatabaseInstance() {
        String refSenderText = "messages/" + mCurrentUserId + "/"
                + mRecipientId + "/texts";

        senderDbRefText = FirebaseDatabase.getInstance().getReference().child(refSenderText);

        String refReceiverText = "messages/" + mRecipientId + "/"
                + mCurrentUserId + "/texts";
        recipientDbRefText = FirebaseDatabase.getInstance().getReference().child(refReceiverText);

        // The recipient's own node for this conversation. It is set to false on send so the
        // recipient has an unread flag.
        senderDbSeen = FirebaseDatabase.getInstance().getReference().child("messages")
                .child(mRecipientId).child(mCurrentUserId).child("seen");

        // The current user's own node. It is set to true here and on every send, because opening
        // the chat counts as having read the recipient's texts.
        recipientDbSeen = FirebaseDatabase.getInstance().getReference().child("messages")
                .child(mCurrentUserId).child(mRecipientId).child("seen");

        makeRecipientTextsSeen();
    }

    private void makeRecipientTextsSeen() {
        recipientDbSeen.setValue(true);
    }

    private void setUsersId() {
        mRecipientId = getIntent().getStringExtra("EXTRA_RECIPIENT_ID");
        mCurrentUserId = getIntent().getStringExtra("EXTRA_CURRENT_USER_ID");
        mCurrentRecepientName = getIntent().getStringExtra("EXTRA_RECIPIENT_NAME");
    }

    private void setChatRecyclerView() {
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mChatRecyclerView.setHasFixedSize(true);

        chatMessageChatAdapter = new ChatMessageChatAdapter(new ArrayList<>());
        mChatRecyclerView.setAdapter(chatMessageChatAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only the last 50 children by key are loaded. Push keys sort by creation time, so these
        // are the newest 50, and each new text is added as it comes.
        messageChatListener = senderDbRefText.limitToLast(50).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot.exists()) {
                    ChatMessage chatMessage = dataSnapshot.getValue(ChatMessage.class);

                    // 0: sent by the current user, 1: received from the recipient
                    if (chatMessage.getSender().equals(mCurrentUserId)) {
                        chatMessage.setRecipientOrSenderStatus(0);
                    } else {
                        chatMessage.setRecipientOrSenderStatus(1);
                    }

                    chatMessageChatAdapter.refillAdapter(chatMessage);
                    // refillAdapter has just added an item, so the count is at least 1 and the
                    // position is never negative.
                    mChatRecyclerView.scrollToPosition(chatMessageChatAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removing the listener and then clearing the adapter keeps the children replayed on the
        // next onStart from showing up twice.
        if (messageChatListener != null) {
            senderDbRefText.removeEventListener(messageChatListener);
        }

        chatMessageChatAdapter.cleanUp();
    }

    @OnClick(R.id.btn_send_message)
    public void btnSendMsgListener(View view) {
        String messageText = mUserMessageChatText.getText().toString().trim();

        // Blank or whitespace-only input is never sent.
        if (!messageText.isEmpty()) {
            long messageTime = new Date().getTime();

            ChatMessage chatMessage = new ChatMessage(messageText, mCurrentUserId, mRecipientId, messageTime);

            FirebaseDatabase.getInstance().getReference().child("users")
                    .child(mCurrentUserId)
                    .child("lastTxt")
                    .setValue(messageTime);

            // Each copy gets its own push key, so the key differs between the two paths.
            senderDbRefText.push().setValue(chatMessage);
            recipientDbRefText.push().setValue(chatMessage);

            mUserMessageChatText.setText("");

            makeRecipientTextsSeen();
            makeSenderTextUnseen();
        }
    }

    private void makeSenderTextUnseen() {
        senderDbSeen.setValue(false);
    }
}
