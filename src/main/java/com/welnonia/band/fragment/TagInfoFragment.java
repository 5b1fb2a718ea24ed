/*
 * Collects tag details for a bird record inside CreateBirdActivity, checks them, and sends them to
 * the server either as a new bird or as an update to an existing bird's tag. A three-row list
 * picks metal ring, colour tag or device. The chosen row index selects the visible form section,
 * and that index plus one is stored in the activity's tagTypeSelectedId, which checkValidation,
 * getBirdJsonObject and updateTagInformation all branch on. For colour tags, one of five kind
 * handlers fills colorTagArrayList, relabels or hides the position radios and sets
 * isRequiredTagPosition. On submit the form is written into the activity's tagInfoHashMap and
 * birdHashMap and posted through RetrofitClient, whose success callbacks finish the activity; in
 * edit mode the form is first filled from the activity's stored tag.
 */
package com.welnonia.band.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.welnonia.band.R;
import com.welnonia.band.activity.CreateBirdActivity;
import com.welnonia.band.activity.DynamicTabsActivity;
import com.welnonia.band.adapter.MoviesAdapter;
import com.welnonia.band.listener.OnItemClickListener;
import com.welnonia.band.listener.YourFragmentInterface;
import com.welnonia.band.model.ColorTagObject;
import com.welnonia.band.model.Movie;
import com.welnonia.band.model.SaveBirdResponse;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.util.KeyBoardUtils;
import com.welnonia.band.utils.Singleton;
import com.welnonia.band.utils.Utils;
import com.thresholdsoft.photozoom.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Most of the working state lives on the host activity rather than here: tagTypeSelectedId,
 * isEditTag, isAddTag, birdInfoResponse, birdTagPosition, tagInfoHashMap and birdHashMap are read
 * and written directly on it. The host must therefore be a CreateBirdActivity, because nearly
 * every path casts getActivity() to that class and would throw ClassCastException otherwise.
 */
public class TagInfoFragment extends Fragment implements OnItemClickListener, YourFragmentInterface {

    /**
     * Inscription details of a colour tag, sent under the key inscriptionDetails and refilled from
     * the stored tag in edit mode.
     */
    @BindView(R.id.inspection_details_editText)
    protected EditText inspectionDetailsEditText;

    /**
     * Additional details of a colour tag, sent under additionalDetails; emptied whenever a colour
     * tag kind is picked outside edit mode.
     */
    @BindView(R.id.additional_details_editText)
    protected EditText additionalDetailsEditText;

    /**
     * Device description, sent as deviceDesc; it is the only field checkValidation requires when
     * the tag type is 3.
     */
    @BindView(R.id.device_description_editText)
    protected EditText deviceDescriptionEditText;

    /**
     * Inscription colour of a colour tag, sent as inscriptionColor.
     */
    @BindView(R.id.inspection_color_editText)
    protected EditText inspectionColorEditText;

    /**
     * Inscription on a device, sent as inscriptionDevice; not validated.
     */
    @BindView(R.id.device_inscription_editText)
    protected EditText deviceInscriptionEditText;

    /**
     * Colour of the colour tag, sent as tagColor; checkValidation rejects it when empty or only
     * whitespace for tag type 2.
     */
    @BindView(R.id.tag_color_eidtText)
    protected EditText tagColorEditText;

    /**
     * Colour tag section, made visible by fragmentBecameVisible for row index 1.
     */
    @BindView(R.id.color_tag_view)
    protected LinearLayout colorTagView;

    /**
     * Position choice for a metal ring; a checked button is required for tag type 1, and the
     * checked button's text is sent as tagPosition.
     */
    @BindView(R.id.metal_ring_radio)
    protected RadioGroup metalRingRadio;

    /**
     * Metal ring inscription text, sent as inscriptionText.
     */
    @BindView(R.id.metal_inspection_editText)
    protected EditText metalInspectionEditText;

    /**
     * Device section, made visible by fragmentBecameVisible for row index 2.
     */
    @BindView(R.id.device_tag_view)
    protected LinearLayout deviceTagView;

    /**
     * Shows the three tag type rows from movieArrayList; taps come back through onItemClick.
     */
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    /**
     * Metal ring section, made visible by fragmentBecameVisible for row index 0.
     */
    @BindView(R.id.metal_ring_view)
    protected LinearLayout metalRingView;

    /**
     * Metal ring number, sent as ringNumber.
     */
    @BindView(R.id.metal_ring_number_editText)
    protected EditText metalRingNumberEditText;

    /**
     * Metal ring additional details, sent as addDetailsMetal.
     */
    @BindView(R.id.metal_additional_editText)
    protected EditText metalAdditionalEditText;

    /**
     * Position choice for colour tags; its three buttons are relabelled for legs or wings by the
     * kind handlers, and it is hidden for nasal saddle and neck collar.
     */
    @BindView(R.id.tag_position_radio)
    protected RadioGroup tagPositionRadio;

    /**
     * Root area whose touches hide the soft keyboard through onTouchScreen.
     */
    @BindView(R.id.parent_touch_view)
    protected LinearLayout parentTouchView;

    /**
     * Two-colour header above the tag details; setDetailsTagHeader replaces it whenever a colour
     * tag kind is chosen.
     */
    @BindView(R.id.tag_info)
    protected TextView tagHeaderTextView;

    /**
     * Shown and hidden together with tagPositionRadio by each kind handler.
     */
    @BindView(R.id.tag_position_header)
    protected TextView tagPositionHeader;

    @BindView(R.id.tag_bird_text)
    protected TextView tagBirdTextview;

    /**
     * Hint under the tag details header; setDetailsTagHeader picks a longer text for leg band and
     * leg flag.
     */
    @BindView(R.id.tag_details_subtext)
    protected TextView subTextView;

    /**
     * After any kind handler runs, exactly one of these five check icons is visible, marking the
     * chosen colour tag kind.
     */
    @BindView(R.id.leg_band_select_icon)
    protected ImageView mLegBandTagSelectIcon;

    @BindView(R.id.neck_collar_tag_select_icon)
    protected ImageView mNeckCollarTagSelectIcon;

