/*
 * Holds one configuration for the whole process. A single OkHttpClient serves every request, so
 * they share its connection pool. A log switch is read each time a request URL is built.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.config;

import okhttp3.OkHttpClient;

/** The client and the address the Directions requests use. */
public class GoogleDirectionConfiguration {
    private static final GoogleDirectionConfiguration INSTANCE = new GoogleDirectionConfiguration();
    private boolean logEnabled;
    private final OkHttpClient client = new OkHttpClient();

    public static GoogleDirectionConfiguration getInstance() {
        return INSTANCE;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * This endpoint returns JSON, which DirectionRequest parses into a Direction with Gson.
     */
    public String getBaseUrl() {
        return "https://maps.googleapis.com/maps/api/directions/json";
    }
}
