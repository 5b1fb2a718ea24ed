/*
 * Lets the user collect tag pictures from the camera or gallery and shows them in a three-column
 * grid. It uploads the pictures not yet on the server, then stores the attachment list in the host
 * CreateBirdActivity's tagInfoHashMap under "attachments" and moves to the next step. Two lists
 * hold the same picture entries in the same order: imagesModelArrayList feeds the grid and is
 * emptied after a successful upload, while screenimagesModelArrayList keeps the entries so the
 * first can be refilled. In edit mode the tag's existing files are loaded first, and removals are
 * recorded by flagging Files entries as deleted rather than dropping them. Upload answers come
 * back through a RequestCallback and are handled on the UI thread, where a successful upload calls
 * the Next handler again.
 */
package com.welnonia.band.fragment;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonia.band.R;
import com.welnonia.band.activity.CreateBirdActivity;
import com.welnonia.band.adapter.TagImagesAdapter;
import com.welnonia.band.imagepicker.PickerBuilder;
import com.welnonia.band.listener.OnItemClickListener;
import com.welnonia.band.listener.YourFragmentInterface;
import com.welnonia.band.model.Files;
import com.welnonia.band.model.TagImagesModel;
import com.welnonia.band.model.UploadRawFileResponse;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The adapter gets this fragment as its listener, which is how deletions reach onTagImageDelete;
 * the YourFragmentInterface methods have empty bodies here.
 */
public class TagTypeFragment extends Fragment implements OnItemClickListener, YourFragmentInterface {
    @BindView(R.id.btn_next)
    protected Button btnNext;
    @BindView(R.id.tag_images_recyclerView)
    protected RecyclerView tagImagesRecyclerImages;

