/*
 * A singleton that obtains GoogleMap instances and configures a ready map the same way for three
 * host screens. getGoogleMap wraps getMapAsync and passes the map to a Kotlin callback once it is
 * ready. The setupMap overloads read the host's getMap() directly, so they belong after that
 * point. Each one stores the map and a new GoogleMapController in Data, installs MapClick's
 * free-mode listeners and hides the built-in location and zoom buttons. It also enables the
 * my-location layer when permitted, sets the POI info window adapter and attaches the touch
 * listener before calling getMap.
 */
package com.almefen.gps.navigation.map.location.route.measurement.controllers;

import android.annotation.SuppressLint;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.MapClick;
import com.almefen.gps.navigation.map.location.route.measurement.views.components.MapWrapperLayout;
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.ExtendedMapFragment;
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.FragmentMap;
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.FragmentMapToActivity;
import com.almefen.gps.navigation.map.location.route.measurement.views.fragments.NewMapActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class MapController {

    /**
     * Assigned by the private constructor, which the static initializer calls once when the class
     * loads.
     */
    public static MapController INSTANCE;

    private MapController() {
        INSTANCE = this;
    }

    static {
        new MapController();
    }

    /**
     * The callback runs later, when the map is ready, not during this call; the overload below
     * does the same for ExtendedMapFragment.
     */
    public final void getGoogleMap(@NotNull SupportMapFragment fragment, @NotNull Function1<? super GoogleMap, Unit> function) {
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public final void onMapReady(GoogleMap mMap) {
                function.invoke(mMap);
            }
        });
    }

    public final void getGoogleMap(@NotNull ExtendedMapFragment fragment, @NotNull Function1<? super GoogleMap, Unit> function) {
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public final void onMapReady(GoogleMap mMap) {
                function.invoke(mMap);
            }
        });
    }

    /**
     * Returns at once when the fragment has no context, as when it is not attached. Of the three
     * overloads, only this one sets the map's location source, taken from the host activity's
     * location client.
     */
    @SuppressLint({"MissingPermission"})
    public final void setupMap(@NotNull FragmentMap fragment, @NotNull MapWrapperLayout.OnMapTouchListener onMapTouchListener, @NotNull Function0<Unit> getMap) {
        if (fragment.getContext() == null) {
            return;
        }
        // setMyLocationEnabled below runs only if either location permission was granted, and its
        // lint warning is suppressed.
        int permission = ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.ACCESS_FINE_LOCATION");
        if (permission == 0) {
        }

        // The coarse check overwrites the fine result, so the test below passes when either
        // permission is granted; 0 is PackageManager.PERMISSION_GRANTED.
        permission = ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.ACCESS_COARSE_LOCATION");
        if (permission == 0) {
        }

        fragment.getMap().setLocationSource(fragment.getActivityDrawer().getLocationApiClient());
        // Each setupMap call replaces the map and helper held in Data, so code that reaches the
        // map through Data uses the host set up most recently.
        Data.getInstance().setMap(fragment.getMap());
        Data.getInstance().setGoogleMapHelper(new GoogleMapController(fragment.getMap()));
        fragment.getMap().setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
        fragment.getMap().setOnMapClickListener(MapClick.getFreeModeClick());
        fragment.getMap().setOnPolygonClickListener(MapClick.getFreeModeClickPolygon());
        fragment.getMap().setOnPolylineClickListener(MapClick.getFreeModeClickPolyline());
        fragment.getMap().setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
        fragment.getMap().getUiSettings().setMyLocationButtonEnabled(false);
        // The my-location layer is turned on when permitted, but its button is hidden.
        if (permission == 0 || ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            fragment.getMap().setMyLocationEnabled(true);
        }
        fragment.getMap().getUiSettings().setZoomControlsEnabled(false);
        // POI markers show their info windows through PoiController's adapter.
        fragment.getMap().setInfoWindowAdapter(PoiController.INSTANCE.getPoiWindowAdapter());

        // Camera idle and move listeners set here replace any listeners set earlier on this map.
        fragment.getMap().setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public final void onCameraIdle() {
                fragment.getMap().getCameraPosition();
            }
        });
        fragment.getMap().setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

            @Override
            public final void onCameraMove() {
                fragment.getMap().getCameraPosition();
            }
        });
        // The touch listener is attached to the map's wrapper fragment, not to GoogleMap. getMap
        // runs last, so the caller receives a fully configured map.
        fragment.getMapFragment().addOnMapTouchListener(onMapTouchListener);
        getMap.invoke();
    }

    /**
     * The FragmentMapToActivity version runs the same steps, checks permissions against its
     * application context and sets no location source.
     */
    public final void setupMap(@NotNull FragmentMapToActivity fragment, @NotNull MapWrapperLayout.OnMapTouchListener onMapTouchListener, @NotNull Function0<Unit> getMap) {
        if (fragment == null) {
            return;
        }
        int permission = ContextCompat.checkSelfPermission(fragment.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION");
        if (permission == 0) {
        }

        permission = ContextCompat.checkSelfPermission(fragment.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION");
        if (permission == 0) {
        }

        // getMap() must already return the ready map, because every step below calls methods on
        // it.
        Data.getInstance().setMap(fragment.getMap());
        Data.getInstance().setGoogleMapHelper(new GoogleMapController(fragment.getMap()));
        fragment.getMap().setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
        fragment.getMap().setOnMapClickListener(MapClick.getFreeModeClick());
        fragment.getMap().setOnPolygonClickListener(MapClick.getFreeModeClickPolygon());
        fragment.getMap().setOnPolylineClickListener(MapClick.getFreeModeClickPolyline());
        fragment.getMap().setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
        fragment.getMap().getUiSettings().setMyLocationButtonEnabled(false);
        // As above, this passes when either the coarse or the fine permission is granted.
        if (permission == 0 || ContextCompat.checkSelfPermission(fragment.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            fragment.getMap().setMyLocationEnabled(true);
        }
        fragment.getMap().getUiSettings().setZoomControlsEnabled(false);
        fragment.getMap().setInfoWindowAdapter(PoiController.INSTANCE.getPoiWindowAdapter());

        fragment.getMap().setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public final void onCameraIdle() {
                fragment.getMap().getCameraPosition();
            }
        });
        fragment.getMap().setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

            @Override
            public final void onCameraMove() {
                fragment.getMap().getCameraPosition();
            }
        });
        fragment.getMapFragment().addOnMapTouchListener(onMapTouchListener);
        getMap.invoke();
    }

    /**
     * The NewMapActivity version checks permissions against the activity itself and also leaves
     * the location source unset.
     */
    @SuppressLint({"MissingPermission"})
    public final void setupMap(@NotNull NewMapActivity activity, @NotNull MapWrapperLayout.OnMapTouchListener onMapTouchListener, @NotNull Function0<Unit> getMap) {
        if (activity == null) {
            return;
        }
        int permission = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        if (permission == 0) {
        }

        permission = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
        if (permission == 0) {
        }

        Data.getInstance().setMap(activity.getMap());
        Data.getInstance().setGoogleMapHelper(new GoogleMapController(activity.getMap()));
        activity.getMap().setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
        activity.getMap().setOnMapClickListener(MapClick.getFreeModeClick());
        activity.getMap().setOnPolygonClickListener(MapClick.getFreeModeClickPolygon());
        activity.getMap().setOnPolylineClickListener(MapClick.getFreeModeClickPolyline());
        activity.getMap().setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
        activity.getMap().getUiSettings().setMyLocationButtonEnabled(false);
        if (permission == 0 || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            activity.getMap().setMyLocationEnabled(true);
        }
        activity.getMap().getUiSettings().setZoomControlsEnabled(false);
        activity.getMap().setInfoWindowAdapter(PoiController.INSTANCE.getPoiWindowAdapter());

        activity.getMap().setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public final void onCameraIdle() {
                activity.getMap().getCameraPosition();
            }
        });
        activity.getMap().setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

            @Override
            public final void onCameraMove() {
                activity.getMap().getCameraPosition();
            }
        });
        // The touch listener goes on the activity's map fragment before getMap is called.
        activity.getMapFragment().addOnMapTouchListener(onMapTouchListener);
        getMap.invoke();
    }
}
