/*
 * Lets listeners watch each touch on the map's view without taking it. Each listener is called
 * first, and then the event goes on to the child views as usual.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.components;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Wraps the map's view and hands each touch to its listeners before the map gets it. */
public class MapWrapperLayout extends FrameLayout {
    /**
     * Listeners are called in the order they were added, and one added twice is called twice.
     */
    private final List<OnMapTouchListener> listeners = new ArrayList<>();

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public void addOnMapTouchListener(OnMapTouchListener listener) { listeners.add(listener); }

    public void removeOnMapTouchListener(OnMapTouchListener listener) { listeners.remove(listener); }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A copy is walked, so a listener may add or remove listeners during the call. The answers
        // the listeners return are not looked at.
        for (OnMapTouchListener listener : new ArrayList<>(listeners)) listener.onMapTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMapTouchListener {
        boolean onMapTouch(MotionEvent event);
    }
}
