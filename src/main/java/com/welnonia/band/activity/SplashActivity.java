/*
 * Shows a splash layout for three seconds and then routes. With a network connection it opens
 * MainActivity when the stored "is_login" flag is true and LoginActivity otherwise, then finishes
 * itself. Without a connection it shows a Snackbar whose RETRY action runs the same check again.
 */
package com.welnonia.band.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.welnonia.band.R;
import com.welnonia.band.network.PreferenceManager;
import com.welnonia.band.utils.Utils;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {
    private Activity mActivity;
    private Handler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout is set, so faults during the rest of
        // startup are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);
        mActivity = SplashActivity.this;

        // Waits 3000 ms before routing. The Handler uses the current (main) looper, so routing
        // runs on the UI thread. onDestroy cancels a routing still pending.
        mHandler = new Handler();
        mHandler.postDelayed(() -> startActivity(), 3000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, including the delayed routing.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * This overload takes no arguments and is separate from the framework's startActivity(Intent),
     * which it calls inside.
     */
    private void startActivity() {
        boolean isConnected = Utils.isNetworkAvailable(SplashActivity.this);
        if (isConnected) {
            boolean isLoggedIn =
                PreferenceManager.getBooleanValue(mActivity, "is_login");
            if (isLoggedIn) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
            // Finishing right after the launch means Back from the next screen does not return to
            // the splash.
            finish();
            // Called after startActivity and finish, this swaps the default transition for a
            // slide.
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            networkSnakbar();
        }
    }

    private void networkSnakbar() {
        // LENGTH_INDEFINITE keeps the message up until RETRY is tapped. Each tap checks the
        // network again, and if the device is still offline a new Snackbar is shown.
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
            getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
            .setAction("RETRY", v -> {
                startActivity();
            });
        snackbar.show();
    }
}
