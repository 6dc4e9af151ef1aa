/*
 * Binding looks up the users RecyclerView under the given root, by default the window's decor
 * view, and stores it in the activity's field. unbind clears that field and the kept target.
 */
package com.ralbebex.radiofoorti.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbebex.radiofoorti.R;

/**
 * Wires ConnectWithRJActivity's user list to its view. unbind must run at most once.
 */
public class ConnectWithRJActivity_ViewBinding implements Unbinder {
  private ConnectWithRJActivity target;

  public ConnectWithRJActivity_ViewBinding(ConnectWithRJActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectWithRJActivity_ViewBinding(ConnectWithRJActivity target, View source) {
    this.target = target;

    target.mUsersRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_users, "field 'mUsersRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConnectWithRJActivity target = this.target;
    // Because target is nulled below, a second call fails here and touches nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsersRecyclerView = null;
  }
}