    private TagImagesAdapter tagImagesAdapter;
    private RetrofitClient mRetrofitClient;
    private String tagImgUUID = "", tagImgName = "";
    private ProgressDialog barProgressDialog = null;
    /**
     * The pictures the grid shows, and the list scanned for pictures that still need uploading.
     */
    private ArrayList<TagImagesModel> imagesModelArrayList = new ArrayList<>();
    /**
     * Pictures the user removed, kept so that edit mode can flag the matching server files as
     * deleted by comparing URLs.
     */
    private ArrayList<TagImagesModel> removedImagesModelArrayList = new ArrayList<>();
    /**
     * Survives the clear that follows a successful upload, so the grid list can be refilled from
     * it.
     */
    private ArrayList<TagImagesModel> screenimagesModelArrayList = new ArrayList<>();
    /**
     * Successful entries of the uploads, each added to the earlier ones. In edit mode it is
     * emptied once copied into filesArrayList.
     */
    private ArrayList<UploadRawFileResponse.Data> tagImageResponse = new ArrayList<>();
    /**
     * In edit mode this is replaced by the list returned for the tag's files, and upload results
     * are appended to it on each Next.
     */
    List<Files> filesArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.view_step_two, container, false);
        // Binding has to come before the next lines, which use btnNext and the RecyclerView.
        ButterKnife.bind(this, rootView);

        mRetrofitClient = new RetrofitClient(getActivity());
        btnNext.setTextColor(getResources().getColor(R.color.colorWhite));
        tagImagesRecyclerImages.setNestedScrollingEnabled(false);
        // The adapter is built on imagesModelArrayList, and each change to that list below is
        // followed by notifyDataSetChanged.
        tagImagesAdapter = new TagImagesAdapter(getActivity(), imagesModelArrayList, this);
        tagImagesRecyclerImages.setAdapter(tagImagesAdapter);
        GridLayoutManager verticalLayoutmanager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        tagImagesRecyclerImages.setLayoutManager(verticalLayoutmanager);

        // Assumes the host is a CreateBirdActivity; in edit mode the existing pictures are in
        // place before the view is returned.
        if (((CreateBirdActivity) getActivity()).isEditTag)
            updateTagInformation();

        return rootView;
    }

    @OnClick(R.id.btn_next)
    protected void onClickNext() {
        setTagTypeData();
    }

    /**
     * Usually runs twice per Next when new pictures exist. The first pass finds pictures not yet
     * uploaded and uploads them. Once an uploaded file succeeded, the success handler calls back
     * in, and the second pass sees imagesModelArrayList emptied, restores it and advances.
     */
    public void setTagTypeData() {
        // Outside edit mode the upload results list is put into the map as is, so later additions
        // or removals on that list object are seen through the map. In edit mode the results are
        // copied into filesArrayList with an empty original source and then cleared, so a later
        // pass does not add them a second time.
        if (((CreateBirdActivity) getActivity()).isEditTag) {
            for (int i = 0; i < tagImageResponse.size(); i++) {
                Files files = new Files();
                files.setName(tagImageResponse.get(i).getName());
                files.setUuid(tagImageResponse.get(i).getUuid());
                files.setOriginalSrc("");
                filesArrayList.add(files);
            }
            tagImageResponse.clear();
            // Removed pictures are matched to files by original source, ignoring case, and the
            // null check skips removed pictures that have no URL. The copied upload results carry
            // an empty original source, so they are not matched here.
            if (removedImagesModelArrayList.size() > 0) {
                for (int i = 0; i < filesArrayList.size(); i++) {
                    Files files = filesArrayList.get(i);
                    for (int j = 0; j < removedImagesModelArrayList.size(); j++) {
                        TagImagesModel tagImagesModel = removedImagesModelArrayList.get(j);
                        if (tagImagesModel.getImageUrl() != null && files.getOriginalSrc().equalsIgnoreCase(tagImagesModel.getImageUrl())) {
                            files.setDeleted(true);
                        }
                    }
                }
            }
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("attachments", filesArrayList);

        } else {
            ((CreateBirdActivity) getActivity()).tagInfoHashMap.put("attachments", tagImageResponse);
        }
        // For example, with two pictures loaded in edit mode plus one from the camera, the camera
        // picture has isTagImage false and an upload starts; with only the two loaded pictures,
        // the step advances at once.
        if (imagesModelArrayList.size() > 0) {
            boolean isNewImage = false;
            for (int i = 0; i < imagesModelArrayList.size(); i++) {
                if (!imagesModelArrayList.get(i).isTagImage()) {
                    isNewImage = true;
                }
            }

            if (isNewImage) {
                serviceCall(imagesModelArrayList);
            } else {
                ((CreateBirdActivity) getActivity()).onClickNextStep();
            }
        } else {
            // The list is empty here after an upload pass has cleared it, and refilling it lets
            // the grid show every picture again. When there are no pictures at all, both lists are
            // empty and this only advances.
            imagesModelArrayList.addAll(screenimagesModelArrayList);
            ((CreateBirdActivity) getActivity()).onClickNextStep();
        }
    }

    @Override
    public void onTagImageDelete(int position) {
        // The picture is saved before removal, and both lists drop the same index. A picture
        // uploaded here is known by its file name, which the upload answer carries: its entry
        // leaves the upload results, or in edit mode its copied entry is flagged deleted.
        removedImagesModelArrayList.add(imagesModelArrayList.get(position));
        // Only pictures picked in this fragment have a path. Pictures loaded in edit mode carry a
        // URL instead and are handled through the removed list on Next.
        if (imagesModelArrayList.get(position).getImagePath() != null) {
            String name = new File(imagesModelArrayList.get(position).getImagePath().getPath()).getName();
            // The loop runs backwards so that removing an entry does not skip the one after it.
            for (int i = tagImageResponse.size() - 1; i >= 0; i--) {
                if (name.equals(tagImageResponse.get(i).getName())) {
                    tagImageResponse.remove(i);
                }
            }
            for (Files files : filesArrayList) {
                if (name.equals(files.getName())) {
                    files.setDeleted(true);
                }
            }
        }
        imagesModelArrayList.remove(position);
        screenimagesModelArrayList.remove(position);
        tagImagesAdapter.notifyDataSetChanged();
    }

    /**
     * The activity's permission check is handed this fragment.
     */
    @OnClick(R.id.take_snap_view)
    protected void mTakeSnapView() {
        ((CreateBirdActivity) Objects.requireNonNull(getActivity())).checkCameraRequestPermisions(this);
    }

    /**
     * Each picture taken is added to both lists as new, with isTagImage left unset, so the next
     * Next uploads it. A refused permission is only logged.
     */
    public void getTagImageFromCamera() {
        new PickerBuilder(getActivity(), PickerBuilder.SELECT_FROM_CAMERA).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
            @Override
            public void onImageReceived(Uri imageUri) {
                TagImagesModel tagImagesModel = new TagImagesModel();
                tagImagesModel.setImagePath(imageUri);
                tagImagesModel.setDeleted(false);
                imagesModelArrayList.add(tagImagesModel);
                screenimagesModelArrayList.add(tagImagesModel);
                tagImagesAdapter.notifyDataSetChanged();
            }
        }).setImageName("bird").setImageFolderName("birdFolder").withTimeStamp(true).setCropScreenColor(getResources().getColor(R.color.pink_color)
        ).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
            @Override
            public void onPermissionRefused() {
                Log.e("Image Camera ::", "onPermission Refused");
            }
        }).start();
    }

    @OnClick(R.id.from_gallery_view)
    protected void mFromGalleryView() {
        ((CreateBirdActivity) Objects.requireNonNull(getActivity())).checkRequestPermisions(this);
    }

    /**
     * Works like the camera path but without the timestamp option, and a refused permission does
     * nothing.
     */
    public void getTagImages() {
        new PickerBuilder(getActivity(), PickerBuilder.SELECT_FROM_GALLERY).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
            @Override
            public void onImageReceived(Uri imageUri) {
                TagImagesModel tagImagesModel = new TagImagesModel();
                tagImagesModel.setImagePath(imageUri);
                tagImagesModel.setDeleted(false);
                imagesModelArrayList.add(tagImagesModel);
                screenimagesModelArrayList.add(tagImagesModel);
                tagImagesAdapter.notifyDataSetChanged();
            }
        }).setImageName("bird").setImageFolderName("birdFolder").setCropScreenColor(getResources().getColor(R.color.pink_color)
        ).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
            @Override
            public void onPermissionRefused() {

            }
        }).start();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showHideNoData(boolean isAddedFilter) {

    }

    @Override
    public void update() {

    }

    @Override
    public void fragmentBecameVisible(int pos) {

    }

    /*methods for upload bird images*/
    private void serviceCall(final ArrayList<TagImagesModel> imagesModelArrayList) {
        // Without a network, an indefinite snackbar offers RETRY, which checks again and retries
        // with the same list.
        if (Utils.isNetworkAvailable(getActivity())) {
            mUploadRawFiles(imagesModelArrayList);
        } else {
            Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    getResources().getString(R.string.no_internet_connection),
                    Snackbar.LENGTH_INDEFINITE).setAction("RETRY", (view) -> serviceCall(imagesModelArrayList)).show();
        }
    }

    /**
     * Builds one multipart form with a "files" part for each new picture, named by its file name.
     * The success handler stores the names from the answer, which onTagImageDelete later compares
     * against picture file names.
     */
    private void mUploadRawFiles(final ArrayList<TagImagesModel> imagesModelArrayList) {
        showProgressDialog();
        File file = new File("");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (int i = 0; i < imagesModelArrayList.size(); i++) {
            // Pictures that are already uploaded are left out, so each picture is sent only until
            // an upload of it succeeds.
            if (!imagesModelArrayList.get(i).isTagImage() && imagesModelArrayList.get(i).getImagePath().getPath() != null) {

                file = new File(imagesModelArrayList.get(i).getImagePath().getPath());
                builder.addFormDataPart("files", file.getName(), RequestBody.create(
                        MediaType.parse("multipart/form-data"), file));
            }
        }

        MultipartBody body = builder.build();

        // The dialog is hidden on every outcome. On failure the pictures stay new and the step
        // stays, so pressing Next sends them again.
        mRetrofitClient.uploadFile(body, new RequestCallback<UploadRawFileResponse>() {
            @Override
            public void onSuccess(UploadRawFileResponse response) {
                hideProgressDialog();
                // A null response, or one whose success is false, only hides the dialog; nothing
                // is recorded and the step does not advance.
                if (response != null) {
                    if (response.getSuccess()) {
                        // The list the grid shows is cleared on the UI thread, in
                        // onSuccessUploadRawFiles, which sends the next pass through
                        // setTagTypeData down the no-upload branch.
                        onSuccessUploadRawFiles(response);
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                hideProgressDialog();
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show());
            }

            @Override
            public void onInvalidSession(String error) {
                hideProgressDialog();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (error.equalsIgnoreCase("Invalid Session")) {
                        }
                    }
                });
            }
        });
    }

    private void onSuccessUploadRawFiles(final UploadRawFileResponse uploadRawFileResponse) {

        getActivity().runOnUiThread(() -> {
            if (uploadRawFileResponse.getSuccess()) {
                hideProgressDialog();
                // For example, with three entries where the second fails, the first and third join
                // tagImageResponse, tagImgUUID ends up as the third entry's uuid, and the grid
                // list is cleared.
                for (int i = 0; i < uploadRawFileResponse.getData().size(); i++) {
                    if (uploadRawFileResponse.getData().get(i).getSuccess()) {
                        // Each successful entry is added to the earlier uploads. tagImgUUID and
                        // tagImgName end up holding the last successful entry.
                        tagImageResponse.add(uploadRawFileResponse.getData().get(i));
                        tagImgUUID = uploadRawFileResponse.getData().get(i).getUuid();
                        tagImgName = uploadRawFileResponse.getData().get(i).getName();
                        imagesModelArrayList.clear();
                    }
                }
                // The list is emptied only when an entry succeeded. Then every shown picture is
                // marked uploaded, so the re-entry below does not send them again. Otherwise the
                // pictures stay new and the step stays, so Next uploads them again.
                if (imagesModelArrayList.isEmpty()) {
                    for (int i1 = 0; i1 < screenimagesModelArrayList.size(); i1++) {
                        screenimagesModelArrayList.get(i1).setTagImage(true);
                    }
                    onClickNext();
                }
            }

        });
    }

    /**
     * The null guard means overlapping calls show a single dialog, and posting to the UI thread
     * lets the upload callbacks call it too.
     */
    private void showProgressDialog() {
        getActivity().runOnUiThread(() -> {
            if (barProgressDialog == null) {
                barProgressDialog = new ProgressDialog(getContext());
                barProgressDialog.setMessage("uploading ...");
                barProgressDialog.setCancelable(false);
                barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                barProgressDialog.setCancelable(false);
                barProgressDialog.show();
            }
        });
    }

    /**
     * Setting the field back to null lets the next upload create a fresh dialog.
     */
    private void hideProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (barProgressDialog != null) {
                    barProgressDialog.dismiss();
                    barProgressDialog = null;
                }
            }
        });
    }

    /*update tag information*/
    private void updateTagInformation() {
        // Reads the tag at birdTagPosition in the bird data the activity loaded. Each file becomes
        // a picture marked as a tag image, using its original source as the URL, so it is never
        // uploaded again.
        if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition) != null) {
            if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getAttachments() != null &&
                    ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getAttachments().getFiles() != null
                    && ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getAttachments().getFiles().size() > 0) {
                List<Files> filesList = ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getAttachments().getFiles();
                for (int j = 0; j < filesList.size(); j++) {
                    TagImagesModel tagImagesModel = new TagImagesModel();
                    tagImagesModel.setTagImage(true);
                    tagImagesModel.setImageUrl(filesList.get(j).getOriginalSrc());
                    tagImagesModel.setDeleted(false);
                    imagesModelArrayList.add(tagImagesModel);
                    screenimagesModelArrayList.add(tagImagesModel);
                }
                tagImagesAdapter.notifyDataSetChanged();
            }
        }
        // filesArrayList takes the tag's file list even when that list is empty, so a Next in edit
        // mode stores it with any new uploads appended.
        if (((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getAttachments() != null &&
                ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getAttachments().getFiles() != null) {
            filesArrayList = ((CreateBirdActivity) getActivity()).birdInfoResponse.getData().getTagsList().get(((CreateBirdActivity) getActivity()).birdTagPosition).getAttachments().getFiles();
        }
    }
}
