/*
 * Binding class for the privacy-policy layout, giving typed, non-null access to its app bar,
 * toolbar, text view and web view. The inflate overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one. Those inflate
 * R.layout.activity_privacy_policy through ViewDataBinding.inflateInternal. The bind methods
 * attach to a view tree that was already inflated.
 */
package com.ralbebex.radiofoorti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ralbebex.radiofoorti.R;

/**
 * Deprecation warnings are suppressed because the non-deprecated overloads call the deprecated
 * component-taking ones.
 */
@SuppressWarnings("deprecation")
public abstract class ActivityPrivacyPolicyBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbarPrivacyPolicy;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final WebView webViewRouteRealignment;

  /**
   * Each view reference is final and set once here, so the fields keep pointing at the views of
   * this one inflated layout.
   */
  protected ActivityPrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Toolbar toolbarPrivacyPolicy, TextView tvPrivacyPolicy,
      WebView webViewRouteRealignment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.toolbarPrivacyPolicy = toolbarPrivacyPolicy;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.webViewRouteRealignment = webViewRouteRealignment;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPrivacyPolicyBinding>inflateInternal(inflater, R.layout.activity_privacy_policy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the layout is inflated on its own and not added to
    // any parent.
    return ViewDataBinding.<ActivityPrivacyPolicyBinding>inflateInternal(inflater, R.layout.activity_privacy_policy, null, false, component);
  }

  public static ActivityPrivacyPolicyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrivacyPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // bind returns a ViewDataBinding, so the result is cast to this layout's binding type.
    return (ActivityPrivacyPolicyBinding)bind(component, view, R.layout.activity_privacy_policy);
  }
}
