/*
 * Robolectric tests of where the splash screen sends the user. Each launch runs setup and then
 * advances the main looper three seconds before the next started activity is read from the shadow.
 * The cases are: Login or Main depending on the stored is_login flag, leaving early starts
 * nothing, and with no active network the screen stays and shows a snackbar.
 */
package com.welnonia.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.welnonia.band.R;
import com.welnonia.band.network.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Creates, starts and resumes a fresh SplashActivity, then runs the delayed main-looper work
     * that falls due within three seconds.
     */
    private SplashActivity launchAndWait() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void routesToLoginWhenNothingIsStoredAndToMainWhenLoggedIn() {
        Intent next = shadowOf(launchAndWait()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The flag is stored after the first launch, so that launch sees empty preferences and the
        // second, fresh activity reads true.
        PreferenceManager.storeValue(RuntimeEnvironment.getApplication(), "is_login", true);
        next = shadowOf(launchAndWait()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheDelayRoutesNowhere() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The activity is destroyed before the looper advances, so the test expects any pending
        // route to be dropped.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void staysWithSnackbarWhenOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, the launch that follows sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashActivity activity = launchAndWait();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        TextView snackbarText = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(context.getString(R.string.no_internet_connection), snackbarText.getText().toString());
    }
}
