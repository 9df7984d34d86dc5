/*
 * Stand-in for Google Play services Location (com.google.android.gms.location.FusedLocationProviderApi,
 * the legacy LocationServices.FusedLocationApi), answered from the device's LocationManager through
 * the client's context. Updates go to the listener while its GoogleApiClient is connected; the
 * first fix after a disconnect ends the request.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /** The newest last-known fix of the providers that are on, or null when none has one. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = FusedLocationProviderClient.locationManager(client.getContext());
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        FusedLocationProviderClient.register(client.getContext(), listener, request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                if (!client.isConnected()) {
                    FusedLocationProviderClient.unregister(client.getContext(), listener);
                    return;
                }
                for (Location location : result.getLocations()) listener.onLocationChanged(location);
            }
        }, Looper.myLooper());
    }
}
