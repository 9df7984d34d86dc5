package com.almefen.gps.navigation.map.location.route.measurement.external_gps;

import android.content.Context;
import android.content.SharedPreferences;

import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;

/** The external GPS settings: the receiver last connected, and the unit its accuracy is shown in. */
public class GpsPreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("external_gps", Context.MODE_PRIVATE);
    }

    public static void setLastExternalGps(Context context, String name) {
        prefs(context).edit().putString("last_external_gps", name).apply();
    }

    /** The distance unit chosen for measuring ("Meter" until one is chosen). */
    public static String getAccuracyUnit(Context context) {
        String unit = SharedPrefs.getString(context, "distance");
        return unit == null || unit.isEmpty() ? "Meter" : unit;
    }
}
