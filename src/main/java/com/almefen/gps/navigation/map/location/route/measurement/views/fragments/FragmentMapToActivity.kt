/*
 * Hosts a Google map on which saved distances, areas and points of interest are shown and new ones
 * are drawn. onCreate wires views into the shared Data singleton and posts initMapAndPermissions.
 * That method finds the map fragment and calls prepMap, and onGoogleMapReady then stores the map,
 * marks it prepared, runs any queued listeners and routes map touches to the marker-moving facade.
 * Activity results and login changes call loadMeasures, which makes the matching layer visible and
 * starts a database sync; its completion moves the camera through onMeasuresLoaded. Search and
 * drawing hooks only forward to the base class and send analytics events.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.almefen.gps.navigation.map.location.route.measurement.Data
import com.almefen.gps.navigation.map.location.route.measurement.Layers
import com.almefen.gps.navigation.map.location.route.measurement.analytics.GAnalytics
import com.almefen.gps.navigation.map.location.route.measurement.controllers.MapController
import com.almefen.gps.navigation.map.location.route.measurement.db.UiDbMeasuresSynchronizer
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.ModeSelectDialog
import com.almefen.gps.navigation.map.location.route.measurement.external_gps.AutoConnect
import com.almefen.gps.navigation.map.location.route.measurement.fam_user.FamUser
import com.almefen.gps.navigation.map.location.route.measurement.models.SaveResultModel
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.AreaDrawingState
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.DistanceDrawingState
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.FreeMapState
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.PoiPlacingState
import com.almefen.gps.navigation.map.location.route.measurement.testApp
import com.almefen.gps.navigation.map.location.route.measurement.utils.AppHooks
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera
import com.almefen.gps.navigation.map.location.route.measurement.utils.FAMPermissions
import com.almefen.gps.navigation.map.location.route.measurement.utils.MarkerMovingFacade
import com.almefen.gps.navigation.map.location.route.measurement.utils.PrefsK
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityExternalGPS
import com.almefen.gps.navigation.map.location.route.measurement.views.components.AdvFAM.DrawingType

import java.util.concurrent.ArrayBlockingQueue

/**
 * The public properties below wrap nullable or lateinit backing fields. Reading one before
 * onCreate, initMapAndPermissions or onGoogleMapReady has assigned it throws, through either a !!
 * check or an uninitialized lateinit.
 */
class FragmentMapToActivity : FragmentMapStatesBaseForActivity() {
    private var _autoConnect: AutoConnect? = null
    /**
     * Assigned in onCreate; this getter throws NullPointerException before then. onPause and
     * onStop read the backing field directly with the same !! check.
     */
    var autoConnect: AutoConnect
        get() {
            Log.e(TAG, "getAutoConnect: ")
            return _autoConnect!!
        }
        set(value) {
            Log.e(TAG, "setAutoConnect: ")
            _autoConnect = value
        }

    /**
     * loadMeasures skips all layer visibility changes while this is null; getLayers hands it to
     * the supertype.
     */
    private var layers: Layers? = null

    private var _mainLayout: RelativeLayout? = null

    var mainLayout: RelativeLayout
        get() {
            Log.e(TAG, "getMainLayout: ")
            return _mainLayout!!
        }
        set(value) {
            Log.e(TAG, "setMainLayout: ")
            _mainLayout = value
        }

    /**
     * Written twice: by the getMapAsync callback in initMapAndPermissions and through the map
     * setter in onGoogleMapReady. zoomMap reads it directly, so an early call fails inside its try
     * block and the error is swallowed.
     */
    private lateinit var _map: GoogleMap

    var map: GoogleMap
        get() {
            Log.e(TAG, "getMap: ")
            return _map
        }
        set(value) {
            Log.e(TAG, "setMap: ")
            _map = value
        }

