package com.welnonia.band.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerBuilderTest {

    private final List<Uri> received = new ArrayList<>();
    private int refusals;

    private TempActivity start(int type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new PickerBuilder(caller, type)
                .setOnImageReceivedListener(received::add)
                .setOnPermissionRefusedListener(() -> refusals++)
                .setImageName("bird").setImageFolderName("band").withTimeStamp(true)
                .start();
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(TempActivity.class, started).setup().get();
    }

    @Test
    public void galleryPickIsCroppedAndHandedOnAsAFile() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TempActivity temp = start(PickerBuilder.SELECT_FROM_GALLERY);

        ShadowActivity.IntentForResult pick = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(temp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        shadowOf(temp).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        assertEquals(1, received.size());
        assertEquals("file", received.get(0).getScheme());
        assertTrue(received.get(0).getPath().contains("/band/crop_bird_"));
        assertTrue(temp.isFinishing());
    }

    @Test
    public void refusedCameraPermissionReachesTheListener() {
        TempActivity temp = start(PickerBuilder.SELECT_FROM_CAMERA);

        temp.onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(1, refusals);
        assertTrue(received.isEmpty());
        assertTrue(temp.isFinishing());
    }
}
