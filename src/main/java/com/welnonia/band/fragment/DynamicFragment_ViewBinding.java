/*
 * Wires a DynamicFragment's view fields to the widgets in an inflated layout and later releases
 * them again. The constructor looks up each id under the given root view, checks and casts it to
 * the field's type and stores it on the fragment. It then attaches a touch listener to the parent
 * layout that forwards each touch to the fragment. unbind reverses this: it clears the fragment's
 * fields, removes that touch listener and drops its own references, so the constructor must run
 * first and unbind can succeed only once.
 */
package com.welnonia.band.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonia.band.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Keeps the fragment plus the one listener-bearing view, so unbind can undo exactly what the
 * constructor set up; a null target marks the binding as already released.
 */
public class DynamicFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; that null is what makes a second
   * unbind call throw.
   */
  private DynamicFragment target;

  /**
   * Kept apart from target.parentFragLayout because unbind nulls that fragment field before the
   * listener is removed, so this reference is the only way left to reach the view and detach its
   * listener.
   */
  private View parentFragLayoutView;

  /**
   * Must run on the main thread, since it reads views and installs a listener; the lint
   * suppression covers setting a touch listener without a matching performClick call.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup searches the subtree of source for the id and throws, quoting the description
    // string, if the id is absent or the widget is not of the requested class. A layout missing
    // any of these ids therefore fails here rather than later through a null field.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
    target.tagHeader = Utils.findRequiredViewAsType(source, R.id.tag_header, "field 'tagHeader'", TextView.class);
    target.colorTagTextValue = Utils.findRequiredViewAsType(source, R.id.color_tag_textview_value, "field 'colorTagTextValue'", TextView.class);
    target.colorTagLayout = Utils.findRequiredViewAsType(source, R.id.color_tag_layout, "field 'colorTagLayout'", LinearLayout.class);
    target.colorTagHeader = Utils.findRequiredViewAsType(source, R.id.color_tag_header, "field 'colorTagHeader'", TextView.class);
    // The type check requires a CircleImageView; a plain ImageView under this id in the layout
    // would fail the lookup.
    target.birdImageView = Utils.findRequiredViewAsType(source, R.id.bird_image, "field 'birdImageView'", CircleImageView.class);
    target.colorTagOnBird = Utils.findRequiredViewAsType(source, R.id.color_tag_on_bird_textview, "field 'colorTagOnBird'", TextView.class);
    target.tagdetailHeader = Utils.findRequiredViewAsType(source, R.id.tag_detail_header, "field 'tagdetailHeader'", TextView.class);
    target.legTagColorValue = Utils.findRequiredViewAsType(source, R.id.leg_tag_color_value, "field 'legTagColorValue'", TextView.class);
    target.inscriptionColorText = Utils.findRequiredViewAsType(source, R.id.inscription_color_textview_value, "field 'inscriptionColorText'", TextView.class);
    target.inscriptionDetailsColorValue = Utils.findRequiredViewAsType(source, R.id.inscription_details_color_value, "field 'inscriptionDetailsColorValue'", TextView.class);
    target.inscription_details_color_textview = Utils.findRequiredViewAsType(source, R.id.inscription_details_color_textview, "field 'inscription_details_color_textview'", TextView.class);
    target.tagPositionValue = Utils.findRequiredViewAsType(source, R.id.tag_position_value, "field 'tagPositionValue'", TextView.class);
    target.additionalDetailsValue = Utils.findRequiredViewAsType(source, R.id.additional_details_value, "field 'additionalDetailsValue'", TextView.class);
    target.metalTagLayout = Utils.findRequiredViewAsType(source, R.id.metal_tag_layout, "field 'metalTagLayout'", LinearLayout.class);
    target.metalTagPosText = Utils.findRequiredViewAsType(source, R.id.metal_tag_pos, "field 'metalTagPosText'", TextView.class);
    target.metalRingNumberText = Utils.findRequiredViewAsType(source, R.id.metal_ring_number, "field 'metalRingNumberText'", TextView.class);
    target.metalInscriptionText = Utils.findRequiredViewAsType(source, R.id.metal_inscription, "field 'metalInscriptionText'", TextView.class);
    target.metalAdditionalText = Utils.findRequiredViewAsType(source, R.id.metal_additional, "field 'metalAdditionalText'", TextView.class);
    target.deviceTagLayout = Utils.findRequiredViewAsType(source, R.id.device_tag_layout, "field 'deviceTagLayout'", LinearLayout.class);
    target.deviceDescriptionText = Utils.findRequiredViewAsType(source, R.id.device_description, "field 'deviceDescriptionText'", TextView.class);
    target.deviceInscriptionText = Utils.findRequiredViewAsType(source, R.id.device_inscription, "field 'deviceInscriptionText'", TextView.class);
    target.firstPoint = Utils.findRequiredViewAsType(source, R.id.first_point, "field 'firstPoint'", TextView.class);
    target.photoHeader = Utils.findRequiredViewAsType(source, R.id.photo_header, "field 'photoHeader'", TextView.class);
    target.secondPoint = Utils.findRequiredViewAsType(source, R.id.second_point, "field 'secondPoint'", TextView.class);
    target.thirdPoint = Utils.findRequiredViewAsType(source, R.id.third_point, "field 'thirdPoint'", TextView.class);
    target.fourthPoint = Utils.findRequiredViewAsType(source, R.id.fourth_point, "field 'fourthPoint'", TextView.class);
    target.legTagColor = Utils.findRequiredViewAsType(source, R.id.leg_tag_color, "field 'legTagColor'", TextView.class);
    target.inscriptionColorTextview = Utils.findRequiredViewAsType(source, R.id.inscription_color_textview, "field 'inscriptionColorTextview'", TextView.class);
    target.tagPositionTextview = Utils.findRequiredViewAsType(source, R.id.tag_position_textview, "field 'tagPositionTextview'", TextView.class);
    target.additionalDetailsTextview = Utils.findRequiredViewAsType(source, R.id.additional_details_textview, "field 'additionalDetailsTextview'", TextView.class);
    target.metalThirdPoint = Utils.findRequiredViewAsType(source, R.id.metal_third_point, "field 'metalThirdPoint'", TextView.class);
    target.metalTagPosHeader = Utils.findRequiredViewAsType(source, R.id.metal_tag_pos_header, "field 'metalTagPosHeader'", TextView.class);
    target.metalRingNumberHeader = Utils.findRequiredViewAsType(source, R.id.metal_ring_number_header, "field 'metalRingNumberHeader'", TextView.class);
    target.metalInscriptionHeader = Utils.findRequiredViewAsType(source, R.id.metal_inscription_header, "field 'metalInscriptionHeader'", TextView.class);
    target.metalAdditionalHeader = Utils.findRequiredViewAsType(source, R.id.metal_additional_header, "field 'metalAdditionalHeader'", TextView.class);
    target.deviceThirdPoint = Utils.findRequiredViewAsType(source, R.id.device_third_point, "field 'deviceThirdPoint'", TextView.class);
    target.deviceDescriptionHeader = Utils.findRequiredViewAsType(source, R.id.device_description_header, "field 'deviceDescriptionHeader'", TextView.class);
    target.deviceInspectionHeader = Utils.findRequiredViewAsType(source, R.id.device_inspection_header, "field 'deviceInspectionHeader'", TextView.class);
    // The parent layout is first found as a plain View so the same reference can serve the field,
    // the touch listener and the cleanup in unbind; castView then applies the RelativeLayout type
    // check.
    view = Utils.findRequiredView(source, R.id.parent_frag_layout, "field 'parentFragLayout' and method 'onTouchOutParentView'");
    target.parentFragLayout = Utils.castView(view, R.id.parent_frag_layout, "field 'parentFragLayout'", RelativeLayout.class);
    parentFragLayoutView = view;
    // The anonymous listener captures the fragment through the final target parameter, so this
    // view keeps the fragment reachable until unbind removes the listener.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The fragment's boolean goes straight back to Android: true consumes the touch so the
        // layout's own touch handling is skipped, false lets the event continue.
        return target.onTouchOutParentView();
      }
    });
  }

  /**
   * After this runs, every listed field on the fragment reads null, so fragment code must not
   * touch them until a new binding is made.
   */
  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment target = this.target;
    // Guards against a double release: a second call finds target already null and throws here
    // instead of failing on the nulled parentFragLayoutView below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding stops referring to the fragment even while
    // the rest of this method runs.
    this.target = null;

    // Nulling these references lets the old view tree be collected while the fragment object
    // itself can live on.
    target.myRecyclerView = null;
    target.tagHeader = null;
    target.colorTagTextValue = null;
    target.colorTagLayout = null;
    target.colorTagHeader = null;
    target.birdImageView = null;
    target.colorTagOnBird = null;
    target.tagdetailHeader = null;
    target.legTagColorValue = null;
    target.inscriptionColorText = null;
    target.inscriptionDetailsColorValue = null;
    target.inscription_details_color_textview = null;
    target.tagPositionValue = null;
    target.additionalDetailsValue = null;
    target.metalTagLayout = null;
    target.metalTagPosText = null;
    target.metalRingNumberText = null;
    target.metalInscriptionText = null;
    target.metalAdditionalText = null;
    target.deviceTagLayout = null;
    target.deviceDescriptionText = null;
    target.deviceInscriptionText = null;
    target.firstPoint = null;
    target.photoHeader = null;
    target.secondPoint = null;
    target.thirdPoint = null;
    target.fourthPoint = null;
    target.legTagColor = null;
    target.inscriptionColorTextview = null;
    target.tagPositionTextview = null;
    target.additionalDetailsTextview = null;
    target.metalThirdPoint = null;
    target.metalTagPosHeader = null;
    target.metalRingNumberHeader = null;
    target.metalInscriptionHeader = null;
    target.metalAdditionalHeader = null;
    target.deviceThirdPoint = null;
    target.deviceDescriptionHeader = null;
    target.deviceInspectionHeader = null;
    target.parentFragLayout = null;

    // Removing the listener breaks the link from the view back to the fragment created by the
    // anonymous class; dropping the field then leaves this binding holding no views at all.
    parentFragLayoutView.setOnTouchListener(null);
    parentFragLayoutView = null;
  }
}
