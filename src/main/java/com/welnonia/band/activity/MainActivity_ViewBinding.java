/*
 * Connects MainActivity's annotated fields to views found by id under the activity's decor view,
 * and wires the edit image's click to onClickEditProfile. ButterKnife.bind(this) in
 * MainActivity.onCreate leads here, so the fields are set before the toolbar and drawer setup
 * runs. unbind reverses the work by nulling every bound field and detaching the click listener,
 * and it may run only once. profileImage and profile_name are not bound here;
 * configureNavigationDrawer looks them up in the drawer header instead.
 */
package com.welnonia.band.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;

/**
 * Holds the target activity and the clickable view so that unbind can undo both.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View viewProfileEditImage;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the whole window, so views anywhere in the content, including the drawer, can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing or the view has the wrong type,
    // and the quoted text names the field in that error.
    View view;
    target.header_total_birds = Utils.findRequiredViewAsType(source, R.id.header_total_birds, "field 'header_total_birds'", TextView.class);
    target.textTotalBirds = Utils.findRequiredViewAsType(source, R.id.text_total_birds, "field 'textTotalBirds'", TextView.class);
    target.headerMetalRange = Utils.findRequiredViewAsType(source, R.id.header_metal_range, "field 'headerMetalRange'", TextView.class);
    target.textTotalRange = Utils.findRequiredViewAsType(source, R.id.text_total_range, "field 'textTotalRange'", TextView.class);
    target.textLivingIn = Utils.findRequiredViewAsType(source, R.id.text_living_in, "field 'textLivingIn'", TextView.class);
    target.textTagCount = Utils.findRequiredViewAsType(source, R.id.text_tag_count, "field 'textTagCount'", TextView.class);
    target.textDeviceTagCount = Utils.findRequiredViewAsType(source, R.id.text_device_tag_count, "field 'textDeviceTagCount'", TextView.class);
    target.textLivingLocation = Utils.findRequiredViewAsType(source, R.id.text_living_location, "field 'textLivingLocation'", TextView.class);
    target.username_text = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'username_text'", TextView.class);
    target.textGender = Utils.findRequiredViewAsType(source, R.id.text_gender, "field 'textGender'", TextView.class);
    target.textGenderSelection = Utils.findRequiredViewAsType(source, R.id.text_gender_selection, "field 'textGenderSelection'", TextView.class);
    target.textPhoneHeader = Utils.findRequiredViewAsType(source, R.id.text_phone_header, "field 'textPhoneHeader'", TextView.class);
    target.textTelNum = Utils.findRequiredViewAsType(source, R.id.text_tel_num, "field 'textTelNum'", TextView.class);
    target.textHeaderEmail = Utils.findRequiredViewAsType(source, R.id.text_header_email, "field 'textHeaderEmail'", TextView.class);
    target.textEmailAddress = Utils.findRequiredViewAsType(source, R.id.text_email_address, "field 'textEmailAddress'", TextView.class);
    target.textHeaderProfession = Utils.findRequiredViewAsType(source, R.id.text_header_profession, "field 'textHeaderProfession'", TextView.class);
    target.textProfessionDesc = Utils.findRequiredViewAsType(source, R.id.text_profession_desc, "field 'textProfessionDesc'", TextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_imageView, "field 'profileImageView'", ImageView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    // The edit image is both a field and a click target, so it is fetched once, cast into the
    // field, stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.profile_edit_image, "field 'profileEditImage' and method 'onClickEditProfile'");
    target.profileEditImage = Utils.castView(view, R.id.profile_edit_image, "field 'profileEditImage'", ImageView.class);
    viewProfileEditImage = view;
    // The debouncing listener drops repeated clicks in quick succession, so one tap opens the edit
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEditProfile();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.save_bird_progress, "field 'mProgressView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_total_birds = null;
    target.textTotalBirds = null;
    target.headerMetalRange = null;
    target.textTotalRange = null;
    target.textLivingIn = null;
    target.textTagCount = null;
    target.textDeviceTagCount = null;
    target.textLivingLocation = null;
    target.username_text = null;
    target.textGender = null;
    target.textGenderSelection = null;
    target.textPhoneHeader = null;
    target.textTelNum = null;
    target.textHeaderEmail = null;
    target.textEmailAddress = null;
    target.textHeaderProfession = null;
    target.textProfessionDesc = null;
    target.profileImageView = null;
    target.profileName = null;
    target.profileEditImage = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.rootLayout = null;
    target.navView = null;
    target.drawerLayout = null;
    target.mProgressView = null;

    // Removing the listener drops its reference back to the activity.
    viewProfileEditImage.setOnClickListener(null);
    viewProfileEditImage = null;
  }
}
