/*
 * Drives one form screen that either registers a new user or edits an existing user's details,
 * chosen by boolean extras on the launching intent. In register mode it loads gender options and
 * posts the form to deviceRegister. In edit mode it reads the saved login response and fetches the
 * user's details by email. It then fills the form, loads role options followed by gender options,
 * and posts to updateUserDetails. A picked profile picture is uploaded first, and the server's
 * file list is kept in filehashMap under "pic" and merged into the form parameters on submit. One
 * progress dialog field is opened and closed across these asynchronous callbacks, and all view
 * work is posted to the main thread with runOnUiThread.
 */
package com.welnonia.band.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonia.band.R;
import com.welnonia.band.imagepicker.PickerBuilder;
import com.welnonia.band.model.Employee;
import com.welnonia.band.model.Files;
import com.welnonia.band.model.GenderMaster;
import com.welnonia.band.model.LoginResposne;
import com.welnonia.band.model.ProfileResponse;
import com.welnonia.band.model.RegistrationReponse;
import com.welnonia.band.model.UploadRawFileResponse;
import com.welnonia.band.model.UserDetails;
import com.welnonia.band.network.PreferenceManager;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.utils.DataManager;
import com.welnonia.band.utils.FilePathUtil;
import com.welnonia.band.utils.RequestPermissionHandler;
import com.welnonia.band.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Views are injected by ButterKnife in onCreate, so no bound field may be touched before
 * ButterKnife.bind runs.
 */
