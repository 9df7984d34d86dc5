/*
 * Builds the measuring map screen. The view is inflated and the map fragment put in place. Once
 * the map is ready, it is stored in Data with its controller, the free state becomes current and
 * the saved measurements are loaded. When loading ends, either the measurement given to
 * newInstance is selected and framed, or the camera frames the measurements (or the user's
 * position when there are none) and the mode dialog opens for a pending task. Data and group
 * change events reload the measurements, but only in the free state.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.measurement.Data
import com.almefen.gps.navigation.map.location.route.measurement.controllers.GoogleMapController
import com.almefen.gps.navigation.map.location.route.measurement.controllers.PoiController
import com.almefen.gps.navigation.map.location.route.measurement.db.UiDbMeasuresSynchronizer
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.MeasurementModelInterface
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlDistanceModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlFieldModel
import com.almefen.gps.navigation.map.location.route.measurement.db.realm.model.RlPoiModel
import com.almefen.gps.navigation.map.location.route.measurement.dialogs.ModeSelectDialog
import com.almefen.gps.navigation.map.location.route.measurement.events.AppEvents
import com.almefen.gps.navigation.map.location.route.measurement.gui.GuiFactory
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.FreeMapState
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.MeasureSelectedState
import com.almefen.gps.navigation.map.location.route.measurement.states.map_states.PoiSelectedState
import com.almefen.gps.navigation.map.location.route.measurement.utils.Camera
import com.almefen.gps.navigation.map.location.route.measurement.utils.MarkerMovingFacade
import com.almefen.gps.navigation.map.location.route.measurement.views.GroupChangeEvent
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer
import com.almefen.gps.navigation.map.location.route.measurement.views.components.AdvFAM.DrawingType
import com.google.android.gms.maps.GoogleMap
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The measuring map of ActivityDrawer: shows the saved measurements, starts the measuring task the
 * screen was opened for (Share.Taskclear 1 distance, 2 area, 3 point, by taps or by GPS as the user
 * picks), or selects the measurement it was opened to edit.
 */
