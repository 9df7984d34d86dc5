/*
 * Maps an NmeaThread status code to its string resource for display, keeping no state; for
 * example, STATUS_LOST gives external_gps_lost.
 */
package com.almefen.gps.navigation.map.location.route.measurement.external_gps;

import android.content.Context;

import com.almefen.gps.navigation.map.location.route.R;

/** The texts of the NmeaThread's connection states. */
public class NmeaLocationListener {

    public static String getMessageFromStatus(int status, Context context) {
        switch (status) {
            case NmeaThread.STATUS_CONNECTING:
                return context.getString(R.string.external_gps_connecting);
            case NmeaThread.STATUS_CONNECTED:
                return context.getString(R.string.external_gps_connected);
            case NmeaThread.STATUS_FAILED:
                return context.getString(R.string.external_gps_failed);
            case NmeaThread.STATUS_LOST:
                return context.getString(R.string.external_gps_lost);
            // STATUS_DISCONNECTED and any code outside the five constants both show the
            // disconnected text.
            default:
                return context.getString(R.string.external_gps_disconnected);
        }
    }
}
