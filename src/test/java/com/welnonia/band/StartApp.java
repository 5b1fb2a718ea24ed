/*
 * Starts the app at its splash screen against a fresh BandServer and lets three seconds of
 * main-looper time pass so the splash can hand off. It then builds whichever activity the splash
 * started, with the same intent, and prints that screen's class followed by each visible text or
 * hint.
 */
package com.welnonia.band;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bandserver.BandServer;

import com.welnonia.band.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches SplashActivity under Robolectric against the backend
 * stand-in and prints the screen it reaches. Not a test: plain `mvn test` does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BandServer server = BandServer.start(0);
        // Set before the first activity is built, as BackendTest does before every test.
        System.setProperty("band.api.url", server.url());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor advances the looper's clock, so work posted with delays of up to three seconds
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // With no started activity, the splash itself is printed.
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void printTexts(View view) {
        // Returning here skips a hidden view and all of its children, since isShown is false under
        // any hidden parent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so empty form boxes still show what they ask
            // for.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