class FragmentMap : FragmentMapStatesBase() {
    /**
     * Set in onMapReady, and reading it earlier throws. onMeasuresLoaded can use it because
     * loading starts only after it is set.
     */
    lateinit var map: GoogleMap
    lateinit var mapFragment: ExtendedMapFragment
    /**
     * Set only through newInstance(measurement). When it is not null, the load selects this
     * measurement instead of offering a task.
     */
    private var editMeasurement: MeasurementModelInterface? = null
    /**
     * Throws when the fragment is not attached or when its host is another activity.
     */
    val activityDrawer: ActivityDrawer get() = requireActivity() as ActivityDrawer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stored first, because CoordinatesBar finds the POI coordinate fields through this frame
        // and writes nothing while it is null.
        Data.getInstance().mainFrame = view.findViewById(R.id.rootView)
        view.findViewById<View>(R.id.mapZoomButton).setOnClickListener { Data.getInstance().mapStatesController.currentState?.buttonZoom() }
        view.findViewById<View>(R.id.ivChooseMode).setOnClickListener { chooseMode() }
        view.findViewById<View>(R.id.ivSearch).setOnClickListener { onSearchClick() }
        setListener(this)
        mapFragment = ExtendedMapFragment.newInstance()
        // commitNow runs the transaction at once, so the map fragment is in place before the next
        // line asks it for the map.
        childFragmentManager.beginTransaction().replace(R.id.mapHolder, mapFragment).commitNow()
        mapFragment.getMapAsync { onMapReady(it) }
        // Registered with the view and unregistered in onDestroyView, so the change events below
        // reach the fragment only while it has a view.
        AppEvents.register(this)
    }

    override fun onDestroyView() {
        AppEvents.unregister(this)
        super.onDestroyView()
    }

    private fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        val markerMoving = MarkerMovingFacade(requireActivity())
        // The marker mover sees each touch on the map, and the listener answers false.
        mapFragment.addOnMapTouchListener { markerMoving.onMapTouch(it); false }
        // The activity's location client feeds the map's my-location data.
        map.setLocationSource(activityDrawer.locationApiClient)
        Data.getInstance().map = map
        Data.getInstance().setGoogleMapHelper(GoogleMapController(map))
        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.setZoomControlsEnabled(false)
        map.setInfoWindowAdapter(PoiController.getPoiWindowAdapter())
        Data.getInstance().mapStatesController.setCurrentState(FreeMapState())
        // Loading starts only after the map, its controller and the free state are set, so the
        // callback can move the camera and change the state.
        UiDbMeasuresSynchronizer.startSyhnchrizer(Handler(Looper.getMainLooper()), true) { onMeasuresLoaded() }
    }

    private fun onMeasuresLoaded() {
        val edit = editMeasurement
        if (edit != null) {
            // The measurement is matched by type and id together. If no loaded measurement
            // matches, the method returns without selecting anything, moving the camera or opening
            // the dialog.
            val shown = Data.getInstance().measurements.firstOrNull { it.type == edit.type && it.id == edit.id } ?: return
            // Type 4 opens the point selection state, and any other type opens the measure
            // selection state.
            Data.getInstance().mapStatesController.setCurrentState(if (shown.type == 4) PoiSelectedState(shown) else MeasureSelectedState(shown))
            Camera.toMeasure(map, shown.coordinateList, 1)
            return
        }
        // Example: with nothing saved, the camera goes to the user's position; then Taskclear 2
        // opens the dialog for an area, while 0 or 4 opens nothing.
        if (Data.getInstance().measurements.isEmpty()) Camera.zoomToMyLocation(map, 1) else Camera.toMeasures(1)
        if (Share.Taskclear in 1..3) chooseMode()
    }

    /** Asks how to measure the shape of the task: by taps or by walking. */
    private fun chooseMode() {
        // The choose-mode button calls this too, so a Taskclear other than 2 or 3, such as 0, asks
        // about a distance.
        val shape = when (Share.Taskclear) {
            2 -> ModeSelectDialog.ShapeType.AREA
            3 -> ModeSelectDialog.ShapeType.POI
            else -> ModeSelectDialog.ShapeType.DISTANCE
        }
        // The dialog reports the drawing type the user picked.
        ModeSelectDialog.show(requireContext(), shape) { type, gui -> onStartDrawing(type, gui) }
    }

    /**
     * Manual drawings build GUI 1 and GPS drawings build GUI 2 for both shapes, and the new model
     * tells distance from area. Points use 4 for manual and 5 for GPS. POI_INPUT and the pro and
     * purchase types return with nothing built.
     */
    override fun onStartDrawing(type: DrawingType) {
        val gui = GuiFactory()
        when (type) {
            DrawingType.DISTANCE_MANUAL -> gui.buildGui(1, RlDistanceModel())
            DrawingType.AREA_MANUAL -> gui.buildGui(1, RlFieldModel())
            DrawingType.DISTANCE_GPS -> gui.buildGui(2, RlDistanceModel())
            DrawingType.AREA_GPS -> gui.buildGui(2, RlFieldModel())
            DrawingType.POI_MANUAL -> gui.buildGui(4, RlPoiModel())
            DrawingType.POI_GPS -> gui.buildGui(5, RlPoiModel())
            else -> return
        }
    }

    /**
     * Does nothing when the fragment has no view.
     */
    fun hideChooseModeIcon() {
        view?.findViewById<View>(R.id.ivChooseMode)?.visibility = View.GONE
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the map and views may be
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataModified(event: AppEvents.DataModifiedEvent) = reload()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChanged(event: GroupChangeEvent) = reload()

    private fun reload() {
        // In any other state the event is dropped, not kept for later. This reload passes no
        // callback, so the camera and dialog steps of onMeasuresLoaded don't run again.
        if (Data.getInstance().mapStatesController.currentState is FreeMapState) UiDbMeasuresSynchronizer.startSyhnchrizer(Handler(Looper.getMainLooper()), false)
    }

    companion object {
        @JvmStatic
        fun newInstance(): FragmentMap = FragmentMap()

        /**
         * Passing null works like newInstance(). The measurement is kept in a field, not in the
         * fragment's arguments.
         */
        @JvmStatic
        fun newInstance(measurement: MeasurementModelInterface?): FragmentMap = FragmentMap().apply { editMeasurement = measurement }
    }
}
