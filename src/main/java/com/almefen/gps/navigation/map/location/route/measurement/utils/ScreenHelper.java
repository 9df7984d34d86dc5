package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

/** Screen measures for the measuring map. */
public class ScreenHelper {
    private final DisplayMetrics metrics;
    private int x, y;

    public ScreenHelper(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /** How far below a touch the marker's anchor may lie, since its image sits above the anchor. */
    public int getPxToReject() {
        return (int) (metrics.density * 8);
    }

    /** Half the width of a marker's touch area: a sixth of an inch. */
    public float getXdpi() {
        return metrics.xdpi / 6;
    }

    /** How far above the anchor a touch still hits the marker. */
    public float getYdpi() {
        return metrics.ydpi / 6;
    }

    /** How far below the anchor a touch still hits the marker. */
    public float getYdpi2() {
        return metrics.ydpi / 12;
    }

    /**
     * False when the position lies near an edge of the screen, and the map must then scroll by
     * getX(), getY(); true when it lies well inside.
     */
    public boolean isScrolling(Context context, LatLng position, Projection projection) {
        Point point = projection.toScreenLocation(position);
        float margin = dpToPx(40, context);
        x = point.x < margin ? -metrics.widthPixels : point.x > metrics.widthPixels - margin ? metrics.widthPixels : 0;
        y = point.y < margin ? -metrics.heightPixels : point.y > metrics.heightPixels - margin ? metrics.heightPixels : 0;
        return x == 0 && y == 0;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public static float dpToPx(double dp, Context context) {
        return (float) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static void keepScreenOn(Activity activity, boolean on) {
        if (on) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
