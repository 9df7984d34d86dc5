/*
 * A Google Maps SupportMapFragment whose map view is wrapped in a MapWrapperLayout, so touch
 * listeners can be attached to the map area. getView still returns the unwrapped map view.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.almefen.gps.navigation.map.location.route.measurement.views.components.MapWrapperLayout;

import org.jetbrains.annotations.NotNull;

public class ExtendedMapFragment extends SupportMapFragment {

    public View mOriginalContentView;
    public MapWrapperLayout mMapWrapperLayout;

    public static ExtendedMapFragment newInstance() {
        return new ExtendedMapFragment();
    }

    @Override
    @NotNull
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
        // Needs an attached activity, since requireActivity throws otherwise. The wrapper, not the
        // map view, becomes the fragment's root.
        mMapWrapperLayout = new MapWrapperLayout(requireActivity());
        mMapWrapperLayout.addView(mOriginalContentView);
        return mMapWrapperLayout;
    }

    @Override
    public View getView() {
        return mOriginalContentView;
    }

    /**
     * Usable only after onCreateView, because the wrapper is created there and is null before.
     */
    public void addOnMapTouchListener(MapWrapperLayout.OnMapTouchListener listener) {
        mMapWrapperLayout.addOnMapTouchListener(listener);
    }

    public void removeOnMapTouchListener(MapWrapperLayout.OnMapTouchListener listener) {
        mMapWrapperLayout.removeOnMapTouchListener(listener);
    }
}
