/*
 * Collects the origin, destination, waypoints and options through chained setters. execute then
 * builds the query URL, sends it asynchronously through the shared OkHttpClient and parses the
 * body into a Direction. Both outcomes are posted to the main looper. Set everything before
 * execute, and set both from and to, because point dereferences them.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.DirectionCallback;
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.config.GoogleDirectionConfiguration;
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model.Direction;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** GET .../directions/json?origin=..&destination=..&waypoints=..&mode=..&units=..&key=.. parsed into a Direction. */
public class DirectionRequest {
    private final String apiKey;
    private LatLng origin, destination;
    private final List<LatLng> waypoints = new ArrayList<>();
    private boolean optimizeWaypoints;
    private String unit, transportMode;

    public DirectionRequest(String apiKey) {
        this.apiKey = apiKey;
    }

    public DirectionRequest from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    /**
     * Adds to the list instead of replacing it, so two calls send the points of both lists in
     * order.
     */
    public DirectionRequest and(List<LatLng> waypoints) {
        this.waypoints.addAll(waypoints);
        return this;
    }

    public DirectionRequest to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public DirectionRequest optimizeWaypoints(boolean optimize) {
        this.optimizeWaypoints = optimize;
        return this;
    }

    public DirectionRequest unit(String unit) {
        this.unit = unit;
        return this;
    }

    public DirectionRequest transportMode(String transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    private static String point(LatLng p) {
        // Java's default double text, for example "48.85,2.35".
        return p.latitude + "," + p.longitude;
    }

    public DirectionTask execute(final DirectionCallback callback) {
        GoogleDirectionConfiguration config = GoogleDirectionConfiguration.getInstance();
        HttpUrl.Builder url = HttpUrl.get(config.getBaseUrl()).newBuilder()
                .addQueryParameter("origin", point(origin))
                .addQueryParameter("destination", point(destination));
        if (!waypoints.isEmpty()) {
            // With optimize, the value starts with optimize:true, so even the first point gets a
            // leading pipe: two points give optimize:true|1.0,2.0|3.0,4.0. Without it, the same
            // points give 1.0,2.0|3.0,4.0.
            StringBuilder w = new StringBuilder(optimizeWaypoints ? "optimize:true" : "");
            for (LatLng p : waypoints) w.append(w.length() == 0 ? "" : "|").append(point(p));
            url.addQueryParameter("waypoints", w.toString());
        }
        // Options that were never set are left out of the URL.
        if (transportMode != null) url.addQueryParameter("mode", transportMode);
        if (unit != null) url.addQueryParameter("units", unit);
        url.addQueryParameter("key", apiKey);
        if (config.isLogEnabled()) Log.d("GoogleDirection", url.toString());
        final Handler main = new Handler(Looper.getMainLooper());
        Call call = config.getClient().newCall(new Request.Builder().url(url.build()).build());
        // onResponse is called for any HTTP status, so an error answer with a JSON body still
        // reaches onDirectionSuccess, and callers must check isOK.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onDirectionFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Errors while reading the body or parsing it go to onDirectionFailure. An
                    // empty body makes Gson return null, which is passed on as a success. The
                    // finally block closes the response on every path.
                    final Direction direction = new Gson().fromJson(response.body().string(), Direction.class);
                    main.post(() -> callback.onDirectionSuccess(direction));
                } catch (final Exception e) {
                    main.post(() -> callback.onDirectionFailure(e));
                } finally {
                    response.close();
                }
            }
        });
        return new DirectionTask(call);
    }
}
