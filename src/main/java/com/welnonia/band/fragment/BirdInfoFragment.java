/*
 * Collects the first step of a bird observation form and stores it in the hosting
 * CreateBirdActivity. The form holds the bird name, scientific name, family, status, observed
 * date, map location, village, district, state, landmark and one photo. When the host is in edit
 * or add mode, onCreateView fills the fields from the host's birdInfoResponse. The host supplies
 * suggestions and states through updateAutocomplete and updateStatesDropDown, and MapsActivity
 * returns the location through onActivityResult. A picked photo is scaled, previewed and uploaded,
 * and the result goes to birdImageResponse for a new record or to filesArrayList in edit or add
 * mode. onClickNext or checkNextPage validates the form, writes basicInfoHashMap into the host's
 * birdHashMap under "birdInfo", and asks the host to advance.
 */
package com.welnonia.band.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.welnonia.band.R;
import com.welnonia.band.activity.AppUtils;
import com.welnonia.band.activity.CreateBirdActivity;
import com.welnonia.band.activity.MapsActivity;
import com.welnonia.band.imagepicker.PickerBuilder;
import com.welnonia.band.listener.YourFragmentInterface;
import com.welnonia.band.model.Data;
import com.welnonia.band.model.Files;
import com.welnonia.band.model.LocationField;
import com.welnonia.band.model.UploadRawFileResponse;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.util.Constants;
import com.welnonia.band.util.KeyBoardUtils;
import com.welnonia.band.utils.Utils;
import com.squareup.picasso.Picasso;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Every use of getActivity() is cast to CreateBirdActivity, so this fragment only works inside
 * that activity. It receives selections from the bird status spinner as its item listener.
 */
public class BirdInfoFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        YourFragmentInterface {

