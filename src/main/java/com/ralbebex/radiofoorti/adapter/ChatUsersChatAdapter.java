/*
 * Shows chat contacts as rows with an avatar, a name and a status line, tints unread rows, and
 * opens ChatActivity for the tapped contact. The list passed in is kept by reference and changed
 * in place by refill, changeUser, changeSeenStatus and clear; all but clear call
 * notifyDataSetChanged, which redraws every row. setCurrentUserInfo has to run before a tap,
 * because the click handler sends the stored user id to ChatActivity and sends null if it was
 * never set.
 */
package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.model.User;
import com.ralbebex.radiofoorti.ui.ChatActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChatUsersChatAdapter extends RecyclerView.Adapter<ChatUsersChatAdapter.ViewHolderUsers> {

    private Context mContext;
    private List<User> mUsers;
    private String mCurrentUserId;
    private String mCurrentUserEmail;
    public static final String ONLINE = "online";
    public static final String OFFLINE = "offline";
    private Long mCurrentUserCreatedAt;
    private String mCurrentUserType;

    public ChatUsersChatAdapter(Context context, List<User> fireChatUsers) {
        mUsers = fireChatUsers;
        mContext = context;

    }

    @Override
    public ViewHolderUsers onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolderUsers(mContext,LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_user_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolderUsers holder, int position) {
        final User user = mUsers.get(position);
        // Any exception while binding, such as from a null connection or seen value, is logged and
        // leaves the rest of the row as the recycled view last showed it.
        try {
            Picasso.with(mContext).load(user.getImg_url()).into(holder.getUserAvatar());
            holder.getUserDisplayName().setText(user.getDisplayName());
            // This raw connection text is always replaced by one of the two labels below.
            holder.getStatusConnection().setText(user.getConnection());

            // Only the exact string "online" counts as active; "offline" and any other value show
            // as Offline.
            if (user.getConnection().equals(ONLINE)) {
                holder.getStatusConnection().setTextColor(Color.parseColor("#78909c"));
                holder.getStatusConnection().setText("Active Now");
            } else {
                holder.getStatusConnection().setTextColor(Color.parseColor("#cfd8dc"));
                holder.getStatusConnection().setText("Offline");
            }
            // Seen is stored as a string, and only "false" tints the row as unread. A recycled
            // row loses the tint of the user it showed before.
            if (user.getSeen().equals("false")) {
                holder.holderRelativeLayout.setBackgroundColor(Color.parseColor("#e6eaf1"));
            } else {
                holder.holderRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
            }

        }
        catch (Exception e){
            Log.e("Exception "," "+e);
        }
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * Appending at index size puts the user at the end, the same as add(user).
     */
    public void refill(User user) {
        mUsers.add(mUsers.size(), user);
        notifyDataSetChanged();
    }

    /**
     * pos must lie within the list, or set throws IndexOutOfBoundsException.
     */
    public void changeUser(int pos, User user) {
        mUsers.set(pos, user);
        notifyDataSetChanged();
    }

    public void setCurrentUserInfo(String currentUserUid, String currentUserEmail, long createdAt, String userType) {
        mCurrentUserId = currentUserUid;
        mCurrentUserEmail = currentUserEmail;
        mCurrentUserCreatedAt = createdAt;
        mCurrentUserType = userType;
    }

    /**
     * Empties the list without notifying; the old rows stay on screen until a later refill or
     * changeUser redraws.
     */
    public void clear() {
        mUsers.clear();
    }

    /**
     * Example: with list [A, B, C] and key equal to B's recipient id, the result is [A, C, B] with
     * B marked unread. Only the first match moves, the seen value set is always "false", and with
     * no match nothing changes and no redraw happens.
     */
    public void changeSeenStatus(String key, String s) {
        User user = null;
        for (int i = 0; i < mUsers.size(); i++) {
            if (mUsers.get(i).getRecipientId().equals(key)) {
                user = mUsers.get(i);
                mUsers.remove(i);
                break;
            }
        }
        if (user != null) {
            user.setSeen("false");
            refill(user);
        }
    }


    public class ViewHolderUsers extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mUserAvatar;
        private TextView mUserDisplayName;
        private TextView mStatusConnection;
        RelativeLayout holderRelativeLayout;
        private Context mContext;

        /**
         * The click listener is attached once per holder, and the user is looked up at tap time,
         * so a tap follows whichever row the holder is currently bound to.
         */
        public ViewHolderUsers(Context context, View itemView) {
            super(itemView);
            mUserAvatar = itemView.findViewById(R.id.img_avatar);
            mUserDisplayName = itemView.findViewById(R.id.text_view_display_name);
            mStatusConnection = itemView.findViewById(R.id.text_view_connection_status);
            mContext = context;
            holderRelativeLayout = itemView.findViewById(R.id.rl1);
            itemView.setOnClickListener(this);
        }

        public ImageView getUserAvatar() {
            return mUserAvatar;
        }

        public TextView getUserDisplayName() {
            return mUserDisplayName;
        }

        public TextView getStatusConnection() {
            return mStatusConnection;
        }

        @Override
        public void onClick(View view) {
            try {
                // getLayoutPosition is -1 for a holder that is no longer laid out; get then throws
                // and the catch shows the snackbar.
                User currentUser = mUsers.get(ViewHolderUsers.this.getLayoutPosition());
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("EXTRA_CURRENT_USER_ID", mCurrentUserId);
                intent.putExtra("EXTRA_RECIPIENT_ID", currentUser.getRecipientId());
                intent.putExtra("EXTRA_RECIPIENT_NAME", currentUser.getDisplayName());
                intent.putExtra("EXTRA_CHAT_REF", "");
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Snackbar.make(view, "Something Went Wrong", Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