    /**
     * Set by initMapAndPermissions; prepMap and loadMap read it, so they must run after that
     * method.
     */
    lateinit var _mapFragment: ExtendedMapFragment
    var mapFragment: ExtendedMapFragment
        get() {
            Log.e(TAG, "getMapFragment: ")
            return _mapFragment
        }
        set(value) {
            Log.e(TAG, "setMapFragment: ")
            _mapFragment = value
        }
    /**
     * Becomes true only in onGoogleMapReady. onActivityResult uses it to choose between loading
     * measures now and queueing the load.
     */
    var mapPrepared: Boolean = false
    private var _markerMoving: MarkerMovingFacade? = null

    var markerMoving: MarkerMovingFacade
        get() {
            Log.e(TAG, "getMarkerMoving==>: ")
            return _markerMoving!!
        }
        set(value) {
            Log.e(TAG, "setMarkerMoving: ")
            _markerMoving = value
        }
    var menuOptionsPrepared: Boolean = false
    /**
     * Set from an activity result. onMeasuresLoaded zooms to it once when it has points and then
     * clears it, so one result causes at most one targeted zoom.
     */
    var targetMeasurement: SaveResultModel? = null
    val analytics: GAnalytics = GAnalytics("FragmentMap")
    /**
     * The map and the flag are set before the queue is drained, so queued work that later reads
     * map or checks mapPrepared sees a ready map.
     */
    private fun onGoogleMapReady(map: GoogleMap) {
        Log.e(TAG, "getGoogleMap   =2=>: ")
        this.map = map
        mapPrepared = true
        // poll returns null once the queue is empty, which ends the loop; each listener runs once
        // and is removed.
        do {
            val listener = onMapReadyListeners.poll()
            listener?.invoke()
        } while (listener != null)
        // The touch lambda matches handleMapTouch: it forwards each event to markerMoving and
        // returns false. The last argument switches the map to its free state.
        MapController.setupMap(this,
            { event ->
                Log.e(TAG, "getMarkerMoving=2=>: ")
                markerMoving.onMapTouch(event)
                false
            }, { setFreeMapState() })
    }

    /**
     * Runs on the main looper after the sync finishes. Example: loadMeasures(true) after login
     * gives type -1 and id -1, so zoomMap fits all measures if any exist, and then
     * Camera.getLastBounds is called with a callback that only logs.
     */
    private fun onMeasuresLoaded(zoom: Boolean, type: Int, id: Long) {
        zoomMap(zoom, type, id)
        if (targetMeasurement?.points != null) {
            Camera.toMeasure(map, null, 1)
            targetMeasurement = null
        } else if (zoom) {
            Camera.getLastBounds(this) {
                Log.e("TAG", "onData: $it")

            }
        }
    }

    private fun loadSavedMeasure(measurement: SaveResultModel) {
        loadMeasures(false, measurement.type, measurement.id)
    }

    /**
     * Both queues hold at most 10 entries. offer returns false and drops the listener when 10 are
     * already waiting, and its result is not checked by onActivityResult or setFreeMapState.
     */
    val onMapReadyListeners: ArrayBlockingQueue<() -> Unit> = ArrayBlockingQueue(10)
    val onMenuInflatedListeners: ArrayBlockingQueue<(Any) -> Unit> =
        ArrayBlockingQueue(10)

    private fun openExternalGps(v: View) {
        startActivity(Intent(this@FragmentMapToActivity, ActivityExternalGPS::class.java))
    }

    private fun handleMapTouch(event: MotionEvent): Boolean {

        Log.e(TAG, "getMarkerMoving=1=>: ")
        markerMoving.onMapTouch(event)
        return false
    }

