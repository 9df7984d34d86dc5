package com.almefen.gps.navigation.map.location.route.measurement.states.map_states;

/** What the map and the toolbar buttons do: button1 edit, button2 share, button3 save. */
public abstract class MapState {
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
