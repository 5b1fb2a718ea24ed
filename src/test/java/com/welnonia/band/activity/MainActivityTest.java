/*
 * Robolectric tests of MainActivity, the profile screen, running against the backend from
 * BackendTest. openProfile builds the activity and waits for its progress view to become GONE,
 * which the tests take as the profile answer having been shown. The text helper reads a TextView,
 * and started reads the class of the next started activity. The tests cover the profile fields and
 * tag counts filled from server data, the drawer's navigation and sign-out, logging in again after
 * the stored token is rejected, and the edit round trip through SignupActivity's result.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welnonia.band.BackendTest;
import com.welnonia.band.R;
import com.welnonia.band.model.Employee;
import com.welnonia.band.network.PreferenceManager;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends BackendTest {

    private MainActivity openProfile() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every profile assertion depends on this wait; without it the views could still hold
        // their layout defaults.
        await(() -> activity.findViewById(R.id.save_bird_progress).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so each call sees only the
        // activity started since the previous call.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileShowsTheServersDetailsAndCounts() throws IOException {
        logIn();
        StringBuilder tags = new StringBuilder();
        // Nine tags are saved on one bird: two metal rings, three colour tags and four devices,
        // which the counts below read as 1, 2, 3 and 4.
        for (String tag : new String[]{"Metal Ring", "Metal Ring", "Colour Tag", "Colour Tag", "Colour Tag",
                "Device", "Device", "Device", "Device"}) {
            // The empty-length check leaves out the leading comma, giving {"tagType":"Metal
            // Ring"},{"tagType":"Metal Ring"},… inside the array.
            tags.append(tags.length() == 0 ? "" : ",").append("{\"tagType\":\"").append(tag).append("\"}");
        }
        call("POST", "saveBird", "{\"birdInfo\":{\"birdName\":\"Sarus Crane\"},\"tagInfo\":[" + tags + "]}");

        MainActivity activity = openProfile();

        // The name, gender, location and profession are not set in this test, so they come from
        // the account that logIn sets up.
        assertEquals("Asha Rao", text(activity, R.id.username_text));
        assertEquals("ringer@example.org", text(activity, R.id.text_email_address));
        assertEquals("9876543210", text(activity, R.id.text_tel_num));
        assertEquals("Male", text(activity, R.id.text_gender_selection));
        assertEquals("Pune", text(activity, R.id.text_living_location));
        assertEquals("Researcher", text(activity, R.id.text_profession_desc));
        assertEquals("1", text(activity, R.id.text_total_birds));
        assertEquals("2", text(activity, R.id.text_total_range));
        assertEquals("3", text(activity, R.id.text_tag_count));
        assertEquals("4", text(activity, R.id.text_device_tag_count));
    }

    @Test
    public void drawerOpensTheScreensAndSignOutReturnsToLogin() throws IOException {
        logIn();
        MainActivity activity = openProfile();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // performIdentifierAction runs each item's handler as a tap would; started consumes each
        // intent, so every check sees only the screen that item opened.
        nav.getMenu().performIdentifierAction(R.id.nav_registered, 0);
        assertEquals(BirdListActivity.class.getName(), started(activity));
        nav.getMenu().performIdentifierAction(R.id.nav_new_bird, 0);
        assertEquals(CreateBirdActivity.class.getName(), started(activity));
        nav.getMenu().performIdentifierAction(R.id.nav_chgpwd, 0);
        assertEquals(ChangePasswordActivity.class.getName(), started(activity));
        nav.getMenu().performIdentifierAction(R.id.nav_signout, 0);
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        // Sign-out finishes the profile screen and clears the "is_login" flag.
        assertFalse(PreferenceManager.getBooleanValue(RuntimeEnvironment.getApplication(), "is_login"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After sign-out, a fresh splash screen must route to login; idling the looper for 3
        // seconds lets its delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), started(splash));
    }

    @Test
    public void expiredSessionLogsInAgainWithTheStoredLogin() throws IOException {
        logIn();
        Context app = RuntimeEnvironment.getApplication();
        // Overwriting the token with "expired" makes the first profile request fail, so the name
        // can only appear if the screen signs in again with the stored login.
        PreferenceManager.storeValue(app, "KEY_TOKEN", "expired");

        MainActivity activity = openProfile();

        assertEquals("Asha Rao", text(activity, R.id.username_text));
        // The token stored after that sign-in must be a fresh one that the server accepts.
        token = PreferenceManager.getStringValue(app, "KEY_TOKEN");
        assertTrue(call("GET", "getUserProfile", null).get("success").getAsBoolean());
    }

    @Test
    public void editedProfileIsSavedAndShown() throws IOException {
        logIn();
        MainActivity main = openProfile();
        main.findViewById(R.id.profile_edit_image).performClick();
        // The edit icon opens SignupActivity for a result; its intent is kept both to build the
        // form and to deliver the result back.
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        SignupActivity form = Robolectric.buildActivity(SignupActivity.class, edit.intent).setup().get();
        // A set gender adapter marks the form's data as loaded, so the field checks below see
        // server values.
        await(() -> ((MaterialBetterSpinner) form.findViewById(R.id.gender_spinner)).getAdapter() != null);

        assertEquals("Asha Rao", text(form, R.id.first_name_editext));
        assertEquals("Pune", text(form, R.id.village_editext));
        assertEquals("Researcher", text(form, R.id.Professional_spinner));
        assertEquals("Male", text(form, R.id.gender_spinner));
        // Tapping the role field lists every role but admin
        MaterialBetterSpinner role = form.findViewById(R.id.Professional_spinner);
        // Focusing the role field makes it load its list; the await waits for more than one entry
        // before counting.
        role.requestFocus();
        ListAdapter roles = role.getAdapter();
        await(() -> roles.getCount() > 1);
        // Five roles remain once admin is left out.
        assertEquals(5, roles.getCount());
        for (int i = 0; i < roles.getCount(); i++) {
            assertNotEquals("admin", ((Employee.Data) roles.getItem(i)).getValue());
        }

        ((EditText) form.findViewById(R.id.village_editext)).setText("Nashik");
        form.findViewById(R.id.sign_up_button).performClick();
        await(form::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        // The form reports success with a boolean extra "key" set to true.
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("key", false));

        // receiveResult hands the form's result code and intent back to the profile screen, which
        // must reload until the new village "Nashik" shows.
        shadowOf(main).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        await(() -> text(main, R.id.text_living_location).equals("Nashik"));
    }
}
