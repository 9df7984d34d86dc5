/*
 * Reads and writes two flags in the app's default shared preferences.
 */
package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** The measuring settings kept in the default preferences. */
public class Preferences {
    public static boolean getNoGroupVisible(Context context) {
        // Defaults to true when never written, while keep_screen_on defaults to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("no_group_visible", true);
    }

    public static void setNoGroupVisible(Context context, boolean visible) {
        // apply writes to disk in the background; the in-memory value changes at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("no_group_visible", visible).apply();
    }

    public static boolean isKeepScreenOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keep_screen_on", false);
    }
}
