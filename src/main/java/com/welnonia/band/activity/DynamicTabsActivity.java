/*
 * Shows one bird's record, fetched by the UUID passed in the launching intent, with a header
 * (image, tag text, date, location, optional banding info) and one pager page per tag. A load goes
 * serviceCall, then handleBirdInfoServiceCall, whose success handler fills the header, copies the
 * tags into mTagsLists and mTempTagsLists, rebuilds the pager through updateTagsList and picks the
 * header image through updateBirdProfile. The add and edit actions open CreateBirdActivity with
 * request code 105, and onActivityResult reloads the bird, carrying the isAddTag or isEditTag flag
 * that updateTagsList reads to choose which page to show. Delete calls the service and then
 * removes the page and its entry in mTempTagsLists at the same index.
 */
package com.welnonia.band.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.welnonia.band.R;
import com.welnonia.band.adapter.ViewPagerAdapter;
import com.welnonia.band.listener.DynamicTabsLisener;
import com.welnonia.band.model.BirdInfoResponse;
import com.welnonia.band.model.BirdsListResponse;
import com.welnonia.band.model.CommonResponse;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.utils.Singleton;
import com.welnonia.band.utils.Utils;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.squareup.picasso.Picasso;
import com.thresholdsoft.photozoom.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the DynamicTabsLisener of its tag pages, so a touch inside a page can collapse
 * the floating action menu.
 */
public class DynamicTabsActivity extends AppCompatActivity implements DynamicTabsLisener {

    private TabLayout tabLayout;
    private int noOfTabs = 10;
    private RetrofitClient mRetrofitClient;
    private String birdUid = "";
    /**
     * Tags backing the pager adapter, filled from each successful load and indexed by pager
     * position when deleting.
     */
    public List<BirdInfoResponse.TagsList> mTagsLists = new ArrayList<>();
    /**
     * A second copy of the same tags, used only to choose the header image; a delete removes the
     * same index here so the image is picked from the tags that remain.
     */
    public List<BirdInfoResponse.TagsList> mTempTagsLists = new ArrayList<>();
    public ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    String tagBirdUUID = "";

    @BindView(R.id.multiple_actions_fab)
    protected FloatingActionsMenu menuMultipleActions;

    @BindView(R.id.action_edit)
    protected FloatingActionButton actionEditBtn;

    @BindView(R.id.action_delete)
    protected FloatingActionButton actionDeleteBtn;

    @BindView(R.id.bird_image)
    protected CircleImageView birdImage;

    @BindView(R.id.get_bird_info_progress)
    protected ProgressBar mProgressBar;

    @BindView(R.id.bird_location_text)
    protected TextView birdLocationText;

    @BindView(R.id.bird_tag_text)
    protected TextView birdTagText;

    @BindView(R.id.bird_time_text)
    protected TextView birdTimeText;

    @BindView(R.id.no_tags_text)
    protected TextView noTagstextView;

    @BindView(R.id.add_bird_info_view)
    protected LinearLayout bird_info_layout;

    @BindView(R.id.bird_info_btn)
    protected ImageButton commentsImageButton;

    @BindView(R.id.dateOfBinding)
    protected TextView dateOfBinding;

    @BindView(R.id.placeOfBinding)
    protected TextView placeOfBinding;

    @BindView(R.id.remarks)
    protected TextView remarks;

    @BindView(R.id.floating_label_view)
    protected LinearLayout floatingLabel_linearLayout;

    LinearLayout tagGalleryLayout;

    /**
     * Pager index saved when edit starts, so the page being edited is shown again after the
     * reload.
     */
    private int viewPagerEditCurrentPosition = 0;
    /**
     * isEditTag and isAddTag are set from the CreateBirdActivity result and cleared by
     * updateTagsList once it has moved the pager, so they affect only the next rebuild.
     */
    private boolean isEditTag = false;
    private boolean isAddTag = false;

    /**
     * Kept from the latest successful load so the info button can build its dialog later; it stays
     * null until the first load succeeds.
     */
    BirdInfoResponse birdInfoResponse;