public class SignupActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult must see, together with RESULT_OK, before it reads a
     * gallery image from the result intent.
     */
    public static final int GET_FROM_GALLERY = 3;
    /**
     * Holds the value, not the label, of the chosen gender. It stays null until the gender spinner
     * is used or edit mode preselects a gender, and validateFields rejects null or "Select".
     */
    String genderValue;
    @BindView(R.id.icon_delete)
    ImageView iconDelete;
    @BindView(R.id.iv_camera)
    CircleImageView ivCamera;
    @BindView(R.id.login_form)
    ScrollView loginForm;
    @BindView(R.id.login_progress)
    ProgressBar loginProgress;
    @BindView(R.id.sign_up_button)
    Button signUpButton;
    Activity mActivity;
    ProfileResponse mProfileResponse;
    UserDetails mUserDetails;
    ArrayList<Employee.Data> employeeDataArrayList = new ArrayList<>();
    ArrayList<GenderMaster.Gender> genderDataArrayList = new ArrayList<>();
    @BindView(R.id.profilePic)
    CircleImageView profilePic;
    @BindView(R.id.profile_framelayout)
    RelativeLayout profile_framelayout;
    /**
     * Starts empty, so formFieldsMap sends "" when no role was picked. Role options are loaded
     * only after user details arrive in edit mode, so in register mode nothing here assigns it.
     */
    String roleValue = "";
    private RequestPermissionHandler mRequestPermissionHandler;
    /**
     * Non-null exactly while a dialog is showing. It is read and written only inside runnables
     * posted to the UI thread, so a show and a hide run in the order they were called.
     */
    private ProgressDialog barProgressDialog = null;
    /**
     * Raw map that the shown code only ever fills under the key "pic". Its value is either the
     * upload response's file list or the user's attachment file list. Because the whole map is
     * merged into the request parameters, "pic" becomes a request field.
     */
    HashMap filehashMap = new HashMap();

    @BindView(R.id.first_name_editext)
    protected MaterialEditText mFirstNameEditText;

    @BindView(R.id.login_id_editext)
    protected MaterialEditText mLoginIdEditText;

    @BindView(R.id.email_editext)
    protected MaterialEditText mEmailEditText;

    @BindView(R.id.password_editext)
    protected MaterialEditText mPasswordEditText;

    @BindView(R.id.confirm_password_edittext)
    protected MaterialEditText mConfirmPasswordEditText;

    @BindView(R.id.mobile_editext)
    protected MaterialEditText mMobileEditText;

    @BindView(R.id.alternate_mobile_editext)
    protected MaterialEditText mAltMobileEditText;

    @BindView(R.id.house_number_editext)
    protected MaterialEditText mHouseEditText;

    @BindView(R.id.street_editext)
    protected MaterialEditText mStreetEditText;

    @BindView(R.id.village_editext)
    protected MaterialEditText mVillageEditText;

    @BindView(R.id.pincode_editext)
    protected MaterialEditText mPincodeEditText;

    @BindView(R.id.Professional_spinner)
    protected MaterialBetterSpinner mProfessionalSpinner;

    @BindView(R.id.gender_spinner)
    protected MaterialBetterSpinner mGenderSpinner;

    /**
     * Filled from intent extras. Bundle.getBoolean returns false for a missing key, so absent
     * extras mean register-style behaviour for the password watcher and validation.
     */
    boolean isProfileEdit = false, isChangePWDView = false, isForgotView = false;
    private RetrofitClient mRetrofitClient;
    /**
     * Set only in edit mode, and only when saved login JSON exists. getUserDetails reads its
     * email, so it must be non-null before that call.
     */
    private LoginResposne mLoginResposne;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Binding must come before any use of the annotated view fields below, including the
        // visibility changes and listeners.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.action_bar_bg));
        mActivity = this;
        mRetrofitClient = new RetrofitClient(mActivity);
        mRequestPermissionHandler = new RequestPermissionHandler();

        // With no extras at all, neither branch runs. The form keeps its layout visibility, no
        // options are loaded, and only the password watcher below is attached.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            isForgotView = bundle.getBoolean("ForgotView");
            isChangePWDView = bundle.getBoolean("isChangePWDView");
            isProfileEdit = bundle.getBoolean("isProfileEdit");
            // Kept only so getEmployeeOptions can later preselect the user's current role in edit
            // mode.
            mProfileResponse = (ProfileResponse) bundle.getSerializable("mProfileResponse");

            // In edit mode the form is revealed only after getUserDetails succeeds, so the user
            // never sees empty fields that are about to be overwritten.
            if (isProfileEdit) {
                getSupportActionBar().setTitle(getString(R.string.lebel_edit_user_details));
                // The saved login JSON supplies the email that getUserDetails sends to the server.
                String loginResponseStr = PreferenceManager.getStringValue(this, "login_response_json_string");
                if (!TextUtils.isEmpty(loginResponseStr)) {
                    mLoginResposne = DataManager.getInstance().getLoginResponse(loginResponseStr);
                }

                userProfileDetails();


            } else {
                loginForm.setVisibility(View.VISIBLE);
                profile_framelayout.setVisibility(View.VISIBLE);
                signUpButton.setVisibility(View.VISIBLE);
                getSupportActionBar().setTitle(getString(R.string.label_register));
                // Register mode skips the role request and asks only for genders. No dialog is
                // opened here, but getGenderOptions still calls hideProgressDialog, which does
                // nothing when none is showing.
                getGenderOptions();
            }

        }
        // Password fields are hidden in edit mode by updateProfileData, so the live match check is
        // attached only for registration.
        if (!isProfileEdit) {
            mPasswordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Re-checks the confirm field each time the password changes, but only once
                    // confirm is non-empty, so an untouched confirm field shows no error. For
                    // example, password "secret1" with confirm "secret": confirm trims to 6
                    // characters, passes the minimum, then fails the equality test and gets the
                    // mismatch error.
                    if (!mConfirmPasswordEditText.getText().toString().trim().isEmpty()) {
                        // A trimmed length of 5 or less fails, so at least 6 characters are
                        // needed.
                        if (mConfirmPasswordEditText.getText().toString().trim().length() <= 5) {
                            mConfirmPasswordEditText.setError(getResources().getString(R.string.error_pwd_min, 6));

                        } else if (!mConfirmPasswordEditText.getText().toString().trim().equals(mPasswordEditText.getText().toString().trim())) {
                            mConfirmPasswordEditText.setError(getString(R.string.label_err_pwd_shld_sme));

                        } else {
                            mConfirmPasswordEditText.setError(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the role options only when a network is available; otherwise it shows a retry bar
     * instead of calling the server.
     */
    private void getEmployeeMaster() {
        if (Utils.isNetworkAvailable(this)) {
            getEmployeeOptions();
        } else {
            networkEmployeeSnakbar();
        }

    }

    private void networkEmployeeSnakbar() {

        // The bar stays until acted on or dismissed. Its retry goes straight to getEmployeeOptions
        // rather than back through getEmployeeMaster.
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE).setAction("RETRY",
                view -> getEmployeeOptions()).show();
    }

    /**
     * Gate for the edit-mode details request. Each retry from networkSnakbar re-enters here, so
     * the network is checked again on every attempt.
     */
    private void userProfileDetails() {

        if (Utils.isNetworkAvailable(this)) {
            getUserDetails();
        } else {
            networkSnakbar();
        }
    }

    private void networkSnakbar() {

        // Indefinite so the edit screen, whose form stays hidden until details load, always offers
        // a way to retry.
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE).setAction("RETRY",
                view -> userProfileDetails()).show();
    }


    /**
     * Sends the registration form. On success it shows the server message and closes the screen
     * without setting a result.
     */
    private void registerServiceCall() {
        loginProgress.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = formFieldsMap();
        // The confirm value only backs client-side validation, so it is dropped from the request;
        // formFieldsMap adds it only in register mode, which is the only caller path here.
        params.remove("confirmpassword");
        // Adds the uploaded picture list as "pic" when one exists; with no upload the map is empty
        // and no picture field is sent.
        params.putAll(filehashMap);
        mRetrofitClient.deviceRegister(params, new RequestCallback<RegistrationReponse>() {
            @Override
            public void onSuccess(RegistrationReponse reponse) {

                // Callbacks may arrive off the main thread, so the progress bar and toasts are
                // handled inside runOnUiThread.
                mActivity.runOnUiThread(() -> {

                    loginProgress.setVisibility(View.GONE);
                    if (reponse.getSuccess()) {
                        Toast.makeText(mActivity, reponse.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (reponse.getData() != null && reponse.getData().getErrors() != null) {
                        RegistrationReponse.Errors errors = reponse.getData().getErrors();
                        if (errors.getEmail() != null) {
                            Toast.makeText(mActivity, "Email " + errors.getEmail(), Toast.LENGTH_LONG).show();
                        } else if (errors.getLoginId() != null) {
                            Toast.makeText(mActivity, "Login Id " + errors.getLoginId(), Toast.LENGTH_LONG).show();
                        } else if (errors.getPhone() != null) {
                            Toast.makeText(mActivity, "Phone number " + errors.getPhone(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mActivity, reponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                });
            }

            @Override
            public void onFailed(String message) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();

                });
            }

            @Override
            public void onInvalidSession(String message) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    // Shows a fixed text here instead of the server message passed in.
                    Toast.makeText(mActivity, "Failed to connect to server", Toast.LENGTH_LONG).show();
                });
            }
        });

    }

    /**
     * Same flow as registration, but formFieldsMap adds "uid" instead of password fields, and the
     * picture entry may be the full attachment list with deletion flags.
     */
    private void updateServiceCall() {


        loginProgress.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = formFieldsMap();
        params.putAll(filehashMap);
        mRetrofitClient.updateUserDetails(params, new RequestCallback<RegistrationReponse>() {
            @Override
            public void onSuccess(RegistrationReponse reponse) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    if (reponse.getSuccess()) {
                        // Returns the launching intent with "key" set to true as RESULT_OK, so the
                        // caller can tell that the details changed.
                        Intent intent = getIntent();
                        intent.putExtra("key", true);
                        setResult(Activity.RESULT_OK, intent);
                        Toast.makeText(mActivity, reponse.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (reponse.getData() != null && reponse.getData().getErrors() != null) {
                        RegistrationReponse.Errors errors = reponse.getData().getErrors();
                        if (errors.getEmail() != null) {
                            Toast.makeText(mActivity, "Email " + errors.getEmail(), Toast.LENGTH_LONG).show();
                        } else if (errors.getLoginId() != null) {
                            Toast.makeText(mActivity, "Login Id " + errors.getLoginId(), Toast.LENGTH_LONG).show();
                        } else if (errors.getPhone() != null) {
                            Toast.makeText(mActivity, "Phone number " + errors.getPhone(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mActivity, reponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onInvalidSession(String message) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    Toast.makeText(mActivity, "Failed to connect to server", Toast.LENGTH_LONG).show();
                });

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the handler can invoke the listener passed in oncameraClick,
        // which uses request code 123.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for storage read and write permission, then opens the gallery picker. A received image
     * is shown, the delete icon is set up, and the file is uploaded.
     */
    @OnClick(R.id.iv_camera)
    protected void oncameraClick() {

        mRequestPermissionHandler.requestPermission(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                new PickerBuilder(SignupActivity.this, PickerBuilder.SELECT_FROM_GALLERY)
                        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                try {
                                    // The picker's Uri path is used directly as a file system path
                                    // for both decoding and upload.
                                    File file = new File(imageUri.getPath());
                                    // Decodes a sampled and rotation-corrected bitmap so a large
                                    // photo is not loaded at full size into the view.
                                    profilePic.setImageBitmap(FilePathUtil.handleSamplingAndRotationBitmap(SignupActivity.this, file));
                                    clickCrossImage();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Outside the try, so the upload still starts even if decoding the
                                // preview threw an IOException.
                                mUploadRawFiles(imageUri.getPath());

                            }
                        })
                        .setImageName("test")
                        .setImageFolderName("testFolder")
                        .setCropScreenColor(getResources().getColor(R.color.pink_color))
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        })
                        .start();
            }

            @Override
            public void onFailed() {
                Toast.makeText(mActivity, "request permission failed", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Posting to the UI thread means the dialog may appear after this method returns. Any
     * exception from posting is swallowed, so callers get no failure signal.
     */
    private void showProgressDialog() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check means overlapping calls share one dialog. getEmployeeOptions
                    // opens it and the getGenderOptions answer dismisses it (a failed role answer
                    // does), so the first hideProgressDialog closes it for everyone.
                    if (barProgressDialog == null) {
                        barProgressDialog = new ProgressDialog(mActivity);
                        barProgressDialog.setMessage("Please wait...");
                        // Not cancelable, so the user cannot dismiss it with back; only
                        // hideProgressDialog closes it.
                        barProgressDialog.setCancelable(false);
                        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        barProgressDialog.setCancelable(false);
                        barProgressDialog.show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the field after dismissing lets the next showProgressDialog build a fresh dialog. A
     * call when nothing is showing does nothing.
     */
    final void hideProgressDialog() {
        try {
            mActivity.runOnUiThread(() -> {
                if (barProgressDialog != null) {
                    barProgressDialog.dismiss();
                    barProgressDialog = null;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first row
     * the resolver returns. The cursor is closed in finally on both return and exception.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shows the dialog, wraps the single file in a multipart form part named "files" with its own
     * file name, and posts it. The dialog is closed on each outcome, directly or via
     * onSuccessUploadRawFiles.
     */
    private void mUploadRawFiles(String mImgPath) {
        showProgressDialog();
        MultipartBody multipartBody;
        File file = new File("");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        file = new File(mImgPath);
        // RequestBody.create streams the file from disk when the request is written, so the path
        // must still point at a readable file at that time.
        builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        multipartBody = builder.build();

        mRetrofitClient.uploadFile(multipartBody, new RequestCallback<UploadRawFileResponse>() {
            @Override
            public void onSuccess(UploadRawFileResponse response) {
                // Only a successful response records the picture in filehashMap. Otherwise the
                // previous entry is left as it was and the dialog is closed.
                if (response != null && response.getSuccess()) {
                    onSuccessUploadRawFiles(response);
                } else {
                    hideProgressDialog();
                }

            }

            @Override
            public void onFailed(String message) {
                hideProgressDialog();
                // The toast is posted separately because this callback may run off the main
                // thread.
                mActivity.runOnUiThread(() -> Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onInvalidSession(String message) {
                hideProgressDialog();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.equalsIgnoreCase("Invalid Session");
                        // Shows the server's message text unchanged.
                        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void clickCrossImage() {
        // Clickability of the picture and visibility of the delete icon are switched together here
        // and in both delete handlers.
        profilePic.setClickable(false);
        iconDelete.setVisibility(View.VISIBLE);
        // This listener replaces the one bound to icon_delete by @OnClick, because a view keeps
        // only one click listener. After an image is picked, delete resets the view and the picked
        // picture is not sent: in edit mode every file of the sent attachment list is flagged
        // deleted, otherwise the uploaded entry is dropped.
        iconDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profilePic.setImageDrawable(getResources().getDrawable(R.drawable.registration_icon));
                iconDelete.setVisibility(View.GONE);
                profilePic.setClickable(true);
                // The == compares object identity. It is true only when "pic" holds the very list
                // stored by onSuccessUploadRawFiles or onDeleteImage. In that case the list stays
                // in the map with every file, new upload included, marked deleted.
                if (isProfileEdit && mUserDetails.getData().getAttachments() != null
                        && filehashMap.get("pic") == mUserDetails.getData().getAttachments().getFiles()) {
                    for (Files files : mUserDetails.getData().getAttachments().getFiles()) {
                        files.setDeleted(true);
                    }
                } else {
                    filehashMap.remove("pic");
                }

            }
        });
    }

    /**
     * Runs on the UI thread. It clears the map first, so only the latest successful upload's entry
     * survives, and then stores a list under "pic" depending on mode.
     */
    private void onSuccessUploadRawFiles(UploadRawFileResponse response) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (response.getSuccess()) {
                    // Clearing before the data check means a success with null data leaves no
                    // "pic" entry, so no picture is sent.
                    filehashMap.clear();
                    hideProgressDialog();
                    if (response.getData() != null) {

                        // Edit mode keeps the existing attachment list and marks its files for
                        // deletion rather than replacing it, so the server learns which old files
                        // to drop.
                        if (isProfileEdit) {
                            // If the user details, their data or their attachments are missing,
                            // nothing is stored and the map stays empty after the clear.
                            if (mUserDetails != null && mUserDetails.getData() != null &&
                                    mUserDetails.getData().getAttachments() != null) {
                                if (mUserDetails.getData().getAttachments().getFiles() != null &&
                                        mUserDetails.getData().getAttachments().getFiles().size() > 0) {

                                    // Every existing file is flagged before new ones are appended.
                                    // For example, attachments [a] plus upload [b] become [a
                                    // deleted, b], and that same list object is stored as "pic".
                                    for (int i = 0; i < mUserDetails.getData().getAttachments().getFiles().size(); i++) {

                                        mUserDetails.getData().getAttachments().getFiles().get(i).setDeleted(true);
                                    }
                                    for (int j = 0; j < response.getData().size(); j++) {
                                        Files files = new Files();
                                        files.setName(response.getData().get(j).getName());
                                        files.setUuid(response.getData().get(j).getUuid());
                                        // New entries get an empty original source, since the
                                        // upload response fields copied here are only name and
                                        // uuid.
                                        files.setOriginalSrc("");
                                        mUserDetails.getData().getAttachments().getFiles().add(files);
                                    }
                                    filehashMap.put("pic",mUserDetails.getData().getAttachments().getFiles());

                                } else {
                                    // With no existing files there is nothing to flag, so the raw
                                    // upload data is sent as is.
                                    filehashMap.put("pic", response.getData());
                                }
                            }

                        } else {
                            filehashMap.put("pic", response.getData());
                        }


                    }

                }
            }
        });

    }

    /**
     * validateFields returns true when any field failed, hence the negation. Valid input then
     * needs a network, and the mode decides between update and register.
     */
    @OnClick(R.id.sign_up_button)
    protected void signupClick() {
        if (!validateFields()) {
            if (Utils.isNetworkAvailable(this)) {
                if (isProfileEdit) {
                    updateServiceCall();
                } else {
                    registerServiceCall();
                }

            } else {
                Utils.showErrorSnackBar(this, getResources().getString(R.string.no_internet_connection));
            }

        }
    }

    /**
     * Runs every check without stopping and returns true if any failed. Each failing field gets
     * its error and requests focus, so focus ends on the last failing check in this order. For
     * example, an empty email together with a pincode of "123" marks both, and focus lands on
     * email.
     */
    private boolean validateFields() {
        boolean iserror = false;
        // Only the trimmed length is checked: 5 characters or fewer fails, so "56001" is rejected
        // and any 6 characters pass.
        if (mPincodeEditText.getText().toString().trim().length() <= 5) {
            iserror = true;
            mPincodeEditText.setError(getResources().getString(R.string.lable_minimum, 6));
            mPincodeEditText.requestFocus();

        }
        if (TextUtils.isEmpty(mVillageEditText.getText().toString().trim())) {
            iserror = true;
            mVillageEditText.setError(getString(R.string.lebel_empty_fields));
            mVillageEditText.requestFocus();

        }
        if (TextUtils.isEmpty(mStreetEditText.getText().toString().trim())) {
            iserror = true;
            mStreetEditText.setError(getString(R.string.lebel_empty_fields));
            mStreetEditText.requestFocus();

        }
        if (TextUtils.isEmpty(mHouseEditText.getText().toString().trim())) {
            iserror = true;
            mHouseEditText.setError(getString(R.string.lebel_empty_fields));
            mHouseEditText.requestFocus();
        }

        String alterativeNumber = mAltMobileEditText.getText().toString().trim();
        // The alternate number is optional: empty passes, otherwise it needs at least 10
        // characters, so "98765" fails.
        if (!alterativeNumber.equalsIgnoreCase("")) {
            if (alterativeNumber.length() <= 9) {
                iserror = true;
                mAltMobileEditText.setError(getResources().getString(R.string.lable_phone_minimum, 10));
                mAltMobileEditText.requestFocus();

            }
        }

        // Only the trimmed length of the main number is checked, 10 characters or more passes.
        if (mMobileEditText.getText().toString().trim().length() <= 9) {
            iserror = true;
            mMobileEditText.setError(getResources().getString(R.string.lable_phone_minimum, 10));
            mMobileEditText.requestFocus();

        }
        // The password fields are hidden in edit mode, so they are validated only during
        // registration.
        if (!isProfileEdit) {
            String pwd = mPasswordEditText.getText().toString().trim();
            String cpwd = mConfirmPasswordEditText.getText().toString().trim();
            // Confirm is checked before the password field, so when both fail the password field's
            // requestFocus runs last and takes focus.
            if (cpwd.length() <= 5) {
                iserror = true;
                mConfirmPasswordEditText.setError(getResources().getString(R.string.error_pwd_min, 6));
                mConfirmPasswordEditText.requestFocus();
            } else if (!cpwd.equals(pwd)) {
                iserror = true;
                mConfirmPasswordEditText.setError(getString(R.string.label_err_pwd_shld_sme));
                mConfirmPasswordEditText.requestFocus();
            }
            if (mPasswordEditText.getText().toString().trim().length() <= 5) {
                iserror = true;
                mPasswordEditText.setError(getResources().getString(R.string.error_pwd_min, 6));
                mPasswordEditText.requestFocus();

            }
        }

        // Gender is held in genderValue rather than read from the spinner text, so typed text
        // alone does not satisfy this check.
        if (genderValue == null || genderValue.equalsIgnoreCase("Select")) {
            iserror = true;
            mGenderSpinner.setError(getResources().getString(R.string.lable_select_gender));
            mGenderSpinner.requestFocus();

        }
        // An empty email gets the empty-field error; only non-empty input is passed to
        // Utils.isValidEmail.
        if (TextUtils.isEmpty(mEmailEditText.getText().toString().trim())) {
            iserror = true;
            mEmailEditText.setError(getString(R.string.lebel_empty_fields));
            mEmailEditText.requestFocus();

        } else if (!Utils.isValidEmail(mEmailEditText.getText().toString().trim())) {
            iserror = true;
            mEmailEditText.setError(getString(R.string.error_invalid_mail));
            mEmailEditText.requestFocus();
        }
        if (TextUtils.isEmpty(mLoginIdEditText.getText().toString().trim())) {
            iserror = true;
            mLoginIdEditText.setError(getString(R.string.lebel_empty_fields));
            mLoginIdEditText.requestFocus();
        }

        if (TextUtils.isEmpty(mFirstNameEditText.getText().toString().trim())) {
            iserror = true;
            mFirstNameEditText.setError(getString(R.string.lebel_empty_fields));
            mFirstNameEditText.requestFocus();

        }
        return iserror;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar up arrow closes the screen with the same slide animation as back.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the later override sets the slide-out
        // animation for that close.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Handles only a RESULT_OK result for GET_FROM_GALLERY. The picked image is shown at full
     * size, then resolved to a file path for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                profilePic.setImageBitmap(bitmap);
                // The upload starts only if getBitmap succeeded, because both calls sit inside the
                // same try. Unlike the picker path, clickCrossImage is not called here.
                mUploadRawFiles(getRealPathFromUri(mActivity, selectedImage));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Needs mLoginResposne to be set, since its email is the only request parameter.
     */
    private void getUserDetails() {

        showProgressDialog();
        HashMap params = new HashMap();
        params.put("email", mLoginResposne.getData().getEmail());
        mRetrofitClient.getUserDetails(params, new RequestCallback<UserDetails>() {
            @Override
            public void onSuccess(final UserDetails details) {
                mActivity.runOnUiThread(() -> {
                    // The order matters: mUserDetails is set before getEmployeeMaster, which
                    // chains to getGenderOptions, so gender preselection and the "uid" in
                    // formFieldsMap can read it.
                    hideProgressDialog();
                    mUserDetails = details;
                    loginForm.setVisibility(View.VISIBLE);
                    profile_framelayout.setVisibility(View.VISIBLE);
                    signUpButton.setVisibility(View.VISIBLE);
                    // The same button serves both modes and is relabelled for editing here.
                    signUpButton.setText(getString(R.string.label_update));
                    updateProfileData(mUserDetails);
                    getEmployeeMaster();
                });
            }

            @Override
            public void onFailed(final String message) {

                mActivity.runOnUiThread(() -> {
                    hideProgressDialog();
                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();

                });
            }

            @Override
            public void onInvalidSession(final String message) {

                mActivity.runOnUiThread(() -> {
                    hideProgressDialog();
                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                });
            }
        });

    }

    /**
     * Opens the dialog and loads the role list. On success it fills the role spinner, preselects
     * the current role in edit mode and then chains getGenderOptions, whose answer closes the
     * dialog.
     */
    private void getEmployeeOptions() {

        showProgressDialog();
        mRetrofitClient.getEmployeeOptions(new RequestCallback<Employee>() {
            @Override
            public void onSuccess(final Employee employee) {


                // On success the dialog stays up until the getGenderOptions answer closes it.
                runOnUiThread(() -> {

                    if (employee.getSuccess()) {
                        // Replaces the list object, so the adapter and the click listener created
                        // below both use this new list.
                        employeeDataArrayList = employee.getData();
                        // Drop the admin role from the selectable options
                        if (employeeDataArrayList != null && employeeDataArrayList.size() > 0) {
                            for (int i = 0; i < employeeDataArrayList.size(); i++) {
                                if (employeeDataArrayList.get(i).getValue().equalsIgnoreCase("admin")) {
                                    employeeDataArrayList.remove(i);
                                }
                            }
                        }
                        ArrayAdapter roleAdapter = new ArrayAdapter(SignupActivity.this, android.R.layout.simple_dropdown_item_1line,
                                employeeDataArrayList);

                        mProfessionalSpinner.setAdapter(roleAdapter);
                        mProfessionalSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Positions map straight into employeeDataArrayList because the
                                // adapter is built from the same list. The stored value is the
                                // role's value, not its label.
                                roleValue = employeeDataArrayList.get(position).getValue();
                            }
                        });
                        if (isProfileEdit) {
                            // Matching is by value, ignoring case. The spinner shows the label
                            // while roleValue keeps the value, and if several entries match, the
                            // last one wins.
                            if (mProfileResponse != null && mProfileResponse.getData().getRole() != null) {
                                for (int i = 0; i < employeeDataArrayList.size(); i++) {
                                    if (employeeDataArrayList.get(i).getValue()
                                            .equalsIgnoreCase(mProfileResponse.getData().getRole().getValue())) {
                                        roleValue = employeeDataArrayList.get(i).getValue();
                                        mProfessionalSpinner.setText(employeeDataArrayList.get(i).getLabel());
                                    }
                                }
                            }
                        }
                        // Gender is requested only after roles succeed, so a failed role request
                        // in edit mode leaves the gender spinner unloaded.
                        getGenderOptions();
                    } else {
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                // The dialog is closed outside runOnUiThread because hideProgressDialog posts its
                // own work to the UI thread.
                hideProgressDialog();
                runOnUiThread(() -> Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onInvalidSession(final String message) {
                hideProgressDialog();
                runOnUiThread(() -> Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show());
            }
        });

    }

    /**
     * Requests master data filtered by {"references": ["gender"]}. It opens no dialog itself but
     * closes any open one on each outcome, which ends the dialog started by getEmployeeOptions.
     */
    final void getGenderOptions() {
        HashMap params = new HashMap();
        ArrayList references = new ArrayList();
        references.add("gender");
        params.put("references", references);
        mRetrofitClient.getGenderMaster(params, new RequestCallback<GenderMaster>() {
            @Override
            public void onSuccess(final GenderMaster master) {

                runOnUiThread(() -> {
                    if (master.getSuccess()) {
                        hideProgressDialog();
                        // As with roles, the list is replaced and then shared by the adapter and
                        // the click listener, keeping positions aligned.
                        genderDataArrayList = master.getData().getGender();
                        ArrayAdapter genderAdapter = new ArrayAdapter(SignupActivity.this, android.R.layout.simple_dropdown_item_1line,
                                genderDataArrayList);

                        mGenderSpinner.setAdapter(genderAdapter);
                        mGenderSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Sets the value that validateFields and formFieldsMap read.
                                genderValue = genderDataArrayList.get(position).getValue();
                            }
                        });
                        if (isProfileEdit) {
                            // Preselection needs the loaded user details, which are present only
                            // when this runs after getUserDetails succeeded. The spinner shows the
                            // label while genderValue keeps the matching value.
                            if (mUserDetails != null) {
                                for (int i = 0; i < genderDataArrayList.size(); i++) {
                                    if (genderDataArrayList.get(i).getValue()
                                            .equalsIgnoreCase(mUserDetails.getData().getGender())) {
                                        genderValue = genderDataArrayList.get(i).getValue();
                                        mGenderSpinner.setText(genderDataArrayList.get(i).getLabel());
                                    }
                                }
                            }
                        }
                    } else {
                        hideProgressDialog();
                        mGenderSpinner.enoughToFilter();
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                // Failure and invalid session both show the server message and leave the spinner
                // without options.
                hideProgressDialog();
                runOnUiThread(() -> Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onInvalidSession(final String message) {
                hideProgressDialog();
                runOnUiThread(() -> Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Builds the request fields from trimmed input. Gender and role come from the spinner state
     * fields, so they can be null or "". Register mode adds password and confirm, while edit mode
     * adds "uid", which needs mUserDetails to be loaded.
     */
    private HashMap<String, Object> formFieldsMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("full_name", mFirstNameEditText.getText().toString().trim());
        hashMap.put("login_id", mLoginIdEditText.getText().toString().trim());
        hashMap.put("email", mEmailEditText.getText().toString().trim());
        hashMap.put("gender", genderValue);
        hashMap.put("role", roleValue);

        if (!isProfileEdit){
            hashMap.put("password", mPasswordEditText.getText().toString().trim());
            hashMap.put("confirmpassword", mConfirmPasswordEditText.getText().toString().trim());
        }
        else{
            hashMap.put("uid", mUserDetails.getData().getUid());
        }

        hashMap.put("phone", mMobileEditText.getText().toString().trim());
        hashMap.put("alternate_number", mAltMobileEditText.getText().toString().trim());
        hashMap.put("house_number", mHouseEditText.getText().toString().trim());
        hashMap.put("street", mStreetEditText.getText().toString().trim());
        hashMap.put("city", mVillageEditText.getText().toString().trim());
        hashMap.put("pincode", mPincodeEditText.getText().toString().trim());
        return hashMap;
    }

    /**
     * Copies the fetched details into the form, hides the password fields and, when files exist,
     * shows the first file as the profile picture with the delete icon.
     */
    private void updateProfileData(UserDetails mUserDetails) {
        mFirstNameEditText.setText(mUserDetails.getData().getFirstName());
        mLoginIdEditText.setText(mUserDetails.getData().getLoginId());
        mEmailEditText.setText(mUserDetails.getData().getEmail());
        mMobileEditText.setText(mUserDetails.getData().getPhone());
        mAltMobileEditText.setText(mUserDetails.getData().getAlternatePhone());
        mHouseEditText.setText(mUserDetails.getData().getHouseNo());
        mStreetEditText.setText(mUserDetails.getData().getStreet());
        mVillageEditText.setText(mUserDetails.getData().getCity());
        mPincodeEditText.setText(mUserDetails.getData().getPincode());
        // Hiding these fields matches validateFields and formFieldsMap, which skip passwords in
        // edit mode.
        mPasswordEditText.setVisibility(View.GONE);
        mConfirmPasswordEditText.setVisibility(View.GONE);
        if (mUserDetails.getData() != null && mUserDetails.getData().getAttachments() != null &&
                mUserDetails.getData().getAttachments().getFiles() != null) {
            if (mUserDetails.getData().getAttachments().getFiles().size() > 0) {
                // The image address is the fixed service base followed by the first file's
                // original source. Picasso resizes it to 130 by 130 inside the view and shows the
                // profile icon until it loads.
                Picasso.with(this).load("https://api.server.example/services/2.0/app/" +
                        mUserDetails.getData().getAttachments().getFiles().get(0).getOriginalSrc()).resize(130, 130)
                        .centerInside().placeholder(getResources().getDrawable(R.drawable.profile_icon)).into(profilePic);
                iconDelete.setVisibility(View.VISIBLE);
                profilePic.setClickable(false);
            } else {
                // An empty file list shows the default icon; if attachments or files are null, the
                // layout's image is left as is.
                profilePic.setImageDrawable(getResources().getDrawable(R.drawable.profile_icon));
            }

        }
    }

    /**
     * Bound by ButterKnife and active until clickCrossImage replaces the click listener after a
     * picker image. It resets the picture view and, in edit mode, marks the stored picture for
     * deletion.
     */
    @OnClick(R.id.icon_delete)
    protected void onDeleteImage() {
        iconDelete.setVisibility(View.GONE);
        profilePic.setClickable(true);
        profilePic.setImageDrawable(getResources().getDrawable(R.drawable.profile_icon));
        if (isProfileEdit && mUserDetails != null && mUserDetails.getData() != null &&
                mUserDetails.getData().getAttachments() != null) {
            if (mUserDetails.getData().getAttachments().getFiles() != null &&
                    mUserDetails.getData().getAttachments().getFiles().size() > 0) {
                // The loop flags only index 0. For example, files [a, b] end as [a deleted, b].
                for (int i = 0; i < mUserDetails.getData().getAttachments().getFiles().size(); i++) {


                    if (i == 0) {

                        mUserDetails.getData().getAttachments().getFiles().get(i).setDeleted(true);
                    }
                }
            }
            // The whole attachment list, including the flag, is stored so the next update sends
            // the deletion to the server.
            filehashMap.put("pic",mUserDetails.getData().getAttachments().getFiles());
        }


    }
}
