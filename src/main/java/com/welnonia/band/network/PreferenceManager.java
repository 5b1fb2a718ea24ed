/*
 * Static helpers that open the private file by name on each call and read or write one string or
 * boolean per key.
 */
package com.welnonia.band.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the app, kept in one private SharedPreferences file. Missing keys read as ""
 * or false.
 */
public class PreferenceManager {

    private static final String PREFS_NAME = "band_prefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void storeValue(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void storeValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static boolean getBooleanValue(Context context, String key) {
        // Reading a key that was stored as a string throws ClassCastException.
        return getPreferences(context).getBoolean(key, false);
    }
}
