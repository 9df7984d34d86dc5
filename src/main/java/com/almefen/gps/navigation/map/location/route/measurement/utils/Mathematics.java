package com.almefen.gps.navigation.map.location.route.measurement.utils;

import com.almefen.gps.navigation.map.location.route.Custom.Calculation;

/** Measuring arithmetic. */
public class Mathematics {

    /** A distance in metres in the given unit ("Meter", "Kilometer", "Feet", "Mile" or "Yard"). */
    public static double convertDistance(double meters, String unit) {
        switch (unit) {
            case "Kilometer":
                return Calculation.getMetertoKm(meters);
            case "Feet":
                return Calculation.getMetertoFeet(meters);
            case "Mile":
                return Calculation.getMetertoMile(meters);
            case "Yard":
                return Calculation.getMetertoYard(meters);
            default:
                return meters;
        }
    }
}
