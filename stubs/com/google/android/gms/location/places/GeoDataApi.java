/*
 * Stand-in for legacy Google Play services Places (com.google.android.gms.location.places.GeoDataApi),
 * answered from android.location.Geocoder with the client's context. A prediction is an address
 * the geocoder finds for the query, and its place id is its "latitude,longitude", which
 * getPlaceById turns back into a place named by reverse geocoding. The bounds only bias the real
 * service's answers and the filter is left unset by the app, so both are passed over.
 */
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class GeoDataApi {
    private static final int MAX_PREDICTIONS = 5;

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        Geocoder geocoder = new Geocoder(client.getContext());
        return new PendingResult<>(() -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            List<Address> addresses = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? geocode(listener -> geocoder.getFromLocationName(query, MAX_PREDICTIONS, listener))
                    : geocoder.getFromLocationName(query, MAX_PREDICTIONS);
            if (addresses != null) {
                for (Address address : addresses) {
                    if (!address.hasLatitude() || !address.hasLongitude()) continue;
                    String placeId = address.getLatitude() + "," + address.getLongitude();
                    predictions.add(new AutocompletePrediction(placeId, describe(address, placeId)));
                }
            }
            return new AutocompletePredictionBuffer(new Status(CommonStatusCodes.SUCCESS), predictions);
        }, status -> new AutocompletePredictionBuffer(status, Collections.emptyList()));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        Geocoder geocoder = new Geocoder(client.getContext());
        return new PendingResult<>(() -> {
            List<Place> places = new ArrayList<>();
            for (String placeId : placeIds) {
                String[] parts = placeId.split(",");
                if (parts.length != 2) continue;
                double latitude;
                double longitude;
                try {
                    latitude = Double.parseDouble(parts[0]);
                    longitude = Double.parseDouble(parts[1]);
                } catch (NumberFormatException e) {
                    continue;
                }
                List<Address> addresses = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? geocode(listener -> geocoder.getFromLocation(latitude, longitude, 1, listener))
                        : geocoder.getFromLocation(latitude, longitude, 1);
                String name = addresses == null || addresses.isEmpty() ? placeId : describe(addresses.get(0), placeId);
                places.add(new Place(name, new LatLng(latitude, longitude)));
            }
            return new PlaceBuffer(new Status(CommonStatusCodes.SUCCESS), places);
        }, status -> new PlaceBuffer(status, Collections.emptyList()));
    }

    /** Waits for the answer of a Geocoder call that reports to a listener (API 33 on). */
    private static List<Address> geocode(Consumer<Geocoder.GeocodeListener> call) throws Exception {
        CompletableFuture<List<Address>> found = new CompletableFuture<>();
        call.accept(new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.complete(addresses);
            }

            @Override
            public void onError(String message) {
                found.completeExceptionally(new IOException(message));
            }
        });
        return found.get();
    }

    /** The address lines joined, else its feature name, else the fallback. */
    private static String describe(Address address, String fallback) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) text.append(", ");
            text.append(address.getAddressLine(i));
        }
        if (text.length() > 0) return text.toString();
        return address.getFeatureName() != null ? address.getFeatureName() : fallback;
    }
}
