package com.almefen.gps.navigation.map.location.route.measurement;

import android.content.Context;
import android.util.Log;

/** Holds the measuring screen that is in front, for the code that has no context of its own. */
public class testApp {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        testApp.context = context;
    }

    /** A step of the measuring flow was reached (the tutorial's hook). */
    public static void stateChanged(String state, Context context) {
        Log.d("testApp", state);
    }
}