    /**
     * The three request-code checks are independent, and each reloads all measures with zoom only
     * once the map is prepared. The RESULT_OK branch below runs for any request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e(TAG, "onActivityResult: ")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10234 && FamUser.isLoggedIn() && mapPrepared) {
            // user logged in, load their measurements
            loadMeasures(true)
        }
        if (requestCode == 10235 && !FamUser.isLoggedIn() && mapPrepared) {
            // user logged out, reset map
            loadMeasures(true)
        }
        if (requestCode == 1337 && mapPrepared) {
            loadMeasures(true)
        }
        // Any OK result with data counts as a drawn measurement and runs the not-logged-in hooks
        // before the result bundle is parsed.
        if (resultCode == Activity.RESULT_OK && data != null) {
            PrefsK.onMeasurementDraw()
            AppHooks.afterFirstDrawingMeasurementNotLoggedIn {
                fragmentManager
            }
            AppHooks.eachDrawingMeasurementNotLoggedIn(10) {
            }
            val measurement = SaveResultModel.fromBundle(data.extras)
            // Assigned before the null check, so a bundle that yields null also clears an earlier
            // target.
            targetMeasurement = measurement

            if (measurement == null) return
            // Without a prepared map the load is queued and runs from onGoogleMapReady, which is
            // why targetMeasurement is still set when onMeasuresLoaded later checks it.
            if (mapPrepared) {
                loadMeasures(false, measurement.type, measurement.id)
            } else {
                onMapReadyListeners.offer {
                    loadSavedMeasure(measurement)
                }
            }

        }
    }

    /**
     * The flag is set before the queue is drained, and each queued listener is invoked once and
     * removed.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuOptionsPrepared = true
        do {
            val `fun` = onMenuInflatedListeners.poll()
            `fun`?.invoke(`fun`)
        } while (`fun` != null)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Requires _mapFragment to be set. The !! throws if MapController passes a null map to the
     * callback.
     */
    fun prepMap() {
        Log.e(TAG, "prepMap: ")
        MapController.getGoogleMap(_mapFragment) {

            onGoogleMapReady(it!!)
        }
    }

    /**
     * Maps each drawing type to its analytics label. onStartDrawing looks up the label here, so a
     * type that has no entry sends a null label.
     */
    private val drawingEventMap = mapOf(
        DrawingType.AREA_GPS to "Area GPS Shape",
        DrawingType.AREA_MANUAL to "Area Manual Shape",
        DrawingType.DISTANCE_GPS to "Distance GPS Shape",
        DrawingType.DISTANCE_MANUAL to "Distance Manual Shape",
        DrawingType.POI_GPS to "POIs GPS Shape",
        DrawingType.POI_MANUAL to "POIs Manual Shape",
        DrawingType.POI_INPUT to "POIs Input Shape",
        DrawingType.POI_PRO_DIALOG to "Show POIs Pro Ad Dialog",
        DrawingType.POI_LOGIN_PRO_OPENED to "Login Pro POIs Opened",
        DrawingType.POI_BUY_PRO to "Buy Pro POIs Opened"
    )

    override fun onDestroy() {
        Log.e(TAG, "onDestroyView: ")
        super.onDestroy()
    }

    /**
     * Unregisters the auto-connect helper on pause. onStop does the same, so when the activity
     * stops this runs twice.
     */
    override fun onPause() {
        Log.e(TAG, "onPause: ")
        super.onPause()
        _autoConnect!!.unregister()
    }

    override fun onResume() {
        Log.e(TAG, "onResume: ")
        super.onResume()
        testApp.stateChanged("map_opened", this)
        setTitle(com.almefen.gps.navigation.map.location.route.R.string.drawer_map)
    }

    override fun getLayers(): Layers? {
        return layers
    }

    override fun onStop() {
        Log.e(TAG, "onStop: ")
        super.onStop()
        _autoConnect!!.unregister()
    }

    /**
     * Only triggers the map lookup. Unlike prepMap, the returned map is ignored.
     */
    fun loadMap() {
        Log.e(TAG, "loadMap: ")
        MapController.getGoogleMap(_mapFragment) {

        }
    }

