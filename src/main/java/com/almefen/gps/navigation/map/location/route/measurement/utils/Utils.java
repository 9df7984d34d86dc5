package com.almefen.gps.navigation.map.location.route.measurement.utils;

import com.almefen.gps.navigation.map.location.route.utils.MyShare;

/** Small helpers of the measuring screens. */
public class Utils {

    /** The value rounded half up to the given decimals. */
    public static double round(double value, int places) {
        return MyShare.round(value, places);
    }
}
