package com.welnonia.band.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Runs one pick for TempActivity: the permission (request code 201), the gallery pick or camera
 * photo (request code 200), the system crop (request code 69), and hands the cropped file to the
 * listener.
 */
public class PickerManager {

    private static final String AUTHORITY = "com.welnonia.band.fileprovider";

    private final int type;
    PickerBuilder.onImageReceivedListener imageReceivedListener;
    PickerBuilder.onPermissionRefusedListener permissionRefusedListener;
    String imageName;
    String imageFolderName;
    boolean withTimeStamp;
    private Activity activity;
    private Uri uri;
    private File imageFile;
    private File cropFile;

    PickerManager(int type) {
        this.type = type;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void pickPhotoWithPermission() {
        String permission = type == PickerBuilder.SELECT_FROM_CAMERA
                ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            pickPhoto();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 201);
        }
    }

    public void handlePermissionResult(int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickPhoto();
        } else {
            permissionRefusedListener.onPermissionRefused();
            activity.finish();
        }
    }

    private void pickPhoto() {
        Intent intent;
        if (type == PickerBuilder.SELECT_FROM_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageFile());
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, 200);
    }

    /**
     * The camera photo's file in the app's files folder, made once per pick, as a FileProvider Uri.
     */
    public Uri getImageFile() {
        if (imageFile == null) {
            File folder = new File(activity.getFilesDir(), imageFolderName);
            folder.mkdirs();
            imageFile = new File(folder, imageName + (withTimeStamp ? "_" + System.currentTimeMillis() : "") + ".jpg");
        }
        return FileProvider.getUriForFile(activity, AUTHORITY, imageFile);
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void startCropActivity() {
        // Makes the image file once, and the crop file is named after it. Each pick crops into a
        // file of its own, so a later pick never overwrites a file handed out before.
        getImageFile();
        cropFile = new File(imageFile.getParentFile(), "crop_" + System.nanoTime() + "_" + imageFile.getName());
        Uri cropUri = FileProvider.getUriForFile(activity, AUTHORITY, cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // The clip carries the write grant for the output, which an extra alone does not get.
        intent.setClipData(ClipData.newRawUri(null, cropUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 69);
    }

    public void handleCropResult(Intent data) {
        imageReceivedListener.onImageReceived(Uri.fromFile(cropFile));
        activity.finish();
    }
}
