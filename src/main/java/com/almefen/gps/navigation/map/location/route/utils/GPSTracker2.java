package com.almefen.gps.navigation.map.location.route.utils;

import android.content.Context;

import com.almefen.gps.navigation.map.location.route.model.GPSTracker;

/** The name the compass and street view screens know the location helper by. */
public class GPSTracker2 extends GPSTracker {
    public GPSTracker2(Context context) {
        super(context);
    }
}
