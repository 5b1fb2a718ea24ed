/*
 * Fills ChangePasswordActivity's three fields through submit. An empty old password, a too-short
 * new password and a mismatched confirmation must each mark an EditText error and leave the
 * progress view gone. A wrong old password must be refused by BandServer, with the stored PASSWORD
 * unchanged. A right one must finish the screen, store the new password, and let the login screen
 * log in with it.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.welnonia.band.BackendTest;
import com.welnonia.band.R;
import com.welnonia.band.network.PreferenceManager;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends BackendTest {

    private static void submit(ChangePasswordActivity activity, String old, String password, String confirm) {
        // Idling first lets work posted by setup or an earlier submit run before the fields
        // change.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.oldpwd_edittext)).setText(old);
        ((EditText) activity.findViewById(R.id.newpwd_edittext)).setText(password);
        ((EditText) activity.findViewById(R.id.confirmpwd_edittext)).setText(confirm);
        activity.findViewById(R.id.change_pwd_button).performClick();
    }

    private static String error(ChangePasswordActivity activity, int id) {
        // getError is null on an unmarked field, so this throws when the expected field was not
        // marked.
        return ((EditText) activity.findViewById(id)).getError().toString();
    }

    @Test
    public void badPasswordsAreMarkedAndAWrongOldPasswordIsRefused() throws IOException {
        logIn();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        View progress = activity.findViewById(R.id.login_progress);

        submit(activity, "", "newpass1", "newpass1");
        assertEquals(activity.getString(R.string.lebel_empty_fields), error(activity, R.id.oldpwd_edittext));
        submit(activity, "secret12", "abcd", "abcd");
        assertEquals(activity.getString(R.string.error_lenght), error(activity, R.id.newpwd_edittext));
        submit(activity, "secret12", "newpass1", "newpass2");
        assertEquals(activity.getString(R.string.label_err_pwd_cpwd_shld_sme), error(activity, R.id.confirmpwd_edittext));
        // The progress view is still gone after the three local refusals.
        assertEquals(View.GONE, progress.getVisibility());

        submit(activity, "secret13", "newpass1", "newpass1");
        // Progress hides again when the answer arrives, so only then is the toast checked.
        await(() -> progress.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.label_old_new_not_mtc), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // secret12 is the password logIn stored, and a refused change must not overwrite it.
        assertEquals("secret12", PreferenceManager.getStringValue(RuntimeEnvironment.getApplication(), "PASSWORD"));
    }

    @Test
    public void newPasswordIsStoredAndLogsIn() throws IOException {
        logIn();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();

        submit(activity, "secret12", "newpass1", "newpass1");
        // Success is awaited as the activity finishing, which follows the server's answer.
        await(activity::isFinishing);

        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("newpass1", PreferenceManager.getStringValue(app, "PASSWORD"));
        // A real login through the screen with newpass1 must reach MainActivity, showing the
        // server took the change as well.
        assertEquals(MainActivity.class.getName(), shadowOf(logInOnScreen("ringer", "newpass1"))
                .getNextStartedActivity().getComponent().getClassName());
    }
}
