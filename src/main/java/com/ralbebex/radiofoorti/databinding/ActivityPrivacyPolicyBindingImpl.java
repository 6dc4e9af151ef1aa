package com.ralbebex.radiofoorti.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.ralbebex.radiofoorti.R;

/**
 * Binding for R.layout.activity_privacy_policy. The layout has no variables or expressions, so
 * binding only maps its views; index 0 is the tagged root.
 */
public class ActivityPrivacyPolicyBindingImpl extends ActivityPrivacyPolicyBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.toolbar_privacy_policy, 2);
    sViewsWithIds.put(R.id.tv_privacy_policy, 3);
    sViewsWithIds.put(R.id.webView_route_realignment, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  // Starts dirty so the first executeBindings runs; bit 0 is the only flag.
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityPrivacyPolicyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityPrivacyPolicyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (Toolbar) bindings[2],
        (TextView) bindings[3], (WebView) bindings[4]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // The layout tag has done its job; clearing it marks the root as bound.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so none is ever set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
