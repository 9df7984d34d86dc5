package com.almefen.gps.navigation.map.location.route.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MyShare {
    /** value rounded half up to places decimals. */
    public static double round(double value, int places) {
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