    private BirdsListResponse.Rows mRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_info);
        ButterKnife.bind(this);
        mRetrofitClient = new RetrofitClient(this);
        // Turns on the Up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.action_bar_bg));
        getSupportActionBar().setTitle(getResources().getString(R.string.label_bird_overview));
        // Without extras no request is made, and the screen keeps its layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            serviceCall(extras.getString("tagBirdUUID"));
        }
    }

    /**
     * Checks connectivity before each attempt; without a network a Snackbar offers RETRY, which
     * calls this method again, so every retry re-checks the network and may show a new Snackbar.
     */
    private void serviceCall(String tagBirdUUID) {
        if (Utils.isNetworkAvailable(this)) {
            handleBirdInfoServiceCall(tagBirdUUID);
        } else {
            Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG)
                    .setAction("RETRY", view -> {
                        serviceCall(tagBirdUUID);
                    }).show();
        }
    }

    /**
     * Up closes the screen with the same slide animation that onBackPressed uses.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The progress bar is shown at the start and hidden on every outcome: success, unsuccessful
     * response, failure and invalid session. Each callback moves onto the UI thread with
     * runOnUiThread before touching views.
     */
    private void handleBirdInfoServiceCall(String tagBirdUUID) {
        mProgressBar.setVisibility(View.VISIBLE);
        mRetrofitClient.getBirdServiceCall(tagBirdUUID, new RequestCallback<BirdInfoResponse>() {
            @Override
            public void onSuccess(final BirdInfoResponse response) {
                runOnUiThread(() -> {
                    if (response.isSuccess()) {
                        birdInfoResponse = response;

                        mProgressBar.setVisibility(View.GONE);
                        birdImage.setVisibility(View.VISIBLE);


                        // The banding block is considered only when the record has an
                        // additional-info uid; the comments button is then hidden, and each of the
                        // three fields that is non-empty shows itself and the shared container, so
                        // with only remarks present just that line appears.
                        if(!TextUtils.isEmpty(birdInfoResponse.getData().getAddInfoUid())){
                            commentsImageButton.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(birdInfoResponse.getData().getDateOfBinding())) {
                                bird_info_layout.setVisibility(View.VISIBLE);
                                String bindingDate = getResources().getString(R.string.label_date_banding) + " " + AppUtils.utcToGmtDate(birdInfoResponse.getData().getDateOfBinding(), false);
                                dateOfBinding.setText(bindingDate);
                                dateOfBinding.setVisibility(View.VISIBLE);
                            }
                            if(!TextUtils.isEmpty(birdInfoResponse.getData().getPlaceOfBinding())) {
                                bird_info_layout.setVisibility(View.VISIBLE);
                                String bindingPlace = getResources().getString(R.string.label_place_banding) + " " + birdInfoResponse.getData().getPlaceOfBinding();
                                placeOfBinding.setText(bindingPlace);
                                placeOfBinding.setVisibility(View.VISIBLE);
                            }
                            if(!TextUtils.isEmpty(birdInfoResponse.getData().getRemarks())) {
                                bird_info_layout.setVisibility(View.VISIBLE);
                                String addInfo = getResources().getString(R.string.label_additional_info) + " " + birdInfoResponse.getData().getRemarks();
                                remarks.setText(addInfo);
                                remarks.setVisibility(View.VISIBLE);
                            }
                        }

                        floatingLabel_linearLayout.setVisibility(View.VISIBLE);

                          /* Bird Image from attachments*/
                        if (response.getData() != null && response.getData().getTagsList().size() > 0 &&
                                response.getData().getTagsList().get(0).getAttachments().getFiles() != null &&
                                response.getData().getTagsList().get(0).getAttachments().getFiles().size() > 0) {
                            // The initial header image is the first file of the first tag; its
                            // full URL is also stored as a view tag so that onClickViewImage can
                            // open it full screen. The updateBirdProfile(0, false) call further
                            // down chooses the image again from all tags.
                            if (response.getData().getTagsList().get(0).getAttachments().getFiles().get(0).getOriginalSrc() != null) {
                                birdImage.setTag(R.string.bird_image_url, "https://api.birdband.example/services/2.0/app/" + response.getData().getTagsList().get(0).getAttachments().getFiles().get(0).getOriginalSrc());
                                Picasso.with(getApplicationContext()).load("https://api.birdband.example/services/2.0/app/" + response.getData().getTagsList().get(0).getAttachments().getFiles().get(0).getOriginalSrc())
                                        .placeholder(getResources().getDrawable(R.drawable.icon_bird_placeholder))
                                        .into(birdImage);
                            }
                        } else {
                            // No tag, or a first tag without files, leaves the placeholder and
                            // sets no URL tag, so a tap on the image opens nothing.
                            birdImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_bird_placeholder));
                        }

                          /* Bird Toolbar Info*/
                        birdUid = response.getData().getUid();

                        birdTagText.setText(response.getData().getBird());
                        // If the observed date cannot be converted, the exception is swallowed and
                        // the time text keeps its previous value.
                        try {
                            birdTimeText.setText(AppUtils.utcToGmtDate(response.getData().getDateObserverd(), false));
                        } catch (Exception e) {
                        }
                        // Location reads as village, comma, district, e.g. "Kota, Rampur".
                        birdLocationText.setText(response.getData().getVillage() + ", " + response.getData().getDistrict());

                          /* Bird Tags Info*/
                        if (response.getData().getTagsList().size() > 0) {
                            noTagstextView.setVisibility(View.GONE);
                            actionEditBtn.setVisibility(View.VISIBLE);
                            actionDeleteBtn.setVisibility(View.VISIBLE);
                            mTagsLists.clear();
                            mTempTagsLists.clear();
                            mTagsLists.addAll(response.getData().getTagsList());
                            mTempTagsLists.addAll(response.getData().getTagsList());
                            updateTagsList();
                            updateBirdProfile(0, false);
                        } else {
                            actionEditBtn.setVisibility(View.GONE);
                            actionDeleteBtn.setVisibility(View.GONE);
                            noTagstextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(DynamicTabsActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                runOnUiThread(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(DynamicTabsActivity.this, message, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onInvalidSession(String message) {
                runOnUiThread(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(DynamicTabsActivity.this, "Failed to connect to server", Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    /**
     * Builds a new adapter over mTagsLists on each call, then attaches the tab bar to the pager.
     * It is called only from the success path where the list has at least one tag.
     */
    private void updateTagsList() {
        if(viewPager != null){
            // Views from a previous adapter are removed before a new adapter is set, so a reload
            // does not leave old pages in the pager.
            viewPager.removeAllViews();
        }
        viewPager = findViewById(R.id.viewpager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mTagsLists);
        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();

        // Tab Layout
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
        if (mTagsLists.size() > 0) {
            // More than four tags get scrollable tabs (e.g. 5 tags), while one to four share the
            // fixed width; both use fill gravity.
            if (mTagsLists.size() > 4) {
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }
        // After an edit the saved position is restored; after an add the last page, which holds
        // the new tag, is selected, e.g. index 2 when there are now three tags. A plain load
        // leaves the pager at its default page.
        if (isEditTag) {
            viewPager.setCurrentItem(viewPagerEditCurrentPosition);
            isEditTag = false;
        } else if (isAddTag) {
            isAddTag = false;
            viewPager.setCurrentItem(mTagsLists.size() - 1);
        }
    }

    /**
     * Both touch handlers only collapse an open action menu and return false, so the touch still
     * reaches the drawer or pager underneath.
     */
    @OnTouch(R.id.drawer_layout)
    protected boolean onTouchOutSideScreen() {
        if (menuMultipleActions.isExpanded()) {
            menuMultipleActions.collapseImmediately();
        }
        return false;
    }

    @OnTouch(R.id.viewpager)
    protected boolean onTouchOutViewPager() {
        if (menuMultipleActions.isExpanded()) {
            menuMultipleActions.collapseImmediately();
        }
        return false;
    }

    /**
     * Acts only while the action menu is expanded; a tap on the button while the menu is collapsed
     * does nothing. Returns through onActivityResult with request code 105.
     */
    @OnClick(R.id.add_tag_image_button)
    protected void onAddTagClick() {
        if (menuMultipleActions.isExpanded()) {
            menuMultipleActions.collapseImmediately();
            Intent intent = new Intent(this, CreateBirdActivity.class);
            intent.putExtra("BirdUID", birdUid);
            intent.putExtra("isAddTag", true);
            startActivityForResult(intent, 105);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    /**
     * Requires at least one tag and an expanded menu. The extra named TagUID carries the current
     * pager index, and that index is also saved for reselecting the page after the reload.
     */
    @OnClick(R.id.edit_tag_image_button)
    protected void onEditTagClick() {
        if (mTagsLists.size() > 0) {
            if (menuMultipleActions.isExpanded()) {
                menuMultipleActions.collapseImmediately();
                viewPagerEditCurrentPosition = viewPager.getCurrentItem();
                Intent intent = new Intent(this, CreateBirdActivity.class);
                intent.putExtra("BirdUID", birdUid);
                intent.putExtra("TagUID", viewPager.getCurrentItem());
                intent.putExtra("isEditTag", true);
                startActivityForResult(intent, 105);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }
    }

    /**
     * Unlike add and edit, this does not require the menu to be expanded; a YES in the
     * confirmation dialog runs the delete request for the page currently shown.
     */
    @OnClick(R.id.delete_tag_image_button)
    protected void onDeleteTagClick() {
        if (mTagsLists.size() > 0) {
            menuMultipleActions.collapseImmediately();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Confirm Delete...");
            alertDialog.setMessage("Are you sure you want delete Tag?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                menuMultipleActions.collapseImmediately();
                handleDeleteTagService();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> {
                dialog.cancel();
            });
            alertDialog.show();
        }
    }

    /**
     * Scans mTempTagsLists in order and, in the first tag that has a file with a non-empty source,
     * loads that file into the header and stores its URL; the isImageChanged flag stops all later
     * tags. Tags scanned before that one with no files load the base path with the placeholder
     * drawable. With isFromDelete the entry at pos is removed first, e.g. deleting page 1 of three
     * leaves two tags to scan. Any exception is printed and the header keeps its current image.
     */
    private void updateBirdProfile(int pos, boolean isFromDelete) {
        try {
            if (isFromDelete) {
                mTempTagsLists.remove(pos);
            }
            if (mTempTagsLists.size() > 0) {
                boolean isImageChanged = false;

                for (int i = 0; i < mTempTagsLists.size(); i++) {
                    if (!isImageChanged) {
                        if (mTempTagsLists.get(i).getAttachments().getFiles() != null && mTempTagsLists.get(i).getAttachments().getFiles().size() > 0) {
                            for (int j = 0; j < mTempTagsLists.get(i).getAttachments().getFiles().size(); j++) {
                                if (!TextUtils.isEmpty(mTempTagsLists.get(i).getAttachments().getFiles().get(j).getOriginalSrc())) {
                                    birdImage.setTag(R.string.bird_image_url, "https://api.birdband.example/services/2.0/app/" + mTempTagsLists.get(i).getAttachments().getFiles().get(j).getOriginalSrc());
                                    Picasso.with(this).invalidate("");
                                    // The bitmap is cleared before the new load so the previous
                                    // bird image is not shown while the new one is fetched.
                                    birdImage.setImageBitmap(null);
                                    Picasso.with(getApplicationContext()).load("https://api.birdband.example/services/2.0/app/" + mTempTagsLists.get(i).getAttachments().getFiles().get(j).getOriginalSrc())
                                            .placeholder(getResources().getDrawable(R.drawable.icon_bird_placeholder))
                                            .into(birdImage);
                                    isImageChanged = true;
                                    break;
                                }
                            }
                        } else {
                            Picasso.with(this).invalidate("");
                            Picasso.with(getApplicationContext()).load("https://api.birdband.example/services/2.0/app/")
                                    .placeholder(getResources().getDrawable(R.drawable.icon_bird_placeholder))
                                    .into(birdImage);
                        }
                    }
                }
            } else {
                Picasso.with(this).invalidate("");
                Picasso.with(getApplicationContext()).load("https://api.birdband.example/services/2.0/app/")
                        .placeholder(getResources().getDrawable(R.drawable.icon_bird_placeholder))
                        .into(birdImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the tag on the page currently shown, read from mTagsLists by the pager index, so the
     * page must not change between the confirmation and this call.
     */
    protected void handleDeleteTagService() {
        mRetrofitClient.deleteBirdTagServiceCall(birdUid, mTagsLists.get(viewPager.getCurrentItem()).getUid(), new RequestCallback<CommonResponse>() {
            @Override
            public void onSuccess(final CommonResponse response) {
                runOnUiThread(() -> {
                    if (response.getSuccess()) {
                        // The shared flag is raised on success, and can be read by other screens
                        // through the Singleton instance.
                        Singleton.getInstance().isUpdateProfile = true;
                        Toast.makeText(DynamicTabsActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                        // The deleted page's index, read before deletePage moves the pager.
                        int deletedPosition = viewPager.getCurrentItem();
                        viewPagerAdapter.deletePage(deletedPosition);
                        updateBirdProfile(deletedPosition, true);

                        // The empty state is decided by the pager's child views after the page is
                        // removed; with children left, edit and delete stay visible.
                        if (viewPager.getChildCount() == 0) {
                            actionEditBtn.setVisibility(View.GONE);
                            actionDeleteBtn.setVisibility(View.GONE);
                            noTagstextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(DynamicTabsActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                runOnUiThread(() -> Toast.makeText(DynamicTabsActivity.this, message, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onInvalidSession(String message) {
                runOnUiThread(() -> Toast.makeText(DynamicTabsActivity.this, "Failed to connect to server", Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Only request code 105 with RESULT_OK and a returned tagBirdUUID causes a reload; a cancelled
     * CreateBirdActivity leaves the screen and both flags as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getStringExtra("tagBirdUUID") != null) {
                    // Flags must be set before serviceCall, because the reload's updateTagsList
                    // reads them to choose the page.
                    isEditTag = data.getBooleanExtra("isEditTag", false);
                    isAddTag = data.getBooleanExtra("isAddTag", false);
                    serviceCall(data.getStringExtra("tagBirdUUID"));
                }
            }
        }
    }

    /**
     * Opens the full-size image only when a URL was stored as the view tag by a load or by
     * updateBirdProfile.
     */
    @OnClick(R.id.bird_image)
    protected void onClickViewImage() {
        if (birdImage.getTag(R.string.bird_image_url) != null) {
            new PhotoFullPopupWindow(DynamicTabsActivity.this, R.layout.popup_photo_full, birdImage, birdImage.getTag(R.string.bird_image_url).toString(), null);
        }
    }

    /**
     * Called by a tag page when it is touched, so a touch inside a page also closes an open action
     * menu.
     */
    @Override
    public void onTouchFragment() {
        if (menuMultipleActions.isExpanded()) {
            menuMultipleActions.collapseImmediately();
        }
    }

    @OnClick(R.id.bird_info_btn)
    protected void onClickBirdInfo(){

        // The dialog is shown only when the bird has loaded and additional banding info exists.
        if(birdInfoResponse != null && !TextUtils.isEmpty(birdInfoResponse.getData().getAddInfoUid())) {
            InfoDialogView infoDialog = new InfoDialogView(this);

            // The dialog receives the raw date, place and remarks values from the record, while
            // the header lines use the label-prefixed text with the date passed through
            // utcToGmtDate.
            infoDialog.setDate(birdInfoResponse.getData().getDateOfBinding());

            infoDialog.setPositiveLabel(getResources().getString(R.string.label_cancel));

            infoDialog.setPlace(birdInfoResponse.getData().getPlaceOfBinding());

            infoDialog.setRemark(birdInfoResponse.getData().getRemarks());

            // The positive button only dismisses the dialog; it is labelled with the cancel
            // string.
            infoDialog.setPositiveListener(v -> infoDialog.dismiss());

            infoDialog.show();
        }
    }

}
