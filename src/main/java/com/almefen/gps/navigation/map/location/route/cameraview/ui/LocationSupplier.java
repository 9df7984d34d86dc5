package com.almefen.gps.navigation.map.location.route.cameraview.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Hands a screen the latest location its updates set, shared by every screen; before any update
 * it is the device's last known location, or null.
 */
public class LocationSupplier {
    private static Location lastLocation;
    private final Context context;

    public LocationSupplier(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        if (lastLocation != null) return lastLocation;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public void setLocation(Location location) {
        lastLocation = location;
    }
}
