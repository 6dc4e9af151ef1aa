/*
 * Binds SignupScreen's name, email and password fields and its signup button from a view tree,
 * then releases them again. The one-argument constructor binds against the activity window's decor
 * view. The two-argument constructor finds each view by id as a required lookup and sends
 * debounced button clicks to registerUserClickListener. unbind can run only once per binding.
 */
package com.ralbebex.radiofoorti.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbebex.radiofoorti.R;

public class SignupScreen_ViewBinding implements Unbinder {
  private SignupScreen target;

  /**
   * Kept so unbind can remove the click listener that was set on the button.
   */
  private View signupBtnView;

  public SignupScreen_ViewBinding(SignupScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignupScreen_ViewBinding(final SignupScreen target, View source) {
    this.target = target;

    View view;
    target.mUserFirstNameRegister = Utils.findRequiredViewAsType(source, R.id.name, "field 'mUserFirstNameRegister'", EditText.class);
    target.mUserEmailRegister = Utils.findRequiredViewAsType(source, R.id.email, "field 'mUserEmailRegister'", EditText.class);
    target.mUserPassWordRegister = Utils.findRequiredViewAsType(source, R.id.password, "field 'mUserPassWordRegister'", EditText.class);
    view = Utils.findRequiredView(source, R.id.signup_btn, "method 'registerUserClickListener'");
    signupBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button before it is passed to the screen's handler.
        target.registerUserClickListener(Utils.castParam(p0, "doClick", 0, "registerUserClickListener", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    SignupScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw IllegalStateException.
    this.target = null;

    target.mUserFirstNameRegister = null;
    target.mUserEmailRegister = null;
    target.mUserPassWordRegister = null;

    signupBtnView.setOnClickListener(null);
    signupBtnView = null;
  }
}
