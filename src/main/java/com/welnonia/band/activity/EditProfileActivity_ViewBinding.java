/*
 * Attaches EditProfileActivity's fields and button handlers to its inflated views with Butter
 * Knife, and detaches them again in unbind. The two view fields keep the sign-up and forgot
 * buttons only so unbind can remove their click listeners. The constructor must run after the
 * content view is set, and unbind may run only once.
 */
package com.welnonia.band.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Binds EditProfileActivity's views and its sign-up and forgot button handlers. Every lookup throws if the id
 * is missing or has the wrong type.
 */
public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View view7f0901d8;

  private View view7f090210;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.register_form = Utils.findRequiredViewAsType(source, R.id.register_form, "field 'register_form'", LinearLayout.class);
    target.loginProgress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.sign_up_button, "field 'signUpButton' and method 'signupClick'");
    target.signUpButton = Utils.castView(view, R.id.sign_up_button, "field 'signUpButton'", Button.class);
    view7f0901d8 = view;
    // Debouncing filters out a tap that arrives right after another, which would otherwise run
    // signupClick and its validation and request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signupClick();
      }
    });
    target.loginForm = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'loginForm'", ScrollView.class);
    target.mforgotedit = Utils.findRequiredViewAsType(source, R.id.mforgotedit, "field 'mforgotedit'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.forgot_button, "field 'forgotButton' and method 'forgotSubmitClick'");
    target.forgotButton = Utils.castView(view, R.id.forgot_button, "field 'forgotButton'", Button.class);
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotSubmitClick();
      }
    });
    target.forgotPasswordLayout = Utils.findRequiredViewAsType(source, R.id.forgot_password_layout, "field 'forgotPasswordLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_form = null;
    target.loginProgress = null;
    target.signUpButton = null;
    target.loginForm = null;
    target.mforgotedit = null;
    target.forgotButton = null;
    target.forgotPasswordLayout = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    view7f0901d8.setOnClickListener(null);
    view7f0901d8 = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
  }
}
