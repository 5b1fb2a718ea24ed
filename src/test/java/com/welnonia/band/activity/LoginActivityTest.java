package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welnonia.band.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyPasswordIsMarkedAndNothingIsSent() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText loginId = activity.findViewById(R.id.login_id_edittext);
        EditText password = activity.findViewById(R.id.password_edittext);
        loginId.setText("ringer");

        activity.findViewById(R.id.login_button).performClick();

        assertEquals(activity.getString(R.string.lebel_empty_fields), password.getError().toString());
        assertNull(loginId.getError());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
