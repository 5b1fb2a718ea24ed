/*
 * Connects a BirdInfoFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it into the matching target field, and attaches listeners that forward clicks and
 * one touch to the target's handler methods. The views carrying listeners are also kept in fields
 * so that unbind can detach them later. unbind must run once, after the constructor, when the
 * fragment's view goes away, and a second call throws.
 */
package com.welnonia.band.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

public class BirdInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses null as its sign that the bindings
     * were already cleared.
     */
    private BirdInfoFragment target;

    /**
     * Views that received a listener, kept only so that unbind can remove it again.
     */
    private View view7f09006a;
    private View view7f090023;
    private View view7f0900f7;
    private View view7f090044;
    private View view7f09006d;
    private View view7f090146;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public BirdInfoFragment_ViewBinding(final BirdInfoFragment target, View source) {
        this.target = target;

        View view;
        // The text argument names the field and handler, and it goes into the error ButterKnife
        // raises when the id is missing from the layout or the view has another type.
        target.birdNameEditText = Utils.findRequiredViewAsType(source, R.id.name_editext, "field 'birdNameEditText'", EditText.class);
        // A view that serves both a field and a click handler is looked up once and then cast, so
        // the field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.datepicker_tv, "field 'datePickerText' and method 'onDatePickerClick'");
        target.datePickerText = Utils.castView(view, R.id.datepicker_tv, "field 'datePickerText'", EditText.class);
        view7f09006a = view;
        // The debouncing listener drops a click that arrives right after another one, so a quick
        // double tap calls onDatePickerClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDatePickerClick();
            }
        });
        target.locationText = Utils.findRequiredViewAsType(source, R.id.selectlocation_tv, "field 'locationText'", EditText.class);
        target.villageEditText = Utils.findRequiredViewAsType(source, R.id.village_edit_text, "field 'villageEditText'", EditText.class);
        target.districtEditText = Utils.findRequiredViewAsType(source, R.id.district_edit_text, "field 'districtEditText'", EditText.class);
        target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.state_edit_text, "field 'stateSpinner'", MaterialBetterSpinner.class);
        target.landMarkEditText = Utils.findRequiredViewAsType(source, R.id.landMark_editText, "field 'landMarkEditText'", EditText.class);
        target.birdSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'birdSpinner'", MaterialBetterSpinner.class);
        target.imgAddPhoto = Utils.findRequiredViewAsType(source, R.id.img_add_photo, "field 'imgAddPhoto'", ImageView.class);
        target.textAddPhoto = Utils.findRequiredViewAsType(source, R.id.text_add_photo, "field 'textAddPhoto'", TextView.class);
        target.parenTouchView = Utils.findRequiredViewAsType(source, R.id.parent_touch_view, "field 'parenTouchView'", LinearLayout.class);
        target.birdImageVIew = Utils.findRequiredViewAsType(source, R.id.bird_upload_image, "field 'birdImageVIew'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.add_bird_image_view, "field 'addBirdImageView' and method 'addBirdImage'");
        target.addBirdImageView = Utils.castView(view, R.id.add_bird_image_view, "field 'addBirdImageView'", LinearLayout.class);
        view7f090023 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addBirdImage();
            }
        });
        target.uploadedImageView = Utils.findRequiredViewAsType(source, R.id.uploaded_image_view, "field 'uploadedImageView'", RelativeLayout.class);
        target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextView, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
        target.sntfcNameEditText = Utils.findRequiredViewAsType(source, R.id.sntfcName_editText, "field 'sntfcNameEditText'", EditText.class);
        target.familyEditText = Utils.findRequiredViewAsType(source, R.id.family_editText, "field 'familyEditText'", EditText.class);
        // Views with only a handler get no field on the target; the reference is kept here just
        // for unbinding.
        view = Utils.findRequiredView(source, R.id.location_view, "method 'onLocationClick'");
        view7f0900f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
        view7f090044 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_image_icon, "method 'onClickDeleteImage'");
        view7f09006d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeleteImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.parent_bird_info, "method 'onTouchScreen'");
        view7f090146 = view;
        // The touch listener is plain, not debounced, and returns the target's result: true
        // consumes the touch, and false lets the view's normal handling continue.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchScreen();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local first lets the field be cleared before the rest runs, and a repeated
        // call fails fast instead of clearing everything twice.
        BirdInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's view fields keeps the fragment from holding its old views after
        // they are destroyed.
        target.birdNameEditText = null;
        target.datePickerText = null;
        target.locationText = null;
        target.villageEditText = null;
        target.districtEditText = null;
        target.stateSpinner = null;
        target.landMarkEditText = null;
        target.birdSpinner = null;
        target.imgAddPhoto = null;
        target.textAddPhoto = null;
        target.parenTouchView = null;
        target.birdImageVIew = null;
        target.addBirdImageView = null;
        target.uploadedImageView = null;
        target.autoCompleteTextView = null;
        target.sntfcNameEditText = null;
        target.familyEditText = null;

        // Removing each listener breaks the link from the view back to the target through the
        // anonymous listener, and then the held reference is dropped.
        view7f09006a.setOnClickListener(null);
        view7f09006a = null;
        view7f090023.setOnClickListener(null);
        view7f090023 = null;
        view7f0900f7.setOnClickListener(null);
        view7f0900f7 = null;
        view7f090044.setOnClickListener(null);
        view7f090044 = null;
        view7f09006d.setOnClickListener(null);
        view7f09006d = null;
        view7f090146.setOnTouchListener(null);
        view7f090146 = null;
    }
}
