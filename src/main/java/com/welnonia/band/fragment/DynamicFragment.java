/*
 * Shows the details of one bird tag as a pager page. newInstance stores a 1-based page number and
 * a TagsList in the arguments, and onCreate reads them back. onCreateView binds the views, makes
 * visible the section that matches the tag name (metal ring, colour tag or device), fills its
 * fields, and lists the tag's attachments horizontally. Touches on the page's parent layout are
 * forwarded to the host activity through DynamicTabsLisener, which onAttach sets.
 */
package com.welnonia.band.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.welnonia.band.R;
import com.welnonia.band.adapter.SectionListDataAdapter;
import com.welnonia.band.listener.DynamicTabsLisener;
import com.welnonia.band.model.BirdInfoResponse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends Fragment {
    /**
     * Fields marked with BindView are filled from the layout by ButterKnife.bind, so they are null
     * before onCreateView and after onDestroyView.
     */
    @BindView(R.id.color_tag_textview_value)
    TextView colorTagTextValue;
    @BindView(R.id.color_tag_on_bird_textview)
    TextView colorTagOnBird;
    @BindView(R.id.bird_image)
    CircleImageView birdImageView;
    @BindView(R.id.tag_position_value)
    TextView tagPositionValue;
    @BindView(R.id.tag_position_textview)
    TextView tagPositionTextview;
    @BindView(R.id.leg_tag_color_value)
    TextView legTagColorValue;
    @BindView(R.id.leg_tag_color)
    TextView legTagColor;
    @BindView(R.id.inscription_color_textview)
    TextView inscriptionColorTextview;
    @BindView(R.id.inscription_color_textview_value)
    TextView inscriptionColorText;
    @BindView(R.id.inscription_details_color_value)
    TextView inscriptionDetailsColorValue;
    @BindView(R.id.inscription_details_color_textview)
    TextView inscription_details_color_textview;

    @BindView(R.id.device_description)
    TextView deviceDescriptionText;

    @BindView(R.id.device_inscription)
    TextView deviceInscriptionText;
    @BindView(R.id.additional_details_value)
    TextView additionalDetailsValue;
    @BindView(R.id.additional_details_textview)
    TextView additionalDetailsTextview;

    /**
     * Kept from the binding in onCreateView and released in onDestroyView, so onDestroyView relies
     * on onCreateView having run.
     */
    Unbinder unbinder;
    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    /**
     * Argument key for the page number; BIRDS_TAG is the key for the tag itself.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";


    /**
     * The values travel in the arguments bundle so they survive recreation. sectionNumber is the
     * 1-based page number, and tagsList must be Serializable.
     */
    public static DynamicFragment newInstance(int sectionNumber, BirdInfoResponse.TagsList tagsList) {
        DynamicFragment dynamicFragment = new DynamicFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putSerializable(BIRDS_TAG, tagsList);
        dynamicFragment.setArguments(args);
        return dynamicFragment;
    }

    private DynamicTabsLisener dynamicTabsLisener;


    private List<BirdInfoResponse.TagsList> mTagsLists = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DynamicTabsLisener; any other context makes this cast throw
        // ClassCastException.
        if (context != null) {
            dynamicTabsLisener = (DynamicTabsLisener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to page 1 when the fragment was built without arguments.
        sectionNumber = getArguments() != null ? getArguments().getInt(ARG_SECTION_NUMBER)
                : 1;
        // The tag read here stays in mList and is what onCreateView displays.
        mList = (BirdInfoResponse.TagsList) getArguments().getSerializable(BIRDS_TAG);
        mTagsLists = new ArrayList<BirdInfoResponse.TagsList>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tag_info, container, false);
        ButterKnife.bind(this, view);
        // The tag name decides everything below: an empty name shows "--", and no section or image
        // is set.
        if (TextUtils.isEmpty(mList.getTagName())) {
            colorTagTextValue.setText("--");
        } else {
            colorTagTextValue.setText(mList.getTagName());
            // Names are compared ignoring case, so "METAL RING" also matches. A name that matches
            // none of the three branches shows only the name itself.
            if (mList.getTagName().equalsIgnoreCase("Metal Ring")) {
                metalTagLayout.setVisibility(View.VISIBLE);
                // Each field shows "--" when its value is null or empty and the value otherwise,
                // so a missing ring number displays as "--".
                if ((TextUtils.isEmpty(mList.getPosition()))) {
                    metalTagPosText.setText("--");

                } else
                    metalTagPosText.setText(mList.getPosition());
                if ((TextUtils.isEmpty(mList.getRingNumber()))) {
                    metalRingNumberText.setText("--");
                } else
                    metalRingNumberText.setText(mList.getRingNumber());

                if ((TextUtils.isEmpty((mList.getInscriptionText())))) {
                    metalInscriptionText.setText("--");
                } else
                    metalInscriptionText.setText(mList.getInscriptionText());

                if ((TextUtils.isEmpty(mList.getAddDetailsMetal()))) {
                    metalAdditionalText.setText("--");
                } else
                    metalAdditionalText.setText(mList.getAddDetailsMetal());


            } else if (mList.getTagName().equalsIgnoreCase("Colour Tag") || mList.getTagName().equalsIgnoreCase("Color Tag")) {
                // Both spellings of colour lead to this section.
                colorTagLayout.setVisibility(View.VISIBLE);
                if ((TextUtils.isEmpty(mList.getBirdTagPosition()))) {
                    colorTagOnBird.setText("--");
                } else {
                    colorTagOnBird.setText(mList.getBirdTagPosition());
                    // The position on the bird is matched against the label strings in order, and
                    // the first match chooses the picture and the formatted header. Neck collar
                    // and nasal saddle also hide the tag position row, while the leg and wing
                    // positions keep it.
                    if (getResources().getString(R.string.label_neck_collar).equalsIgnoreCase(mList.getBirdTagPosition())) {
                        Picasso.with(getActivity()).load(R.drawable.neck_collar_tag_image).into(birdImageView);
                        tagdetailHeader.setText(getResources().getString(R.string.label_tag_details, getResources().getString(R.string.label_neck_collar)));
                        tagPositionValue.setVisibility(View.GONE);
                        tagPositionTextview.setVisibility(View.GONE);
                    } else if (getResources().getString(R.string.label_leg_band).equalsIgnoreCase(mList.getBirdTagPosition())) {
                        Picasso.with(getActivity()).load(R.drawable.leg_band_image).into(birdImageView);
                        tagdetailHeader.setText(getResources().getString(R.string.label_tag_details, getResources().getString(R.string.label_leg_band)));
                    } else if (getResources().getString(R.string.label_nasal_saddle).equalsIgnoreCase(mList.getBirdTagPosition())) {
                        Picasso.with(getActivity()).load(R.drawable.nasel_saddle_image).into(birdImageView);
                        tagdetailHeader.setText(getResources().getString(R.string.label_tag_details, getResources().getString(R.string.label_nasal_saddle)));
                        tagPositionValue.setVisibility(View.GONE);
                        tagPositionTextview.setVisibility(View.GONE);
                    } else if (getResources().getString(R.string.label_leg_flag).equalsIgnoreCase(mList.getBirdTagPosition())) {
                        Picasso.with(getActivity()).load(R.drawable.leg_flag_tag_image).into(birdImageView);
                        tagdetailHeader.setText(getResources().getString(R.string.label_tag_details, getResources().getString(R.string.label_leg_flag)));
                    } else if ((getResources().getString(R.string.label_wing_tag).equalsIgnoreCase(mList.getBirdTagPosition())) || (mList.getBirdTagPosition().equalsIgnoreCase("Wing"))) {
                        Picasso.with(getActivity()).load(R.drawable.wing_tag_image).into(birdImageView);
                        tagdetailHeader.setText(getResources().getString(R.string.label_tag_details, getResources().getString(R.string.label_wing_tag)));
                    }
                }
                // These fields are filled whatever the position was, including the position row
                // that may have been hidden above.
                if ((TextUtils.isEmpty(mList.getTagColor()))) {
                    legTagColorValue.setText("--");
                } else
                    legTagColorValue.setText(mList.getTagColor());

                if ((TextUtils.isEmpty(mList.getInscriptionColour()))) {
                    inscriptionColorText.setText("--");
                } else
                    inscriptionColorText.setText(mList.getInscriptionColour());

                if ((TextUtils.isEmpty(mList.getInscriptionDetails()))) {
                    inscriptionDetailsColorValue.setText("--");
                } else
                    inscriptionDetailsColorValue.setText(mList.getInscriptionDetails());

                if ((TextUtils.isEmpty(mList.getPosition()))) {
                    tagPositionValue.setText("--");
                } else
                    tagPositionValue.setText(mList.getPosition());


                if ((TextUtils.isEmpty(mList.getAdditionalDetails()))) {
                    additionalDetailsValue.setText("--");
                } else
                    additionalDetailsValue.setText(mList.getAdditionalDetails());

            } else if (mList.getTagName().equalsIgnoreCase("Device")) {
                // Device tags show only a description and an inscription.
                deviceTagLayout.setVisibility(View.VISIBLE);
                if ((TextUtils.isEmpty(mList.getDeviceDescription()))) {
                    deviceDescriptionText.setText("--");
                } else
                    deviceDescriptionText.setText(mList.getDeviceDescription());


                if ((TextUtils.isEmpty(mList.getInscriptionDevice()))) {
                    deviceInscriptionText.setText("--");
                } else
                    deviceInscriptionText.setText(mList.getInscriptionDevice());


            }
        }
        // Attachments are shown for every tag kind; without them the list gets no adapter.
        if (mList.getAttachments() != null) {
            SectionListDataAdapter sectionListDataAdapter = new SectionListDataAdapter(getContext(), mList.getAttachments().getFiles());
            // Fixed size tells the RecyclerView that its own size does not depend on the adapter's
            // content, so item changes skip a full relayout.
            myRecyclerView.setHasFixedSize(true);
            myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            myRecyclerView.setAdapter(sectionListDataAdapter);
        }
        // Binding runs a second time on the same view, and the Unbinder from this call is the one
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Returning false leaves the touch unconsumed, so the layout's normal touch handling still
     * runs after the host is notified.
     */
    @OnTouch(R.id.parent_frag_layout)
    protected boolean onTouchOutParentView() {
        if(dynamicTabsLisener != null){
            dynamicTabsLisener.onTouchFragment();
        }
        return false;
    }
    @BindView(R.id.parent_frag_layout)
    RelativeLayout parentFragLayout;
    @BindView(R.id.tag_detail_header)

    TextView tagdetailHeader;
    @BindView(R.id.color_tag_layout)
    LinearLayout colorTagLayout;
    @BindView(R.id.metal_tag_layout)
    LinearLayout metalTagLayout;
    @BindView(R.id.device_tag_layout)
    LinearLayout deviceTagLayout;
    /**
     * The 1-based page number read in onCreate.
     */
    private int sectionNumber;


    @BindView(R.id.tag_header)
    TextView tagHeader;
    @BindView(R.id.color_tag_header)
    TextView colorTagHeader;
    @BindView(R.id.metal_tag_pos_header)
    TextView metalTagPosHeader;
    @BindView(R.id.metal_tag_pos)
    TextView metalTagPosText;
    @BindView(R.id.metal_ring_number_header)
    TextView metalRingNumberHeader;
    @BindView(R.id.metal_ring_number)
    TextView metalRingNumberText;
    @BindView(R.id.metal_inscription_header)
    TextView metalInscriptionHeader;
    @BindView(R.id.metal_inscription)
    TextView metalInscriptionText;
    @BindView(R.id.metal_additional_header)
    TextView metalAdditionalHeader;
    @BindView(R.id.metal_additional)
    TextView metalAdditionalText;
    @BindView(R.id.photo_header)
    TextView photoHeader;
    @BindView(R.id.device_description_header)
    TextView deviceDescriptionHeader;
    @BindView(R.id.device_inspection_header)
    TextView deviceInspectionHeader;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView so the fragment holds none of them once its
        // view is destroyed.
        unbinder.unbind();
    }

    private static final String BIRDS_TAG = "birds_tag";

    private int[] mImgIds;
    private LayoutInflater mInflater;
    /**
     * The tag shown by this page. It is null until onCreate reads it from the arguments, and
     * onCreateView needs it set.
     */
    private BirdInfoResponse.TagsList mList;
    @BindView(R.id.first_point)
    TextView firstPoint;


    @BindView(R.id.second_point)
    TextView secondPoint;

    @BindView(R.id.third_point)
    TextView thirdPoint;

    @BindView(R.id.metal_third_point)
    TextView metalThirdPoint;

    @BindView(R.id.device_third_point)
    TextView deviceThirdPoint;
    @BindView(R.id.fourth_point)
    TextView fourthPoint;

}
