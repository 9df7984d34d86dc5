package com.almefen.gps.navigation.map.location.route.utils;

import android.content.Context;

import com.almefen.gps.navigation.map.location.route.model.GPSTracker;

/** The location helper the compass and map screens use: GPSTracker's shared last fix. */
public class GPSTracker2 extends GPSTracker {
    public GPSTracker2(Context context) {
        super(context);
    }
}
