/*
 * Shows the signed-in user's profile screen with a navigation drawer, loading profile data from
 * the server into text views and two profile images. onCreate binds views, sets up the toolbar and
 * drawer, then calls getProfileViewDetails, which checks connectivity and either runs profileView
 * or offers a retry snackbar. profileView's callback fills the views, caches the response for
 * editing and hands the first attachment to updateProfileImage. An invalid session triggers
 * attemptLogin, which stores a fresh token and then repeats the profile fetch. The shared
 * Singleton flag isUpdateProfile and an OK result from the edit screen both cause a reload, and
 * drawer items start other screens or sign out.
 */
package com.welnonia.band.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonia.band.R;
import com.welnonia.band.model.Files;
import com.welnonia.band.model.LoginResposne;
import com.welnonia.band.model.ProfileResponse;
import com.welnonia.band.network.PreferenceManager;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.utils.DataManager;
import com.welnonia.band.utils.Singleton;
import com.welnonia.band.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * Acts as its own drawer item listener; configureNavigationDrawer registers it with the
 * NavigationView.
 */
public class MainActivity extends AppCompatActivity
                implements NavigationView.OnNavigationItemSelectedListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    @BindView(R.id.root_layout)
    CoordinatorLayout rootLayout;

    @BindView(R.id.nav_view)
    NavigationView navView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.save_bird_progress)
    protected ProgressBar mProgressView;

    @BindView(R.id.header_total_birds)
    public TextView header_total_birds;

    @BindView(R.id.text_total_birds)
    public TextView textTotalBirds;

    @BindView(R.id.header_metal_range)
    public TextView headerMetalRange;

    @BindView(R.id.text_total_range)
    public TextView textTotalRange;

    @BindView(R.id.text_living_in)
    public TextView textLivingIn;

    @BindView(R.id.text_tag_count)
    public TextView textTagCount;

    @BindView(R.id.text_device_tag_count)
    public TextView textDeviceTagCount;

    @BindView(R.id.text_living_location)
    public TextView textLivingLocation;

    @BindView(R.id.username_text)
    public TextView username_text;

    @BindView(R.id.text_gender)
    public TextView textGender;

    @BindView(R.id.text_gender_selection)
    public TextView textGenderSelection;

    @BindView(R.id.text_phone_header)
    public TextView textPhoneHeader;

    @BindView(R.id.text_tel_num)
    public TextView textTelNum;

    @BindView(R.id.text_header_email)
    public TextView textHeaderEmail;

    @BindView(R.id.text_email_address)
    public TextView textEmailAddress;

    @BindView(R.id.text_header_profession)
    public TextView textHeaderProfession;

    @BindView(R.id.text_profession_desc)
    public TextView textProfessionDesc;

    @BindView(R.id.profile_imageView)
    ImageView profileImageView;

    /**
     * Circular image in the drawer header. It is not bound by ButterKnife but looked up from the
     * header view in configureNavigationDrawer, so it is null until that method runs.
     */
    CircleImageView profileImage;

    @BindView(R.id.profile_name)
    TextView profileName;

    /**
     * Name label in the drawer header, filled alongside profileName in profileView and assigned in
     * configureNavigationDrawer like profileImage.
     */
    TextView profile_name;

    @BindView(R.id.profile_edit_image)
    ImageView profileEditImage;



    /**
     * Same object as this; the callbacks use it to reach the activity for toasts, preferences and
     * runOnUiThread.
     */
    private Activity mActivity;
    private RetrofitClient mRetrofitClient;

    /**
     * Last successful profile response, passed to the edit screen; it stays null until the first
     * successful load.
     */
    private ProfileResponse mProfileResponse;
    /**
     * URL last handed to Picasso for the original image. It starts empty so the first response
     * always loads, and later responses with the same URL skip the reload.
     */
    private String loadedImageUrl = "";



    private ActionBarDrawerToggle toggle;
    /**
     * Request code for the edit screen; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CODE = 1;
    private DrawerLayout drawer;
    private NavigationView navigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        mRetrofitClient = new RetrofitClient(this);

        // Overwrites the bound toolbar with a lookup of the same id before it becomes the support
        // action bar; the drawer toggle later uses this toolbar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mActivity = this;

        // Relies on the action bar installed just above; calling this before setSupportActionBar
        // would leave nothing to configure.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Must run before profileView fills the header views it looks up, and before onResume
        // reads navigationView.
        configureNavigationDrawer();

        // First load; later loads come from onResume, the retry snackbar, attemptLogin and
        // onActivityResult.
        getProfileViewDetails();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks the first drawer item each time the screen returns to the front, because
        // returning true from onNavigationItemSelected marks whichever item was tapped.
        navigationView.getMenu().getItem(0).setChecked(true);

        // Another screen sets this flag to request a refresh. profileView clears it only on
        // success, so a failed reload is tried again on the next resume.
        if(Singleton.getInstance().isUpdateProfile){
            getProfileViewDetails();
        }

    }

    /**
     * Entry point for every profile load. With no network it shows the snackbar instead of calling
     * the server, and nothing is retried without the user.
     */
    private void getProfileViewDetails() {

        if(Utils.isNetworkAvailable(this)) {
            profileView();
        } else {
            networkSnakbar();
        }
    }

    private void networkSnakbar() {

        // LENGTH_INDEFINITE keeps the message up until the user acts. RETRY reruns the network
        // check, so each repeated failure shows a new snackbar.
        Snackbar snackbar = Snackbar
                .make(getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", (view) -> {
                    getProfileViewDetails();

                });
        snackbar.show();
    }

    private void configureNavigationDrawer() {


        drawer = findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's navigation button to the drawer. As a drawer listener it
        // updates its icon, and syncState matches that icon to the drawer's current open or closed
        // state.
        toggle = new ActionBarDrawerToggle (this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the toggle's default indicator with the app's menu drawable.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_menu);



        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
         // The header is inflated inside the NavigationView, so its views are found on header 0
         // rather than through the activity layout.
         View headerView = navigationView.getHeaderView(0);

         profileImage =  headerView.findViewById(R.id.profile_imageView);

         profile_name = headerView.findViewById(R.id.profile_nametextView);


        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows item icons in their own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only with the drawer closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Only sign-out sets this, so only sign-out clears the activity stack after starting the
        // next screen.
        boolean needToFinish = false;

        Intent intentActivity = null;

        // The profile and notification items leave intentActivity null, so selecting them only
        // closes the drawer.
        if (id == R.id.nav_profile) {
            intentActivity = null;

        } else if (id == R.id.nav_registered) {
            intentActivity = new Intent(MainActivity.this, BirdListActivity.class);

        }else if (id == R.id.nav_new_bird) {
            intentActivity = new Intent(MainActivity.this, CreateBirdActivity.class);

        } else if (id == R.id.nav_notification) {
            intentActivity = null;

        } else if (id == R.id.nav_chgpwd) {
            intentActivity = new Intent(MainActivity.this, ChangePasswordActivity.class);
            Bundle bundle = new Bundle();
            // Tells ChangePasswordActivity to show its change-password mode.
            bundle.putBoolean("isChangePWDView", true);
            intentActivity.putExtras(bundle);

        } else if (id == R.id.nav_signout) {
            // Sign-out resets the login flag and the stored profile image URL before opening the
            // login screen.
            PreferenceManager.storeValue(this, "is_login", false);
            PreferenceManager.storeValue(this, "IS_PROFILE_IMAGE","");
            intentActivity = new Intent(MainActivity.this, LoginActivity.class);
            needToFinish = true;

        }

        if(intentActivity != null) {
            if(needToFinish) {
                startActivity(intentActivity);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so Back from the login screen cannot return here.
                finishAffinity();
            } else {
                startActivity(intentActivity);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        }


        // The drawer closes for every item, and returning true marks the tapped item as selected
        // in the NavigationView.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Opens SignupActivity in profile-edit mode with the cached response, which is null before the
     * first successful load. The result comes back through onActivityResult under REQUEST_CODE.
     */
    @OnClick(R.id.profile_edit_image)
    protected void onClickEditProfile(){
        Intent intent = new Intent(this, SignupActivity.class);
        Bundle profileBundle = new Bundle();
        profileBundle.putBoolean("ForgotView", false);
        profileBundle.putBoolean("isProfileEdit", true);
        profileBundle.putSerializable("mProfileResponse", mProfileResponse);
        intent.putExtras(profileBundle);
        startActivityForResult(intent, REQUEST_CODE);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


    }

    private void profileView() {
        // The spinner stays visible until a callback hides it. An invalid session leaves it on
        // while attemptLogin runs, and each of attemptLogin's outcomes hides it, the success path
        // through a fresh profileView.
        mProgressView.setVisibility(View.VISIBLE);

        mRetrofitClient.profileServiceCall(new RequestCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse response) {

                // Each callback body runs inside runOnUiThread, so view changes happen on the main
                // thread whichever thread RetrofitClient calls back on.
                runOnUiThread(() -> {
                    mProgressView.setVisibility(View.GONE);
                    if (response.isSuccess()) {
                        Singleton.getInstance().isUpdateProfile = false;
                        mProfileResponse = response;

                        textEmailAddress.setText(response.getData().getEMail());
                        // Role is the only nested field checked for null; the other values are set
                        // directly.
                        if (response.getData().getRole() != null)
                            textProfessionDesc.setText(response.getData().getRole().getLabel());
                        textGenderSelection.setText(response.getData().getGender());
                        textTelNum.setText(response.getData().getPhone());
                        textLivingLocation.setText(response.getData().getLivesIn());
                        username_text.setText(response.getData().getName());
                        // Counts are turned into strings first because TextView.setText(int) would
                        // treat the number as a string resource id.
                        textTotalBirds.setText(String.valueOf(response.getData().getTotalBirds()));
                        textTotalRange.setText(String.valueOf(response.getData().getMetalRing()));
                        textTagCount.setText(String.valueOf(response.getData().getColourTagRing()));
                        textDeviceTagCount.setText(String.valueOf(response.getData().getDeviceRing()));
                        profile_name.setText(String.valueOf(response.getData().getName()));
                        profileName.setText(String.valueOf(response.getData().getName()));

                        updateProfileImage(response);
                    } else {
                        // A response marked unsuccessful leaves the previous values on screen and
                        // keeps isUpdateProfile unchanged.
                        Toast.makeText(MainActivity.this, "Failure", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onFailed(String failedMessage) {
                runOnUiThread(() -> {
                    mProgressView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, failedMessage, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onInvalidSession(String failedMessage) {
                runOnUiThread(() -> {
                    // Re-authenticates with the stored credentials; on success attemptLogin calls
                    // getProfileViewDetails, so the profile fetch repeats with the new token.
                    attemptLogin();
                });
            }
        });
    }

    private void updateProfileImage(ProfileResponse response) {
        // Only the first attachment file is used. A null or empty list clears both images and
        // shows background drawables instead.
        if(response.getData().getAttachments() != null &&
                response.getData().getAttachments().getFiles() != null &&
                response.getData().getAttachments().getFiles().size() > 0) {
            Files imageFile = response.getData().getAttachments().getFiles().get(0);

            // The original image takes priority over the thumbnail. Its URL is the fixed service
            // base path followed by the relative source path.
            if (imageFile.getOriginalSrc() != null) {
                String fileUrl = "https://api.example/services/2.0/app/" + imageFile.getOriginalSrc();
                Log.e("Image url", loadedImageUrl);
                // Reload only when the image URL changed
                if(loadedImageUrl.equalsIgnoreCase("") || !loadedImageUrl.equalsIgnoreCase(fileUrl)) {
                    loadedImageUrl = fileUrl;
                    // Persists the URL under IS_PROFILE_IMAGE, the same key sign-out resets to
                    // empty.
                    PreferenceManager.storeValue(this, "IS_PROFILE_IMAGE", fileUrl);

                    Picasso.with(MainActivity.this).invalidate("");
                    // The drawer's circular image and the main profile image load the same URL,
                    // each with its own placeholder.
                    Picasso.with(MainActivity.this).load(fileUrl)
                            .placeholder(getResources().getDrawable(R.drawable.profile_icon))
                            .into(profileImage);

                    Picasso.with(MainActivity.this).invalidate("");
                    Picasso.with(MainActivity.this).load(fileUrl)
                            .placeholder(getResources().getDrawable(R.drawable.profile_image_place_holder))
                            .into(profileImageView);

                }
            } else if (imageFile.getThumbnailSrc() != null) {
                // The thumbnail branch reloads on every call, with no comparison against
                // loadedImageUrl.
                PreferenceManager.storeValue(this, "IS_PROFILE_IMAGE", "https://api.example/services/2.0/app/" + imageFile.getOriginalSrc());
                Picasso.with(MainActivity.this).load("https://api.example/services/2.0/app/" + imageFile.getThumbnailSrc())
                        .placeholder(getResources().getDrawable(R.drawable.profile_icon))
                        .into(profileImage);
                Picasso.with(MainActivity.this).load("https://api.example/services/2.0/app/" + imageFile.getThumbnailSrc())
                        .placeholder(getResources().getDrawable(R.drawable.profile_image_place_holder))
                        .into(profileImageView);

            } else {
                // With neither source present, the drawer image gets the default icon and the main
                // image the header background drawable.
                profileImage.setImageDrawable(getResources().getDrawable(R.drawable.profile_icon));
                profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.nav_header_bg));
            }
        } else {
            // Clearing the bitmap first lets the background drawable set next show through.
            profileImage.setImageBitmap(null);
            profileImage.setBackground(getResources().getDrawable(R.drawable.profile_icon));

            profileImageView.setImageBitmap(null);
            profileImageView.setBackground(getResources().getDrawable(R.drawable.profile_image_place_holder));

        }
    }

    private void attemptLogin() {
        // Reads the values stored earlier under these preference keys; the map keys are the field
        // names the login call sends.
        String email = PreferenceManager.getStringValue(this, "KEY_EMAIL");
        String password = PreferenceManager.getStringValue(this, "PASSWORD");

        HashMap jsonParams = new HashMap<>();
        jsonParams.put("appUserName", email);
        jsonParams.put("appPassword", password);

        mRetrofitClient.loginServiceCall(jsonParams, new RequestCallback<LoginResposne>() {
            @Override
            public void onSuccess(LoginResposne resposne) {

                mActivity.runOnUiThread(()->{
                    if(resposne.getSuccess()) {
                        // The whole response is kept as JSON, and the email, token and login flag
                        // are refreshed before the profile fetch repeats.
                        String jsonString = DataManager.getInstance().modelToJson(resposne);
                        PreferenceManager.storeValue(mActivity, "login_response_json_string", jsonString);

                        LoginResposne.Data data = resposne.getData();
                        PreferenceManager.storeValue(mActivity, "KEY_EMAIL", data.getEmail());
                        PreferenceManager.storeValue(mActivity, "KEY_TOKEN", data.getToken());
                        PreferenceManager.storeValue(mActivity, "is_login", true);
                        getProfileViewDetails();

                         } else {
                        Toast.makeText(mActivity, resposne.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onFailed(String failedMessage) {

                mActivity.runOnUiThread(()->{
                    // Both failure paths hide the spinner profileView left visible and show the
                    // message; no further retry happens.
                    mProgressView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, failedMessage, Toast.LENGTH_LONG).show();

                });
            }

            @Override
            public void onInvalidSession(String failedMessage) {
                mActivity.runOnUiThread(()->{
                    mProgressView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, failedMessage, Toast.LENGTH_LONG).show();

                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try{
            super.onActivityResult(requestCode, resultCode, data);
            // Reloads only for this screen's request code, RESULT_OK and a true "key" extra; any
            // other result keeps the current values.
            if (requestCode == REQUEST_CODE) {

                if (resultCode == RESULT_OK) {
                    boolean isCont = data.getBooleanExtra("key", false);
                    if (isCont) {
                        getProfileViewDetails();
                    }

                }
            }
        }catch (Exception e){
            // Any exception in this handler, such as one from a null data Intent, is shown as a
            // toast and not rethrown.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