    @BindView(R.id.nasal_band_select_icon)
    protected ImageView mNasalBandTagSelectIcon;

    @BindView(R.id.leg_flag_select_icon)
    protected ImageView mLegFlagTagSelectIcon;

    @BindView(R.id.wing_select_icon)
    protected ImageView mWingTagSelectIcon;

    /**
     * Block of colour tag detail fields, made visible by every kind handler.
     */
    @BindView(R.id.color_tag_view_layout)
    protected LinearLayout color_tag_view_layout;

    @BindView(R.id.view_step_three_layout)
    protected LinearLayout viewStepThreeLayout;

    /**
     * The three buttons of tagPositionRadio; their text is rewritten per kind and is the value
     * later sent as tagPosition.
     */
    @BindView(R.id.color_not_known_leg)
    RadioButton colorNotKnownSide;

    @BindView(R.id.color_left_leg)
    RadioButton colorLeftSide;

    @BindView(R.id.color_right_leg)
    RadioButton colorRightSide;

    /**
     * Progress indicator from the host activity's layout, not from this fragment's view, so it is
     * looked up in onCreateView instead of being bound by ButterKnife.
     */
    ProgressBar saveBirdProgress;

    /**
     * Reused list that getBirdJsonObject clears and refills with the single tag map placed in
     * birdHashMap under tagInfo.
     */
    ArrayList<Object> tagArray = new ArrayList<>();
    /**
     * Holds the chosen colour tag kind; each kind handler clears it and adds one object, so it has
     * at most one entry after any of them runs.
     */
    ArrayList<ColorTagObject> colorTagArrayList = new ArrayList<>();
    private View rootView;
    private Activity mActivity;
    private RetrofitClient mRetrofitClient;
    /**
     * True for wing, leg flag and leg band, whose position radio is shown; checkValidation then
     * requires a checked position instead of inspecting colorTagArrayList.
     */
    private boolean isRequiredTagPosition = false;

