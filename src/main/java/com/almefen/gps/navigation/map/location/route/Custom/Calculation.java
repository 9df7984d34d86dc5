/*
 * Provides static helpers for route measurement: summing the spherical distance along a path of
 * map points, and converting meter and square-meter values into other length and area units by a
 * fixed factor or divisor. No state is kept, so calls can come in any order.
 */
package com.almefen.gps.navigation.map.location.route.Custom;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;

public class Calculation {
    /**
     * Adds up the great-circle distance in meters between each pair of neighbouring points, so
     * points A, B, C give d(A,B) + d(B,C); a list of zero or one point returns 0.0.
     */
    public static  Double computeDistance(ArrayList<LatLng> list){
        Double calculatedDistance = 0.0;
        for (int i = 0; i+1 < list.size(); i++) {
            LatLng latLng1 = list.get(i);
            LatLng latLng2 = list.get(i+1);
            calculatedDistance +=SphericalUtil.computeDistanceBetween(latLng1,latLng2);
        }
        return calculatedDistance;
    }

    /**
     * Input is in square meters; for example, 10000 m² becomes 2.47105 acres here and 1 hectare in
     * the hectare helper below.
     */
    public static double getMeter2toAcer(double val){
        double result=val*0.000247105;
        return result;
    }
    public static double getMeter2toFeet2(double val){
        double result=val*10.7639;
        return result;
    }
    public static double getMeter2toHacter(double val){
        double result=val/10000;
        return result;
    }
    public static double getMeter2toInches2(double val){
        double result=val*1550;
        return result;
    }
    public static double getMeter2toKiloMeter2(double val){
        double result=val/1000000;
        return result;
    }
    public static double getMeter2toMile2(double val){
        double result=val*3.86102159E-7;
        return result;
    }
    public static double getMeter2toYard2(double val){
        double result=val*1.19599;
        return result;
    }

    public static double getMetertoFeet(double val){
        double result=val*3.28084;
        return result;
    }
    public static double getMetertoKm(double val){
        double result=val*0.001;
        return result;
    }
    public static double getMetertoMile(double val){
        double result=val*0.000621371;
        return result;
    }
    public static double getMetertoYard(double val){
        double result=val*1.09361;
        return result;
    }
}
