package com.almefen.gps.navigation.map.location.route.measurement.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/** Utility class for geocoding and reverse geocoding logic */
public class SearchUtils {
    public static final String TAG = SearchUtils.class.getSimpleName();

    /** Defines callbacks for geocoding events */
    public interface OnGeocodingResultListener {
        void onGeocodingResult(String address);
        void onReverseGeocodingResult(LatLng position);
    }

    /* Looks up coordinates for an address name on a background thread; the listener always receives null */
    @Deprecated
    public static void convertAddressToCoordinates(final Context context, final String locationName, final OnGeocodingResultListener listener) {
        // Geocode the supplied address
        final Geocoder geocoder = new Geocoder(context);
        // Geocoder lookups block, so this runs on a separate thread and the listener is called
        // from that thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    final List<Address> addresses;
                    addresses = geocoder.getFromLocationName(locationName, 1);
                    if (addresses != null && addresses.size() > 0) {
                        final LatLng location = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Called in finally, so the listener gets exactly one call even after an
                    // IOException.
                    listener.onReverseGeocodingResult(null);
                }
            }
        }.start();
    }

    /** Resolves a place id to a place asynchronously by contacting the Google Places API and delivers the result via a listener */
    public static void getPlace(String placeId, GoogleApiClient apiClient, final OnGeocodingResultListener listener) {
        // The callback runs once the Places request finishes; a failed status or zero places gives
        // the listener null.
        Places.GeoDataApi.getPlaceById(apiClient, placeId).setResultCallback(new ResultCallback<PlaceBuffer>() {
            @Override
            public void onResult(@NonNull PlaceBuffer places) {
                if (places.getStatus().isSuccess() && places.getCount() > 0) {
                    final Place place = places.get(0);
                    Log.i(TAG, "Place found: " + place.getName());
                    listener.onReverseGeocodingResult(place.getLatLng());
                } else listener.onReverseGeocodingResult(null);
                // Releases the buffer after the place is read, so the place is not used after
                // release.
                places.release();
            }
        });
    }
}
