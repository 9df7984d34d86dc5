package com.almefen.gps.navigation.map.location.route.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.almefen.gps.navigation.map.location.route.R;

/**
 * Connectivity and location checks, and the dialogs that send the user to the settings that
 * turn them on. isInternetConnected is any connected network, isWiFiConnected Wi-Fi alone.
 */
public class NetworkManager {

    public static boolean isGPSConnected(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isInternetConnected(Context context) {
        return isConnected(context, -1);
    }

    public static boolean isWiFiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && (type == -1 || info.getType() == type);
    }

    public static void showGPSSettingsAlert(Context context) {
        settingsAlert(context, R.string.gps_settings_title, R.string.gps_settings_message,
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public static void showInternetSettingsAlert(Context context) {
        settingsAlert(context, R.string.internet_settings_title, R.string.msg_no_internet,
                Settings.ACTION_WIRELESS_SETTINGS);
    }

    /** Opens the system's network settings. */
    public static void internetSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void internetErrorDialog(Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.internet_settings_title)
                .setMessage(R.string.msg_no_internet).setPositiveButton(android.R.string.ok, null).show();
    }

    private static void settingsAlert(Context context, int title, int message, String action) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.settings, (dialog, which) -> context.startActivity(new Intent(action)))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
