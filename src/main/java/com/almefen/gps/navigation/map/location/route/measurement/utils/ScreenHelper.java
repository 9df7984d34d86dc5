package com.almefen.gps.navigation.map.location.route.measurement.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/** Screen measures for the measuring map. */
public class ScreenHelper {
    public static float dpToPx(double dp, Context context) {
        return (float) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static void keepScreenOn(Activity activity, boolean on) {
        if (on) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
