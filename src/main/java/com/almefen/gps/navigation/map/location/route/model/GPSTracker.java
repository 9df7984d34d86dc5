/*
 * Tracks the device location through LocationManager and shares the latest fix and its
 * reverse-geocoded address through static fields, so every instance and other classes read one
 * common state. Construction stores the application context and calls getLocation, which checks
 * the network and GPS providers, registers this object for updates from one of them and seeds the
 * statics from that provider's last known location. onLocationChanged then keeps latitude,
 * longitude and the address fields current. stopUsingGPS unregisters this instance, and
 * getLatitude and getLongitude refresh from the shared Location whenever one exists.
 */
package com.almefen.gps.navigation.map.location.route.model;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;

public class GPSTracker extends Service implements LocationListener {
    /**
     * Passed to requestLocationUpdates as the minimum distance in metres (10) and the minimum
     * interval in milliseconds (60000, one minute) between updates.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private static final long MIN_TIME_BW_UPDATES = 60000;
    /**
     * True when either provider was enabled at the last getLocation call. It is reset to false
     * when both providers are turned off.
     */
    public static boolean canGetLocation = false;

    /**
     * Address fields filled by reverse geocoding: country and current_location are set by both
     * getLocation and onLocationChanged, while city, state and postalcode are set only in
     * onLocationChanged.
     */
    public static String city = null;
    public static String country = null;
    public static String current_location = null;

    public static boolean isGPSEnabled = false;// flag for GPS status
    public static boolean isNetworkEnabled = false;// flag for network status
    /**
     * Static doubles, so they read as 0.0 until a first fix arrives and keep the last value
     * afterwards.
     */
    public static double latitude;
    public static Location location;
    public static LocationManager locationManager;
    public static double longitude;
    /**
     * Set to the application context of the most recently constructed instance; getLocation,
     * getLastKnownLocation and the geocoder all use it.
     */
    public static Context mContext = null;
    public static String postalcode;
    public static String state;
    private ProgressDialog pd;

    /**
     * Must run before any other method, since getLocation and getLastKnownLocation dereference
     * mContext.
     */
    public GPSTracker(Context context) {
        Log.e("Context1", context.getClass().getName());
        mContext = context.getApplicationContext();
        getLocation();
    }

    /**
     * Reads the static flag as left by the most recent getLocation call of any instance.
     */
    public boolean canGetLocation1() {
        return this.canGetLocation;
    }

