/*
 * Reports whether the device is online, using the application instance so callers need no Context
 * of their own.
 */
package com.almefen.gps.navigation.map.location.route.cameraview.ui;

import com.almefen.gps.navigation.map.location.route.VoiceGpsApplication;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;

public class ConnectivityReceiver {
    /** True when the device has a connected network. */
    public static boolean isConnected() {
        return NetworkManager.isInternetConnected(VoiceGpsApplication.getInstance());
    }
}