    /**
     * Type codes 1, 2 and 4 show the distances, areas and POI layers; any other code, including
     * the default -1, changes no layer. Example: loadMeasures(false, 2, 7) shows the areas layer,
     * and after the sync zoomMap(false, 2, 7) moves the camera only when there are no
     * measurements.
     */
    fun loadMeasures(zoom: Boolean, type: Int = -1, id: Long = -1) {
        Log.e(TAG, "loadMeasures: ")
        if (layers != null) {
            when (type) {
                1 -> {
                    layers?.setLayerVisibility("distances_layer", true)
                }
                2 -> {
                    layers?.setLayerVisibility("areas_layer", true)
                }
                4 -> {
                    layers?.setLayerVisibility("pois_layer", true)
                }
            }
        }
        // A Handler on the main looper is passed in, so the completion, and with it camera work on
        // map, runs on the UI thread.
        UiDbMeasuresSynchronizer.startSyhnchrizer(
            Handler(Looper.getMainLooper()),
            true
        ) { onMeasuresLoaded(zoom, type, id) }
    }

    /**
     * Posted from onCreate with a 5 ms delay. mapF!! throws if the map holder has no
     * ExtendedMapFragment. onGranted reports a grant only when its argument is true.
     */
    private fun initMapAndPermissions() {
        MapsInitializer.initialize(this)
        val mapF =
            supportFragmentManager.findFragmentById(com.almefen.gps.navigation.map.location.route.R.id.mapHolder) as ExtendedMapFragment?
        mapF?.getMapAsync(OnMapReadyCallback { googleMap -> this@FragmentMapToActivity._map = googleMap })
        mapFragment = mapF!!
        fragmentManager
        Log.e(TAG, "onAttach: ")
        prepMap()
        FAMPermissions.requestLocation(this, object : FAMPermissions.OnPermissionRequestListener {
            override fun onDenied() {
                onPermissionDenied()
            }

            override fun onGranted(granted: Boolean) {
                if (granted) {
                    onPermissionGranted()
                }
            }
        })

    }

    fun onPermissionDenied() {
        Log.e(TAG, "onPermissionDenied: ")
        analytics.sendEvent("Main Screen", "Show Location Permissions", "Deny")
    }

    fun onPermissionGranted() {
        Log.e(TAG, "onPermissionGranted: ")
        analytics.sendEvent("Main Screen", "Show Location Permissions", "Allow")
    }

    override fun onSearchBuyProOpen() {
        Log.e(TAG, "onSearchBuyProOpen: ")
        super.onSearchBuyProOpen()
        analytics.sendEvent("Map Screen", "Click Search Address", "Buy Pro Search")
    }

    override fun onSearchClick() {
        Log.e(TAG, "onSearchClick: ")
        super.onSearchClick()
        analytics.sendEvent("Map Screen", "Click Search Address", "Click Search")
    }

    override fun onSearchLoginProOpen() {
        Log.e(TAG, "onSearchLoginProOpen: ")
        super.onSearchLoginProOpen()
        analytics.sendEvent("Map Screen", "Click Search Address", "Login Pro Search")
    }

    override fun onSearchOpen() {
        Log.e(TAG, "onSearchOpen: ")
        super.onSearchOpen()
        analytics.sendEvent("Map Screen", "Click Search Address", "Open Search")
    }

    override fun onSearchProDialogShow() {
        Log.e(TAG, "onSearchProDialogShow: ")
        super.onSearchProDialogShow()
        analytics.sendEvent("Map Screen", "Click Search Address", "Show Search Pro Ad Dialog")
    }

    override fun onStartDrawing(type: DrawingType) {
        Log.e(TAG, "onStartDrawing: ")
        super.onStartDrawing(type)
        analytics.sendEvent("Map Screen", "Start Drawing", drawingEventMap[type])
    }

