package com.almefen.gps.navigation.map.location.route.cameraview.ui;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Tells a screen, while it lives, whether the device is online: once when the listener is set
 * and again on every connectivity change.
 */
public class NetworkChangeModel {
    private static NetworkChangeModel instance;

    public static NetworkChangeModel getInstance() {
        if (instance == null) instance = new NetworkChangeModel();
        return instance;
    }

    public void setListener(ComponentActivity activity, NetworkChangeReceiver.ConnectivityReceiverListener1 listener) {
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(listener);
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) activity.unregisterReceiver(receiver);
        });
    }
}
