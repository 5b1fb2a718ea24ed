/*
 * Binds a TagInfoFragment's widget fields and its touch and click handlers to an inflated layout,
 * and undoes that binding on request. The constructor resolves thirty field ids under the source
 * root, hooks one touch listener that forwards to onTouchScreen and hooks eleven debounced click
 * listeners, each calling one fragment method with no arguments. Each view that gets a listener is
 * also kept in a field of this class, so unbind can detach the listener after the fragment's
 * fields are nulled. The constructor must come first, and unbind may run only once.
 */
package com.welnonia.band.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;

public class TagInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null here means the bindings are already
   * cleared.
   */
  private TagInfoFragment target;

  /**
   * With the eleven fields below, holds each view that carries a listener; apart from this parent
   * touch view none of them is stored on the fragment, so these fields are the only way unbind can
   * reach them.
   */
  private View parentTouchLayoutView;

  private View btnNextView;

  private View wingTagLayoutView;

  private View legFlagTagLayoutView;

  private View nasalSaddleTagLayoutView;

  private View legBandTagLayoutView;

  private View neckCollarTagLayoutView;

  private View neckCollerTagView;

  private View legBandTagView;

  private View nasalBandTagView;

  private View legFlagTagView;

  private View wingTagView;

  /**
   * Must run on the main thread because it reads views and installs listeners; the lint
   * suppression covers the touch listener set without a performClick call.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public TagInfoFragment_ViewBinding(final TagInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, quoting its description string, if the id is absent under source or
    // names a widget of another class, so a layout change that drops or retypes an id fails here.
    target.colorTagView = Utils.findRequiredViewAsType(source, R.id.color_tag_view, "field 'colorTagView'", LinearLayout.class);
    target.metalRingView = Utils.findRequiredViewAsType(source, R.id.metal_ring_view, "field 'metalRingView'", LinearLayout.class);
    target.deviceTagView = Utils.findRequiredViewAsType(source, R.id.device_tag_view, "field 'deviceTagView'", LinearLayout.class);
    // The resource id, not the field name, is what gets searched; renaming a field needs no layout
    // change, but renaming an id in the layout breaks this line.
    target.tagColorEditText = Utils.findRequiredViewAsType(source, R.id.tag_color_eidtText, "field 'tagColorEditText'", EditText.class);
    target.inspectionColorEditText = Utils.findRequiredViewAsType(source, R.id.inspection_color_editText, "field 'inspectionColorEditText'", EditText.class);
    target.inspectionDetailsEditText = Utils.findRequiredViewAsType(source, R.id.inspection_details_editText, "field 'inspectionDetailsEditText'", EditText.class);
    target.tagPositionRadio = Utils.findRequiredViewAsType(source, R.id.tag_position_radio, "field 'tagPositionRadio'", RadioGroup.class);
    target.additionalDetailsEditText = Utils.findRequiredViewAsType(source, R.id.additional_details_editText, "field 'additionalDetailsEditText'", EditText.class);
    target.tagPositionHeader = Utils.findRequiredViewAsType(source, R.id.tag_position_header, "field 'tagPositionHeader'", TextView.class);
    target.metalRingRadio = Utils.findRequiredViewAsType(source, R.id.metal_ring_radio, "field 'metalRingRadio'", RadioGroup.class);
    target.metalInspectionEditText = Utils.findRequiredViewAsType(source, R.id.metal_inspection_editText, "field 'metalInspectionEditText'", EditText.class);
    target.metalRingNumberEditText = Utils.findRequiredViewAsType(source, R.id.metal_ring_number_editText, "field 'metalRingNumberEditText'", EditText.class);
    target.metalAdditionalEditText = Utils.findRequiredViewAsType(source, R.id.metal_additional_editText, "field 'metalAdditionalEditText'", EditText.class);
    // Found untyped so one reference serves the field, the touch listener and the later cleanup;
    // the description names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.parent_touch_view, "field 'parentTouchView' and method 'onTouchScreen'");
    target.parentTouchView = Utils.castView(view, R.id.parent_touch_view, "field 'parentTouchView'", LinearLayout.class);
    parentTouchLayoutView = view;
    // The anonymous listener captures the fragment through the final target parameter, keeping the
    // fragment reachable from this view until unbind removes it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // A true result from the fragment consumes the touch so the view's own handling is
        // skipped; false lets the event go on.
        return target.onTouchScreen();
      }
    });
    target.deviceDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.device_description_editText, "field 'deviceDescriptionEditText'", EditText.class);
    target.deviceInscriptionEditText = Utils.findRequiredViewAsType(source, R.id.device_inscription_editText, "field 'deviceInscriptionEditText'", EditText.class);
    target.tagHeaderTextView = Utils.findRequiredViewAsType(source, R.id.tag_info, "field 'tagHeaderTextView'", TextView.class);
    target.tagBirdTextview = Utils.findRequiredViewAsType(source, R.id.tag_bird_text, "field 'tagBirdTextview'", TextView.class);
    target.mNeckCollarTagSelectIcon = Utils.findRequiredViewAsType(source, R.id.neck_collar_tag_select_icon, "field 'mNeckCollarTagSelectIcon'", ImageView.class);
    target.mLegBandTagSelectIcon = Utils.findRequiredViewAsType(source, R.id.leg_band_select_icon, "field 'mLegBandTagSelectIcon'", ImageView.class);
    target.mNasalBandTagSelectIcon = Utils.findRequiredViewAsType(source, R.id.nasal_band_select_icon, "field 'mNasalBandTagSelectIcon'", ImageView.class);
    target.mLegFlagTagSelectIcon = Utils.findRequiredViewAsType(source, R.id.leg_flag_select_icon, "field 'mLegFlagTagSelectIcon'", ImageView.class);
    target.mWingTagSelectIcon = Utils.findRequiredViewAsType(source, R.id.wing_select_icon, "field 'mWingTagSelectIcon'", ImageView.class);
    target.viewStepThreeLayout = Utils.findRequiredViewAsType(source, R.id.view_step_three_layout, "field 'viewStepThreeLayout'", LinearLayout.class);
    target.color_tag_view_layout = Utils.findRequiredViewAsType(source, R.id.color_tag_view_layout, "field 'color_tag_view_layout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.subTextView = Utils.findRequiredViewAsType(source, R.id.tag_details_subtext, "field 'subTextView'", TextView.class);
    target.colorLeftSide = Utils.findRequiredViewAsType(source, R.id.color_left_leg, "field 'colorLeftSide'", RadioButton.class);
    target.colorRightSide = Utils.findRequiredViewAsType(source, R.id.color_right_leg, "field 'colorRightSide'", RadioButton.class);
    target.colorNotKnownSide = Utils.findRequiredViewAsType(source, R.id.color_not_known_leg, "field 'colorNotKnownSide'", RadioButton.class);
    // btn_next has no fragment field; the view is kept only in btnNextView so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'submitBtnClick'");
    btnNextView = view;
    // A DebouncingOnClickListener runs doClick and then ignores further clicks on every debounced
    // view until its reset is posted to the main thread, so a fast double tap calls submitBtnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBtnClick();
      }
    });
    // The five tag-row layouts from here on each call a different fragment method and follow the
    // btn_next pattern, keeping the view only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.wing_tag_layout, "method 'onClickWingTag'");
    wingTagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWingTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.leg_flag_tag_layout, "method 'onClickLegFlagTag'");
    legFlagTagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLegFlagTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.nasal_saddle_tag_layout, "method 'onClickSaddleTag'");
    nasalSaddleTagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaddleTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.leg_band_tag_layout, "method 'onClickLegBandTag'");
    legBandTagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLegBandTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.neck_collar_tag_layout, "method 'onClickNeckCollarTag'");
    neckCollarTagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNeckCollarTag();
      }
    });
    // These five ids are separate from the row layouts above, so each tag type has two click
    // targets: one that calls a select method and one that calls a pop-up method.
    view = Utils.findRequiredView(source, R.id.neck_coller_tag, "method 'displayPopUpNeckColler'");
    neckCollerTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayPopUpNeckColler();
      }
    });
    view = Utils.findRequiredView(source, R.id.leg_band_tag, "method 'displayPopUpLegBand'");
    legBandTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayPopUpLegBand();
      }
    });
    view = Utils.findRequiredView(source, R.id.nasal_band_tag, "method 'displayPopUpNasal'");
    nasalBandTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayPopUpNasal();
      }
    });
    view = Utils.findRequiredView(source, R.id.leg_flag_tag, "method 'displayPopUpLegFlag'");
    legFlagTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayPopUpLegFlag();
      }
    });
    view = Utils.findRequiredView(source, R.id.wing_tag, "method 'displayPopUpWing'");
    wingTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayPopUpWing();
      }
    });
  }

  /**
   * After this runs, the fragment's bound fields read null and none of the twelve listeners can
   * call into the fragment any more.
   */
  @Override
  @CallSuper
  public void unbind() {
    TagInfoFragment target = this.target;
    // A second call finds target null and throws here, before it could reach the listener views,
    // which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding stops referring to the fragment for the rest of the method.
    this.target = null;

    // Nulling these fields lets the old view tree be collected while the fragment object can live
    // on.
    target.colorTagView = null;
    target.metalRingView = null;
    target.deviceTagView = null;
    target.tagColorEditText = null;
    target.inspectionColorEditText = null;
    target.inspectionDetailsEditText = null;
    target.tagPositionRadio = null;
    target.additionalDetailsEditText = null;
    target.tagPositionHeader = null;
    target.metalRingRadio = null;
    target.metalInspectionEditText = null;
    target.metalRingNumberEditText = null;
    target.metalAdditionalEditText = null;
    target.parentTouchView = null;
    target.deviceDescriptionEditText = null;
    target.deviceInscriptionEditText = null;
    target.tagHeaderTextView = null;
    target.tagBirdTextview = null;
    target.mNeckCollarTagSelectIcon = null;
    target.mLegBandTagSelectIcon = null;
    target.mNasalBandTagSelectIcon = null;
    target.mLegFlagTagSelectIcon = null;
    target.mWingTagSelectIcon = null;
    target.viewStepThreeLayout = null;
    target.color_tag_view_layout = null;
    target.recyclerView = null;
    target.subTextView = null;
    target.colorLeftSide = null;
    target.colorRightSide = null;
    target.colorNotKnownSide = null;

    // Each listener-bearing view is released in two steps: removing its listener breaks the
    // view-to-fragment link held by the anonymous class, then nulling the field releases the view
    // from this binding. Skipping the first step for any of the twelve views would leave that view
    // able to call into a fragment whose fields are now null.
    parentTouchLayoutView.setOnTouchListener(null);
    parentTouchLayoutView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    wingTagLayoutView.setOnClickListener(null);
    wingTagLayoutView = null;
    legFlagTagLayoutView.setOnClickListener(null);
    legFlagTagLayoutView = null;
    nasalSaddleTagLayoutView.setOnClickListener(null);
    nasalSaddleTagLayoutView = null;
    legBandTagLayoutView.setOnClickListener(null);
    legBandTagLayoutView = null;
    neckCollarTagLayoutView.setOnClickListener(null);
    neckCollarTagLayoutView = null;
    neckCollerTagView.setOnClickListener(null);
    neckCollerTagView = null;
    legBandTagView.setOnClickListener(null);
    legBandTagView = null;
    nasalBandTagView.setOnClickListener(null);
    nasalBandTagView = null;
    legFlagTagView.setOnClickListener(null);
    legFlagTagView = null;
    // Last of the eleven click targets; after this the binding refers to neither the fragment nor
    // any view.
    wingTagView.setOnClickListener(null);
    wingTagView = null;
  }
}
