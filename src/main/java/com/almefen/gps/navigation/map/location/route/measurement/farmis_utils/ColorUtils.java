package com.almefen.gps.navigation.map.location.route.measurement.farmis_utils;

import android.graphics.Color;

/** Colour shades of the measurements on the maps. */
public class ColorUtils {
    /** The colour with the given opacity (0 to 1). */
    public static int addAlpha(int color, float alpha) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }

    /** The colour mixed with the given part (0 to 1) of white. */
    public static int addWhite(int color, float part) {
        return Color.argb(Color.alpha(color), mix(Color.red(color), part), mix(Color.green(color), part), mix(Color.blue(color), part));
    }

    private static int mix(int channel, float part) {
        return Math.round(channel + (255 - channel) * part);
    }
}
