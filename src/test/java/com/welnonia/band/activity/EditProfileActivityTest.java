/*
 * Robolectric tests of EditProfileActivity running against the backend set up by BackendTest. The
 * first test reaches the activity through the login screen's forgot-password link. It checks three
 * cases: a malformed e-mail is flagged on the field with no request, an unknown address brings the
 * server's refusal as a toast while the screen stays open, and a known address finishes the
 * activity. The second test fills the register form row by row, choosing each value from the row's
 * tag, and checks that a confirmation differing only in letter case is refused.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.welnonia.band.BackendTest;
import com.welnonia.band.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditProfileActivityTest extends BackendTest {

    @Test
    public void forgotPasswordSendsOnlyAValidEmailAndShowsTheAnswer() throws IOException {
        register("ringer@example.org", "ringer", "9876543210", "secret12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_text).performClick();
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        EditText email = activity.findViewById(R.id.mforgotedit);
        // The register form's submit button is hidden with its form
        assertFalse(activity.findViewById(R.id.sign_up_button).isShown());

        // "ringer@example" has no top-level domain, so validation rejects it before any request
        // and sets the field error synchronously.
        email.setText("ringer@example");
        activity.findViewById(R.id.forgot_button).performClick();
        assertEquals(activity.getString(R.string.lebel_empty_fields), email.getError().toString());
        // Draining the main looper finishes pending UI work before the next click, so no leftover
        // work runs during the request that follows.
        shadowOf(Looper.getMainLooper()).idle();

        email.setText("nobody@example.org");
        activity.findViewById(R.id.forgot_button).performClick();
        // The answer arrives asynchronously, so the test polls until its toast has been shown.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("No account with this e-mail", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        email.setText("ringer@example.org");
        activity.findViewById(R.id.forgot_button).performClick();
        await(activity::isFinishing);
        assertEquals("Password reset instructions sent to ringer@example.org", ShadowToast.getTextOfLatestToast());
        // The invalid e-mail was never sent: one toast per answered request
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void registerFormRefusesAConfirmationThatDiffersInCase() {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        LinearLayout form = activity.findViewById(R.id.register_form);
        // Each child is either an EditText, whose tag picks its value, or a LinearLayout wrapping
        // a Spinner; any EditText tag other than the three named gets "411001".
        for (int i = 0; i < form.getChildCount(); i++) {
            View row = form.getChildAt(i);
            String key = String.valueOf(row.getTag());
            if (row instanceof EditText) {
                ((EditText) row).setText(key.equals("email") ? "ringer@example.org"
                        : key.equals("password") ? "secret12" : key.equals("confirmpassword") ? "SECRET12" : "411001");
            } else if (((LinearLayout) row).getChildAt(0) instanceof Spinner) {
                ((Spinner) ((LinearLayout) row).getChildAt(0)).setSelection(0, false);
            }
        }
        activity.findViewById(R.id.sign_up_button).performClick();
        // "secret12" and "SECRET12" differ only in case, yet the form reports a mismatch as a
        // toast, so its comparison is case-sensitive.
        assertEquals(activity.getString(R.string.label_error_pwd_cpwd_shld_sme), ShadowToast.getTextOfLatestToast());
    }
}
