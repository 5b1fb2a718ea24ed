/*
 * Connects a DynamicTabsActivity to the views of its layout with Butter Knife. The constructor
 * looks up each required view under the source view and casts it into the activity's fields. It
 * also attaches click or touch listeners that forward to the activity's handler methods. The
 * view7f… fields keep the views that carry listeners so that unbind can detach them. Construction
 * must happen after the layout is inflated, and unbind, called once, nulls the activity's fields
 * and removes every listener attached here.
 */
package com.welnonia.band.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import de.hdodenhof.circleimageview.CircleImageView;

public class DynamicTabsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released, so a second unbind throws.
   */
  private DynamicTabsActivity target;

  /**
   * Each of these seven fields keeps a view that was given a listener, and is used only so unbind
   * can remove that listener. Fields that only receive a view need no such reference.
   */
  private View view7f0900b4;

  private View view7f090078;

  private View view7f090079;

  private View view7f090185;

  private View view7f09006c;

  private View view7f0901eb;

  private View view7f0902e1;

  @UiThread
  public DynamicTabsActivity_ViewBinding(DynamicTabsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The suppression covers the lint check raised by the two setOnTouchListener calls below.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public DynamicTabsActivity_ViewBinding(final DynamicTabsActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message if the id is missing or has the
    // wrong type, naming the field and handler that needed it.
    view = Utils.findRequiredView(source, R.id.bird_image, "field 'birdImage' and method 'onClickViewImage'");
    target.birdImage = Utils.castView(view, R.id.bird_image, "field 'birdImage'", CircleImageView.class);
    view7f0900b4 = view;
    // DebouncingOnClickListener suppresses clicks that arrive in rapid succession, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewImage();
      }
    });
    target.birdTagText = Utils.findRequiredViewAsType(source, R.id.bird_tag_text, "field 'birdTagText'", TextView.class);
    target.birdLocationText = Utils.findRequiredViewAsType(source, R.id.bird_location_text, "field 'birdLocationText'", TextView.class);
    target.birdTimeText = Utils.findRequiredViewAsType(source, R.id.bird_time_text, "field 'birdTimeText'", TextView.class);
    target.noTagstextView = Utils.findRequiredViewAsType(source, R.id.no_tags_text, "field 'noTagstextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_edit, "field 'actionEditBtn' and method 'onEditTagClick'");
    target.actionEditBtn = Utils.castView(view, R.id.action_edit, "field 'actionEditBtn'", FloatingActionButton.class);
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTagClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_delete, "field 'actionDeleteBtn' and method 'onDeleteTagClick'");
    target.actionDeleteBtn = Utils.castView(view, R.id.action_delete, "field 'actionDeleteBtn'", FloatingActionButton.class);
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteTagClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bird_info_btn, "field 'commentsImageButton' and method 'onClickBirdInfo'");
    target.commentsImageButton = Utils.castView(view, R.id.bird_info_btn, "field 'commentsImageButton'", ImageButton.class);
    view7f090185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBirdInfo();
      }
    });
    target.floatingLabel_linearLayout = Utils.findRequiredViewAsType(source, R.id.floating_label_view, "field 'floatingLabel_linearLayout'", LinearLayout.class);
    target.bird_info_layout = Utils.findRequiredViewAsType(source, R.id.add_bird_info_view, "field 'bird_info_layout'", LinearLayout.class);
    target.dateOfBinding = Utils.findRequiredViewAsType(source, R.id.dateOfBinding, "field 'dateOfBinding'", TextView.class);
    target.placeOfBinding = Utils.findRequiredViewAsType(source, R.id.placeOfBinding, "field 'placeOfBinding'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.get_bird_info_progress, "field 'mProgressBar'", ProgressBar.class);
    target.menuMultipleActions = Utils.findRequiredViewAsType(source, R.id.multiple_actions_fab, "field 'menuMultipleActions'", FloatingActionsMenu.class);
    // action_add is looked up only for its click handler, since the activity has no field for it;
    // hence the message names only the method.
    view = Utils.findRequiredView(source, R.id.action_add, "method 'onAddTagClick'");
    view7f09006c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTagClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_layout, "method 'onTouchOutSideScreen'");
    view7f0901eb = view;
    // The handler's boolean becomes the touch listener's result: true consumes the event so the
    // view's own touch handling is skipped, and false lets it continue.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchOutSideScreen();
      }
    });
    // Same pattern for the view pager: whatever onTouchOutViewPager returns decides whether the
    // pager still gets the event.
    view = Utils.findRequiredView(source, R.id.viewpager, "method 'onTouchOutViewPager'");
    view7f0902e1 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchOutViewPager();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicTabsActivity target = this.target;
    // Unbinding twice is reported as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before any field is touched.
    this.target = null;

    // After this the activity holds no references to the bound views.
    target.birdImage = null;
    target.birdTagText = null;
    target.birdLocationText = null;
    target.birdTimeText = null;
    target.noTagstextView = null;
    target.actionEditBtn = null;
    target.actionDeleteBtn = null;
    target.commentsImageButton = null;
    target.floatingLabel_linearLayout = null;
    target.bird_info_layout = null;
    target.dateOfBinding = null;
    target.placeOfBinding = null;
    target.remarks = null;
    target.mProgressBar = null;
    target.menuMultipleActions = null;

    // Listeners are removed as well, since each anonymous listener captures the activity and would
    // keep it reachable through the view.
    view7f0900b4.setOnClickListener(null);
    view7f0900b4 = null;
    view7f090078.setOnClickListener(null);
    view7f090078 = null;
    view7f090079.setOnClickListener(null);
    view7f090079 = null;
    view7f090185.setOnClickListener(null);
    view7f090185 = null;
    view7f09006c.setOnClickListener(null);
    view7f09006c = null;
    view7f0901eb.setOnTouchListener(null);
    view7f0901eb = null;
    view7f0902e1.setOnTouchListener(null);
    view7f0902e1 = null;
  }
}
