/*
 * Robolectric tests of the image picker flow that PickerBuilder starts from a plain caller
 * activity. The tests answer the gallery, camera, crop and permission requests by hand, through
 * the shadow's started-for-result intents and receiveResult. Listener callbacks go into the
 * received list and the refusals counter, which the assertions read. FileProvider's static root
 * cache is cleared around every test, because each test has its own files folder.
 */
package com.welnonia.band.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PickerBuilderTest {

    /**
     * Every URI handed to the image listener within one test, in order; pickFromGallery takes the
     * latest.
     */
    private final List<Uri> received = new ArrayList<>();
    /**
     * Counts calls to the permission-refused listener.
     */
    private int refusals;

    /**
     * Robolectric only records the Intent that start() sends, so this takes it from the caller's
     * shadow and builds and sets up TempActivity from it.
     */
    private TempActivity start(int type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new PickerBuilder(caller, type)
                .setOnImageReceivedListener(received::add)
                .setOnPermissionRefusedListener(() -> refusals++)
                .setImageName("bird").setImageFolderName("band")
                .start();
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(TempActivity.class, started).setup().get();
    }

    /** Runs one gallery pick whose crop writes the given picture, and returns the file handed on. */
    private Uri pickFromGallery(String picture) throws IOException {
        TempActivity temp = start(PickerBuilder.SELECT_FROM_GALLERY);

        // The first request must be a gallery pick; answering it with a content URI named after
        // the picture must lead to a crop of that same URI.
        ShadowActivity.IntentForResult pick = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/" + picture);
        shadowOf(temp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // An OK crop answered with an empty Intent is enough for the activity to finish and hand a
        // file to the listener.
        shadowOf(temp).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(temp.isFinishing());
        // Stands for the crop's output: the picture lands in the file handed on.
        Uri file = received.get(received.size() - 1);
        // The picture text goes into the handed file, so read() can later show whether two picks
        // shared one file.
        Files.write(new File(file.getPath()).toPath(), picture.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** FileProvider keeps the roots of the first files folder it saw, and each test has its own. */
    @Before
    @After
    public void forgetFileProviderRoots() {
        // sCache is FileProvider's private static map of path strategies by authority; clearing it
        // makes the next lookup rebuild the roots from the current context.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static String read(Uri file) throws IOException {
        return new String(Files.readAllBytes(new File(file.getPath()).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void galleryPicksAreCroppedAndHandedOnAsFilesOfTheirOwn() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before both picks, so no permission request interrupts the gallery flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Uri first = pickFromGallery("7");
        Uri second = pickFromGallery("8");

        assertEquals(2, received.size());
        assertEquals("file", first.getScheme());
        // The folder name set with setImageFolderName appears in the handed file's path.
        assertTrue(first.getPath().contains("/band/crop_"));
        assertNotEquals(first, second);
        assertEquals("7", read(first));
        assertEquals("8", read(second));
    }

    @Test
    public void cameraPhotoIsCroppedAfterTheScreenTurns() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new PickerBuilder(caller, PickerBuilder.SELECT_FROM_CAMERA).setOnImageReceivedListener(received::add)
                .setImageName("bird").setImageFolderName("band").start();
        ActivityController<TempActivity> controller =
                Robolectric.buildActivity(TempActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(caller).clearNextStartedActivities();

        // recreate() saves state, destroys the activity and builds a new instance; the new one
        // must not launch the camera a second time.
        TempActivity temp = controller.recreate().get();
        assertNull(shadowOf(temp).getNextStartedActivityForResult());
        // The camera wrote its photo to the output file and answers with an Intent without data.
        shadowOf(temp).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
    }

    @Test
    public void refusedCameraPermissionReachesTheListener() {
        TempActivity temp = start(PickerBuilder.SELECT_FROM_CAMERA);

        // No CAMERA grant is made in this test; the denial is delivered directly to the activity
        // under request code 201.
        temp.onRequestPermissionsResult(201, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(1, refusals);
        assertTrue(received.isEmpty());
        assertTrue(temp.isFinishing());
    }
}