    /**
     * markerMoving and autoConnect are created here, before any listener or later callback reads
     * their getters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.almefen.gps.navigation.map.location.route.R.layout.activity_main1)
        // The redirect button starts another instance of this same activity.
        findViewById<View>(com.almefen.gps.navigation.map.location.route.R.id.redirect).setOnClickListener {
            startActivity(Intent(applicationContext, FragmentMapToActivity::class.java))
        }
        _markerMoving = MarkerMovingFacade(this)
        Data.getInstance().markerMovingFacade = (_markerMoving)
        _autoConnect = AutoConnect(this, findViewById<ImageButton>(com.almefen.gps.navigation.map.location.route.R.id.bluetoothButton))
        Data.getInstance()
            .setMainFrame(findViewById<FrameLayout>(com.almefen.gps.navigation.map.location.route.R.id.rootView))
        Data.getInstance()
            .setMapHolder(findViewById<FrameLayout>(com.almefen.gps.navigation.map.location.route.R.id.mapHolder))
        findViewById<View>(com.almefen.gps.navigation.map.location.route.R.id.mapZoomButton).setOnClickListener { v ->
            Data.getInstance().mapStatesController.currentState?.buttonZoom()
        }
        findViewById<View>(com.almefen.gps.navigation.map.location.route.R.id.bluetoothButton).setOnClickListener { v ->
            openExternalGps(v)
        }
        // The permission checker receives setupMapWithCallback, so its callback runs once the map
        // setup completes.
        Data.getInstance().initModeSelectGPSPermissionChecker(this) { callback ->
            setupMapWithCallback(callback)
        }
        // Map setup waits until after onCreate returns, when the layout set above is already in
        // place.
        Handler(Looper.getMainLooper()).postDelayed({ initMapAndPermissions() }, 5)
    }

    /**
     * Uses the same touch routing as onGoogleMapReady, but on completion it runs the given
     * callback instead of switching to the free map state.
     */
    private fun setupMapWithCallback(callback: () -> Unit) {
        MapController.setupMap(
            this,
            { event ->
                handleMapTouch(event)
            }
        ) {
            callback()
        }
    }

    /**
     * With no states controller, an empty listener is queued on the menu queue and the state does
     * not change; otherwise the controller switches to FreeMapState.
     */
    private fun setFreeMapState() {
        if (Data.getInstance().mapStatesController == null) {
            onMenuInflatedListeners.offer { }
        } else {
            Data.getInstance().mapStatesController.setCurrentState(FreeMapState())
        }
    }

    /**
     * Each shape type switches the states controller to its drawing state and returns an empty
     * model of the matching kind. Throws if the controller is null.
     */
    fun createManualMeasuringModel(type: ModeSelectDialog.ShapeType): MeasurementModelInterface {
        return when (type) {
            ModeSelectDialog.ShapeType.DISTANCE -> {
                Data.getInstance().mapStatesController.setCurrentState(DistanceDrawingState())
                RlDistanceModel()
            }
            ModeSelectDialog.ShapeType.AREA -> {
                Data.getInstance().mapStatesController.setCurrentState(AreaDrawingState())
                RlFieldModel()
            }
            ModeSelectDialog.ShapeType.POI -> {
                Data.getInstance().mapStatesController.setCurrentState(PoiPlacingState())
                RlPoiModel()
            }
        }
    }

    /**
     * With no measurements, the camera goes to the user's location. Otherwise zoom saves the
     * current bounds, and all measures are fitted only when zoom is true and the id or type is -1.
     * Example: zoomMap(true, -1, -1) with three measures saves the bounds and then calls
     * toMeasures(2), while zoomMap(false, 1, 5) does nothing.
     */
    fun zoomMap(zoom: Boolean, type: Int, id: Long) {
        Log.e(TAG, "zoomMap: ")
        try {
            if (Data.getInstance().measurements.isEmpty()) {
                Camera.zoomToMyLocation(_map, 1)
            } else {
                if (zoom) {
                    Camera.setLastBounds(this, Camera.getBounds())
                }
                // no specific measurement given: fit all measures
                if (id == -1L || type == -1) {
                    if (zoom) {
                        Camera.toMeasures(2)
                    }
                }
            }
        } catch (r: Throwable) {
            // ignored
        }
    }

    companion object {
        const val TAG = "FragmentMap"
    }
}
