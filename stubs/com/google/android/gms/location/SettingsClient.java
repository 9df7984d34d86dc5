/*
 * Stand-in for Google Play services Location (com.google.android.gms.location.SettingsClient): the
 * check passes while a location provider of the device (LocationManager) is on; when none is, it
 * fails with RESOLUTION_REQUIRED and a resolution that opens the system's location settings.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        if (FusedLocationProviderClient.anyProviderEnabled(FusedLocationProviderClient.locationManager(context))) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        Intent resolution = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return Tasks.forException(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, resolution)));
    }
}
