/*
 * Binding happens in the constructor, by default searching the views under the activity window's
 * decor view; unbind undoes it by nulling the two view fields and removing the send button's click
 * listener. The target and button are kept in fields only so that unbind can reach them later.
 */
package com.ralbebex.radiofoorti.ui;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbebex.radiofoorti.R;

/**
 * Wires ChatActivity's list, message field and send button to its views. unbind must run at most
 * once.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View sendBtnView;

  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_chat, "field 'mChatRecyclerView'", RecyclerView.class);
    target.mUserMessageChatText = Utils.findRequiredViewAsType(source, R.id.edit_text_message, "field 'mUserMessageChatText'", EditText.class);
    // If the button is missing, this lookup throws, and its message names the handler that needed
    // it.
    view = Utils.findRequiredView(source, R.id.btn_send_message, "method 'btnSendMsgListener'");
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every tap that gets through the debouncing listener is passed to the activity's handler
        // with the tapped view.
        target.btnSendMsgListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before anything else, a second unbind call fails at the check
    // above and does not clear the fields twice.
    this.target = null;

    target.mChatRecyclerView = null;
    target.mUserMessageChatText = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
