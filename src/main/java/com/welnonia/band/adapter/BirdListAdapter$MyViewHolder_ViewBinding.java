/*
 * Binds the eight views of one bird-list row into a BirdListAdapter.MyViewHolder. The item view is
 * the search root, and unbind nulls the same fields a single time.
 */
package com.welnonia.band.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonia.band.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BirdListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BirdListAdapter.MyViewHolder target;

  @UiThread
  public BirdListAdapter$MyViewHolder_ViewBinding(BirdListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another type. MyViewHolder binds through this
    // class for both row layouts, so view_birds and view_birds_with_tag each need all eight ids.
    target.birdImage = Utils.findRequiredViewAsType(source, R.id.bird_image, "field 'birdImage'", CircleImageView.class);
    target.birdNameText = Utils.findRequiredViewAsType(source, R.id.bird_name_text, "field 'birdNameText'", TextView.class);
    target.birdTagText = Utils.findRequiredViewAsType(source, R.id.bird_tag_text, "field 'birdTagText'", TextView.class);
    target.newAvailableImage = Utils.findRequiredViewAsType(source, R.id.new_available_img, "field 'newAvailableImage'", ImageView.class);
    target.birdLocationText = Utils.findRequiredViewAsType(source, R.id.bird_location_text, "field 'birdLocationText'", TextView.class);
    target.birdTimeText = Utils.findRequiredViewAsType(source, R.id.bird_time_text, "field 'birdTimeText'", TextView.class);
    target.tagCountLayout = Utils.findRequiredViewAsType(source, R.id.tag_count_layout, "field 'tagCountLayout'", RelativeLayout.class);
    target.tagCountText = Utils.findRequiredViewAsType(source, R.id.tag_count_text, "field 'tagCountText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdListAdapter.MyViewHolder target = this.target;
    // A second unbind throws instead of clearing a holder this binding no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birdImage = null;
    target.birdNameText = null;
    target.birdTagText = null;
    target.newAvailableImage = null;
    target.birdLocationText = null;
    target.birdTimeText = null;
    target.tagCountLayout = null;
    target.tagCountText = null;
  }
}
