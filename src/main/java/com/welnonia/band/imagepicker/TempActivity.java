package com.welnonia.band.imagepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the shared PickerManager's pick, crop and permission flow, and takes the results that come
 * back to this activity.
 */
public class TempActivity extends AppCompatActivity {

    PickerManager pickerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must get this activity before picking starts so that later results come back
        // here. A recreated activity keeps waiting for the pick it started before.
        pickerManager = GlobalHolder.getInstance().getPickerManager();
        pickerManager.setActivity(this);
        if (savedInstanceState == null) {
            pickerManager.pickPhotoWithPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Any other request code falls through and leaves the activity open.
        switch (requestCode) {
            // camera or gallery pick
            case 200:
                // A result without a data Uri (the camera's) falls back to the manager's own image file.
                Uri uri = data != null && data.getData() != null ? data.getData() : pickerManager.getImageFile();
                pickerManager.setUri(uri);
                pickerManager.startCropActivity();
                break;
            // crop result
            case 69:
                if (data!=null) {
                    pickerManager.handleCropResult(data);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than 201 close the activity without passing on the result.
        if (requestCode == 201) {
            pickerManager.handlePermissionResult(grantResults);
        } else {
            finish();
        }
    }

}
