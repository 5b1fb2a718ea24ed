/*
 * Collects the settings for one image pick into a new PickerManager. Each setter writes one of the
 * manager's package fields directly and returns the builder for chaining. start() parks the
 * manager in the GlobalHolder singleton and then opens TempActivity. All setters must be called
 * before start().
 */
package com.welnonia.band.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Sets up one gallery pick or camera photo, cropped, and start() runs it in TempActivity.
 */
public class PickerBuilder {

    public static final int SELECT_FROM_GALLERY = 0;
    /**
     * PickerManager treats any type other than SELECT_FROM_CAMERA as a gallery pick.
     */
    public static final int SELECT_FROM_CAMERA = 1;

    private final Activity activity;
    private final PickerManager pickerManager;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        pickerManager = new PickerManager(type);
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        pickerManager.imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        pickerManager.permissionRefusedListener = listener;
        return this;
    }

    public PickerBuilder setImageName(String imageName) {
        pickerManager.imageName = imageName;
        return this;
    }

    public PickerBuilder setImageFolderName(String imageFolderName) {
        pickerManager.imageFolderName = imageFolderName;
        return this;
    }

    /**
     * When true, the file name gets "_" plus the current milliseconds, for example "bird" becomes
     * "bird_<millis>.jpg".
     */
    public PickerBuilder withTimeStamp(boolean withTimeStamp) {
        pickerManager.withTimeStamp = withTimeStamp;
        return this;
    }

    /**
     * The system crop screen takes no colour, so the colour is not used.
     */
    public PickerBuilder setCropScreenColor(int cropScreenColor) {
        return this;
    }

    public void start() {
        // GlobalHolder holds one manager, so a second start() replaces the first one's manager.
        GlobalHolder.getInstance().setPickerManager(pickerManager);
        activity.startActivity(new Intent(activity, TempActivity.class));
    }

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }
}
