/*
 * Hosts a Google map for the measurement screen and wires it into the shared Data singleton.
 * onCreate builds the marker-moving facade and GPS auto-connect, registers the root and map
 * containers in Data, then posts initMapFragment to the main looper. initMapFragment installs the
 * map fragment, calls prepMap, and asks for location permission; loadMap runs whatever the answer.
 * prepMap (through configureMap) and loadMap each receive the map asynchronously, store it in Data
 * and install the free-mode click listeners, so the zoom-control setting left in place depends on
 * which callback runs last. Back presses go to the current map state while a measurement or a
 * marker is selected.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.measurement.Data;
import com.almefen.gps.navigation.map.location.route.measurement.Layers;
import com.almefen.gps.navigation.map.location.route.measurement.MapClick;
import com.almefen.gps.navigation.map.location.route.measurement.controllers.GoogleMapController;
import com.almefen.gps.navigation.map.location.route.measurement.controllers.MapController;
import com.almefen.gps.navigation.map.location.route.measurement.controllers.PoiController;
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.AutoConnect;
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.GpsPreferences;
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.NmeaThread;
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveResultModel;
import com.almefen.gps.navigation.map.location.route.measurement.services.GoogleLocationApiClient;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.FreeMapState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MapState;
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MapStatesController;
import com.almefen.gps.navigation.map.location.route.measurement.testApp;
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera;
import com.almefen.gps.navigation.map.location.route.measurement.utils.FAMPermissions;
import com.almefen.gps.navigation.map.location.route.measurement.utils.MarkerMovingFacade;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityExternalGPS;
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityToolbar;
import com.almefen.gps.navigation.map.location.route.measurement.views.components.AdvFAM;
import com.almefen.gps.navigation.map.location.route.measurement.views.components.MapWrapperLayout;

import java.util.concurrent.ArrayBlockingQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewMapActivity extends ActivityToolbar implements AdvFAM.OnAdvFAMListener {

    /**
     * Tag for every Log.e call in this activity, including the getters and setters.
     */
    private String TAG = "NewMapActivity";
    /**
     * Holds up to 10 callbacks to run once the map is configured; offer on a full queue returns
     * false, so an eleventh pending callback is dropped rather than throwing.
     */
    public final ArrayBlockingQueue<Function0<Unit>> onMapReadyListeners = new ArrayBlockingQueue<>(10);
    /**
     * Same capacity of 10; setFreeMapState and loadMap's menu check offer no-op entries here when
     * the state controller or the options menu is not ready yet.
     */
    public final ArrayBlockingQueue<Function1<Object, Unit>> onMenuInflatedListeners = new ArrayBlockingQueue<>(10);
    public AutoConnect autoConnect;
    private MapStatesController mapStatesController;
    public SaveResultModel targetMeasurement;
    private GoogleLocationApiClient locationApiClient;
    public ExtendedMapFragment mapFragment;
    public MarkerMovingFacade markerMoving;
    private Layers layers;
    /**
     * Set to true in configureMap before the queued map-ready callbacks run, so those callbacks
     * can already see it as true.
     */
    public boolean mapPrepared;
    public GoogleMap map;


    /**
     * Passes every map touch to the marker-moving facade and always returns false.
     */
    private boolean handleMarkerTouch(MotionEvent event) {
        getMarkerMoving().onMapTouch(event);
        return false;
    }

    private void launchExternalGps(View view) {
        startActivity(new Intent(this, ActivityExternalGPS.class));
    }

    /**
     * Adapts a Function0 to the Unit-returning form that MapController.setupMap and the GPS
     * permission checker expect; the touch handler it installs feeds the marker facade just like
     * handleMarkerTouch.
     */
    private Unit setupMapWithCallback(Function0 callback) {
        MapController.INSTANCE.setupMap(this, event -> forwardMapTouch(event), () -> {
            callback.invoke();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    private boolean forwardMapTouch(MotionEvent event) {
        getMarkerMoving().onMapTouch(event);
        return false;
    }







    /**
     * Runs once from the delayed post in onCreate, after the content view and its mapHolder
     * container exist.
     */
    private void initMapFragment() {
        // Initialises the Maps SDK before any map object is requested from the fragment.
        MapsInitializer.initialize(this);

        ExtendedMapFragment extendedMapFragment = (ExtendedMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapHolder);
        if (extendedMapFragment != null) {
            // This early callback only stores the map; the listener setup happens in prepMap and
            // loadMap.
            extendedMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(@NonNull GoogleMap googleMap) {
                    map = googleMap;
                }
            });
        }
        // Must come before prepMap and loadMap, since both dereference this.mapFragment directly.
        setMapFragment(extendedMapFragment);


        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                Log.e(TAG, "onAttach: " );
                transaction.replace(R.id.mapHolder, getMapFragment());
                // commitAllowingStateLoss lets the commit go through even if the activity state
                // was saved before the delayed post ran.
                transaction.commitAllowingStateLoss();
                // Called before the permission request, so configureMap is scheduled whether or
                // not permission is granted.
                prepMap();
                /*
                  Requesting location permission, then loading the map
                 */
                FAMPermissions.INSTANCE.requestLocation(this, new FAMPermissions.OnPermissionRequestListener() {
                    @Override
                    public void onDenied() {
                        onPermissionDenied();
                        loadMap();
                    }

                    @Override
                    public void onGranted(boolean z) {
                        // Only a granted result with a true flag logs the grant; loadMap runs on
                        // deny and on grant alike.
                        if (z) {
                            onPermissionGranted();
                        }
                        loadMap();

                    }

                });
                return;
            }
        }
        // Reached only when the fragment manager or the transaction is null; no map is loaded in
        // that case.
        Log.e(TAG, " not onAttach: ");
    }

    /**
     * If Data has no state controller yet, only a no-op listener is queued; otherwise the map
     * switches to FreeMapState immediately.
     */
    private Unit setFreeMapState() {
        if (Data.getInstance().getMapStatesController() == null) {
            onMenuInflatedListeners.offer((Function1<Object, Unit>) action -> Unit.INSTANCE);
        } else {
            Data.getInstance().getMapStatesController().setCurrentState(new FreeMapState());
        }
        return Unit.INSTANCE;
    }


    /**
     * Callback body for prepMap: stores the map, marks it prepared, runs queued listeners, then
     * shares the map and a GoogleMapController through Data.
     */
    private void configureMap(GoogleMap googleMap) {
        setMap(googleMap);
        mapPrepared = true;
        Function0<Unit> listener;
        // poll removes each listener before invoking it, so each one runs exactly once, in the
        // order it was offered.
        while ((listener = onMapReadyListeners.poll()) != null) {
            listener.invoke();
        }
        Data.getInstance().setMap(map);
        Data.getInstance().setGoogleMapHelper(new GoogleMapController(map));

        // Map type comes from the stored layer preference for this context.
        map.setMapType(Layers.getMapLayer(this));

        map.setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
        map.setOnMapClickListener(MapClick.getFreeModeClick());
        map.setOnPolygonClickListener(MapClick.getFreeModeClickPolygon());
        map.setOnPolylineClickListener(MapClick.getFreeModeClickPolyline());

        map.setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());

        // Built-in location button and dot stay off here; loadMap's callback also disables them
        // but turns zoom controls on.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setMyLocationEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);

        map.setInfoWindowAdapter(PoiController.INSTANCE.getPoiWindowAdapter());
        this.map.setOnCameraIdleListener(() -> onCameraIdle());
        this.map.setOnCameraMoveListener(() -> onCameraMove());
        // setFreeMapState is the completion callback, so free mode is entered after MapController
        // finishes its setup.
        MapController.INSTANCE.setupMap(this, event -> handleMarkerTouch(event), () -> setFreeMapState());

    }
    private void onCameraIdle() {
        getMap().getCameraPosition();
    }

    private void onCameraMove() {
        getMap().getCameraPosition();
    }

    @Nullable
    public final GoogleLocationApiClient getLocationApiClient() {
        return this.locationApiClient;
    }

    /**
     * Returns the field as is, which is null until one of the map callbacks has called setMap, so
     * callers must wait for the map.
     */
    @NotNull
    public final GoogleMap getMap() {
        Log.e(TAG, "getMap: " );
        GoogleMap googleMap = this.map ;
        return googleMap;
    }

    @NotNull
    public final ExtendedMapFragment getMapFragment() {
        Log.e(TAG, "getMapFragment: " );
        ExtendedMapFragment extendedMapFragment = this.mapFragment ;
        return extendedMapFragment;
    }

    @NotNull
    public final MarkerMovingFacade getMarkerMoving() {
        Log.e(TAG, "getMarkerMoving: " );
        MarkerMovingFacade markerMovingFacade = this.markerMoving ;
        return markerMovingFacade;
    }




    @SuppressLint("MissingPermission")
    public final void loadMap() {
        Log.e(TAG, "loadMap: " );
        MapController mapController = MapController.INSTANCE;
        this.mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            @SuppressLint({"MissingPermission"})
            public void onMapReady(@NonNull GoogleMap googleMap) {
                setMap(googleMap);


                // Data receives the map and a new GoogleMapController built on it, replacing any
                // set by configureMap.
                Data.getInstance().setMap(map);
                Data.getInstance().setGoogleMapHelper(new GoogleMapController(map));


                map.setMapType(Layers.getMapLayer(NewMapActivity.this));

                 map.setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());
                 map.setOnMapClickListener(MapClick.getFreeModeClick());
                map.setOnPolygonClickListener(MapClick.getFreeModeClickPolygon());
                map.setOnPolylineClickListener(MapClick.getFreeModeClickPolyline());

                map.setOnMarkerClickListener(MapClick.getFreeModeMarkerClickListener());

                map.getUiSettings().setMyLocationButtonEnabled(false);
                map.setMyLocationEnabled(false);
                // Unlike configureMap, this path shows the zoom controls.
                map.getUiSettings().setZoomControlsEnabled(true);

               map.setInfoWindowAdapter(PoiController.INSTANCE.getPoiWindowAdapter());
                map.setOnCameraIdleListener(() -> onCameraIdle());
                map.setOnCameraMoveListener(() -> onCameraMove());

                // The added fragment touch listener returns false and does nothing else.
                mapFragment.addOnMapTouchListener(new MapWrapperLayout.OnMapTouchListener() {

                    @Override
                    public boolean onMapTouch(MotionEvent motionEvent) {
                        return false;
                    }
                });

                // onMenuInflatedCheck runs when setup completes, queuing a no-op listener only if
                // onCreateOptionsMenu has not yet run.
                MapController.INSTANCE.setupMap(NewMapActivity.this, event -> handleMarkerTouch(event), () -> onMenuInflatedCheck());

            }

            private void onCameraIdle() {
                getMap().getCameraPosition();
            }

            private void onCameraMove() {
                getMap().getCameraPosition();
            }

            private boolean handleMarkerTouch(MotionEvent event) {
                getMarkerMoving().onMapTouch(event);
                return false;
            }

            private Unit onMenuInflatedCheck() {
                if (!menuOptionsPrepared) {
                    onMenuInflatedListeners.offer((Function1<Object, Unit>) action -> Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Order of handling: an active measurement first, then a selected marker, then the fragment
     * back stack, then the default activity behaviour; e.g. with neither selected and 2 back-stack
     * entries, one entry is popped.
     */
    public void onBackPressed() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        boolean z = true;
        boolean z2 = Data.getInstance().getCurrentMeasuring() != null;
        boolean z3 = Data.getInstance().getSelectedMarker() != null;
        // While measuring, the press is consumed even when no controller or current state exists,
        // so the activity is not closed.
        if (z2) {
            MapStatesController mapStatesController2 = Data.getInstance().getMapStatesController();
            if (mapStatesController2 != null) {
                MapState currentState = mapStatesController2.getCurrentState();
                if (currentState != null) {
                    currentState.onBackPressed();
                    return;
                }
                return;
            }
            return;
        }

        if (z3) {
            MapStatesController mapStatesController3 = Data.getInstance().getMapStatesController();
            if (mapStatesController3 != null) {
                MapState currentState2 = mapStatesController3.getCurrentState();
                if (currentState2 != null) {
                    currentState2.onBackPressed();
                    return;
                }
                return;
            }
            return;
        }
        // z starts true and is cleared only for an empty back stack, which sends the press to
        // super.
        if (backStackEntryCount <= 0) {
            z = false;
        }
        if (z) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }

    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The context is registered with testApp before the layout is set.
        testApp.setContext(this);
        setContentView((int) R.layout.activity_new_map);
        markerMoving = new MarkerMovingFacade(this);
        // The same facade instance is shared through Data so other components move markers through
        // it.
        Data.getInstance().setMarkerMovingFacade(markerMoving);


         // AutoConnect gets the bluetooth button, which is also wired below to open the external
         // GPS screen.
         autoConnect = new AutoConnect(this, (ImageButton) findViewById(R.id.bluetoothButton));

        Data.getInstance().setMainFrame((FrameLayout) findViewById(R.id.rootView));
        Data.getInstance().setMapHolder((FrameLayout) findViewById(R.id.mapHolder));

        // Zoom taps are delegated to whichever map state is current.
        findViewById(R.id.mapZoomButton).setOnClickListener(v -> {
            // A tap does nothing until Data has a MapStatesController.
            MapStatesController controller = Data.getInstance().getMapStatesController();
            MapState currentState = controller != null ? controller.getCurrentState() : null;
                if (currentState != null) {
                    currentState.buttonZoom();
                }

        });
        findViewById(R.id.bluetoothButton).setOnClickListener(view -> {
            launchExternalGps(view);
        });
        // The permission checker is handed setupMapWithCallback so it can trigger map setup with
        // its own completion callback.
        Data.getInstance().initModeSelectGPSPermissionChecker(this, callback -> setupMapWithCallback(callback));
        // Delay `initMapFragment()` using Handler
        new Handler(Looper.getMainLooper()).postDelayed(() -> initMapFragment(), 5);


    }

    public boolean menuOptionsPrepared;
    /**
     * Sets menuOptionsPrepared before inflating, which loadMap's menu check reads, and registers
     * this activity as the AdvFAM listener.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        Log.e(TAG, "onCreateOptionsMenu: " );
        this.menuOptionsPrepared = true;
        new MenuInflater(this).inflate((int) R.menu.map_menu, menu);
        ((AdvFAM) findViewById(R.id.fam)).setListener(this);
        return true;

    }

    /**
     * Stops the location client only if onResume ever created it, then stops the NMEA reader.
     */
    public void onDestroy() {
        super.onDestroy();

        GoogleLocationApiClient googleLocationApiClient = this.locationApiClient;
        if (googleLocationApiClient != null) {
            googleLocationApiClient.onStop();
        }
        NmeaThread.stopNmea();
    }

    public final void onPermissionDenied() {
        Log.e(TAG, "onPermissionDenied: " );
    }

    public final void onPermissionGranted() {
        Log.e(TAG, "onPermissionGranted: " );

    }

    /**
     * Creates and initialises the location client on the first resume only; later resumes reuse
     * it.
     */
    protected void onResume() {
        super.onResume();
        testApp.stateChanged("map_opened", this);

        if (locationApiClient == null) {
            locationApiClient = new GoogleLocationApiClient(this);
            locationApiClient.initGoogleApiClient();
        }

        // Restarts the client connection whenever it is not connected, e.g. after returning from
        // another screen.
        if (!locationApiClient.getGoogleApiClient().isConnected()) {
            locationApiClient.onStart(this);
        }

        // Mock NMEA location updates feed the client only when external GPS is enabled and the
        // NMEA thread exists with status 2.
        if (GpsPreferences.isExternalGpsEnabled(getBaseContext()) && NmeaThread.getNmeaThread() != null && NmeaThread.getNmeaThread().getStatus() == 2) {
            NmeaThread.getNmeaThread().getMock().setLocationUpdateListener(locationApiClient);
            locationApiClient.setApiStateBluetooth();
        }

        // Called on every resume, after any bluetooth source has been bound.
        locationApiClient.bindGpsStateIfMeasuringActive();

    }

    /**
     * Required by OnAdvFAMListener; drawing start has no effect here.
     */
    public void onStartDrawing(@NotNull AdvFAM.DrawingType drawingType) {
    }

    /**
     * Schedules configureMap on the fragment's map; must run after setMapFragment.
     */
    @SuppressLint("MissingPermission")
    public final void prepMap() {
        Log.e(TAG, "prepMap: " );
        MapController mapController = MapController.INSTANCE;
        this.mapFragment.getMapAsync(googleMap -> {
            configureMap(googleMap);

        });

    }


    public final void setLocationApiClient(@Nullable GoogleLocationApiClient locationApiClient) {
        this.locationApiClient = locationApiClient;
    }

    public final void setMap(@NotNull GoogleMap googleMap) {
        Log.e(TAG, "setMap: " );
        this.map = googleMap;
    }

    public void setMapFragment(@NotNull ExtendedMapFragment extendedMapFragment) {
        Log.e(TAG, "setMapFragment: " );
        this.mapFragment = extendedMapFragment;
    }

    public void setMarkerMoving(@NotNull MarkerMovingFacade markerMovingFacade) {
        Log.e(TAG, "setMarkerMoving: " );
        this.markerMoving = markerMovingFacade;
    }

    /**
     * Shows the action bar's up arrow; setMeasuringEnabled hides it again.
     */
    @SuppressLint("WrongConstant")
    public final void setMeasuringDisabled() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public final void setMeasuringEnabled() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }





    /**
     * With no measurements the camera goes to the device location; otherwise z saves the current
     * bounds, and if i or j is -1 it also fits all measures. E.g. z=true, i=-1 saves bounds then
     * calls toMeasures(2); z=false changes nothing. Any Throwable is swallowed.
     */
    public final void zoomMap(boolean z, int i, long j) {
        Log.e(TAG, "zoomMap: " );
        try {
            if (Data.getInstance().getMeasurements().isEmpty()) {
                Camera.zoomToMyLocation(map, 1);
            } else {
                if (z) {
                    Camera.setLastBounds(this, Camera.getBounds());
                }
                if (j == -1 || i == -1) {
                    if (z) {
                        Camera.toMeasures(2);
                    }
                }
            }
        } catch (Throwable unused) {
        }
    }



}
