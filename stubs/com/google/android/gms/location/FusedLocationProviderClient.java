/*
 * Stand-in for Google Play services Location (com.google.android.gms.location.FusedLocationProviderClient),
 * answered from the device's android.location.LocationManager: a request registers a listener with
 * each provider (passive aside) and forwards each fix to the callback as a LocationResult. Requests
 * are kept per callback across clients, as the service keeps them; a new request for the same
 * callback replaces the old one.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<Object, List<android.location.LocationListener>> REQUESTS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        register(context, callback, request, callback, looper);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        unregister(context, callback);
    }

    static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** True when a provider other than the passive one is on. */
    static boolean anyProviderEnabled(LocationManager manager) {
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) return true;
        }
        return false;
    }

    static void register(Context context, Object key, LocationRequest request, LocationCallback callback, Looper looper) {
        unregister(context, key);
        LocationManager manager = locationManager(context);
        List<android.location.LocationListener> listeners = new ArrayList<>();
        for (String provider : manager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            android.location.LocationListener listener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                }

                @Override
                public void onProviderEnabled(String provider) {
                    callback.onLocationAvailability(new LocationAvailability(true));
                }

                @Override
                public void onProviderDisabled(String provider) {
                    callback.onLocationAvailability(new LocationAvailability(anyProviderEnabled(manager)));
                }
            };
            manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, listener, looper);
            listeners.add(listener);
        }
        REQUESTS.put(key, listeners);
    }

    static void unregister(Context context, Object key) {
        List<android.location.LocationListener> listeners = REQUESTS.remove(key);
        if (listeners == null) return;
        for (android.location.LocationListener listener : listeners) locationManager(context).removeUpdates(listener);
    }
}
