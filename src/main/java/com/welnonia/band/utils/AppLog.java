package com.welnonia.band.utils;

import android.util.Log;

/**
 * Writes the app's messages to the Android log under one tag.
 */
public class AppLog {

    private static final String TAG = "BirdBand";
    private static final AppLog INSTANCE = new AppLog();

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public void info(String message) {
        Log.i(TAG, message);
    }
}
