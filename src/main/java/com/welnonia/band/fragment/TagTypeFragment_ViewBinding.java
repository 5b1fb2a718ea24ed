/*
 * Connects TagTypeFragment to its inflated layout. The constructor finds the RecyclerView and the
 * Next button and stores them in the fragment's fields, then attaches debounced click listeners
 * that call onClickNext, mTakeSnapView and mFromGalleryView. unbind reverses this.
 */
package com.welnonia.band.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;

public class TagTypeFragment_ViewBinding implements Unbinder {
  private TagTypeFragment target;

  private View btnNextView;
  private View takeSnapView;
  private View fromGalleryView;

  @UiThread
  public TagTypeFragment_ViewBinding(final TagTypeFragment target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout makes the lookup throw, with the quoted description naming
    // the field or method that needed it.
    target.tagImagesRecyclerImages = Utils.findRequiredViewAsType(source, R.id.tag_images_recyclerView, "field 'tagImagesRecyclerImages'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    // The snap and gallery views get only a click listener; no field holds them, so they are kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.take_snap_view, "method 'mTakeSnapView'");
    takeSnapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mTakeSnapView();
      }
    });
    view = Utils.findRequiredView(source, R.id.from_gallery_view, "method 'mFromGalleryView'");
    fromGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mFromGalleryView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagTypeFragment target = this.target;
    // Bindings can be cleared only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagImagesRecyclerImages = null;
    target.btnNext = null;

    // Clearing the listeners means clicks on views that are still alive no longer call into the
    // fragment.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    takeSnapView.setOnClickListener(null);
    takeSnapView = null;
    fromGalleryView.setOnClickListener(null);
    fromGalleryView = null;
  }
}
