/*
 * Supplies device locations to the map and to one other listener, taken from the fused location
 * API or, when the Bluetooth flag is set, from an external GPS. The expected order is
 * initGoogleApiClient to build the client, onStart to connect it when a location permission is
 * held, and onStop to disconnect. On connection, onConnected records the running state, registers
 * periodic updates, binds the measuring controller if it is stopped and pushes the last known
 * location. Fused and external fixes both end in updateLocation, which caches the fix and forwards
 * it to the map listener and the second listener slot. Fused fixes are dropped while the Bluetooth
 * flag is set.
 */
package com.almefen.gps.navigation.map.location.route.measurement.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.PrettyPrinter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.LocationSource;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.GPSLocationMaker;
import com.almefen.gps.navigation.map.location.route.measurement.states.start_stop_gps_states.StartStopGpsController;
import com.almefen.gps.navigation.map.location.route.measurement.states.start_stop_gps_states.StopGps;

/**
 * Uses GoogleApiClient and the fused location API to fetch locations
 */
public class GoogleLocationApiClient
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        LocationSource,
        GPSLocationMaker.LocationUpdateListener {
    private static final int MAX_RETRY_COUNT = 5;

    /**
     * apiState codes. API_STATE_NULL has no initializer and is therefore 0. Update requests go
     * through only in API_STATE_UP_AND_RUNNING.
     */
    public static int API_STATE_NULL;
    public static int API_STATE_SERVICE_DISCONNECTED = 1;
    public static int API_STATE_NETWORK_LOST = 2;
    public static int API_STATE_RECREATING = 3;
    public static int API_STATE_UP_AND_RUNNING = 4;
    /**
     * Request code for the resolution activity started in onConnectionFailed; the activity's
     * onActivityResult receives the result with this code.
     */
    public static int RESOLUTION_FOR_GOOGLE_API_CLIENT = 51;
    /**
     * Asks for a fix every 500 ms once the device has moved at least 1 meter.
     */
    private static final LocationRequest REQUEST_HIGH_ACCURACY = LocationRequest.create()
            .setInterval(500).setSmallestDisplacement(1).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    /**
     * Asks for a fix every 5 s, accepting updates as often as every 2 s, with the same 1 meter
     * minimum movement.
     */
    private static final LocationRequest REQUEST_BALANCED_POWER_ACCURACY = LocationRequest.create()
            .setFastestInterval(2000).setInterval(5000).setSmallestDisplacement(1).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    /**
     * Set by activate and cleared by deactivate; receives every forwarded fix, and the last known
     * location on activation.
     */
    private OnLocationChangedListener mapLocationChangedListener;
    /**
     * A single slot: addLocationListener and bindGpsStateIfMeasuringActive overwrite whatever
     * listener was there.
     */
    private OnLocationChangedListener locationChangedListeners;
    private GoogleApiClient mGoogleApiClient;
    private Activity mContext;
    /**
     * Becomes RECREATING when the client is built, UP_AND_RUNNING on connection, and a suspended
     * code in onConnectionSuspended.
     */
    private int apiState = API_STATE_NULL;
    private int retryCount = 0;
    /**
     * Null until the first non-null fix or fused last location arrives; updateLastMapLocation can
     * set it back to null.
     */
    private Location lastUpdatedLocation = null;
    /**
     * While true, fused updates are ignored and only onExternalLocationChanged delivers fixes.
     */
    private boolean isExternalBluetoothGPS = false;



    public GoogleLocationApiClient(Activity activity) {
        this.mContext = activity;
    }




    @Override
    public void activate(OnLocationChangedListener locationChangedListener) {
        // The map gets the last known location right away instead of waiting for the next update.
        mapLocationChangedListener = locationChangedListener;
        updateLastMapLocation();

    }

    public void addLocationListener(OnLocationChangedListener gpsConnectionMediater) {
        // Replaces any previous listener, including the measuring controller bound on connection.
        locationChangedListeners = gpsConnectionMediater;
        Log.i("GoogleLocationApiClient", "  location listener added size ");

    }

    public void bindGpsStateIfMeasuringActive() {
        StartStopGpsController startStopGpsController = Data.getInstance().getStartStopGpsController();
        // Only a controller whose current state is StopGps becomes the listener; otherwise the
        // slot is left unchanged.
        if (startStopGpsController != null && startStopGpsController.getState() != null && startStopGpsController.getState() instanceof StopGps) {
            locationChangedListeners = startStopGpsController;
        }
    }

    public void cancelBluetoohState() {
        this.isExternalBluetoothGPS = false;
    }

    @Override
    public void deactivate() {
        mapLocationChangedListener = null;
    }


    public void deactivate(OnLocationChangedListener mGpsConnectionMediater) {
        // Clears the slot regardless of which listener is passed.
        locationChangedListeners = null;
        Log.i("GoogleLocationApiClient", "  location listener removed ");

    }

    /**
     * Provides GoogleApiClient to be used by other objects
     */
    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    /**
     * Provides the most recently received location
     */
    public Location getLastLocation() {
        return lastUpdatedLocation;
    }

    /**
     * Builds the GoogleApiClient for the location API; must be called before onStart
     */
    public void initGoogleApiClient() {
        // Marked as recreating until onConnected runs; update requests made in between only show
        // an error toast.
        apiState = API_STATE_RECREATING;

        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The state must be set before setRequestBalancedPowerAccuracy, which registers updates
        // only when the state is up and running.
        apiState = API_STATE_UP_AND_RUNNING;
        setRequestBalancedPowerAccuracy();
        bindGpsStateIfMeasuringActive();
        // In Bluetooth mode the fused last location is not pushed. The update request above is
        // still registered, but onLocationChanged drops those fixes.
        if (isExternalBluetoothGPS) {
            return;
        }
        if (ContextCompat.checkSelfPermission(mContext,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lastUpdatedLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // The last location may be null, in which case updateLocation does nothing.
            onLocationChanged(lastUpdatedLocation);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i("GoogleLocationApiClient", "  onConnectionFailed  " + connectionResult.getErrorMessage());
        if (connectionResult.hasResolution()) {
            // The resolution activity is started from mContext, so that activity receives the
            // result.
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(mContext, RESOLUTION_FOR_GOOGLE_API_CLIENT);

            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }

        } else {
            // Without a resolution, the error text is shown after the app's error label, with
            // Jackson's root value separator between them.
            Toast.makeText(mContext, mContext.getString(R.string.error) + PrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR + connectionResult.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionSuspended(int temp) {

        // Other suspension causes leave apiState unchanged.
        if (temp == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            apiState = API_STATE_SERVICE_DISCONNECTED;

        } else if (temp == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            apiState = API_STATE_NETWORK_LOST;
        }
    }

    @Override
    public void onExternalLocationChanged(Location location) {
        // External fixes bypass the Bluetooth check and are always forwarded.
        updateLocation(location);

    }

    @Override
    public void onLocationChanged(Location location) {
        if (!isExternalBluetoothGPS) {
            updateLocation(location);
        }
    }

    public void onStart(Activity activity) {
        // The activity is replaced so that later permission checks, toasts and resolutions use the
        // current one. initGoogleApiClient must have run first, since the client is used without a
        // null check.
        this.mContext = activity;
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest
                .permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, android.Manifest
                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Without either location permission the client is not connected, so onConnected never
            // runs and no updates arrive.
            mGoogleApiClient.connect();
        }
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    /**
     * Ensures most accurate results.
     * <br>
     * <b>Note: Use with Awareness when requesting High Accuracy as it can drain high amount of Battery</b>
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public void requestHighAccuracy() {

        // Requires fine location, while the balanced request requires only coarse location.
        if (ContextCompat.checkSelfPermission(mContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (apiState == API_STATE_UP_AND_RUNNING && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Both requests register this object as the listener, so either call replaces the
            // request registered before it.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST_HIGH_ACCURACY, this);

        } else {

            Toast.makeText(mContext, "Error : Balanced power accuracy failed to set due to suspended or disconnected GoogleApiClient  ", Toast.LENGTH_SHORT).show();
        }
    }

    public void setApiStateBluetooth() {

        this.isExternalBluetoothGPS = true;
    }

    /**
     * Replaces the client used for location requests
     */
    public void setGoogleApiClient(GoogleApiClient mGoogleApiClient) {
        this.mGoogleApiClient = mGoogleApiClient;
    }

    /**
     * Sets the frequency of GPS updates
     * <br>
     * Updates interval is 5 to 2 Seconds with 1 meter as smallest displacement
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public void setRequestBalancedPowerAccuracy() {
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest
                .permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (apiState == API_STATE_UP_AND_RUNNING && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST_BALANCED_POWER_ACCURACY, this);

        } else {

            Toast.makeText(mContext, "Error : Balanced power accuracy failed to set due to suspended or disconnected GoogleApiClient  ", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * <b>Retrieves last known location from Google Api</b>
     */
    @SuppressLint("MissingPermission")
    public void updateLastMapLocation() {

        // With Bluetooth on and a cached fix, the cached fix is replayed to the map and the fused
        // API is not queried. With no cached fix, it falls through to the fused query.
        if (isExternalBluetoothGPS && lastUpdatedLocation != null) {
            if (mapLocationChangedListener != null) {
                mapLocationChangedListener.onLocationChanged(lastUpdatedLocation);
            }
            return;
        }

        if (ContextCompat.checkSelfPermission(mContext, android.Manifest
                .permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, android.Manifest
                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // This overwrites the cache even when the fused API returns null.
            lastUpdatedLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (lastUpdatedLocation != null && mapLocationChangedListener != null) {

                mapLocationChangedListener.onLocationChanged(lastUpdatedLocation);

            }

        }
    }

    /**
     * Caches the location and forwards it to the map and location listeners
     */
    public void updateLocation(final Location location) {

        // Null fixes are ignored, so the cache keeps the previous location.
        if (location != null) {
            lastUpdatedLocation = location;
            if (mapLocationChangedListener != null) {

                mapLocationChangedListener.onLocationChanged(location);
            }
            if (locationChangedListeners != null) {
                locationChangedListeners.onLocationChanged(location);
            }
        }

    }

}
