/*
 * Wires the sign-up screen's views into SignupActivity's fields and sends taps on three of them to
 * the activity's handler methods. The constructor looks up each id under a root view, casts it to
 * its expected type and assigns it to the activity. For the sign-up button, profile picture and
 * delete icon it also keeps the view and sets a debouncing click listener. unbind undoes all of
 * this a single time: it nulls every activity field and detaches those three listeners.
 */
package com.welnonia.band.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignupActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SignupActivity target;

  /**
   * The sign-up button, kept only so unbind can remove its click listener.
   */
  private View view2131296659;

  /**
   * The profile picture view, kept only so unbind can remove its click listener.
   */
  private View view2131296604;

  /**
   * The delete icon, kept only so unbind can remove its click listener.
   */
  private View view2131296451;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // The window's decor view is the search root, so any id in the activity's whole window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(final SignupActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing or the view has another type. The quoted
    // field text is used only in that message.
    target.loginProgress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgress'", ProgressBar.class);
    // Lookup and cast are split here because the untyped view is also needed to attach the
    // listener and to be stored for unbind.
    view = Utils.findRequiredView(source, R.id.sign_up_button, "field 'signUpButton' and method 'signupClick'");
    target.signUpButton = Utils.castView(view, R.id.sign_up_button, "field 'signUpButton'", Button.class);
    view2131296659 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has moved on, so a
    // quick double tap leads to one signupClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signupClick();
      }
    });
    target.loginForm = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'loginForm'", ScrollView.class);
    // A tap on the picture calls oncameraClick on the activity.
    view = Utils.findRequiredView(source, R.id.profilePic, "field 'profilePic' and method 'oncameraClick'");
    target.profilePic = Utils.castView(view, R.id.profilePic, "field 'profilePic'", CircleImageView.class);
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncameraClick();
      }
    });
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", CircleImageView.class);
    target.profile_framelayout = Utils.findRequiredViewAsType(source, R.id.profile_framelayout, "field 'profile_framelayout'", RelativeLayout.class);
    // A tap on the delete icon calls onDeleteImage on the activity.
    view = Utils.findRequiredView(source, R.id.icon_delete, "field 'iconDelete' and method 'onDeleteImage'");
    target.iconDelete = Utils.castView(view, R.id.icon_delete, "field 'iconDelete'", ImageView.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteImage();
      }
    });
    target.mProfessionalSpinner = Utils.findRequiredViewAsType(source, R.id.Professional_spinner, "field 'mProfessionalSpinner'", MaterialBetterSpinner.class);
    target.mGenderSpinner = Utils.findRequiredViewAsType(source, R.id.gender_spinner, "field 'mGenderSpinner'", MaterialBetterSpinner.class);
    target.mFirstNameEditText = Utils.findRequiredViewAsType(source, R.id.first_name_editext, "field 'mFirstNameEditText'", MaterialEditText.class);
    target.mLoginIdEditText = Utils.findRequiredViewAsType(source, R.id.login_id_editext, "field 'mLoginIdEditText'", MaterialEditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_editext, "field 'mEmailEditText'", MaterialEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password_editext, "field 'mPasswordEditText'", MaterialEditText.class);
    target.mConfirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirm_password_edittext, "field 'mConfirmPasswordEditText'", MaterialEditText.class);
    target.mMobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_editext, "field 'mMobileEditText'", MaterialEditText.class);
    target.mAltMobileEditText = Utils.findRequiredViewAsType(source, R.id.alternate_mobile_editext, "field 'mAltMobileEditText'", MaterialEditText.class);
    target.mHouseEditText = Utils.findRequiredViewAsType(source, R.id.house_number_editext, "field 'mHouseEditText'", MaterialEditText.class);
    target.mStreetEditText = Utils.findRequiredViewAsType(source, R.id.street_editext, "field 'mStreetEditText'", MaterialEditText.class);
    target.mVillageEditText = Utils.findRequiredViewAsType(source, R.id.village_editext, "field 'mVillageEditText'", MaterialEditText.class);
    target.mPincodeEditText = Utils.findRequiredViewAsType(source, R.id.pincode_editext, "field 'mPincodeEditText'", MaterialEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    // Calling unbind a second time fails here rather than clearing fields on an activity it no
    // longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding views after its layout is gone.
    target.loginProgress = null;
    target.signUpButton = null;
    target.loginForm = null;
    target.profilePic = null;
    target.ivCamera = null;
    target.profile_framelayout = null;
    target.iconDelete = null;
    target.mProfessionalSpinner = null;
    target.mGenderSpinner = null;
    target.mFirstNameEditText = null;
    target.mLoginIdEditText = null;
    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mConfirmPasswordEditText = null;
    target.mMobileEditText = null;
    target.mAltMobileEditText = null;
    target.mHouseEditText = null;
    target.mStreetEditText = null;
    target.mVillageEditText = null;
    target.mPincodeEditText = null;

    // Removing the listeners drops each anonymous listener's reference to the activity, so the
    // detached views stop keeping it alive.
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
  }
}
