package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

import android.content.Context;

import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer;

/** What the map and the toolbar buttons do: button1 edit, button2 share, button3 save. */
public abstract class MapState {
    /** The measuring screen in front, or null. */
    protected static ActivityDrawer drawer() {
        Context context = testApp.getContext();
        return context instanceof ActivityDrawer ? (ActivityDrawer) context : null;
    }

    protected void enter() {
    }

    protected void leave() {
    }

    public void button1() {
    }

    public void button2() {
    }

    public void button3() {
    }

    public void buttonZoom() {
    }

    public void onBackPressed() {
    }
}
