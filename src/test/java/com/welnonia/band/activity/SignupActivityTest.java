/*
 * Robolectric tests of SignupActivity as both the register form and the profile edit form, against
 * the backend from BackendTest. openRegisterForm reaches the form through the login screen's link,
 * fill types every field and picks a gender, and pickPhoto drives TempActivity through its pick
 * and crop results and then waits for the upload dialog to close. The tests check a full
 * registration with a photo followed by a login, local field errors and the server refusing a
 * taken e-mail, a deleted photo not being sent, a failed upload's toast, and the edit form closing
 * its dialog when a list request fails.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welnonia.band.BackendTest;
import com.welnonia.band.R;
import com.welnonia.band.imagepicker.TempActivity;
import com.welnonia.band.network.PreferenceManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignupActivityTest extends BackendTest {

    /** Opens the register form from the login screen's link and waits for the genders. */
    private SignupActivity openRegisterForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_text).performClick();
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        MaterialBetterSpinner gender = activity.findViewById(R.id.gender_spinner);
        // fill picks from the gender dropdown, so the form is returned only once that adapter
        // exists.
        await(() -> gender.getAdapter() != null);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills every field of the register form and picks the second gender, Female. */
    private static void fill(SignupActivity activity, String email, String phone, String pincode, String confirm) {
        type(activity, R.id.first_name_editext, "Meera Iyer");
        type(activity, R.id.login_id_editext, "meera");
        type(activity, R.id.email_editext, email);
        type(activity, R.id.password_editext, "secret12");
        type(activity, R.id.confirm_password_edittext, confirm);
        type(activity, R.id.mobile_editext, phone);
        type(activity, R.id.house_number_editext, "4");
        type(activity, R.id.street_editext, "Hill Road");
        type(activity, R.id.village_editext, "Satara");
        type(activity, R.id.pincode_editext, pincode);
        MaterialBetterSpinner gender = activity.findViewById(R.id.gender_spinner);
        // The dropdown is shown and the looper drained before selecting; performCompletion then
        // writes the selected item into the field as a tap would.
        gender.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        gender.setListSelection(1);
        gender.performCompletion();
    }

    /** Picks a photo through the picker on the form's picture and waits for its upload. */
    private static void pickPhoto(SignupActivity activity) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the picker can go on to start its pick
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The binding puts the picker on the picture; the camera badge over it takes no taps
        activity.findViewById(R.id.profilePic).performClick();
        TempActivity picker = Robolectric.buildActivity(TempActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The picker first starts a pick request; answering it with a media content URI leads it
        // to start a crop request.
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        // The crop request names its output through EXTRA_OUTPUT; an 8x8 PNG is written under that
        // name in the files directory's testFolder before the crop is answered.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "testFolder/" + output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload runs behind a dialog, and the dialog closing marks the upload as finished.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registersWithAPhotoAndTheNewUserLogsIn() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        SignupActivity activity = openRegisterForm();
        pickPhoto(activity);

        fill(activity, "meera@example.org", "9876501234", "415001", "secret12");
        activity.findViewById(R.id.sign_up_button).performClick();
        await(activity::isFinishing);

        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
        // Logging in with the new login id proves the account exists, and the token it stores
        // authorises the direct call.
        LoginActivity login = logInOnScreen("meera", "secret12");
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        token = PreferenceManager.getStringValue(app, "KEY_TOKEN");
        JsonObject details = call("POST", "getUserAdditionalInfo", "{\"email\":\"meera@example.org\"}");
        // Gender is stored as "female", the second entry that fill picks, and the files array
        // holds the one uploaded photo.
        assertEquals("female", details.getAsJsonObject("data").get("gender").getAsString());
        assertEquals(1, details.getAsJsonObject("data").getAsJsonObject("pic").getAsJsonArray("files").size());
    }

    @Test
    public void badFieldsAreMarkedAndATakenEmailIsRefused() throws IOException {
        register("ringer@example.org", "ringer", "9876543210", "secret12");
        SignupActivity activity = openRegisterForm();
        // The phone has 9 digits, the pincode 5, and the confirmation differs; the e-mail is well
        // formed, so it gets no error.
        fill(activity, "ringer@example.org", "987650123", "41500", "secret13");

        activity.findViewById(R.id.sign_up_button).performClick();

        // The minimums 6 and 10 are formatted into the pincode and phone messages.
        assertEquals(activity.getString(R.string.lable_minimum, 6),
                ((EditText) activity.findViewById(R.id.pincode_editext)).getError().toString());
        assertEquals(activity.getString(R.string.lable_phone_minimum, 10),
                ((EditText) activity.findViewById(R.id.mobile_editext)).getError().toString());
        assertEquals(activity.getString(R.string.label_err_pwd_shld_sme),
                ((EditText) activity.findViewById(R.id.confirm_password_edittext)).getError().toString());
        assertNull(((EditText) activity.findViewById(R.id.email_editext)).getError());
        // The progress view staying GONE shows that invalid fields stop the request.
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        fill(activity, "ringer@example.org", "9876501234", "415001", "secret12");
        activity.findViewById(R.id.sign_up_button).performClick();
        // With every field valid the request goes out, so only the server can refuse the taken
        // e-mail; the progress view going back to GONE marks its answer.
        await(() -> activity.findViewById(R.id.login_progress).getVisibility() == View.GONE);

        assertEquals("Email already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhotoDeletedAfterItsUploadIsNotSentAndAFailedUploadIsShown() throws IOException {
        SignupActivity activity = openRegisterForm();
        pickPhoto(activity);
        activity.findViewById(R.id.icon_delete).performClick();
        fill(activity, "meera@example.org", "9876501234", "415001", "secret12");
        activity.findViewById(R.id.sign_up_button).performClick();
        await(activity::isFinishing);
        // The token comes from a direct login call, since this test never signs in through the
        // screen.
        token = call("POST", "user/login", "{\"appUserName\":\"meera\",\"appPassword\":\"secret12\"}")
                .getAsJsonObject("data").get("token").getAsString();
        JsonObject details = call("POST", "getUserAdditionalInfo", "{\"email\":\"meera@example.org\"}");
        // No files means the photo deleted after its upload was left out of the registration.
        assertEquals(0, details.getAsJsonObject("data").getAsJsonObject("pic").getAsJsonArray("files").size());

        SignupActivity offline = openRegisterForm();
        // Stopping the server before the pick makes the upload fail, and the failure shows the
        // generic error toast.
        server.stop();
        pickPhoto(offline);
        assertEquals("Something went wrong, Please try again later!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The edit form asks for the user's details, then the roles, then the genders, each after the
     * answer before it has run on the main looper: the stand-in stops once the given number of
     * answers has come, so the next list fails.
     */
    @Test
    public void editFormClosesItsDialogWhenTheRoleOrGenderListFails() throws Exception {
        // With answers 1 the server stops after the details answer, so the role list fails; with
        // answers 2 the roles arrive and the gender list fails.
        for (int answers = 1; answers <= 2; answers++) {
            logIn();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class).putExtra("isProfileEdit", true);
            // Only create runs here, so the first request starts; start and resume follow after
            // the server is stopped.
            ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class, intent).create();
            for (int answered = 1; answered < answers; answered++) {
                // Each pause gives a request time to be answered off the main thread; idling then
                // runs that answer, which sends the next request.
                Thread.sleep(1500);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(1500);
            server.stop();
            SignupActivity form = controller.start().resume().visible().get();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, form.findViewById(R.id.login_form).getVisibility());
            assertEquals("Something went wrong, Please try again later!", ShadowToast.getTextOfLatestToast());
            // The server is started again so the next pass's logIn can reach it.
            startServer();
        }
    }
}
