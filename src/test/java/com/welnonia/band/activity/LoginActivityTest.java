/*
 * Robolectric tests of LoginActivity's sign-in against the backend from BackendTest, each test
 * first creating an account through the inherited register helper. One test shows that an empty
 * password is caught on the field without a request, and that a wrong one is refused by the server
 * while no screen starts and the login flag stays false. The other signs in through the screen and
 * checks that MainActivity starts and that the token, e-mail and login flag are kept in
 * PreferenceManager.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

public class LoginActivityTest extends BackendTest {

    @Test
    public void emptyOrWrongPasswordStaysOnTheLoginScreen() throws IOException {
        register("ringer@example.org", "ringer", "9876543210", "secret12");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText loginId = activity.findViewById(R.id.login_id_edittext);
        EditText password = activity.findViewById(R.id.password_edittext);
        loginId.setText("ringer");

        activity.findViewById(R.id.login_button).performClick();

        // With only the password blank, the error lands on that field alone.
        assertEquals(activity.getString(R.string.lebel_empty_fields), password.getError().toString());
        assertNull(loginId.getError());
        // No toast and a progress view still GONE show that no request was sent.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());

        password.setText("secret13");
        activity.findViewById(R.id.login_button).performClick();
        // The progress view going back to GONE marks the server's answer as handled, so the
        // assertions below see its outcome.
        await(() -> activity.findViewById(R.id.login_progress).getVisibility() == View.GONE);

        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(PreferenceManager.getBooleanValue(RuntimeEnvironment.getApplication(), "is_login"));
    }

    @Test
    public void registeredUserOpensMainWithTheTokenStored() throws IOException {
        register("ringer@example.org", "ringer", "9876543210", "secret12");

        LoginActivity activity = logInOnScreen("ringer", "secret12");

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        // The stored token is copied into the inherited token field so the direct getUserProfile
        // call uses it; success there proves the server accepts that token.
        token = PreferenceManager.getStringValue(app, "KEY_TOKEN");
        assertTrue(call("GET", "getUserProfile", null).get("success").getAsBoolean());
        assertEquals("ringer@example.org", PreferenceManager.getStringValue(app, "KEY_EMAIL"));
        assertTrue(PreferenceManager.getBooleanValue(app, "is_login"));
    }
}
