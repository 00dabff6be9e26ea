/*
 * Holds one static SharedPreferences file named after the package. init must run first, or
 * putString throws a NullPointerException.
 */
package com.calreren.videodownloader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences; MainApplication calls init before anything is saved.
 */
public class Prefs {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes in the background without blocking the caller.
        preferences.edit().putString(key, value).apply();
    }
}