    private View rootView;
    /**
     * Date shown in the picker dialog. _month is zero-based as in Calendar, while the text field
     * shows _month + 1.
     */
    private int _year;
    private int _day;
    private int _month;
    /**
     * Filled from the map result or from the first point of an existing record. If neither
     * happens, both stay 0.0 and are still sent in location.points.
     */
    private double locationLat, locationLong;
    /**
     * Set in onAttach only when the context is an Activity, and used as the date dialog's context.
     */
    private Activity mActivity;
    @BindView(R.id.selectlocation_tv)
    EditText locationText;
    @BindView(R.id.datepicker_tv)
    EditText datePickerText;
    @BindView(R.id.sntfcName_editText)
    protected EditText sntfcNameEditText;
    @BindView(R.id.village_edit_text)
    EditText villageEditText;
    @BindView(R.id.district_edit_text)
    EditText districtEditText;
    @BindView(R.id.state_edit_text)
    MaterialBetterSpinner stateSpinner;
    @BindView(R.id.landMark_editText)
    EditText landMarkEditText;
    @BindView(R.id.spinner)
    MaterialBetterSpinner birdSpinner;
    @BindView(R.id.name_editext)
    EditText birdNameEditText;
    @BindView(R.id.parent_touch_view)
    LinearLayout parenTouchView;
    @BindView(R.id.family_editText)
    protected EditText familyEditText;
    @BindView(R.id.autoCompleteTextView)
    protected AutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.add_bird_image_view)
    protected LinearLayout addBirdImageView;
    @BindView(R.id.uploaded_image_view)
    protected RelativeLayout uploadedImageView;
    @BindView(R.id.bird_upload_image)
    protected ImageView birdImageVIew;
    @BindView(R.id.img_add_photo)
    ImageView imgAddPhoto;
    @BindView(R.id.text_add_photo)
    TextView textAddPhoto;
    /**
     * Uid of the chosen state, taken from a dropdown click or matched in updateBirdInfo. It stays
     * null until one of these happens and is sent as stateUid.
     */
    String stateId;
    /**
     * Uid of the chosen bird. It is set by a suggestion pick or by an existing record, and reset
     * to "" by any edit of the autocomplete text.
     */
    private String birdUid;
    /**
     * Only recorded by onItemSelected. The value that is sent comes from the spinner's text
     * instead.
     */
    private int selectedBirdPosition = 0;
    /**
     * The chosen string itself is sent as birdStatus.
     */
    private String[] birdStatuses = {"Alive", "Dead", "Injured", "Trapped"};

    /**
     * One map reused across submissions, so each pass overwrites the same keys. If the date fails
     * to parse, dateObserverd keeps whatever an earlier pass wrote.
     */
    HashMap<String, Object> basicInfoHashMap = new HashMap<String, Object>();

    private RetrofitClient mRetrofitClient;

    /**
     * null means no dialog is showing. showProgressDialog creates one only when this is null, so
     * repeated calls do not stack dialogs.
     */
    private ProgressDialog barProgressDialog = null;

    /**
     * Attachments sent for a new record, replaced whole by each upload response and emptied when
     * the image is deleted.
     */
    private ArrayList<UploadRawFileResponse.Data> birdImageResponse = new ArrayList<>();
    /**
     * Attachments used in edit and add mode. updateBirdInfo replaces it with the record's files,
     * uploads append to it, and deletes flag its entries.
     */
    private List<Files> filesArrayList = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.view_step_one, container, false);
        // Binding must come before any @BindView field is used, including the spinner setup below.
        ButterKnife.bind(this, rootView);
        mRetrofitClient = new RetrofitClient(getActivity());

        birdSpinner.setOnItemSelectedListener(this);
        ArrayAdapter statusAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, birdStatuses);
        birdSpinner.setAdapter(statusAdapter);

        // Only edit and add mode prefill the form; otherwise every field starts empty.
        if (((CreateBirdActivity) getActivity()).isEditTag || ((CreateBirdActivity) getActivity()).isAddTag)
            updateBirdInfo();

        return rootView;
    }

    @OnTouch(R.id.parent_touch_view)
    protected boolean onTouchScreen() {
        // Returns false so the touch is not consumed and the children still get it.
        KeyBoardUtils.hideKeyboard(getActivity());
        return false;
    }

    @OnClick(R.id.datepicker_tv)
    void onDatePickerClick() {
        Calendar calendar = Calendar.getInstance();
        // An empty field opens the dialog on today's date.
        if (datePickerText.getText().toString().isEmpty()) {
            _day = calendar.get(Calendar.DAY_OF_MONTH);
            _month = calendar.get(Calendar.MONTH);
            _year = calendar.get(Calendar.YEAR);
        } else {
            // Expects the day/month/year text written by onDateSet. The month is decremented
            // because Calendar months are zero-based.
            String[] date = datePickerText.getText().toString().split("/");
            calendar.set(Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
            _day = calendar.get(Calendar.DAY_OF_MONTH);
            _month = calendar.get(Calendar.MONTH);
            _year = calendar.get(calendar.YEAR);
        }
        DatePickerDialog dialog = new DatePickerDialog(mActivity, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                _year = year;
                _month = month;
                _day = dayOfMonth;
                // Written without zero padding, in the same slash-separated form that the parse
                // above reads back.
                datePickerText.setText(String.valueOf(_day) + "/" + String.valueOf(_month + 1) + "/" + String.valueOf(_year));
            }
        }, _year, _month, _day);
        // Dates after the present moment cannot be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    @OnClick(R.id.selectlocation_tv)
    void onLocationClick() {
        Bundle bundle = new Bundle();
        LocationField locationField;

        // The tag holds the last location picked on the map, so it takes priority over the stored
        // record.
        if (locationText.getTag() != null) {
            locationField = (LocationField) locationText.getTag();
        } else if ((((CreateBirdActivity) getActivity()).isEditTag || ((CreateBirdActivity) getActivity()).isAddTag)
                && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData() != null
                && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLocation() != null
                && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLocation().getPoints() != null
                && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLocation().getPoints().size() > 0) {

            // An existing record with at least one point reopens the map at the coordinates loaded
            // by updateBirdInfo, with a blank address.
            locationField = new LocationField();
            locationField.setLat(locationLat);
            locationField.setLng(locationLong);
            locationField.setAddress("");
        } else {
            // With no previous pick and no stored point, MapsActivity gets a null location extra.
            locationField = null;
        }
        Intent mapsIntent = new Intent(getActivity(), MapsActivity.class);
        bundle.putSerializable("location_field_data", locationField);
        mapsIntent.putExtras(bundle);
        // Request code 101 is the one onActivityResult checks for.
        startActivityForResult(mapsIntent, 101);
        getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @OnClick(R.id.next_bird_info_tv)
    protected void onClickNext() {
        // Nothing is written or sent unless every required field passes validation.
        if (checkValidation()) {
            basicInfoHashMap.put("birdNameId", birdUid);
            basicInfoHashMap.put("birdName", autoCompleteTextView.getText().toString());
            basicInfoHashMap.put("sntfcName", sntfcNameEditText.getText().toString());
            basicInfoHashMap.put("family", familyEditText.getText().toString());

            try {
                // Turns the picker text into the server date format. On a parse failure the stack
                // trace is printed and the rest of the map is still built.
                Date date = Constants.DAY_MONTH_YEAR_FORMAT.parse(datePickerText.getText().toString());
                String dateString = Constants.DATE_FORMAT_HH.format(date);
                basicInfoHashMap.put("dateObserverd", dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Builds location as {"points": [{"lat": ..., "lng": ...}]} with exactly one point.
            HashMap<String, Object> pointsHashMap = new HashMap<String, Object>();
            ArrayList<Object> pointsArrayList = new ArrayList();
            HashMap<String, Object> locationHashMap = new HashMap<String, Object>();


            locationHashMap.put("lat", locationLat);
            locationHashMap.put("lng", locationLong);
            pointsArrayList.add(locationHashMap);

            pointsHashMap.put("points", pointsArrayList);

            basicInfoHashMap.put("location", pointsHashMap);

            basicInfoHashMap.put("locationAddress", locationText.getText().toString());
            basicInfoHashMap.put("village", villageEditText.getText().toString());
            basicInfoHashMap.put("district", districtEditText.getText().toString());

            basicInfoHashMap.put("state", stateSpinner.getText().toString());
            // This can be null if no state was picked and the record did not match one.
            basicInfoHashMap.put("stateUid", stateId);

            basicInfoHashMap.put("landmark", landMarkEditText.getText().toString());
            basicInfoHashMap.put("birdStatus", birdSpinner.getText().toString());


            // A new record sends the raw upload results. Edit and add mode send the Files list,
            // including entries flagged as deleted.
            if (!((CreateBirdActivity) getActivity()).isEditTag && !((CreateBirdActivity) getActivity()).isAddTag) {
                basicInfoHashMap.put("attachments", birdImageResponse);
            } else {
                basicInfoHashMap.put("attachments", filesArrayList);
            }

            ((CreateBirdActivity) getActivity()).birdHashMap.put("birdInfo", basicInfoHashMap);
            ((CreateBirdActivity) getActivity()).onClickNextStep();
        }
    }

    /**
     * Runs the same steps as onClickNext, but is public so code outside the fragment can start
     * validation and advancing.
     */
    public void checkNextPage() {
        if (checkValidation()) {
            basicInfoHashMap.put("birdNameId", birdUid);
            basicInfoHashMap.put("birdName", autoCompleteTextView.getText().toString());
            basicInfoHashMap.put("sntfcName", sntfcNameEditText.getText().toString());
            basicInfoHashMap.put("family", familyEditText.getText().toString());

            try {
                Date date = Constants.DAY_MONTH_YEAR_FORMAT.parse(datePickerText.getText().toString());
                String dateString = Constants.DATE_FORMAT_HH.format(date);
                basicInfoHashMap.put("dateObserverd", dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            HashMap<String, Object> pointsHashMap = new HashMap<String, Object>();
            ArrayList<Object> pointsArrayList = new ArrayList();
            HashMap<String, Object> locationHashMap = new HashMap<String, Object>();


            locationHashMap.put("lat", locationLat);
            locationHashMap.put("lng", locationLong);
            pointsArrayList.add(locationHashMap);

            pointsHashMap.put("points", pointsArrayList);

            basicInfoHashMap.put("location", pointsHashMap);

            basicInfoHashMap.put("locationAddress", locationText.getText().toString());
            basicInfoHashMap.put("village", villageEditText.getText().toString());
            basicInfoHashMap.put("district", districtEditText.getText().toString());

            basicInfoHashMap.put("state", stateSpinner.getText().toString());
            basicInfoHashMap.put("stateUid", stateId);

            basicInfoHashMap.put("landmark", landMarkEditText.getText().toString());
            basicInfoHashMap.put("birdStatus", birdSpinner.getText().toString());


            if (!((CreateBirdActivity) getActivity()).isEditTag && !((CreateBirdActivity) getActivity()).isAddTag) {
                basicInfoHashMap.put("attachments", birdImageResponse);
            } else {
                basicInfoHashMap.put("attachments", filesArrayList);
            }

            ((CreateBirdActivity) getActivity()).birdHashMap.put("birdInfo", basicInfoHashMap);
            ((CreateBirdActivity) getActivity()).onClickNextStep();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is stored; nothing else reacts to the selection.
        selectedBirdPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the map request with data changes anything, so cancelling leaves
        // the location as it was.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            LocationField locationField = (LocationField) data.getSerializableExtra("location_field_data");
            locationLat = locationField.getLat();
            locationLong = locationField.getLng();
            locationText.setText(locationField.getAddress());
            // Kept as the tag so the next map launch starts from this pick.
            locationText.setTag(locationField);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Runs every check without stopping, so every empty field shows its error. Whitespace-only
     * input counts as empty because of trim. Each failing check takes focus, so focus ends on the
     * last failing field in this order. Landmark and photo are not checked.
     */
    public boolean checkValidation() {
        boolean ret = true;

        if (TextUtils.isEmpty(stateSpinner.getText().toString().trim())) {
            stateSpinner.requestFocus();
            stateSpinner.setError("Select State");
            ret = false;
        }
        if (TextUtils.isEmpty(districtEditText.getText().toString().trim())) {
            districtEditText.requestFocus();
            districtEditText.setError("Field Should not be empty.");
            ret = false;
        }
        if (TextUtils.isEmpty(villageEditText.getText().toString().trim())) {
            villageEditText.requestFocus();
            villageEditText.setError("Field Should not be empty.");
            ret = false;
        }
        if (TextUtils.isEmpty(locationText.getText().toString().trim())) {
            locationText.requestFocus();
            locationText.setError("Select Location");
            ret = false;
        }
        if (TextUtils.isEmpty(datePickerText.getText().toString().trim())) {
            datePickerText.requestFocus();
            datePickerText.setError("Select Date observed");
            ret = false;
        }
        if (TextUtils.isEmpty(birdSpinner.getText().toString().trim())) {
            birdSpinner.requestFocus();
            birdSpinner.setError("Select Bird Status.");
            ret = false;
        }
        if (TextUtils.isEmpty(familyEditText.getText().toString().trim())) {
            familyEditText.requestFocus();
            familyEditText.setError("Field Should not be empty.");
            ret = false;
        }
        if (TextUtils.isEmpty(sntfcNameEditText.getText().toString().trim())) {
            sntfcNameEditText.requestFocus();
            sntfcNameEditText.setError("Field Should not be empty.");
            ret = false;
        }
        if (TextUtils.isEmpty(autoCompleteTextView.getText().toString().trim())) {
            autoCompleteTextView.requestFocus();
            autoCompleteTextView.setError("Field Should not be empty.");
            ret = false;
        }
        return ret;
    }

    @OnClick(R.id.add_bird_image_view)
    protected void addBirdImage() {
        // The host runs the permission check with this fragment passed in. requireNonNull throws
        // if the fragment has no activity.
        Objects.requireNonNull(((CreateBirdActivity) getActivity())).checkRequestPermisions(this);
    }

    @OnClick(R.id.image_delete)
    protected void onClickDeleteImage() {
        // Files are flagged rather than removed, so they remain in the list sent as attachments.
        // A new record's upload results are dropped. scaled is cleared so onResume does not
        // show the deleted image again.
        scaled = null;
        uploadedImageView.setVisibility(View.GONE);
        addBirdImageView.setVisibility(View.VISIBLE);
        birdImageResponse.clear();
        if (filesArrayList != null && filesArrayList.size() > 0) {
            for (int i = 0; i < filesArrayList.size(); i++) {
                filesArrayList.get(i).setDeleted(true);
            }
        }
    }

    /**
     * Last scaled bitmap the user picked. onResume shows it again, and delete or a failed upload
     * clears it.
     */
    Bitmap scaled;

    @Override
    public void onResume() {
        super.onResume();
        // Restores the preview when the fragment resumes, for example after returning from the
        // picker.
        if (scaled != null) {
            birdImageVIew.setImageBitmap(scaled);
            uploadedImageView.setVisibility(View.VISIBLE);
            addBirdImageView.setVisibility(View.GONE);
        }
    }

    public void getBirdImage() {
        new PickerBuilder(getActivity(), PickerBuilder.SELECT_FROM_GALLERY)
                .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                    @Override
                    public void onImageReceived(Uri imageUri) {
                        // The image is decoded from the file path of the returned Uri.
                        Bitmap bitmapOrg = new BitmapDrawable(getActivity().getResources(), imageUri.getPath()).getBitmap();

                        // scale to a width of 512 while keeping the aspect ratio
                        int width = 512;
                        // A 2048x1536 image gives ratio 0.25 and height 384. Images narrower than
                        // 512 are scaled up.
                        double ratio = 512.0 / bitmapOrg.getWidth();
                        int height = (int) (bitmapOrg.getHeight() * ratio);
                        scaled = Bitmap.createScaledBitmap(bitmapOrg, width, height, true);

                        birdImageVIew.setImageBitmap(scaled);
                        uploadedImageView.setVisibility(View.VISIBLE);
                        addBirdImageView.setVisibility(View.GONE);
                        // The preview is shown before the upload starts; onFailed hides it again
                        // if the upload fails.
                        serviceCall(imageUri.getPath());

                    }
                })
                .setImageName("bird")
                .setImageFolderName("birdFolder")
                .setCropScreenColor(getResources().getColor(R.color.pink_color))
                .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                    // A refused permission does nothing, and the add button stays visible.
                    @Override
                    public void onPermissionRefused() {

                    }
                })
                .start();
    }

    private void serviceCall(String path) {
        // When offline, an indefinite Snackbar offers RETRY. RETRY calls this method again with
        // the same path and shows the Snackbar again if there is still no network.
        if (Utils.isNetworkAvailable(getActivity())) {
            mUploadRawFiles(path);
        } else {
            Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    getResources().getString(R.string.no_internet_connection),
                    Snackbar.LENGTH_INDEFINITE).setAction("RETRY", view -> {
                        serviceCall(path);
                    }).show();
        }
    }

    private void mUploadRawFiles(String destinationForSubmit) {
        // The dialog is hidden in onSuccessUploadRawFiles or in onFailed.
        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(destinationForSubmit);
        // the picked image is sent as the "files" form part
        builder.addFormDataPart("files", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        MultipartBody requestBody = builder.build();
        mRetrofitClient.uploadFile(requestBody, new RequestCallback<UploadRawFileResponse>() {
            @Override
            public void onSuccess(UploadRawFileResponse response) {
                if (response != null) {
                    // A response with its success flag false goes through onFailed, which hides
                    // the dialog and restores the add button.
                    if (response.getSuccess()) {
                        onSuccessUploadRawFiles(response);
                    } else {
                        onFailed(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                // The add button comes back so another image can be picked; scaled is cleared so
                // onResume does not show the image as uploaded.
                hideProgressDialog();
                getActivity().runOnUiThread(() -> {
                    scaled = null;
                    addBirdImageView.setVisibility(View.VISIBLE);
                    uploadedImageView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onInvalidSession(String errorMessage) {
                // An invalid session is handled like any other failure.
                onFailed(errorMessage);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMessage.equalsIgnoreCase("Invalid Session")) {

                        }
                    }
                });
            }
        });
    }

    private void onSuccessUploadRawFiles(UploadRawFileResponse response) {
        // On success the dialog is only hidden here.
        if (response.getSuccess()) {
            hideProgressDialog();
            // Edit and add mode append only the first returned item as a new, undeleted Files
            // entry with a blank originalSrc, so getData() must hold at least one item.
            if (((CreateBirdActivity) getActivity()).isEditTag || ((CreateBirdActivity) getActivity()).isAddTag) {
                Files files = new Files();
                files.setDeleted(false);
                files.setOriginalSrc("");
                files.setName(response.getData().get(0).getName());
                files.setUuid(response.getData().get(0).getUuid());
                filesArrayList.add(files);
            } else {
                // For a new record the whole result list replaces the old one, so only the latest
                // upload is sent.
                birdImageResponse = response.getData();
            }
            for (int i = 0; i < response.getData().size(); i++) {
                if (response.getData().get(i).getSuccess()) {
                    String uuid = response.getData().get(i).getUuid();
                }
            }
        }
    }

    /*
     *
     * @desc Show_progress_dialog
     * */
    private void showProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (barProgressDialog == null) {
                    barProgressDialog = new ProgressDialog(getContext());
                    barProgressDialog.setMessage("uploading ...");
                    barProgressDialog.setCancelable(false);
                    barProgressDialog.setProgressStyle(barProgressDialog.STYLE_SPINNER);
                    barProgressDialog.setCancelable(false);
                    barProgressDialog.show();
                }
            }
        });
    }

    private void hideProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Reset to null after dismiss so the next show builds a fresh dialog.
                if (barProgressDialog != null) {
                    barProgressDialog.dismiss();
                    barProgressDialog = null;
                }
            }
        });
    }

    public void updateBirdInfo() {
        // The record's getData() must be non-null here, because every field below reads from it.
        if (((CreateBirdActivity) getActivity()).birdInfoResponse != null) {
            birdNameEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getBird());
            birdNameEditText.setSelection(birdNameEditText.getText().length());


            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getAttachments() != null &&
                    ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getAttachments().getFiles() != null) {
                // Only the first file's originalSrc drives the preview, which Picasso loads with a
                // placeholder while it downloads.
                filesArrayList = ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getAttachments().getFiles();
                if (filesArrayList.size() > 0) {

                    String originalSrc = filesArrayList.get(0).getOriginalSrc();

                    // Without an originalSrc the preview stays hidden and the add button stays
                    // visible.
                    if (originalSrc != null) {
                        String imageUrl = "https://api.service.example/services/2.0/app/" + filesArrayList.get(0).getOriginalSrc();
                        Picasso.with(getActivity()).load(imageUrl).placeholder(getActivity().getResources().
                                getDrawable(R.drawable.icon_bird_placeholder)).into(birdImageVIew);
                        uploadedImageView.setVisibility(View.VISIBLE);
                        addBirdImageView.setVisibility(View.GONE);
                    }
                }

            }

            birdSpinner.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getStatus());

            // onDatePickerClick and onClickNext parse this text later, so it has to be in the
            // day/month/year form they expect.
            datePickerText.setText(AppUtils.utcToGmtDate(String.valueOf(
                    ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getDateObserverd()), true));
            locationText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLocationAddress());

            villageEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getVillage());
            villageEditText.setSelection(villageEditText.getText().length());

            districtEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getDistrict());
            districtEditText.setSelection(districtEditText.getText().length());

            landMarkEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLandmark());
            landMarkEditText.setSelection(landMarkEditText.getText().length());

            birdUid = ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getBirdNameUid();
            autoCompleteTextView.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getBird());
            // The scientific name and family are set after the bird name. Once updateAutocomplete
            // has added its TextWatcher, setting the name text clears these two fields.
            sntfcNameEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getSntfcName());
            familyEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getFamily());

            // Only the first point's coordinates are loaded, the same single point that
            // onClickNext writes back.
            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLocation() != null &&
                    ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLocation().getPoints() != null &&
                    ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLocation().getPoints().size() > 0) {
                locationLat = ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLocation().getPoints().get(0).getLat();
                locationLong = ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getLocation().getPoints().get(0).getLng();
            }

            if (((CreateBirdActivity) getActivity()).statesArrayList.size() > 0) {
                for (int i = 0; i < ((CreateBirdActivity) getActivity()).statesArrayList.size(); i++) {
                    // The record's state uid is compared without regard to case, and the matching
                    // state supplies both stateId and the name shown in the spinner.
                    if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getStateId().equalsIgnoreCase(
                            ((CreateBirdActivity) getActivity()).statesArrayList.get(i).getUid())) {
                        stateId = ((CreateBirdActivity) getActivity()).statesArrayList.get(i).getUid();
                        stateSpinner.setText(((CreateBirdActivity) getActivity()).statesArrayList.get(i).getName());

                    }
                }
            }
        }

    }

    public void updateAutocomplete() {
        // Does nothing until the host has suggestions. With a threshold of 1, suggestions appear
        // after one typed character.
        if (getActivity() != null && ((CreateBirdActivity) getActivity()).dataArrayList.size() > 0) {
            final ArrayAdapter autocompleteAdapter = new ArrayAdapter(getActivity(),
                    android.R.layout.select_dialog_item, ((CreateBirdActivity) getActivity()).dataArrayList);
            autoCompleteTextView.setThreshold(1);
            autoCompleteTextView.setAdapter(autocompleteAdapter);
            autoCompleteTextView.setTextColor(Color.WHITE);

            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
                    // Picking a suggestion replaces the text first, which fires the watcher below
                    // and clears these fields. This listener then fills the uid, scientific name
                    // and family from the chosen item.
                    birdUid = ((Data) Objects.requireNonNull(autocompleteAdapter.getItem(position))).getUid();
                    sntfcNameEditText.setText(((Data) Objects.requireNonNull(autocompleteAdapter.getItem(position))).getSntfcname());
                    familyEditText.setText(((Data) Objects.requireNonNull(autocompleteAdapter.getItem(position))).getFamily());
                }
            });
            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit drops the uid and the auto-filled fields. Typed text that was not
                    // picked from the list then fails validation until the scientific name and
                    // family are filled in again.
                    birdUid = "";
                    sntfcNameEditText.getText().clear();
                    familyEditText.getText().clear();
                }
            });
        }
    }

    public void updateStatesDropDown(ArrayList<Data> statesArrayList) {
        ArrayAdapter statesAdapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, statesArrayList);
        stateSpinner.setAdapter(statesAdapter);
        stateSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the same list the adapter was built from, so the uid matches
                // the shown name.
                stateId = statesArrayList.get(position).getUid();
            }
        });
    }

    @Override
    public void update() {

    }

    @Override
    public void fragmentBecameVisible(int requestCode) {

    }
}
