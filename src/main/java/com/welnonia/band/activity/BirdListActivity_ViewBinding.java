/*
 * Binds BirdListActivity's four annotated views by id and clears them again on unbind. The
 * one-argument constructor searches from the window's decor view, and the two-argument one looks
 * up each id under the given source. unbind works once: it drops the target first, and a second
 * call throws IllegalStateException.
 */
package com.welnonia.band.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonia.band.R;

public class BirdListActivity_ViewBinding implements Unbinder {
  private BirdListActivity target;

  @UiThread
  public BirdListActivity_ViewBinding(BirdListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirdListActivity_ViewBinding(BirdListActivity target, View source) {
    this.target = target;

    // Each string names the field being bound, for ButterKnife's message when a required view
    // cannot be found or cast.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.birds_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.simpleSwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loginProgress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgress'", ProgressBar.class);
    target.mNodataFoundTextView = Utils.findRequiredViewAsType(source, R.id.no_data_found, "field 'mNodataFoundTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirdListActivity target = this.target;
    // Guards against a second unbind once the target reference has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.loginProgress = null;
    target.mNodataFoundTextView = null;
  }
}
