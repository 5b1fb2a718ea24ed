/*
 * Hosts a three-page pager (BirdInfoFragment, TagTypeFragment, TagInfoFragment) under a stepper
 * header of icons, text colours, line tints and arrows that always mirrors the current page. On
 * create it reads the intent extras, then loads states, then bird names, and when adding or
 * editing a tag also loads the bird's info; the pager is built only after the last load in that
 * chain succeeds, and any failure ends the chain with a toast. Back navigation steps one page back
 * and finishes only from the first page. Permission requests made for a page go through
 * RequestPermissionHandler, which gets the system result forwarded from
 * onRequestPermissionsResult. The loaded lists, the bird response and the mode flags are held in
 * public fields so other classes can reach them.
 */
package com.welnonia.band.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.welnonia.band.R;
import com.welnonia.band.fragment.BirdInfoFragment;
import com.welnonia.band.fragment.TagInfoFragment;
import com.welnonia.band.fragment.TagTypeFragment;
import com.welnonia.band.model.BirdInfoResponse;
import com.welnonia.band.model.BirdNames;
import com.welnonia.band.model.Data;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.util.KeyBoardUtils;
import com.welnonia.band.util.LockableViewPager;
import com.welnonia.band.utils.RequestPermissionHandler;
import com.welnonia.band.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateBirdActivity extends AppCompatActivity {

  @BindView(R.id.view_pager)
  protected LockableViewPager viewPager;

  @BindView(R.id.step_one_progress_arrow)
  protected ImageView mStepOneProgressImageView;

  @BindView(R.id.step_two_progress_arrow)
  protected ImageView mStepTwoProgressImageView;

  @BindView(R.id.step_three_progress_arrow)
  protected ImageView mStepThreeProgressImageView;

  @BindView(R.id.save_bird_progress)
  protected ProgressBar mProgressbar;

  @BindView(R.id.stepper_one_icon)
  protected ImageView mStepperOneIcon;

  @BindView(R.id.stepper_two_icon)
  protected ImageView mStepperTwoIcon;

  @BindView(R.id.stepper_three_icon)
  protected ImageView mStepperThreeIcon;

  @BindView(R.id.stepper_view_line_one)
  protected ImageView mStepperViewLine;

  @BindView(R.id.stepper_view_line_two)
  protected ImageView mStepperViewLineTwo;

  @BindView(R.id.stepper_one_text)
  protected TextView mStepperOneTextView;

  @BindView(R.id.stepper_two_text)
  protected TextView mStepperTwoTextView;

  @BindView(R.id.stepper_three_text)
  protected TextView mStepperThreeTextView;

  /**
   * Read by the pager's touch listener: while false, a leftward swipe on page 1 shows a "Select
   * Tag Type" toast.
   */
  public boolean isAccess = false;
  private TabsPagerAdapter mTabsAdapter;
  private int lastPage = 0;
  /**
   * X positions of the last touch-down and touch-up on the pager; x1 > x2 means the finger moved
   * left.
   */
  private float x1 = 0, x2 = 0;
  private RequestPermissionHandler mRequestPermissionHandler;
  public int tagTypeSelectedId = 0;
  public HashMap<String, Object> birdHashMap = new HashMap<>();
  /**
   * Stays null until the bird info call returns; it is then set whether or not that response
   * reports success.
   */
  public BirdInfoResponse birdInfoResponse = null;
  public boolean isEditTag = false, isAddTag = false;
  private String birdUID;
  private RetrofitClient mRetrofitClient;
  /**
   * The -1 default holds only when there are no extras at all; Bundle.getInt returns 0 when
   * "TagUID" is missing.
   */
  public int birdTagPosition = -1;
  public HashMap<String, Object> tagInfoHashMap = new HashMap<>();
  /**
   * Replaced with the bird names list when that call succeeds.
   */
  public ArrayList<Data> dataArrayList = new ArrayList<>();
  /**
   * Replaced with the states list when that call succeeds, and handed to BirdInfoFragment once the
   * pager is built.
   */
  public ArrayList<Data> statesArrayList = new ArrayList<>();

  @Override
  @SuppressLint("ClickableViewAccessibility")
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_bird);
    // Must follow setContentView, since the @BindView ids are looked up in the layout it inflates.
    ButterKnife.bind(this);

    mRetrofitClient = new RetrofitClient(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.action_bar_bg));

    mRequestPermissionHandler = new RequestPermissionHandler();

    // Without extras, birdUID stays null, both mode flags stay false and the default title is
    // kept; loading still starts below.
    Bundle mBundle = this.getIntent().getExtras();
    if (mBundle != null) {
      birdUID = mBundle.getString("BirdUID");
      birdTagPosition = mBundle.getInt("TagUID");
      isEditTag = mBundle.getBoolean("isEditTag");
      isAddTag = mBundle.getBoolean("isAddTag");

      // isAddTag is tested before isEditTag, so if both extras are true the create-tag title is
      // shown.
      if (isAddTag) {
        getSupportActionBar().setTitle(getResources().getString(R.string.label_create_bird_tag));
      } else if (isEditTag) {
        getSupportActionBar().setTitle(getResources().getString(R.string.label_edit_bird_tag));
      } else {
        getSupportActionBar().setTitle(getResources().getString(R.string.label_create_bird));
      }
    }

    // Starts the load chain: states, then bird names, then (in add or edit mode) bird info, then
    // the pager.
    birdServiceCall();
  }

  private void birdServiceCall() {
    // When offline, an indefinite snackbar is shown whose RETRY action re-enters this method, so
    // the check repeats only when the user taps it.
    if (Utils.isNetworkAvailable(this)) {
      getStates();
    } else {
      Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
          getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
          .setAction("RETRY",
              (view) -> {
                birdServiceCall();
              })
          .show();
    }
  }

  /**
   * Same offline handling as birdServiceCall, retrying the bird info request for the same bid.
   */
  private void serviceCall(String bid) {
    if (Utils.isNetworkAvailable(this)) {
      handleBirdInfoServiceCall(bid);
    } else {
      Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
          getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
          .setAction("RETRY",
              (view) -> {
                serviceCall(bid);
              })
          .show();
    }
  }

  @OnTouch(R.id.parent_relative_layout)
  protected boolean onTouchScreen() {
    KeyBoardUtils.hideKeyboard(this);
    // Returning false leaves the touch unconsumed, so child views still receive it after the
    // keyboard is hidden.
    return false;
  }

  /**
   * Moves one page forward, capped at the last page: on page 1, getItem gives 2 and the pager
   * moves to page 2; on page 2, getItem gives 3 and the pager stays put. The header is refreshed
   * either way.
   */
  public void onClickNextStep() {
    int page = getItem();
    if (page < 3) {
      viewPager.setCurrentItem(page);
    }
    stepperChange();
  }

  private int getItem() {
    return viewPager.getCurrentItem() + 1;
  }

  /**
   * Each branch sets all three icons, all three text colours, both line tints and all three
   * arrows, so nothing from the previous page is left behind. Steps before the current one are
   * green with success icons, the current step is pink, and later steps keep their defaults; any
   * other page index leaves the header as it was.
   */
  private void stepperChange() {
    if (viewPager.getCurrentItem() == 0) {
      mStepperOneIcon.setImageResource(R.drawable.icon_step_one_progress);
      mStepperTwoIcon.setImageResource(R.drawable.icon_step_two_default);
      mStepperThreeIcon.setImageResource(R.drawable.icon_step_three_defalt);
      mStepperOneTextView.setTextColor(getResources().getColor(R.color.pink_color));
      mStepperTwoTextView.setTextColor(getResources().getColor(R.color.stepper_text_color));
      mStepperThreeTextView.setTextColor(getResources().getColor(R.color.stepper_text_color));
      // Tints the line views' background drawables in place; a grey line means the step after it
      // has not been reached.
      DrawableCompat.setTint(mStepperViewLine.getBackground(),
          getResources().getColor(R.color.stepper_text_color));
      DrawableCompat.setTint(mStepperViewLineTwo.getBackground(),
          getResources().getColor(R.color.stepper_text_color));
      mStepOneProgressImageView.setVisibility(View.VISIBLE);
      mStepTwoProgressImageView.setVisibility(View.GONE);
      mStepThreeProgressImageView.setVisibility(View.GONE);
    } else if (viewPager.getCurrentItem() == 1) {
      mStepperOneIcon.setImageResource(R.drawable.icon_step_one_success);
      mStepperTwoIcon.setImageResource(R.drawable.icon_step_two_progress);
      mStepperThreeIcon.setImageResource(R.drawable.icon_step_three_defalt);
      mStepperOneTextView.setTextColor(getResources().getColor(R.color.color_green));
      mStepperTwoTextView.setTextColor(getResources().getColor(R.color.pink_color));
      mStepperThreeTextView.setTextColor(getResources().getColor(R.color.stepper_text_color));
      DrawableCompat.setTint(mStepperViewLine.getBackground(),
          getResources().getColor(R.color.color_green));
      DrawableCompat.setTint(mStepperViewLineTwo.getBackground(),
          getResources().getColor(R.color.stepper_text_color));
      mStepOneProgressImageView.setVisibility(View.GONE);
      mStepTwoProgressImageView.setVisibility(View.VISIBLE);
      mStepThreeProgressImageView.setVisibility(View.GONE);
    } else if (viewPager.getCurrentItem() == 2) {
      mStepperOneIcon.setImageResource(R.drawable.icon_step_one_success);
      mStepperTwoIcon.setImageResource(R.drawable.icon_step_two_success);
      mStepperThreeIcon.setImageResource(R.drawable.icon_step_three_progress);
      mStepperOneTextView.setTextColor(getResources().getColor(R.color.color_green));
      mStepperTwoTextView.setTextColor(getResources().getColor(R.color.color_green));
      mStepperThreeTextView.setTextColor(getResources().getColor(R.color.pink_color));
      DrawableCompat.setTint(mStepperViewLine.getBackground(),
          getResources().getColor(R.color.color_green));
      DrawableCompat.setTint(mStepperViewLineTwo.getBackground(),
          getResources().getColor(R.color.color_green));
      mStepOneProgressImageView.setVisibility(View.GONE);
      mStepTwoProgressImageView.setVisibility(View.GONE);
      mStepThreeProgressImageView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * mTabsAdapter exists only once setViewPagerTabsView has run, so calls before the pager is built
   * find it null.
   */
  public void notifiedViewPager() {
    mTabsAdapter.notifyDataSetChanged();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onClickBack();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    onClickBack();
  }

  private void onClickBack() {
    // Walks back one page at a time, for example from page 2 to page 1 to page 0; only a back
    // press on page 0 closes the screen, using a left-to-right slide.
    if (viewPager.getCurrentItem() == 2) {
      viewPager.setCurrentItem(1);
    } else if (viewPager.getCurrentItem() == 1) {
      viewPager.setCurrentItem(0);
    } else if (viewPager.getCurrentItem() == 0) {
      finish();
      overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 101) {
      // Other results are dropped here.
      if (resultCode == RESULT_OK) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<item id>", and the
        // item id defaults to the position, so this finds the fragment on the current page.
        Fragment fragment = getSupportFragmentManager()
            .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + viewPager.getCurrentItem());
        // The result is forwarded only when page 0 is showing and its fragment exists; on other
        // pages it is ignored.
        if (viewPager.getCurrentItem() == 0 && fragment != null) {
          ((BirdInfoFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
      }
    }
  }

  /**
   * Asks for storage read and write access. Once it is granted, the page's image loader runs:
   * getBirdImage for BirdInfoFragment and getTagImages for TagTypeFragment; other fragment types
   * get nothing. Refusal shows a toast.
   */
  public void checkRequestPermisions(final Fragment fragment) {
    mRequestPermissionHandler.requestPermission(this,
        new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
          @Override
          public void onSuccess() {
            if (fragment instanceof BirdInfoFragment) {
              ((BirdInfoFragment) fragment).getBirdImage();
            } else if (fragment instanceof TagTypeFragment) {
              ((TagTypeFragment) fragment).getTagImages();
            }
          }

          @Override
          public void onFailed() {
            Toast.makeText(CreateBirdActivity.this, "request permission failed", Toast.LENGTH_SHORT)
                .show();
          }
        });
  }

  /**
   * Requests the same storage permissions and request code 123 as checkRequestPermisions; on
   * success only a TagTypeFragment is acted on, through getTagImageFromCamera.
   */
  public void checkCameraRequestPermisions(final Fragment fragment) {
    mRequestPermissionHandler.requestPermission(this,
        new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
          @Override
          public void onSuccess() {
            if (fragment instanceof TagTypeFragment) {
              ((TagTypeFragment) fragment).getTagImageFromCamera();
            }
          }

          @Override
          public void onFailed() {
            Toast.makeText(CreateBirdActivity.this, "request permission failed", Toast.LENGTH_SHORT)
                .show();
          }
        });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // RequestPermissionHandler needs this forwarded result to call the onSuccess or onFailed
    // listener given with the request.
    mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  //Bird view call
  private void handleBirdInfoServiceCall(String bid) {
    // Last stage of the load chain, reached only in add or edit mode. UI work is posted with
    // runOnUiThread so it runs on the main thread, whichever thread the callback comes on.
    mRetrofitClient.getBirdServiceCall(bid, new RequestCallback<BirdInfoResponse>() {
      @Override public void onSuccess(BirdInfoResponse response) {
        birdInfoResponse = response;
        runOnUiThread(() -> {
          if (response.isSuccess()) {
            // The progress bar is hidden and the pager built only on success; on an unsuccessful
            // response, a failure or an invalid session, only a toast is shown and the pager stays
            // unbuilt.
            mProgressbar.setVisibility(View.GONE);
            setViewPagerTabsView();
          } else {
            Toast.makeText(CreateBirdActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
          }
        });
      }

      @Override public void onFailed(String errorMessage) {
        runOnUiThread(
            () -> Toast.makeText(CreateBirdActivity.this, errorMessage, Toast.LENGTH_LONG).show());
      }

      @Override public void onInvalidSession(String errorMessage) {
        // Shows a fixed message here instead of the errorMessage it receives.
        runOnUiThread(() -> Toast.makeText(CreateBirdActivity.this, "Failed to connect to server",
            Toast.LENGTH_LONG).show());
      }
    });
  }

  private void setViewPagerTabsView() {
    mTabsAdapter = new TabsPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(mTabsAdapter);
    viewPager.setSwappable(false);
    // getCount returns 3, so the limit keeps all three pages alive and each page's fragment and
    // entered data survive moving between steps.
    viewPager.setOffscreenPageLimit(mTabsAdapter.getCount());
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

      // Fires whenever the selected page changes, including through setCurrentItem calls
      // elsewhere, so the header follows every page change.
      @Override public void onPageSelected(int position) {
        stepperChange();
      }

      @Override public void onPageScrollStateChanged(int state) {}
    });
    // Records where each touch starts and ends so a leftward swipe on page 1 can be noticed while
    // isAccess is false. It returns false, so the pager still handles the event itself.
    viewPager.setOnTouchListener((v, event) -> {
      event.getX();
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          x1 = event.getX();
          break;
        }
        case MotionEvent.ACTION_UP: {
          x2 = event.getX();
          if (x1 > x2) {
            if (viewPager.getCurrentItem() == 1) {
              if (!isAccess) {
                Toast.makeText(getApplicationContext(), "Select Tag Type", Toast.LENGTH_SHORT)
                    .show();
              }
            }
          }
          break;
        }
      }
      return false;
    });
    // Draws the header for the page showing when the pager is first built, page 0, since no
    // page-change event has fired yet.
    stepperChange();
    // instantiateItem returns the fragment for the current page, reusing it if it already exists.
    // It receives the states list and its autocomplete is updated; in add or edit mode
    // checkNextPage is called at once without user input.
    Object fragment = mTabsAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    if (fragment instanceof BirdInfoFragment) {
      BirdInfoFragment mBirdInfoFragment = (BirdInfoFragment) fragment;
      mBirdInfoFragment.updateStatesDropDown(statesArrayList);
      mBirdInfoFragment.updateAutocomplete();
      if (isEditTag || isAddTag) {
        mBirdInfoFragment.checkNextPage();
      }
    }
  }

  /**
   * Maps positions 0, 1 and 2 to the three step fragments; getCount returns 3 whichever value
   * isAccess has, so other positions never reach getItem.
   */
  public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
      return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0:
          return new BirdInfoFragment();
        case 1:
          return new TagTypeFragment();
        case 2:
          return new TagInfoFragment();
        default:
          return null;
      }
    }

    @Override
    public int getCount() {
      return isAccess ? 3 : 3;
    }
  }

  @OnClick(R.id.step_one_layout)
  protected void onClickStepOne() {
    // Ignored until the pager and its adapter exist, which is only after the load chain finishes.
    if (mTabsAdapter != null && viewPager != null) {
      viewPager.setCurrentItem(0);
      stepperChange();
    }
  }

  @OnClick(R.id.step_two_layout)
  protected void onClickStepTwo() {
    if (mTabsAdapter != null && viewPager != null) {
      // On page 0, moving ahead goes through BirdInfoFragment's checkValidation and then its
      // checkNextPage. On page 2, it jumps back to page 1. On page 1, nothing happens.
      Object fragment = mTabsAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
      if (fragment instanceof BirdInfoFragment) {
        BirdInfoFragment mBirdInfoFragment = (BirdInfoFragment) fragment;
        if (mBirdInfoFragment.checkValidation()) {
          mBirdInfoFragment.checkNextPage();
        }
      } else if (fragment instanceof TagInfoFragment) {
        viewPager.setCurrentItem(1);
        stepperChange();
      }
    }
  }

  @OnClick(R.id.step_three_layout)
  protected void onClickStepThree() {
    if (mTabsAdapter != null && viewPager != null) {
      // On page 0, the same validation path as step two is used; on page 1,
      // TagTypeFragment.setTagTypeData is called; on page 2, nothing happens.
      Object fragment = mTabsAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
      if (fragment instanceof BirdInfoFragment) {
        BirdInfoFragment mBirdInfoFragment = (BirdInfoFragment) fragment;
        if (mBirdInfoFragment.checkValidation()) {
          mBirdInfoFragment.checkNextPage();
        }
      } else if (fragment instanceof TagTypeFragment) {
        ((TagTypeFragment) fragment).setTagTypeData();
      }
    }
  }

  private void getBirdNames() {
    // Second stage of the load chain. When successful, it stores the names and then either loads
    // the bird's info (add or edit mode) or builds the pager straight away; any failure ends the
    // chain with a toast.
    mRetrofitClient.birdNamesServiceCall(new RequestCallback<BirdNames>() {
      @Override public void onSuccess(BirdNames birdNames) {
        runOnUiThread(() -> {
          if (birdNames.getSuccess()) {
            dataArrayList = birdNames.getData();
            if (isEditTag || isAddTag) {
              serviceCall(birdUID);
            } else {
              mProgressbar.setVisibility(View.GONE);
              setViewPagerTabsView();
            }
          } else {
            Toast.makeText(CreateBirdActivity.this, "Failure", Toast.LENGTH_LONG).show();
          }
        });
      }

      @Override public void onFailed(String errorMessage) {
        runOnUiThread(
            () -> Toast.makeText(CreateBirdActivity.this, errorMessage, Toast.LENGTH_LONG).show());
      }

      @Override public void onInvalidSession(String errorMessage) {
        runOnUiThread(
            () -> Toast.makeText(CreateBirdActivity.this, errorMessage, Toast.LENGTH_LONG).show());
      }
    });
  }

  private void getStates() {
    // First stage of the load chain: it shows the progress bar, which stays visible until a later
    // stage succeeds, and when successful it stores the states and starts getBirdNames.
    mProgressbar.setVisibility(View.VISIBLE);
    mRetrofitClient.statesServiceCall(new RequestCallback<BirdNames>() {
      @Override public void onSuccess(BirdNames states) {
        runOnUiThread(() -> {
          if (states.getSuccess()) {
            statesArrayList = states.getData();
            getBirdNames();
          } else {
            Toast.makeText(CreateBirdActivity.this, "Failure", Toast.LENGTH_LONG).show();
          }
        });
      }

      @Override public void onFailed(String errorMessage) {
        runOnUiThread(
            () -> Toast.makeText(CreateBirdActivity.this, errorMessage, Toast.LENGTH_LONG).show());
      }

      @Override public void onInvalidSession(String errorMessage) {
        runOnUiThread(
            () -> Toast.makeText(CreateBirdActivity.this, errorMessage, Toast.LENGTH_LONG).show());
      }
    });
  }

}
