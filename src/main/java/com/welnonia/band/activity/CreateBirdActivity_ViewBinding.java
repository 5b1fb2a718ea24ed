/*
 * Binds the views of a CreateBirdActivity's layout to its fields, and wires the three step layouts
 * and the parent layout to the activity's click and touch handlers. The two-argument constructor
 * looks each view up by resource id under a root view. It keeps the views that carry listeners in
 * fields so that unbind can detach those listeners. unbind releases everything, and it can run
 * only once per binding.
 */
package com.welnonia.band.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonia.band.R;
import com.welnonia.band.util.LockableViewPager;

public class CreateBirdActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; a null value means the bindings are already
   * released.
   */
  private CreateBirdActivity target;

  /**
   * Parent layout carrying the touch listener; view2131296686, view2131296690 and view2131296688
   * hold the step one, two and three layouts in the same way.
   */
  private View view2131296587;

  private View view2131296686;

  private View view2131296688;

  private View view2131296690;

  @UiThread
  public CreateBirdActivity_ViewBinding(CreateBirdActivity target) {
    // Searches the whole window's decor view, so the activity's content must already be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CreateBirdActivity_ViewBinding(final CreateBirdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", LockableViewPager.class);
    target.mStepperOneIcon = Utils.findRequiredViewAsType(source, R.id.stepper_one_icon, "field 'mStepperOneIcon'", ImageView.class);
    target.mStepperTwoIcon = Utils.findRequiredViewAsType(source, R.id.stepper_two_icon, "field 'mStepperTwoIcon'", ImageView.class);
    target.mStepperThreeIcon = Utils.findRequiredViewAsType(source, R.id.stepper_three_icon, "field 'mStepperThreeIcon'", ImageView.class);
    target.mStepperOneTextView = Utils.findRequiredViewAsType(source, R.id.stepper_one_text, "field 'mStepperOneTextView'", TextView.class);
    target.mStepperTwoTextView = Utils.findRequiredViewAsType(source, R.id.stepper_two_text, "field 'mStepperTwoTextView'", TextView.class);
    target.mStepperThreeTextView = Utils.findRequiredViewAsType(source, R.id.stepper_three_text, "field 'mStepperThreeTextView'", TextView.class);
    target.mStepperViewLine = Utils.findRequiredViewAsType(source, R.id.stepper_view_line_one, "field 'mStepperViewLine'", ImageView.class);
    target.mStepperViewLineTwo = Utils.findRequiredViewAsType(source, R.id.stepper_view_line_two, "field 'mStepperViewLineTwo'", ImageView.class);
    target.mStepOneProgressImageView = Utils.findRequiredViewAsType(source, R.id.step_one_progress_arrow, "field 'mStepOneProgressImageView'", ImageView.class);
    target.mStepTwoProgressImageView = Utils.findRequiredViewAsType(source, R.id.step_two_progress_arrow, "field 'mStepTwoProgressImageView'", ImageView.class);
    target.mStepThreeProgressImageView = Utils.findRequiredViewAsType(source, R.id.step_three_progress_arrow, "field 'mStepThreeProgressImageView'", ImageView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.save_bird_progress, "field 'mProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.step_one_layout, "method 'onClickStepOne'");
    view2131296686 = view;
    // The debouncing listener drops a repeat click posted before the first is handled, so a fast
    // double tap calls onClickStepOne once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStepOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.step_two_layout, "method 'onClickStepTwo'");
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStepTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.step_three_layout, "method 'onClickStepThree'");
    view2131296688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStepThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_relative_layout, "method 'onTouchScreen'");
    view2131296587 = view;
    // The handler's boolean is returned as is; true consumes the event, so the layout's own touch
    // handling is skipped.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateBirdActivity target = this.target;
    // A second call finds target already null and fails here instead of touching the released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer refers to its views.
    target.viewPager = null;
    target.mStepperOneIcon = null;
    target.mStepperTwoIcon = null;
    target.mStepperThreeIcon = null;
    target.mStepperOneTextView = null;
    target.mStepperTwoTextView = null;
    target.mStepperThreeTextView = null;
    target.mStepperViewLine = null;
    target.mStepperViewLineTwo = null;
    target.mStepOneProgressImageView = null;
    target.mStepTwoProgressImageView = null;
    target.mStepThreeProgressImageView = null;
    target.mProgressbar = null;

    // The anonymous listeners captured target, so removing them stops the views from keeping the
    // activity reachable.
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
    view2131296690.setOnClickListener(null);
    view2131296690 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131296587.setOnTouchListener(null);
    view2131296587 = null;
  }
}
