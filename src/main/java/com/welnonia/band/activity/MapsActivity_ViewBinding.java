/*
 * Binds MapsActivity's three view fields by id under the decor view and attaches debounced click
 * handlers. The locality text both fills mLocationText and calls searchLocation, while the submit
 * button only calls onClickLocationSet and keeps no field. unbind, which may run once, nulls the
 * fields and removes both listeners.
 */
package com.welnonia.band.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity target;

  private View viewLocality;

  private View viewSubmitLocation;

  @UiThread
  public MapsActivity_ViewBinding(MapsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapsActivity_ViewBinding(final MapsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Locality, "field 'mLocationText' and method 'searchLocation'");
    target.mLocationText = Utils.castView(view, R.id.Locality, "field 'mLocationText'", TextView.class);
    viewLocality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchLocation();
      }
    });
    target.mLocationMarkerText = Utils.findRequiredViewAsType(source, R.id.locationMarkertext, "field 'mLocationMarkerText'", TextView.class);
    target.mLocationAddress = Utils.findRequiredViewAsType(source, R.id.Address, "field 'mLocationAddress'", EditText.class);
    // The submit view is held only in viewSubmitLocation so that its listener can be removed
    // later.
    view = Utils.findRequiredView(source, R.id.submit_location, "method 'onClickLocationSet'");
    viewSubmitLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLocationSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapsActivity target = this.target;
    // Throws on a second call, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationText = null;
    target.mLocationMarkerText = null;
    target.mLocationAddress = null;

    viewLocality.setOnClickListener(null);
    viewLocality = null;
    viewSubmitLocation.setOnClickListener(null);
    viewSubmitLocation = null;
  }
}
