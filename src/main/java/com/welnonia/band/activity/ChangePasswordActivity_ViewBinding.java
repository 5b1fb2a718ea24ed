/*
 * Wires the change-password screen's views into the activity's fields by looking each one up by id
 * under a root view, and routes clicks on the submit button to changePwdSubmitClick. unbind undoes
 * this: it clears every field it set and detaches the click listener, and a second call throws.
 */
package com.welnonia.band.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view after the activity's button
   * field has been cleared.
   */
  private View changePwdButtonView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    target.oldpwdEdittext = Utils.findRequiredViewAsType(source, R.id.oldpwd_edittext, "field 'oldpwdEdittext'", MaterialEditText.class);
    target.newpwdEdittext = Utils.findRequiredViewAsType(source, R.id.newpwd_edittext, "field 'newpwdEdittext'", MaterialEditText.class);
    target.confirmpwdEdittext = Utils.findRequiredViewAsType(source, R.id.confirmpwd_edittext, "field 'confirmpwdEdittext'", MaterialEditText.class);
    // The view is fetched once without a type because it serves both the button field and the
    // click binding; castView then checks that it is a Button.
    View view = Utils.findRequiredView(source, R.id.change_pwd_button, "field 'changePwdButton' and method 'changePwdSubmitClick'");
    target.changePwdButton = Utils.castView(view, R.id.change_pwd_button, "field 'changePwdButton'", Button.class);
    changePwdButtonView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so rapid taps reach changePwdSubmitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePwdSubmitClick();
      }
    });
    target.changePasswordLayout = Utils.findRequiredViewAsType(source, R.id.change_password_layout, "field 'changePasswordLayout'", LinearLayout.class);
    target.loginProgress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above and throw.
    this.target = null;

    target.oldpwdEdittext = null;
    target.newpwdEdittext = null;
    target.confirmpwdEdittext = null;
    target.changePwdButton = null;
    target.changePasswordLayout = null;
    target.loginProgress = null;

    changePwdButtonView.setOnClickListener(null);
    changePwdButtonView = null;
  }
}