    private MoviesAdapter mAdapter;
    /**
     * Rows of the tag type list. Their order matters: index i selects form section i and stands
     * for tag type i + 1.
     */
    private ArrayList<Movie> movieArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The layout is inflated without attaching it to the container, since the fragment
        // framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.view_step_three, container,
                false);
        // Binding has to happen before any bound view is touched, including the header text views
        // set just below.
        ButterKnife.bind(this, rootView);
        // mActivity is already set here because onAttach runs before onCreateView in the fragment
        // lifecycle.
        mRetrofitClient = new RetrofitClient(mActivity);
        saveBirdProgress = mActivity.findViewById(R.id.save_bird_progress);

        // The header is built from two spans: the first part coloured brand_secondary and the
        // second pink_color. Appending the second Spannable keeps both colours in one TextView.
        Spannable spanner = new SpannableString("Colour TAG ");
        spanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brand_secondary)), 0, spanner.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tagBirdTextview.setText(spanner);

        Spannable spannable = new SpannableString("Found on Bird");
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_color)), 0, spannable.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tagBirdTextview.append(spannable);

        // Before any colour tag kind is chosen, the details header shows the leg band title;
        // setDetailsTagHeader overwrites it on the first kind selection.
        Spannable spanText = new SpannableString("LEG BAND ");
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brand_secondary)), 0, spanText.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tagHeaderTextView.setText(spanText);

        Spannable textSpan = new SpannableString("Tag details");
        textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_color)), 0, textSpan.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tagHeaderTextView.append(textSpan);

        final LinearLayoutManager sLinearLayoutManager = new LinearLayoutManager
                (getActivity());
        sLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(sLinearLayoutManager);
        // The adapter gets this fragment as its OnItemClickListener, so row taps land in
        // onItemClick and can update the shared selection state.
        mAdapter = new MoviesAdapter(getActivity(), movieArrayList, this);
        recyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off so the list does not scroll on its own inside the
        // surrounding layout.
        recyclerView.setNestedScrollingEnabled(false);

        // The rows must exist before updateTagInformation runs, because that method looks up the
        // stored tag's type by name in movieArrayList.
        prepareMovieData();
        // In edit mode the form, the selected row and tagTypeSelectedId are prefilled from the
        // stored tag before the view is shown.
        if (((CreateBirdActivity) getActivity()).isEditTag) {
            updateTagInformation();
        }
        return rootView;
    }

    /**
     * Adds the three tag type rows, all unselected. For example, the Device row sits at index 2,
     * so tapping it shows form section 2 and sets tagTypeSelectedId to 3.
     */
    private void prepareMovieData() {
        Movie movie = new Movie(R.drawable.icon_metal_ring, "Metal Ring", false);
        movieArrayList.add(movie);

        movie = new Movie(R.drawable.icon_color_tag, "Colour Tag", false);
        movieArrayList.add(movie);

        movie = new Movie(R.drawable.icon_device_tag, "Device", false);
        movieArrayList.add(movie);
        // Redraws the list once after all three rows are added.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Any touch on the root area hides the keyboard. Returning false leaves the event unconsumed,
     * so other touch handling still receives it.
     */
    @OnTouch(R.id.parent_touch_view)
    protected boolean onTouchScreen() {
        KeyBoardUtils.hideKeyboard(getActivity());
        return false;
    }

    /**
     * Clears the error markers on the three metal ring text fields; setError(null) removes both
     * the message and its icon.
     */
    public void onRefreshErrors() {
        metalInspectionEditText.setError(null);
        metalRingNumberEditText.setError(null);
        metalAdditionalEditText.setError(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        // mActivity is kept for the network calls and their callbacks; if the context is not an
        // Activity it stays null.
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Takes a zero-based row index: 0 shows the metal ring section, 1 the colour tag section and 2
     * the device section, hiding the other two. Any other value leaves visibility unchanged.
     * onItemClick and updateTagInformation call it, and it is also part of YourFragmentInterface.
     */
    @Override
    public void fragmentBecameVisible(int tagType) {
        if (tagType == 0) {
            // Have to set Metal Ring view
            metalRingView.setVisibility(View.VISIBLE);
            colorTagView.setVisibility(View.GONE);
            deviceTagView.setVisibility(View.GONE);
        } else if (tagType == 1) {
            // Have to set Colour Tag view
            metalRingView.setVisibility(View.GONE);
            colorTagView.setVisibility(View.VISIBLE);
            deviceTagView.setVisibility(View.GONE);
        } else if (tagType == 2) {
            // Have to set Device Tag
            metalRingView.setVisibility(View.GONE);
            colorTagView.setVisibility(View.GONE);
            deviceTagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only the fields required for the chosen tag type. Each failed check shows a message
     * or field error and clears ret, but checking continues, so one pass can flag several
     * problems. For example, type 2 with an empty colour field and a leg band with no position
     * sets the field error, shows "Select Tag Position" and returns false.
     */
    private boolean checkValidation() {
        boolean ret = true;
        // A value of 0 means no tag type row has been chosen yet, because onItemClick and
        // updateTagInformation store the row index plus one.
        if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 0) {
            Snackbar.make(rootView, "Select Tag Type", Snackbar.LENGTH_SHORT).show();
            ret = false;
        } else if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 1 && metalRingRadio.getCheckedRadioButtonId() == -1) {
            metalRingRadio.requestFocus();
            Snackbar.make(rootView, "Select Tag Position", Snackbar.LENGTH_SHORT).show();
            ret = false;
        }
        // This is a separate if chain, so type 1 passes through it untouched; only types 2 and 3
        // have checks here.
        if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 2) {
            // An empty list means no colour tag kind handler has run since the last clear.
            if (colorTagArrayList == null || colorTagArrayList.size() == 0) {
                Snackbar.make(rootView, "Select Any Color Tag type", Snackbar.LENGTH_SHORT).show();
                ret = false;
            }

            if (TextUtils.isEmpty(tagColorEditText.getText().toString().trim())) {
                tagColorEditText.requestFocus();
                tagColorEditText.setError("Field Should not be empty.");
                ret = false;
            }
            // When the position radio is hidden, as for nasal saddle and neck collar, only objects
            // flagged radioRequired are checked. Both of those kinds build their object with
            // radioRequired false, so this loop does not stop them.
            if (!isRequiredTagPosition) {
                for (ColorTagObject colorTagObject : colorTagArrayList) {
                    if (colorTagObject.isRadioRequired() && !colorTagObject.isTagSelected()) {
                        Snackbar.make(rootView, "Select Tag Position", Snackbar.LENGTH_SHORT).show();
                        ret = false;
                    }
                }
            } else {
                // For wing, leg flag and leg band, a checked position button is required.
                if (tagPositionRadio.getCheckedRadioButtonId() == -1) {
                    tagPositionRadio.requestFocus();
                    Snackbar.make(rootView, "Select Tag Position", Snackbar.LENGTH_SHORT).show();
                    ret = false;
                }

            }
        } else if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 3) {
            // A device tag only needs a non-blank description; the inscription field is optional.
            if (TextUtils.isEmpty(deviceDescriptionEditText.getText().toString().trim())) {
                deviceDescriptionEditText.requestFocus();
                deviceDescriptionEditText.setError("Field Should not be empty.");
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Validation runs before the connectivity check, so an offline user still sees field errors
     * first.
     */
    @OnClick(R.id.submit_btn)
    void submitBtnClick() {
        if (checkValidation()) {
            if (Utils.isNetworkAvailable(mActivity)) {
                handleAddBirdServiceCall();
            } else {
                // The Snackbar stays until dismissed. Its RETRY action calls submitBtnClick again,
                // repeating validation and the connectivity check before any request is made.
                Snackbar.make(mActivity.getWindow().getDecorView()
                                .findViewById(android.R.id.content),
                        getResources().getString(R.string.no_internet_connection),
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", view -> submitBtnClick()).show();
            }
        }
    }

    /**
     * Writes every tag key into the activity's tagInfoHashMap for the chosen type and puts empty
     * strings on keys that belong to the other types. Because that map lives on the activity and
     * is reused, switching types before submitting leaves no values from the abandoned type. It
     * returns the activity's birdHashMap with tagInfo set; for any type other than 1, 2 or 3 it
     * returns the tag map itself.
     */
    private HashMap<String, Object> getBirdJsonObject() {

        if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 1) {
            // With no button checked the id is -1 and the lookup finds no button, so tagPosition
            // is not written and keeps whatever value the map already held.
            int selectedId = metalRingRadio.getCheckedRadioButtonId();
            RadioButton selectedRadioButton = rootView.findViewById(selectedId);
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("birdTagPosition", "");
            if (selectedRadioButton != null && selectedRadioButton.getText().toString() != null)
                ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("tagPosition"
                        , selectedRadioButton.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("tagColor", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("inscriptionColor", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("metalRing", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("inscriptionDetails", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("additionalDetails", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("deviceDesc", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("inscriptionDevice", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("inscriptionText", metalInspectionEditText.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("ringNumber", metalRingNumberEditText.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("addDetailsMetal", metalAdditionalEditText.getText().toString());
            // In edit mode the uid of the stored tag at index birdTagPosition is added, so the
            // request refers to that existing tag rather than a new one.
            if (((CreateBirdActivity) getActivity()).isEditTag) {
                String id = ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                        .get(((CreateBirdActivity) getActivity()).birdTagPosition).getUid
                                ();
                ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                        ("uid", id);
            }
            // Clearing first keeps tagInfo a one-element list, even when submit is pressed again
            // after a failed request.
            tagArray.clear();
            tagArray.add(((CreateBirdActivity) getActivity()).tagInfoHashMap);
            ((CreateBirdActivity) getActivity()).birdHashMap.put("tagInfo", tagArray);
            return ((CreateBirdActivity) getActivity()).birdHashMap;
        } else if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 2) {
            // The colour tag position comes from tagPositionRadio, whose button text depends on
            // the chosen kind, for example "Left Wing" for wing tags.
            int selectedId = tagPositionRadio.getCheckedRadioButtonId();
            RadioButton selectedRadioButton = rootView.findViewById(selectedId);
            String tagNameString = "";
            // Keeps the name of the last selected object. After a kind handler the list holds just
            // that one, for example "Leg Flag".
            for (ColorTagObject colorTagObject : colorTagArrayList) {
                if (colorTagObject.isTagSelected()) {
                    tagNameString = colorTagObject.getTagName();
                }
            }
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("birdTagPosition", tagNameString);
            // For nasal saddle and neck collar the group is hidden, and outside edit mode their
            // handlers clear it, so tagPosition is not written.
            if (selectedRadioButton != null && selectedRadioButton.getText() != null)
                ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("tagPosition"
                        , selectedRadioButton.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("tagColor", tagColorEditText.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("inscriptionColor", inspectionColorEditText.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("metalRing", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("inscriptionDetails", inspectionDetailsEditText.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("additionalDetails", additionalDetailsEditText.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("deviceDesc", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("inscriptionDevice", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("inscriptionText", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("ringNumber", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("addDetailsMetal", "");
            if (((CreateBirdActivity) getActivity()).isEditTag) {
                String id = ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                        .get(((CreateBirdActivity) getActivity()).birdTagPosition).getUid();
                ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("uid", id);
            }
            tagArray.clear();
            tagArray.add(((CreateBirdActivity) getActivity()).tagInfoHashMap);
            ((CreateBirdActivity) getActivity()).birdHashMap.put("tagInfo", tagArray);
            return ((CreateBirdActivity) getActivity()).birdHashMap;
        } else if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 3) {
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("birdTagPosition", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("tagPosition"
                    , "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("tagColor", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("inscriptionColor", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("metalRing", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("inscriptionDetails", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("additionalDetails", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("deviceDesc", deviceDescriptionEditText.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("inscriptionDevice", deviceInscriptionEditText.getText().toString());
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("inscriptionText", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("ringNumber", "");
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put
                    ("addDetailsMetal", "");
            if (((CreateBirdActivity) getActivity()).isEditTag) {
                String id = ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                        .get(((CreateBirdActivity) getActivity()).birdTagPosition).getUid();
                ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("uid", id);
            }
            tagArray.clear();
            tagArray.add(((CreateBirdActivity) getActivity()).tagInfoHashMap);
            ((CreateBirdActivity) getActivity()).birdHashMap.put("tagInfo", tagArray);
            return ((CreateBirdActivity) getActivity()).birdHashMap;
        }
        // Returns the tag map rather than birdHashMap, so the body then has no tagInfo wrapper.
        return ((CreateBirdActivity) getActivity()).tagInfoHashMap;
    }

    /**
     * Sends the bird with its tag. The tagType value goes into the same tag map that
     * getBirdJsonObject wraps in tagInfo. If no row is selected, tagType keeps any earlier value
     * in the map.
     */
    private void handleAddBirdServiceCall() {
        for (Movie movie : movieArrayList) {
            if (movie.isSelected()) {
                ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("tagType", movie.getTagName());
            }
        }
        HashMap<String, Object> hmap = getBirdJsonObject();
        // Update or create is chosen by whether a stored bird is present, not by isEditTag, so
        // adding a new tag to an existing bird also goes through the update call.
        if (((CreateBirdActivity) getActivity()).birdInfoResponse != null) {
            // Edit bird service
            // hmap is the activity's birdHashMap, so "birdId" stays in that map after this call.
            hmap.put("birdId", ((CreateBirdActivity) getActivity()).birdInfoResponse.getData
                    ().getUid());
            // The progress bar is shown before the request, and every callback below hides it
            // again.
            saveBirdProgress.setVisibility(View.VISIBLE);
            mRetrofitClient.updateBirdTagServiceCall(((CreateBirdActivity) getActivity()).birdInfoResponse.getData
                    ().getUid(), hmap, new RequestCallback<SaveBirdResponse>() {
                @Override
                public void onSuccess(SaveBirdResponse data) {
                    // UI work is posted with runOnUiThread, which runs at once if the callback
                    // already arrives on the main thread.
                    mActivity.runOnUiThread(() -> {
                        saveBirdProgress.setVisibility(View.GONE);
                        mActivity.runOnUiThread(() -> {
                            // On success the shared singleton's isUpdateProfile flag is raised.
                            // The launching intent is returned with RESULT_OK and extras
                            // isEditTag, isAddTag and the bird uid, and the activity finishes. A
                            // response that is not a success only shows the server message and
                            // leaves the form open for another try.
                            if (data.isSuccess()) {
                                Singleton.getInstance().isUpdateProfile = true;
                                Toast.makeText(mActivity, data
                                        .getMessage(), Toast.LENGTH_LONG).show();
                                Intent intent = mActivity.getIntent();
                                intent.putExtra("isEditTag", ((CreateBirdActivity) getActivity()).isEditTag);
                                intent.putExtra("isAddTag", ((CreateBirdActivity) getActivity()).isAddTag);
                                intent.putExtra("tagBirdUUID", ((CreateBirdActivity) getActivity()).birdInfoResponse
                                        .getData
                                                ().getUid());
                                mActivity.setResult(Activity.RESULT_OK, intent);
                                mActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                mActivity.finish();
                            } else {
                                Toast.makeText(mActivity, data
                                        .getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    });
                }

                @Override
                public void onFailed(String errMsg) {
                    // A failed request shows the error text passed to the callback and keeps the
                    // form open.
                    mActivity.runOnUiThread(() -> {
                        saveBirdProgress.setVisibility(View.GONE);
                        Toast.makeText(mActivity, errMsg, Toast.LENGTH_LONG).show();
                    });
                }

                @Override
                public void onInvalidSession(String errMsg) {
                    // An invalid session shows a fixed connection message; the text passed to the
                    // callback is not displayed.
                    mActivity.runOnUiThread(() -> {
                        saveBirdProgress.setVisibility(View.GONE);
                        Toast.makeText(mActivity, "Failed to connect to server", Toast.LENGTH_LONG).show();
                    });
                }
            });
        } else {
            // Add New bird service
            saveBirdProgress.setVisibility(View.VISIBLE);
            // New birds go through saveBirdServiceCall with the same body; the uid to show
            // afterwards comes from the response.
            mRetrofitClient.saveBirdServiceCall(hmap, new RequestCallback<SaveBirdResponse>() {
                @Override
                public void onSuccess(SaveBirdResponse data) {
                    mActivity.runOnUiThread(() -> {
                        saveBirdProgress.setVisibility(View.GONE);
                        mActivity.runOnUiThread(() -> {
                            if (data.isSuccess()) {
                                Singleton.getInstance().isUpdateProfile = true;
                                Toast.makeText(mActivity, data.getMessage(), Toast.LENGTH_LONG).show();
                                // The created bird is opened in DynamicTabsActivity using the uid
                                // from the response, and this activity is finished, so back
                                // navigation does not return to the filled form.
                                Intent intent = new Intent(mActivity,
                                        DynamicTabsActivity.class);
                                intent.putExtra("tagBirdUUID", data.getData().getUid());
                                startActivity(intent);
                                mActivity.overridePendingTransition(R.anim.slide_from_right,
                                        R.anim.slide_to_left);
                                mActivity.finish();
                            } else {
                                Toast.makeText(mActivity, data
                                        .getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    });
                }

                @Override
                public void onFailed(String errMsg) {
                    mActivity.runOnUiThread(() -> {
                        saveBirdProgress.setVisibility(View.GONE);
                        Toast.makeText(mActivity, errMsg, Toast.LENGTH_LONG).show();
                    });
                }

                @Override
                public void onInvalidSession(String errMsg) {
                    mActivity.runOnUiThread(() -> {
                        saveBirdProgress.setVisibility(View.GONE);
                        Toast.makeText(mActivity, "Failed to connect to server", Toast.LENGTH_LONG).show();
                    });
                }
            });
        }
    }

    /**
     * Chooses the wing kind: it shows the detail block, leaves only the wing check icon visible,
     * sets the header and rebuilds colorTagArrayList with one object. When editing a stored tag of
     * the same kind, the fields and position are refilled from it; otherwise they are emptied. The
     * position buttons are then relabelled for wings and made required.
     */
    @OnClick(R.id.wing_layout)
    protected void
    onClickWingTag() {
        color_tag_view_layout.setVisibility(View.VISIBLE);
        mNeckCollarTagSelectIcon.setVisibility(View.GONE);
        mLegBandTagSelectIcon.setVisibility(View.GONE);
        mNasalBandTagSelectIcon.setVisibility(View.GONE);
        mLegFlagTagSelectIcon.setVisibility(View.GONE);
        mWingTagSelectIcon.setVisibility(View.VISIBLE);
        setDetailsTagHeader("Wing ");
        colorTagArrayList.clear();
        // The refill branch needs a stored bird, edit mode, and a stored kind name equal, ignoring
        // case, to the wing label string. Any other case clears the fields and the radio, so
        // switching to another kind while editing starts blank.
        if (((CreateBirdActivity) getActivity()).birdInfoResponse != null && ((CreateBirdActivity) getActivity()).isEditTag
                && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(
                ((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition() != null && ((CreateBirdActivity)
                getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition)
                .getBirdTagPosition().equalsIgnoreCase(getResources().getString(R.string.label_wing_tag))) {
            tagColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                    (((CreateBirdActivity) getActivity()).birdTagPosition).getTagColor());
            inspectionColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                    (((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionColour());
            inspectionDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionDetails());
            additionalDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getAdditionalDetails());
            // A null stored position leaves the current check untouched. Matching ignores case, so
            // a stored "Right Wing" matches "Right wing" and checks the right button. Unmatched
            // text checks "Not known".
            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                    getActivity()).birdTagPosition).getPosition() != null) {
                if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left Leg")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left wing")) {
                    // The same left button stands for both "Left Leg" and "Left wing"; only its
                    // label changes between leg and wing kinds.
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right wing") ||
                        ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                                (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right Leg")) {
                    tagPositionRadio.check(R.id.color_right_leg);
                } else {
                    tagPositionRadio.check(R.id.color_not_known_leg);
                }
            }
        } else {
            tagColorEditText.setText("");
            inspectionColorEditText.setText("");
            inspectionDetailsEditText.setText("");
            additionalDetailsEditText.setText("");
            tagPositionRadio.clearCheck();
        }
        // The object is marked selected, so getBirdJsonObject takes its name "Wing Tag" as
        // birdTagPosition.
        ColorTagObject colorTagObject = new ColorTagObject();
        colorTagObject.setTagName("Wing Tag");
        colorTagObject.setTagSelected(true);
        colorTagObject.setRadioRequired(true);
        colorTagArrayList.add(colorTagObject);

        tagPositionHeader.setVisibility(View.VISIBLE);
        tagPositionRadio.setVisibility(View.VISIBLE);
        // The checked button's label is what gets sent as tagPosition. A wing tag is therefore
        // saved as "Left Wing" or "Right Wing", which the case-insensitive matching above reads
        // back onto the same buttons.
        colorLeftSide.setText("Left Wing");
        colorRightSide.setText("Right Wing");
        colorNotKnownSide.setText("Not known");
        isRequiredTagPosition = true;
    }

    /**
     * Same steps as onClickWingTag for the leg flag kind. Its detail fields are refilled only for
     * a stored tag whose kind equals the leg flag label, and its position buttons are labelled for
     * legs and required.
     */
    @OnClick(R.id.leg_flag_tag_layout)
    protected void onClickLegFlagTag() {
        color_tag_view_layout.setVisibility(View.VISIBLE);
        mNeckCollarTagSelectIcon.setVisibility(View.GONE);
        mLegBandTagSelectIcon.setVisibility(View.GONE);
        mNasalBandTagSelectIcon.setVisibility(View.GONE);
        mLegFlagTagSelectIcon.setVisibility(View.VISIBLE);
        mWingTagSelectIcon.setVisibility(View.GONE);
        setDetailsTagHeader("Leg Flag ");
        colorTagArrayList.clear();
        if (((CreateBirdActivity) getActivity()).birdInfoResponse != null && ((CreateBirdActivity) getActivity()).isEditTag
                && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(
                ((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition() != null && ((CreateBirdActivity)
                getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                                getActivity()).birdTagPosition).getBirdTagPosition()
                .equalsIgnoreCase(getResources().getString(R.string.label_leg_flag))) {
            tagColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getTagColor());
            inspectionColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionColour());
            inspectionDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionDetails());
            additionalDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getAdditionalDetails());

            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                    getActivity()).birdTagPosition).getPosition() != null) {
                if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left Leg")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left wing")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right wing") ||
                        ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                                (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right Leg")) {
                    tagPositionRadio.check(R.id.color_right_leg);
                } else {
                    tagPositionRadio.check(R.id.color_not_known_leg);
                }
            }
        } else {
            tagColorEditText.setText("");
            inspectionColorEditText.setText("");
            inspectionDetailsEditText.setText("");
            additionalDetailsEditText.setText("");
            tagPositionRadio.clearCheck();
        }
        ColorTagObject colorTagObject = new ColorTagObject();
        colorTagObject.setTagName("Leg Flag");
        colorTagObject.setTagSelected(true);
        colorTagObject.setRadioRequired(true);
        // One selected, radioRequired object named "Leg Flag", which later becomes birdTagPosition
        // in the request.
        colorTagArrayList.add(colorTagObject);

        tagPositionHeader.setVisibility(View.VISIBLE);
        tagPositionRadio.setVisibility(View.VISIBLE);
        // Leg labels; a saved "Left Leg" or "Right Leg" matches the stored position checks
        // directly.
        colorLeftSide.setText("Left Leg");
        colorRightSide.setText("Right Leg");
        colorNotKnownSide.setText("Not known");
        isRequiredTagPosition = true;
    }

    /**
     * Same steps as onClickWingTag for the nasal saddle kind, except that the position radio and
     * its header are hidden and no position is required.
     */
    @OnClick(R.id.nasal_saddle_tag_layout)
    protected void onClickSaddleTag() {
        color_tag_view_layout.setVisibility(View.VISIBLE);
        mNeckCollarTagSelectIcon.setVisibility(View.GONE);
        mLegBandTagSelectIcon.setVisibility(View.GONE);
        mNasalBandTagSelectIcon.setVisibility(View.VISIBLE);
        mLegFlagTagSelectIcon.setVisibility(View.GONE);
        mWingTagSelectIcon.setVisibility(View.GONE);
        setDetailsTagHeader("Nasal Saddle ");
        colorTagArrayList.clear();
        if (((CreateBirdActivity) getActivity()).birdInfoResponse != null && ((CreateBirdActivity) getActivity()).isEditTag
                && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(
                ((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition() != null && ((CreateBirdActivity)
                getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition)
                .getBirdTagPosition().equalsIgnoreCase(getResources().getString(R.string.label_nasal_saddle))) {
            tagColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                    (((CreateBirdActivity) getActivity()).birdTagPosition).getTagColor());
            inspectionColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                    (((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionColour());
            inspectionDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionDetails());
            additionalDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getAdditionalDetails());

            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                    getActivity()).birdTagPosition).getPosition() != null) {
                if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left Leg")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left wing")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right wing") ||
                        ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                                (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right Leg")) {
                    tagPositionRadio.check(R.id.color_right_leg);
                } else {
                    tagPositionRadio.check(R.id.color_not_known_leg);
                }
            }
        } else {
            tagColorEditText.setText("");
            inspectionColorEditText.setText("");
            inspectionDetailsEditText.setText("");
            additionalDetailsEditText.setText("");
            tagPositionRadio.clearCheck();
        }
        ColorTagObject colorTagObject = new ColorTagObject();
        colorTagObject.setTagName("Nasal Saddle");
        colorTagObject.setTagSelected(true);
        // radioRequired false means the object loop in checkValidation never asks for a position
        // for this kind.
        colorTagObject.setRadioRequired(false);
        colorTagArrayList.add(colorTagObject);

        tagPositionHeader.setVisibility(View.GONE);
        tagPositionRadio.setVisibility(View.GONE);
        // With this false, checkValidation inspects colorTagArrayList instead of requiring a
        // checked position button.
        isRequiredTagPosition = false;
    }

    /**
     * Same steps as onClickWingTag for the leg band kind, with leg labels and a required position.
     * setDetailsTagHeader also shows the multi-band colour hint for this kind.
     */
    @OnClick(R.id.leg_band_tag_layout)
    protected void onClickLegBandTag() {
        color_tag_view_layout.setVisibility(View.VISIBLE);
        mNeckCollarTagSelectIcon.setVisibility(View.GONE);
        mLegBandTagSelectIcon.setVisibility(View.VISIBLE);
        mNasalBandTagSelectIcon.setVisibility(View.GONE);
        mLegFlagTagSelectIcon.setVisibility(View.GONE);
        mWingTagSelectIcon.setVisibility(View.GONE);
        setDetailsTagHeader("Leg Band ");
        colorTagArrayList.clear();
        if (((CreateBirdActivity) getActivity()).birdInfoResponse != null && ((CreateBirdActivity) getActivity()).isEditTag
                && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(
                ((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition() != null && ((CreateBirdActivity)
                getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition)
                .getBirdTagPosition().equalsIgnoreCase(getResources().getString(R.string.label_leg_band))) {
            tagColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getTagColor());
            inspectionColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionColour());
            inspectionDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionDetails());
            additionalDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getAdditionalDetails());
            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                    getActivity()).birdTagPosition).getPosition() != null) {
                if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left Leg")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left wing")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right wing") ||
                        ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                                (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right Leg")) {
                    tagPositionRadio.check(R.id.color_right_leg);
                } else {
                    tagPositionRadio.check(R.id.color_not_known_leg);
                }
            }
        } else {
            tagColorEditText.setText("");
            inspectionColorEditText.setText("");
            inspectionDetailsEditText.setText("");
            additionalDetailsEditText.setText("");
            tagPositionRadio.clearCheck();
        }
        ColorTagObject colorTagObject = new ColorTagObject();
        colorTagObject.setTagName("Leg Band");
        colorTagObject.setTagSelected(true);
        colorTagObject.setRadioRequired(true);
        // One selected, radioRequired object named "Leg Band", later sent as birdTagPosition.
        colorTagArrayList.add(colorTagObject);

        tagPositionHeader.setVisibility(View.VISIBLE);
        tagPositionRadio.setVisibility(View.VISIBLE);
        colorLeftSide.setText("Left Leg");
        colorRightSide.setText("Right Leg");
        colorNotKnownSide.setText("Not known");
        isRequiredTagPosition = true;
    }

    /**
     * Same steps as onClickSaddleTag for the neck collar kind: refill only for a stored neck
     * collar, a hidden position radio and no required position.
     */
    @OnClick(R.id.neck_collar_tag_layout)
    protected void onClickNeckCollarTag() {
        color_tag_view_layout.setVisibility(View.VISIBLE);
        mNeckCollarTagSelectIcon.setVisibility(View.VISIBLE);
        mLegBandTagSelectIcon.setVisibility(View.GONE);
        mNasalBandTagSelectIcon.setVisibility(View.GONE);
        mLegFlagTagSelectIcon.setVisibility(View.GONE);
        mWingTagSelectIcon.setVisibility(View.GONE);
        setDetailsTagHeader("Neck Collar ");
        colorTagArrayList.clear();
        if (((CreateBirdActivity) getActivity()).birdInfoResponse != null && ((CreateBirdActivity) getActivity()).isEditTag
                && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(
                ((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition() != null && ((CreateBirdActivity)
                getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition)
                .getBirdTagPosition().equalsIgnoreCase(getResources().getString(R.string.label_neck_collar))) {
            tagColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getTagColor());
            inspectionColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionColour());
            inspectionDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionDetails());
            additionalDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getAdditionalDetails());

            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                    getActivity()).birdTagPosition).getPosition() != null) {
                if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left Leg")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left wing")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                        (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right wing") ||
                        ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                                (((CreateBirdActivity) getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right Leg")) {
                    tagPositionRadio.check(R.id.color_right_leg);
                } else {
                    tagPositionRadio.check(R.id.color_not_known_leg);
                }
            }
        } else {
            tagColorEditText.setText("");
            inspectionColorEditText.setText("");
            inspectionDetailsEditText.setText("");
            additionalDetailsEditText.setText("");
            tagPositionRadio.clearCheck();
        }
        ColorTagObject colorTagObject = new ColorTagObject();
        colorTagObject.setTagName("Neck Collar");
        colorTagObject.setTagSelected(true);
        colorTagObject.setRadioRequired(false);
        // One selected object named "Neck Collar" with radioRequired false, so no position check
        // applies.
        colorTagArrayList.add(colorTagObject);

        tagPositionHeader.setVisibility(View.GONE);
        tagPositionRadio.setVisibility(View.GONE);
        isRequiredTagPosition = false;
    }

    /**
     * Decodes the neck collar picture, finds its circular image in the activity's view hierarchy
     * and builds a PhotoFullPopupWindow with them. It then selects the neck collar kind exactly as
     * tapping its row would.
     */
    @OnClick(R.id.neck_collar_tag_image_layout)
    protected void displayPopUpNeckColler() {
        Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.neck_collar_tag_image);
        CircleImageView image = mActivity.findViewById(R.id.neck_coller_tag);
        new PhotoFullPopupWindow(mActivity, R.layout.popup_photo_full, image, null,
                bm);
        onClickNeckCollarTag();
    }

    /**
     * Opens the leg band picture the same way, then selects the leg band kind through
     * onClickLegBandTag.
     */
    @OnClick(R.id.leg_band_tag_image_layout)
    protected void displayPopUpLegBand() {
        Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.leg_band_image);
        CircleImageView image = mActivity.findViewById(R.id.leg_band_tag);
        new PhotoFullPopupWindow(mActivity, R.layout.popup_photo_full, image, null,
                bm);
        onClickLegBandTag();
    }

    /**
     * Opens the nasal saddle picture the same way, then selects that kind through
     * onClickSaddleTag.
     */
    @OnClick(R.id.nasal_band_tag_image_layout)
    protected void displayPopUpNasal() {
        Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.nasel_saddle_image);
        CircleImageView image = mActivity.findViewById(R.id.nasal_band_tag);
        new PhotoFullPopupWindow(mActivity, R.layout.popup_photo_full, image, null,
                bm);
        onClickSaddleTag();
    }

    /**
     * Opens the leg flag picture the same way, then selects that kind through onClickLegFlagTag.
     */
    @OnClick(R.id.leg_flag_tag_image_layout)
    protected void displayPopUpLegFlag() {
        Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.leg_flag_tag_image);
        CircleImageView image = mActivity.findViewById(R.id.leg_flag_tag);
        new PhotoFullPopupWindow(mActivity, R.layout.popup_photo_full, image, null,
                bm);
        onClickLegFlagTag();
    }

    /**
     * Opens the wing picture the same way, then selects the wing kind through onClickWingTag.
     */
    @OnClick(R.id.wing_tag_image_layout)
    protected void displayPopUpWing() {
        Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.wing_tag_image);
        CircleImageView image = mActivity.findViewById(R.id.wing_tag);
        new PhotoFullPopupWindow(mActivity, R.layout.popup_photo_full, image, null,
                bm);
        onClickWingTag();
    }

    /**
     * Rebuilds the details header as the given title in brand_secondary followed by "Tag Details"
     * in pink_color. Titles are passed with a trailing space, which both separates the two parts
     * and is needed by the comparison below. For example, "Leg Band " gets the multi-band hint,
     * while "Leg Band" without the space would get the short hint.
     */
    private void setDetailsTagHeader(String header_title) {
        Spannable spanText = new SpannableString(header_title);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brand_secondary)), 0, spanText.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tagHeaderTextView.setText(spanText);

        Spannable textSpan = new SpannableString("Tag Details");
        textSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_color)), 0, textSpan.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tagHeaderTextView.append(textSpan);

        if (header_title.equalsIgnoreCase("Leg Band ") || header_title.equalsIgnoreCase("Leg Flag ")) {
            subTextView.setText("Enter the tag details below \nIn case of multiple bands, top band colour + bottom band colour', Eg: White+Red");
        } else {
            subTextView.setText("Enter the tag details below");
        }
    }

    /**
     * Fills the form from the stored tag at the activity's birdTagPosition. It requires
     * birdInfoResponse to be set and that index to be valid in the tags list, and it must run
     * after prepareMovieData. Row selection comes first because tagTypeSelectedId, set in that
     * loop, decides which fields are filled next.
     */
    private void updateTagInformation() {
        for (int i = 0; i < movieArrayList.size(); i++) {
            // The row is found by comparing each row's tag name with the stored tag's name,
            // ignoring case. For example, a match at index 1 selects the colour tag row, shows
            // section 1 and stores tag type 2.
            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData() != null && movieArrayList.get(i).getTagName().equalsIgnoreCase(((CreateBirdActivity) getActivity()).birdInfoResponse
                    .getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getTagName())) {
                movieArrayList.get(i).setSelected(true);
                fragmentBecameVisible(i);
                ((CreateBirdActivity) getActivity()).tagTypeSelectedId = (i + 1);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Metal ring positions only recognise "Left Leg" and "Right Leg"; any other stored text
        // checks "Not known", and a null position leaves the group unchecked.
        if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 1) {
            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                    getActivity()).birdTagPosition).getPosition() != null) {
                if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                        getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left Leg")) {
                    metalRingRadio.check(R.id.metal_left_tag);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                        getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right Leg")) {
                    metalRingRadio.check(R.id.metal_right_tag);
                } else {
                    metalRingRadio.check(R.id.metal_not_known_leg);
                }
            }
            metalInspectionEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                    (((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionText());
            // Putting the cursor after the prefilled text lets the user continue typing at the
            // end.
            metalInspectionEditText.setSelection(metalInspectionEditText.getText().length());
            metalRingNumberEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                    (((CreateBirdActivity) getActivity()).birdTagPosition).getRingNumber());
            metalRingNumberEditText.setSelection(metalRingNumberEditText.getText().length());
            metalAdditionalEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                    (((CreateBirdActivity) getActivity()).birdTagPosition).getAddDetailsMetal());
            metalAdditionalEditText.setSelection(metalAdditionalEditText.getText().length());
        } else if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 2) {
            // The position is checked before the kind handler runs. In edit mode the handler's
            // refill branch applies the same mapping again, so the choice survives.
            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                    getActivity()).birdTagPosition).getPosition() != null) {
                if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                        getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left Leg")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                        getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Left wing")) {
                    tagPositionRadio.check(R.id.color_left_leg);
                } else if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                        getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right wing") ||
                        ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity)
                                getActivity()).birdTagPosition).getPosition().equalsIgnoreCase("Right Leg")) {
                    tagPositionRadio.check(R.id.color_right_leg);
                } else {
                    tagPositionRadio.check(R.id.color_not_known_leg);
                }
            }
            // Selecting the matching colour tag kind rebuilds colorTagArrayList and position
            // labels, and refills the fields. If the stored name is null or matches no label, the
            // list stays empty and validation later asks for a colour tag type.
            if (getResources().getString(R.string.label_neck_collar).equalsIgnoreCase(((CreateBirdActivity) getActivity()).birdInfoResponse
                    .getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition())) {
                onClickNeckCollarTag();
            } else if (getResources().getString(R.string.label_leg_band).equalsIgnoreCase(((CreateBirdActivity) getActivity()).birdInfoResponse
                    .getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition())) {
                onClickLegBandTag();
            } else if (getResources().getString(R.string.label_nasal_saddle).equalsIgnoreCase(((CreateBirdActivity) getActivity()).birdInfoResponse
                    .getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition())) {
                onClickSaddleTag();
            } else if (getResources().getString(R.string.label_leg_flag).equalsIgnoreCase(((CreateBirdActivity) getActivity()).birdInfoResponse
                    .getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition())) {
                onClickLegFlagTag();
            } else if (getResources().getString(R.string.label_wing_tag).equalsIgnoreCase(((CreateBirdActivity) getActivity()).birdInfoResponse
                    .getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getBirdTagPosition())) {
                onClickWingTag();
            }

            // The colour fields are set again after the kind handler so the cursor can be moved to
            // the end of each value.
            tagColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                    (((CreateBirdActivity) getActivity()).birdTagPosition).getTagColor());
            tagColorEditText.setSelection(tagColorEditText.getText().length());
            inspectionColorEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get
                    (((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionColour());
            inspectionColorEditText.setSelection(inspectionColorEditText.getText().length());
            inspectionDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionDetails());
            inspectionDetailsEditText.setSelection(inspectionDetailsEditText.getText().length());
            additionalDetailsEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getAdditionalDetails());
            additionalDetailsEditText.setSelection(additionalDetailsEditText.getText().length());

        } else if (((CreateBirdActivity) getActivity()).tagTypeSelectedId == 3) {
            // Device tags restore the description and inscription, with the cursor at the end of
            // each.
            deviceDescriptionEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getDeviceDescription());
            deviceDescriptionEditText.setSelection(deviceDescriptionEditText.getText().length());
            deviceInscriptionEditText.setText(((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList()
                    .get(((CreateBirdActivity) getActivity()).birdTagPosition).getInscriptionDevice());
            deviceInscriptionEditText.setSelection(deviceInscriptionEditText.getText().length());
        }
    }

    /**
     * Makes the tapped row the only selected one and redraws the list. The tag type becomes
     * position + 1 and the matching section is shown: for example, position 1 gives type 2 and the
     * colour tag section.
     */
    @Override
    public void onItemClick(int position) {
        for (int i = 0; i < movieArrayList.size(); i++) {
            if (i == position) {
                ((CreateBirdActivity) getActivity()).tagTypeSelectedId = (i + 1);
                movieArrayList.get(i).setSelected(true);
            } else {
                movieArrayList.get(i).setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        ((CreateBirdActivity) getActivity()).tagTypeSelectedId = (position + 1);
        fragmentBecameVisible(position);
    }

    /**
     * Does nothing here; the implemented interface requires it.
     */
    @Override
    public void onTagImageDelete(int position) {

    }

    /**
     * Does nothing here; the implemented interface requires it.
     */
    @Override
    public void update() {

    }

    /**
     * Does nothing here; the implemented interface requires it.
     */
    @Override
    public void showHideNoData(boolean isNoData) {

    }
}