    /**
     * Asks each enabled provider for its last fix without registering for updates; the static
     * location field is left untouched, and null is returned when no provider has a fix.
     */
    public Location getLastKnownLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        // keep the most accurate last known location among the enabled providers
        for (String provider : locationManager.getProviders(true)) {
            LocationManager locationManager2 = locationManager;
            if (locationManager2 != null) {
                Location lastKnownLocation = locationManager2.getLastKnownLocation(provider);
                // A lower getAccuracy means a smaller error radius: a network fix of 30 m is
                // replaced by a GPS fix of 8 m, but not by one of 50 m.
                if (lastKnownLocation != null && (bestLocation == null || lastKnownLocation.getAccuracy() < bestLocation.getAccuracy())) {
                    bestLocation = lastKnownLocation;
                }
            }

        }
        return bestLocation;
    }

    /**
     * Refreshes the static latitude from the shared Location when one exists; otherwise returns
     * the last stored value, or 0.0 if none was ever stored.
     */
    public double getLatitude() {
        Location location1 = location;
        if (location1 != null) {
            latitude = location1.getLatitude();
        }
        return latitude;
    }

    /**
     * Recomputes both provider flags and canGetLocation on every call, then registers for updates
     * from the network provider if it is enabled, else from GPS. Returns the shared Location,
     * which may be null or a fix from an earlier call.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {

        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.e("NetworkProvider", String.valueOf(isNetworkEnabled));
            Log.e("GPSProvider", String.valueOf(isGPSEnabled));
            // Cleared first so the flag reflects only the providers that are enabled right now.
            canGetLocation = false;
            if (isGPSEnabled || isNetworkEnabled) {
                canGetLocation = true;
                // the network provider is preferred over GPS
                if (isNetworkEnabled) {
                    Log.e("LocationManager", "Location Manager is not null");
                    // Registers for network updates even when no last known fix exists, so
                    // onLocationChanged can fill the statics later.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (locationManager == null) {
                        Toast.makeText(mContext, "Location Manager is null", Toast.LENGTH_SHORT).show();
                    } else {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        Log.e("Test", "network");
                        if (location != null) {
                            Log.e("Context", mContext.getClass().getName());
                            latitude = this.location.getLatitude();
                            longitude = this.location.getLongitude();
                            // resolve the coordinates into an address
                            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                            // Only the first address is used; an empty result makes get(0) throw,
                            // which the outer catch logs after latitude and longitude have already
                            // been stored.
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), this.location.getLongitude(), 1);
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(addresses.get(0).getAddressLine(0));
                            country = addresses.get(0).getCountryName();
                            current_location = stringBuilder.toString();
                            Log.e("CurrentLocation", current_location);
                            stringBuilder.delete(0, stringBuilder.toString().length());
                            Log.e("TAG", String.valueOf(location.getLatitude()));

                            Log.e("value of latitude", String.valueOf(latitude));
                            Log.e("value of long", String.valueOf(longitude));
                        } else {

                            Log.e("Location", "Location is Null");
                        }
                    }
                } else if (isGPSEnabled) {
                    Log.e("Test", "inside of gps");
                    // In the GPS branch nothing is registered or read when a shared Location
                    // already exists from any instance, so that older fix is returned.
                    if (this.location == null) {
                        Log.e("Location", "Location is null");
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                        if (locationManager == null) {
                            Log.e("LocationManager", "Location Manager is null");
                        } else {
                            Log.e("LocationManager", "LocationManager is not null");
                            Log.e("LocationGetting", String.valueOf(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)));
                            Log.e("LocationGetting", String.valueOf(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)));
                            // Only the GPS last known fix is kept here; the two lookups above are
                            // just logged.
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location == null) {
                                Log.e("Location", "Location is null");
                            } else {

                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), this.location.getLongitude(), 1);
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(addresses.get(0).getAddressLine(0));
                                country = addresses.get(0).getCountryName();
                                current_location = stringBuilder.toString();

                                stringBuilder.delete(0, stringBuilder.toString().length());


                                Log.e("Location", "Yes Location is not null");


                            }

                        }
                    } else {
                        Log.e("Location", "Location is not null");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a geocoder I/O error or a missing location permission, is
            // logged and the current shared Location is returned.
            Log.e("Error1", e.getMessage());
        }

        return this.location;

    }

    public double getLongitude() {
        Location location1 = location;
        if (location1 != null) {
            longitude = location1.getLongitude();
        }
        return longitude;
    }

    /**
     * Reports the GPS flag from the last getLocation call, not the live provider state.
     */
    public boolean isgpsenabled() {
        return this.isGPSEnabled;
    }

    /**
     * Returns null, so the service cannot be bound.
     */
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stores the update in the shared location, latitude and longitude, then refreshes the shared
     * address fields. Geocoder errors and an empty result are silently ignored.
     */
    public void onLocationChanged(Location location2) {
        location = location2;
        latitude = location2.getLatitude();
        longitude = location2.getLongitude();

        try {
            // A geocoder failure leaves the new position stored but the address fields still
            // holding values from an earlier fix.
            Geocoder geocoder = new Geocoder(
                    mContext, Locale.getDefault());
            List<Address> addresses = geocoder.
                    getFromLocation(
                            location2.getLatitude(), location2.getLongitude(), 1);
            StringBuilder str_address = new StringBuilder();
            str_address.append(addresses.get(0).getAddressLine(0));
            country = addresses.get(0).getCountryName();
            current_location = str_address.toString();
            str_address.delete(0, str_address.toString().length());
            city = addresses.get(0).getLocality();

            Log.e("City", city);
            state = addresses.get(0).getAdminArea();
            postalcode = addresses.get(0).getPostalCode();
        } catch (Exception e1) {
        }
    }

    /**
     * Provider changes are not tracked here; the enabled flags and canGetLocation change only on
     * the next getLocation call.
     */
    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Removes only this instance as a listener through the shared LocationManager; the static
     * fields keep their last values.
     */
    public void stopUsingGPS() {
        LocationManager locationManager2 = locationManager;
        if (locationManager2 != null) {
            locationManager2.removeUpdates(GPSTracker.this);
        }
    }
}
