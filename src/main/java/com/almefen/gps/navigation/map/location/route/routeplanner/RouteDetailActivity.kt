/*
 * Shows one saved route plan on a map with its ordered stops, and lets the user edit, delete,
 * extend and navigate it. The RoutePlan comes either serialized in the launching intent or, when
 * opened from the route notification, by the id kept in SharedPrefs and loaded on the disk
 * executor. Both paths then run the same init sequence on the main thread. requestDirection draws
 * markers and polylines and writes each leg's distance and duration into the timeline adapter,
 * whose items are start, stored stops, then end. Fused location updates follow onResume/onPause,
 * and most actions first pass through changeConfirmDialog.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.example.appcenter.utilities.OnSingleClickListener
import com.example.appcenter.utilities.isOnline
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.cameraview.ui.LocationSupplier
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.routeplanner.adapter.TimeLineStopsAdapter
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppDatabase
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors
import com.almefen.gps.navigation.map.location.route.routeplanner.database.DataConverter
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.GoogleDirection
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.config.GoogleDirectionConfiguration
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model.Direction
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model.Route
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.util.DirectionConverter
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.util.execute
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops
import com.almefen.gps.navigation.map.location.route.routeplanner.model.SearchLocation
import com.almefen.gps.navigation.map.location.route.routeplanner.service.RoutePlannerService
import com.almefen.gps.navigation.map.location.route.routeplanner.viewmodel.RouteClickViewModel
import com.almefen.gps.navigation.map.location.route.subscription.SubscriptionActivity
import com.almefen.gps.navigation.map.location.route.utils.AppConstant
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.utils.hideKeyboard
import com.almefen.gps.navigation.map.location.route.R
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.intentFor

/**
 * Implements OnMapReadyCallback to receive the map asynchronously. It implements LocationListener
 * only to react to the network provider being enabled or disabled; the positions it uses come from
 * the fused client's callback.
 */
class RouteDetailActivity : BaseActivity(),
    OnMapReadyCallback, LocationListener {

    companion object{
        /**
         * Kept in the companion, so the last Direction response is shared across instances. The
         * full-screen branch of onClick reads its isOK flag to decide whether to pass
         * extra_route_direction.
         */
        var direction_:Direction=Direction()
    }
    /**
     * Set to true in the RESOLUTION_REQUIRED branch of startLocationUpdates. onProviderDisabled
     * resets it to false for the network provider before updates are restarted.
     */
    var isNoGPSDialogShow=false
    var mLocationSettingsRequest: LocationSettingsRequest?=null
    var mLocationRequest: LocationRequest?=null
    /**
     * Created in initLocation. startLocationUpdates subscribes only when this and
     * fusedLocationClient are both non-null, so initLocation must run before it.
     */
    var mLocationCallback: LocationCallback?=null
    var fusedLocationClient: FusedLocationProviderClient?=null
    /**
     * Latest fused fix. onMapReady seeds it from locationSupplier, and refreshLocation centres the
     * camera on it.
     */
    var mCurrentLocation: Location? = null
    var mMapFragment: SupportMapFragment?=null
    /**
     * Null until onMapReady delivers it. Directions and stop loads can finish before that, which
     * is why several callers test it first.
     */
    var mMap: GoogleMap?=null
    /**
     * Used only for network-provider callbacks. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private var mLocationManager: LocationManager? = null
    /**
     * Receives every fused fix, so onMapReady can read a location that arrived before the map was
     * ready.
     */
    var locationSupplier:LocationSupplier?=null
    /**
     * Title view of the stop-edit sheet, assigned in stopEditDialog. changeRouteName and the 4000
     * result both dereference it with !!, so that sheet must have been opened first.
     */
    var txtPlaceTitle: TextView?=null
    override fun getContext(): Activity {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_detail)
        // Registers this activity for network-provider updates with zero minimum time and
        // distance. onLocationChanged ignores the fixes, so in effect this registration only
        // drives the onProviderEnabled/onProviderDisabled callbacks.
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mLocationManager!!.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            0,
            0.0f,
            this)

            // Direct path: the route is a Serializable extra, so the whole init sequence runs
            // synchronously inside onCreate.
            if (intent.hasExtra("extra_route_view")) {
                route = intent.getSerializableExtra("extra_route_view") as RoutePlan

                // Order matters here. initLocation creates the callback that startLocationUpdates
                // needs, and updateData creates the lateinit timeLineStopsAdapter, which
                // requestDirection's results and initStops write into.
                initLocation()
                startLocationUpdates()
                updateData()
                requestDirection()
                initToolbar()
                initMapFragment()
                initStops()

            } else if (intent.hasExtra("extra_route_id_notification")) {

                // Notification path: the id was saved under "RouteId" by navigateToGoogleMap. The
                // query runs on the disk executor, and the same init sequence is posted back to
                // the main thread because it touches views and the map.
                val routeId = SharedPrefs.getInt(mContext, "RouteId")

                AppExecutors.getInstance().diskIO().execute {
                    route = mDb!!.routePlanDao().loadRoutePlanByIdWithoutLiveData(routeId)
                    AppExecutors.getInstance().mainThread().execute(Runnable {
                        initLocation()
                        startLocationUpdates()

                        updateData()
                        requestDirection()
                        initToolbar()
                        initMapFragment()
                        initStops()

                    })

                }
            }

        // Ends navigation when launched with this action. On Oreo and later the
        // RoutePlannerService is stopped; earlier versions cancel notification 12 directly,
        // mirroring the two ways navigateToGoogleMap starts the service.
        if (intent.action=="finishNotification"){

            if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                stopService(Intent(this, RoutePlannerService::class.java))
            }else{

                val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.cancel(12)
            }
        }
    }

    /**
     * Shows the back arrow and puts route.name in the title. onActivityResult calls it again after
     * an edit so the title follows the new RoutePlan.
     */
    private fun initToolbar() {
        findViewById<ImageView>(R.id.ivBack).visibility= View.VISIBLE
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTitle).text=route.name
    }

    /**
     * Initializes the maps SDK before looking up the fragment. getMapAsync later calls onMapReady,
     * the only place mMap is assigned.
     */
    private fun initMapFragment() {
        MapsInitializer.initialize(mContext)

        mMapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment

        mMapFragment?.getMapAsync(this)
    }

    /**
     * Every listener set here is this activity, so all these taps end up in the when block of
     * onClick.
     */
    override fun initActions() {
        findViewById<ImageView>(R.id.ivEditRoute).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDeleteRoute).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_mapType).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_mapFullScreen).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_currentLocation).setOnClickListener(this)
        findViewById<Button>(R.id.btnAddNewRoute).setOnClickListener(this)
        findViewById<TextView>(R.id.ivAddStop).setOnClickListener(this)
    }
    /**
     * Shows the gift-icon container only when AdsManager reports that ads are needed; otherwise it
     * keeps its layout visibility.
     */
    override fun initAds() {
        val adsManager=AdsManager(this)
        if (adsManager.isNeedToShowAds()) {
            val giftIconHelper=GiftIconHelper(this)
            findViewById<ConstraintLayout>(R.id.cl_gift_icon).visibility=View.VISIBLE
        }
    }

    /**
     * Observes every planned route, not just this one. With at least one saved route the stop
     * list, detail card and edit button show; delete needs two or more. For example, with exactly
     * one saved route, edit is visible and delete is hidden.
     */
    override fun initData() {
        mDb= AppDatabase.getInstance(mContext)
        mDb!!.routePlanDao().loadAllPlannedRoutes().observe(this,
            Observer {

                findViewById<RecyclerView>(R.id.rvStops).visibility=if (it.size>0) View.VISIBLE else View.GONE
                findViewById<ConstraintLayout>(R.id.cvRouteDetail).visibility=if (it.size>0) View.VISIBLE else View.GONE

                findViewById<ImageView>(R.id.ivEditRoute).visibility=if (it.size>0) View.VISIBLE else View.GONE
                findViewById<ImageView>(R.id.ivDeleteRoute).visibility=if (it.size>1) View.VISIBLE else View.GONE

            })
    }

    /**
     * Number of legs in the first directions route, which is also the count shown in the summary
     * text.
     */
    private var totalStops:Int=0
    /**
     * First route of the last successful directions response; it supplies the legs and bounds used
     * for drawing.
     */
    private var routeApiResult:Route=Route()
    /**
     * Placeholder whose id is null until a real route is assigned, so initStops observes nothing
     * while this default is in place.
     */
    private var route: RoutePlan =RoutePlan(null)

    var mDb: AppDatabase? = null
    private lateinit var timeLineStopsAdapter:TimeLineStopsAdapter
    /**
     * Seconds summed over all step durations. The summary format switches on whether this exceeds
     * 3600.
     */
    private var totalTime= 0L
    /**
     * Metres summed over all step distances; it is converted to miles for the summary.
     */
    private var totalDistanceInMeter= 0L
    /**
     * Copy of the tapped stop that stopEditDialog displays and the 4000 result updates.
     */
    var routeStopsForEdit: RouteStops = RouteStops(null)
    /**
     * Only drawSelectedPolyLine uses it, so it can remove its previous line before drawing a new
     * one.
     */
    private var polyline: Polyline? = null
    private lateinit var model : RouteClickViewModel

    /**
     * Builds a new adapter on every call, so items from a previous adapter are dropped. The type
     * string passed here must equal the one getRecyclerData and updateItemByType compare against,
     * or those lookups fail.
     */
    private fun updateData() {
        findViewById<TextView>(R.id.tvRouteName).text=route.name
        timeLineStopsAdapter= TimeLineStopsAdapter(R.layout.list_item_timeline_route_stops,
            this,"TypeAddMoreStopsRoutePlanner")
        findViewById<RecyclerView>(R.id.rvStops).adapter=timeLineStopsAdapter
    }

    /**
     * Sets up the supplier, fused client and callback but does not subscribe; subscribing is
     * startLocationUpdates' job.
     */
    private fun initLocation() {
        locationSupplier = LocationSupplier(mContext)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                for (location in locationResult.locations) {
                    if (location != null) {
                        mCurrentLocation = location
                        // Decodes the stored stops string on every fix so the follow-camera
                        // decision reflects the current route.
                        val stops = DataConverter().toOptionValuesList(route.stops)
                        // Follow the current location only while no complete route with stops is set
                        if (!(stops != null && stops.size > 0 &&
                                    route.startLatitude != 0.0 && route.startLongitude != 0.0 &&
                                    route.endLatitude != 0.0 && route.endLongitude != 0.0)) {
                            if (mMap != null){
                                val latLng= LatLng(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)
                                mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                                mMap!!.animateCamera(
                                    CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                            }
                        }
                        // Every non-null fix reaches the supplier, whether or not the camera
                        // moved, so onMapReady can pick up the latest position.
                        locationSupplier!!.setLocation(location)
                    }
                }
            }
        }
    }

    /**
     * Replaces any previous selection line with a black 5-pixel segment from adapter item 0, the
     * route start, to point. It needs a populated adapter and a ready map, because both are
     * dereferenced without checks.
     */
    private fun drawSelectedPolyLine(point: LatLng) {
        if (polyline != null) {
            polyline!!.remove()
        }
        val options = PolylineOptions()
        val latitude = (timeLineStopsAdapter.getItem(0) as RouteStops).latitude
        val longitude = (timeLineStopsAdapter.getItem(0) as RouteStops).longitude
        options.add(LatLng(latitude, longitude))
        options.add(point)
        options.color(resources.getColor(R.color.black))
        options.width(5f)
        polyline = mMap!!.addPolyline(options)
    }

    @SuppressLint("SetTextI18n")
    fun requestDirection() {
        mMap?.clear()
        direction_=Direction()
        // A coordinate of exactly 0.0 counts as unset. Any missing endpoint shows the zero summary
        // and sends no request.
        if (route.startLatitude==0.0 || route.startLongitude==0.0 || route.endLatitude==0.0 || route.endLongitude==0.0){
            findViewById<TextView>(R.id.tvRouteStopsTimeAndDistance).text="0 Stops 0 m 0 Miles"
            return
        }
        // With an empty key no request is made and the zero summary is shown instead.
        val googleMapAPIKey= AppConstant.ROUTE_PLANNER_MAP_KEY

        if (googleMapAPIKey.isEmpty()) {
            findViewById<TextView>(R.id.tvRouteStopsTimeAndDistance).text="0 Stops 0 m 0 Miles"
            return
        }

        val origin = LatLng(route.startLatitude, route.startLongitude)

        AppExecutors.getInstance().diskIO().execute(Runnable {
            var routeStopsList= ArrayList<RouteStops>()
            // route.id!! means this path needs a route that has been saved with an id.
            routeStopsList.addAll(mDb!!.routeStopsDao().loadAllListRouteStopsByRouteIds(route.id!!))

            AppExecutors.getInstance().mainThread().execute(Runnable {

                val waypointList:ArrayList<LatLng> = ArrayList()
                // Waypoints keep the stored order of the stops; the request's
                // optimizeWaypoints(false) keeps the directions service from reordering them.
                if (routeStopsList.size>0){
                    routeStopsList.forEach {
                        waypointList.add(LatLng(it.latitude,it.longitude))
                    }
                }
                val destination = LatLng(route.endLatitude, route.endLongitude)
                // Checked on the main thread just before sending. When offline, the summary is
                // zeroed and an internet error dialog is shown instead.
                if (isOnline()){
                    GoogleDirectionConfiguration.getInstance().setLogEnabled(false)
                    GoogleDirection.withServerKey(googleMapAPIKey)
                        .from(origin)
                        .and(waypointList)
                        .to(destination)
                        .optimizeWaypoints(false)
                        .unit("imperial")
                        .transportMode("driving")
                        .execute({ direction  ->
                            onDirectionSuccess(direction )
                        }, {
                            onDirectionFailure(it)
                        })
                }else{
                    findViewById<TextView>(R.id.tvRouteStopsTimeAndDistance).text="0 Stops 0 m 0 Miles"
                    NetworkManager.internetErrorDialog(mContext)
                }

            })

        })
    }

    /**
     * Resets the summary and toasts the throwable's message. A null message is shown as the text
     * "null" because toString is called on the nullable string.
     */
    private fun onDirectionFailure(it: Throwable) {
        findViewById<TextView>(R.id.tvRouteStopsTimeAndDistance).text="0 Stops 0 m 0 Miles"
        toast(it.message.toString())
    }

    @SuppressLint("SetTextI18n")
    private fun onDirectionSuccess(direction: Direction?) {
        direction_=direction!!
        if (direction.isOK) {
            totalTime=0L
            totalDistanceInMeter=0L
            // Only the first route is used. Its leg count becomes totalStops: start, two stops and
            // end give 3 legs.
            routeApiResult= direction.routeList[0]
            totalStops=routeApiResult.legList.size
            if (totalStops>0){
                // Each leg adds a marker at its start, and the last leg also marks its end. For 3
                // legs that is markers at legs 0, 1 and 2 plus the end of leg 2, 4 in total.
                for (j in 0..totalStops-1){
                    val leg = routeApiResult.legList[j]
                    mMap?.addMarker(MarkerOptions().position(leg.startLocation.coordination))
                    if (j==totalStops-1){
                        mMap?.addMarker(MarkerOptions().position(leg.endLocation.coordination))
                    }
                    val stepList = leg.stepList
                    for (step in stepList){
                        // Distances are in metres and durations in seconds, so both totals hold
                        // those units.
                        totalDistanceInMeter+=step.distance.value.toLong()
                        totalTime+=step.duration.value.toLong()
                    }
                    // Converts the leg's steps into polylines in the primary colour, using widths
                    // 5 and 3. They are added only while the map exists.
                    val polylineOptionList = DirectionConverter.createTransitPolyline(mContext, stepList, 5, resources.getColor(R.color.colorPrimary), 3, resources.getColor(R.color.colorPrimary))
                        for (polyline in polylineOptionList) {
                            if (mMap!=null){
                                mMap!!.addPolyline(polyline)
                            }
                        }

                }
                applyLegs()
            }
            // Converts metres to miles: 16093 m becomes about 10.00 miles.
            val miles = totalDistanceInMeter * 0.000621371192;
            // Up to 3600 s the text shows minutes and seconds: 754 s gives "3 Stops  12m 34s
            // 10.00Miles". Above that it shows hours and minutes: 3725 s gives "01h 02m".
            // String.format follows the default locale.
            if (totalTime<=3600){
                findViewById<TextView>(R.id.tvRouteStopsTimeAndDistance).text="$totalStops Stops "+" ${String.format("%02d", (totalTime/60)%60)}"+"m" +" ${String.format("%02d",totalTime%60)}"+"s" +" ${String.format("%.2f", miles)}Miles"
            }else{
                findViewById<TextView>(R.id.tvRouteStopsTimeAndDistance).text="$totalStops Stops ${String.format("%02d", totalTime/3600)}"+"h" +" ${String.format("%02d",(totalTime/60)%60)}"+"m" +" ${String.format("%.2f", miles)}Miles"
            }

            // Runs only on an OK response. Failures leave the camera where it was.
            setCameraWithCoordinationBounds(routeApiResult)
        } else {
            findViewById<TextView>(R.id.tvRouteStopsTimeAndDistance).text="0 Stops 0 m 0 Miles"
        }
    }

    /**
     * Stored as "distance , duration", for example "5230 , 610": leg j is written onto timeline
     * item j once both the directions and the timeline have arrived, whichever comes last.
     */
    private fun applyLegs() {
        routeApiResult.legList.forEachIndexed { j, leg ->
            if (j < timeLineStopsAdapter.itemCount) {
                (timeLineStopsAdapter.getItem(j) as RouteStops).stopDuration =
                    leg.distance.value.toLong().toString() + " , " + leg.duration.value.toLong().toString()
                timeLineStopsAdapter.notifyItemChanged(j)
            }
        }
    }

    /**
     * Reads the route's southwest and northeast corners, then centres the camera on this.route's
     * start at zoom 15, once the map is ready (directions may arrive before it).
     */
    private fun setCameraWithCoordinationBounds(route: Route) {
        val southwest = route.bound.southwestCoordination.coordination
        val northeast = route.bound.northeastCoordination.coordination
        val bounds = LatLngBounds(southwest, northeast)

        val latLng= LatLng(this.route.startLatitude, this.route.startLongitude)
        mMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        mMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(latLng, 15f))
    }

    /**
     * Does nothing while route.id is null. Each change to the stored stops toggles the add button,
     * reloads the list on the disk executor and rebuilds the adapter as start, stops in stored
     * order, end. Two stored stops therefore give four adapter items.
     */
    fun initStops() {
        if (route.id!=null) {
            mDb!!.routeStopsDao().loadAllRouteStopsByRouteIds(route.id!!)
                .observe(this, Observer {
                    // The add-route button shows only while the route has no stored stops.
                    if (it.size>0){
                        findViewById<Button>(R.id.btnAddNewRoute).visibility=View.GONE
                    }else{
                        findViewById<Button>(R.id.btnAddNewRoute).visibility=View.VISIBLE
                    }
                    AppExecutors.getInstance().diskIO().execute(Runnable {

                        var routeStopsList= ArrayList<RouteStops>()
                        routeStopsList.addAll(mDb!!.routeStopsDao().loadAllListRouteStopsByRouteIds(route.id!!))

                        AppExecutors.getInstance().mainThread().execute(Runnable {
                            if (route.startLatitude != 0.0 && route.startLongitude != 0.0 &&
                                route.endLatitude != 0.0 && route.endLongitude != 0.0) {

                                // Clearing first keeps repeated observer callbacks from piling up
                                // duplicate items.
                                timeLineStopsAdapter.removeAll()
                                val list = ArrayList<RouteStops>()
                                if (routeStopsList.size > 0) {
                                    list.addAll(routeStopsList)
                                }

                                // Start and end are synthesized from the RoutePlan fields rather
                                // than stored as stops, and both begin unselected.
                                val start = RouteStops()
                                start.latitude = route.startLatitude
                                start.longitude = route.startLongitude
                                start.placeName = route.startTitleName
                                start.placeAddress = route.startAddress
                                start.isSelected = false
                                list.add(0, start)

                                val end = RouteStops()
                                end.latitude = route.endLatitude
                                end.longitude = route.endLongitude
                                end.placeName = route.endTitleName
                                end.placeAddress = route.endAddress
                                end.isSelected = false
                                list.add(list.size, end)


                                timeLineStopsAdapter.addAll(list)
                                applyLegs()
                                // After a rebuild the camera jumps to the route start at zoom 15,
                                // but only when the map is already available.
                                if (mMap != null) {

                                    val latLng= LatLng(start.latitude, start.longitude)
                                    mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                                    mMap!!.animateCamera(
                                        CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                                }
                            } else {
                                // An incomplete route leaves the timeline empty even if stops are
                                // stored.
                                timeLineStopsAdapter.removeAll()
                            }

                        })
                    })
                })
        }
    }

    private fun startLocationUpdates() {
        // Location updates are removed in onPause() and resumed here.

        mLocationRequest = LocationRequest()
        // The high-accuracy request goes through a location settings check first. Updates are
        // requested only after the check succeeds.
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val client: SettingsClient = LocationServices.getSettingsClient(mContext)
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        mLocationSettingsRequest = builder.build()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)
        val task = client.checkLocationSettings(mLocationSettingsRequest!!)
        task.addOnSuccessListener(
            mContext
        ) {
            // Updates are delivered on the calling thread's looper, the main looper when called
            // from lifecycle methods.
            if (fusedLocationClient != null && mLocationCallback != null) fusedLocationClient!!.requestLocationUpdates(
                mLocationRequest!!,
                mLocationCallback!!,
                Looper.myLooper()
            )
        }
        // Marks AdsConstant.isInternalCall before any settings screen can appear. The cast assumes
        // every failure is an ApiException.
        task.addOnFailureListener(
            mContext
        ) { e ->
            AdsConstant.isInternalCall=true
            val statusCode: Int = (e as ApiException).statusCode
            when (statusCode) {
                CommonStatusCodes.RESOLUTION_REQUIRED ->             // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        if (!isNoGPSDialogShow) {
                            isNoGPSDialogShow = true
                            (e as ResolvableApiException).startResolutionForResult(
                                mContext,
                                100
                            )
                        }
                    } catch (sie: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }

                // The settings cannot be changed from the app, so only a toast is shown.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    // Location settings are not satisfied. However, we have no way
                    // to fix the settings so we won't show the dialog.
                    toast(resources.getString(R.string.location_settings_are_inadequate))
                }
            }
        }
    }

    /**
     * Positions from LocationManager are ignored; the fused callback in initLocation handles
     * positioning.
     */
    override fun onLocationChanged(location: Location) {
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    /**
     * Re-enabling a provider repeats the settings check and fused subscription.
     */
    override fun onProviderEnabled(provider: String) {
        startLocationUpdates()
    }

    override fun onProviderDisabled(provider: String) {
        // Only the network provider reacts. The dialog flag is cleared before the settings check
        // runs again.
        if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            isNoGPSDialogShow=false
                startLocationUpdates()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        mMap=googleMap
        mCurrentLocation=locationSupplier!!.getLocation()
        setMapType()
        if (direction_.isOK) onDirectionSuccess(direction_)
    }

    @SuppressLint("InflateParams")
    private fun mapType_Popup(view: View) {
        val layout: View? =
            View.inflate(mContext, R.layout.popup_map_type, null)
        val window = PopupWindow(
            layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        window.isOutsideTouchable = true
        val imgN: ImageView = layout!!.findViewById(
            R.id.img_normal_done
        )
        val imgS: ImageView = layout.findViewById(
            R.id.img_setelite_done
        )
        val imgT: ImageView = layout.findViewById(
            R.id.img_terrain_done
        )
        val imgH: ImageView = layout.findViewById(
            R.id.img_hybird_done
        )
        // Marks the current saved type before any row is tapped.
        showDone(imgN, imgS, imgT, imgH)
        val lHybird: LinearLayout = layout.findViewById(
            R.id.li_hybird
        )
        val lNormal: LinearLayout = layout.findViewById(
            R.id.li_normal
        )
        lNormal.setOnClickListener {
            mMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            SharedPrefs.save(
                mContext, "map_type_map_route_plan",
                "roadmap")
            showDone(imgN, imgS, imgT, imgH)
            window.dismiss()
        }
        val lSetellite: LinearLayout = layout.findViewById(
            R.id.li_setellite
        )
        lSetellite.setOnClickListener {
            mMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)
            SharedPrefs.save(
                mContext, "map_type_map_route_plan",
                "satellite")
            showDone(imgN, imgS, imgT, imgH)
            window.dismiss()
        }
        val lTerrein: LinearLayout = layout.findViewById(
            R.id.li_terrain
        )
        lTerrein.setOnClickListener {
            mMap!!.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
            SharedPrefs.save(
                mContext, "map_type_map_route_plan",
                "terrain")
            showDone(imgN, imgS, imgT, imgH)
            window.dismiss()
        }
        lHybird.setOnClickListener {
            mMap!!.setMapType(GoogleMap.MAP_TYPE_HYBRID)
            SharedPrefs.save(
                mContext, "map_type_map_route_plan",
                "hybrid")
            showDone(imgN, imgS, imgT, imgH)
            window.dismiss()
        }
        window.showAsDropDown(findViewById<ImageView>(R.id.img_mapType))
    }

    /**
     * Arguments are the check images for normal, satellite, terrain and hybrid, in that order. An
     * unset preference counts as "roadmap". Any unrecognized stored value leaves all four
     * visibilities unchanged.
     */
    fun showDone(imageView: ImageView, imageView2: ImageView, imageView3: ImageView, imageView4: ImageView) {
        val mapTypeSet = SharedPrefs.getString(
            mContext,
            "map_type_map_route_plan",
            "roadmap"
        )
        when (mapTypeSet) {
            "roadmap" -> {
                imageView.visibility = View.VISIBLE
                imageView2.visibility = View.INVISIBLE
                imageView3.visibility = View.INVISIBLE
                imageView4.visibility = View.INVISIBLE
            }
            "satellite" -> {
                imageView.visibility = View.INVISIBLE
                imageView2.visibility = View.VISIBLE
                imageView3.visibility = View.INVISIBLE
                imageView4.visibility = View.INVISIBLE
            }
            "terrain" -> {
                imageView.visibility = View.INVISIBLE
                imageView2.visibility = View.INVISIBLE
                imageView3.visibility = View.VISIBLE
                imageView4.visibility = View.INVISIBLE
            }
            "hybrid" -> {
                imageView.visibility = View.INVISIBLE
                imageView2.visibility = View.INVISIBLE
                imageView3.visibility = View.INVISIBLE
                imageView4.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses the same preference key and values as the popup. An unknown value leaves the map at its
     * current type.
     */
    private fun setMapType() {
        val mapTypeSet = SharedPrefs.getString(
            mContext,
            "map_type_map_route_plan",
            "roadmap"
        )
        when (mapTypeSet) {
            "roadmap" -> mMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            "satellite" -> mMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)
            "terrain" -> mMap!!.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
            "hybrid" -> mMap!!.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        }
    }

    /**
     * Timeline row views carry their adapter position in the plain tag and the adapter type string
     * under R.id.TYPE; the row branches below read both.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id){
            R.id.ivBack->{
                onBackPressed()
            }
            // Opens the editor with the current route and its id. The 2000 result hands back the
            // edited RoutePlan.
            R.id.ivEditRoute->{
                changeConfirmDialog {
                    val intent = Intent(mContext, CreateEditRoutePlanActivity::class.java)
                    intent.putExtra("extra_route_name",route)
                    intent.putExtra("extra_route_edit",true)
                    intent.putExtra("extra_route_edit_id",route.id)

                    startActivityForResult(intent, 2000)
                    mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }

            }
            R.id.ivDeleteRoute->{
                changeConfirmDialog {
                    // A second confirmation sheet in deleteDelete does the actual deletion.
                    deleteDelete(route)
                }
            }
            R.id.btnAddNewRoute->{
                changeConfirmDialog {
                    // GPS is checked before internet, so with both off only the GPS alert appears.
                    if (!NetworkManager.isGPSConnected(mContext)) {
                        NetworkManager.showGPSSettingsAlert(mContext)
                    } else if (!isOnline()) {
                        NetworkManager.showInternetSettingsAlert(mContext)
                    } else {
                        startActivityForResult(
                            intentFor<PickLocationActivity>("extra_pick_location_for_stops" to true),
                            5000
                        )
                        mContext.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        )
                    }
                }
            }
            // Stores getRecyclerData(...).clone() for the tagged position in routeStopsForEdit
            // before opening the edit sheet for that position, because stopEditDialog reads all
            // its fields from it.
            2131428479->{ // R.id.ivEditStop, a stop's edit button (res/values/public.xml)
                routeStopsForEdit = getRecyclerData(
                    view.getTag(R.id.TYPE).toString(),
                    position = view.tag as Int
                ).clone()
                stopEditDialog(view.tag as Int)
            }
            R.id.ll_stump_duration->{
                val data= getRecyclerData(
                    view.getTag(R.id.TYPE).toString(),
                    position = view.tag as Int
                ).clone()
                Log.e(TAG, "onClick: stopDuration ====> " + data.stopDuration)

                // Shows the "distance , duration" text that onDirectionSuccess wrote onto this
                // item.
                toast(data.stopDuration)
            }
            R.id.cvSearchLocationContainer->{

                val data= getRecyclerData(
                    view.getTag(R.id.TYPE).toString(),
                    position = view.tag as Int
                ).clone()
                // The selection flag is flipped on the cloned item, and updateItemByType writes it
                // back to the adapter.
                data.isSelected = !data.isSelected

                val latLng= LatLng(data.latitude, data.longitude)
                mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                mMap!!.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(latLng, 15f))

                // Position 0 is the route start. Tapping it only moves the camera and leaves the
                // selection untouched.
                if (view.tag as Int != 0){
                    updateItemByType(data, type = view.getTag(R.id.TYPE).toString(),
                        position = view.tag as Int)

                    // A negative lastItemPosition is treated as no previous selection, so the
                    // tapped item is simply recorded.
                    if (timeLineStopsAdapter.lastItemPosition<0){
                        timeLineStopsAdapter.lastItem = data
                        timeLineStopsAdapter.lastItemPosition = view.tag as Int
                    }else{
                        // Tapping the already-recorded position returns after its toggled flag has
                        // been written back, leaving the bookkeeping as it is.
                        if (view.tag as Int == timeLineStopsAdapter.lastItemPosition ){
                            return
                        }
                        // Deselects the previously recorded item and records the new one, so at
                        // most one non-start item stays marked by this path.
                        val lastItem = timeLineStopsAdapter.lastItem as RouteStops
                        lastItem.isSelected = false
                        updateItemByType(lastItem,
                            type = view.getTag(R.id.TYPE).toString(),
                            position = timeLineStopsAdapter.lastItemPosition)
                        timeLineStopsAdapter.lastItem = data
                        timeLineStopsAdapter.lastItemPosition = view.tag as Int
                    }
                }
            }
            R.id.btnStart ->{

                val data= getRecyclerData(
                    view.getTag(R.id.TYPE).toString(),
                    position = view.tag as Int
                ).clone()

                // Navigates from the tapped item's address to the next item's, so there must be an
                // item at position + 1 and both addresses must be non-null. Waypoints are passed
                // empty.
                navigateToGoogleMap(data.placeAddress!!,
                    (timeLineStopsAdapter.getItem(view.tag as Int+1) as RouteStops).placeAddress!!,"",view.tag as Int)
            }
            R.id.img_mapType->{
                mapType_Popup(view)
            }
            R.id.img_mapFullScreen->{
                val intent = Intent(this, FullScreenMapActivity::class.java)
                intent.putExtra("extra_route_title",route)
                // Adds the direction flag only when the shared response was OK; the route itself
                // is always passed.
                if (direction_.isOK)
                    intent.putExtra("extra_route_direction",true)
                startActivity(intent)
                mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            R.id.img_currentLocation->{
                // Checks GPS, then either mobile data or Wi-Fi, before re-centring.
                if (!NetworkManager.isGPSConnected(mContext)) {
                    NetworkManager.showGPSSettingsAlert(mContext)
                }else if (!NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(mContext)){
                    NetworkManager.internetErrorDialog(mContext)
                }else {
                    refreshLocation()
                }

            }
            R.id.ivAddStop->{
                AppExecutors.getInstance().diskIO().execute(Runnable {
                    // Counts stored stops only; the synthesized start and end are not included.
                    val routeStopsList =
                        mDb!!.routeStopsDao().loadAllListRouteStopsByRouteIds(route.id!!)

                    AppExecutors.getInstance().mainThread().execute(Runnable {
                        // Fewer than 5 stored stops lets the user pick another one, so a route
                        // with 4 stops can reach 5. At 5 or more the subscription screen opens
                        // instead.
                        if (routeStopsList.size < 5 || !AdsManager(mContext).isNeedToShowAds()) {
                            changeConfirmDialog {
                                if (!NetworkManager.isGPSConnected(mContext)) {
                                    NetworkManager.showGPSSettingsAlert(mContext)
                                } else if (!isOnline()) {
                                    NetworkManager.showInternetSettingsAlert(mContext)
                                } else {
                                    startActivityForResult(
                                        mContext.intentFor<PickLocationActivity>("extra_pick_location_for_stops" to true),
                                        5000
                                    )
                                    mContext.overridePendingTransition(
                                        android.R.anim.fade_in,
                                        android.R.anim.fade_out
                                    )
                                }
                            }
                        } else {
                            startActivity(mContext.intentFor<SubscriptionActivity>())
                            mContext.overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out
                            )
                        }
                    })
                })

            }
        }
    }
    /**
     * Does nothing to the camera until both a fix and the map exist, but always hides the
     * keyboard.
     */
    private fun  refreshLocation(){

        if (mCurrentLocation!=null && mMap!=null){
            val latLng= LatLng(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)
            mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            mMap!!.animateCamera(
                CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        }
        hideKeyboard()
    }

    /**
     * Only the "TypeAddMoreStopsRoutePlanner" type is written back; other types are ignored.
     */
    private fun updateItemByType(data: RouteStops, type: String, position: Int){
        if (type == "TypeAddMoreStopsRoutePlanner"){
            timeLineStopsAdapter.updateItem(position, data)
        }
    }

    /**
     * Returns the adapter item only for the "TypeAddMoreStopsRoutePlanner" type. Any other type
     * leaves data null, and the !! then throws.
     */
    private fun getRecyclerData(type: String,position: Int):RouteStops{
        var data:RouteStops?=null

        if (type == "TypeAddMoreStopsRoutePlanner"){
            data = timeLineStopsAdapter.getItem(position) as RouteStops
        }
        return data!!
    }
    /**
     * Requires GPS plus mobile data or Wi-Fi. It opens turn-by-turn directions in the Google Maps
     * app, then records the route for the notification flow.
     */
    private fun navigateToGoogleMap(originAddress:String,destAddress:String,wayPointIds:String,pos: Int) {

        if (NetworkManager.isGPSConnected(mContext) && (NetworkManager.isWiFiConnected(mContext) || NetworkManager.isInternetConnected(mContext))){
            Log.e("AltValueFromActivity", "" + 0)

            val jsonUrl = java.lang.StringBuilder()
            jsonUrl.delete(0, jsonUrl.toString().length)
            jsonUrl.append("https://www.google.com/maps/dir/?api=1")
            // trim { it <= ' ' } strips leading and trailing spaces and control characters from
            // each value.
            jsonUrl.append("&origin=").append(Uri.encode(originAddress.trim { it <= ' ' }))
            jsonUrl.append("&destination=").append(Uri.encode(destAddress.trim { it <= ' ' }))
            jsonUrl.append("&travelmode=driving")
            jsonUrl.append("&waypoints=").append(wayPointIds.trim { it <= ' ' })

            val jsonParsr = jsonUrl.toString()
            jsonUrl.delete(0, jsonUrl.toString().length)
            Log.e("json_url", jsonParsr)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jsonParsr))

            // Targeting the Maps activity explicitly means a device without the app throws
            // ActivityNotFoundException, which the catch below turns into a toast.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")


            try {
                // Set before leaving the app for the external maps screen.
                AdsConstant.isInternalCall=true
                startActivityForResult(intent,1111)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

                // The service runs only on Marshmallow and later while online. Before starting it,
                // the adapter list, tapped position and route id are saved under "Route",
                // "RoutePosition" and "RouteId"; onCreate's notification path reads "RouteId"
                // back.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isOnline()) {


                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val serviceIntent = Intent(mContext, RoutePlannerService::class.java)
                        serviceIntent.putExtra("Route",true)

                        SharedPrefs.save(mContext,"Route",DataConverter().fromOptionValuesList(timeLineStopsAdapter.list))
                        SharedPrefs.save(mContext,"RoutePosition",pos)
                        SharedPrefs.save(mContext,"RouteId",route.id!!)

                        startForegroundService(serviceIntent)
                    }else{
                        val serviceIntent = Intent(mContext, RoutePlannerService::class.java)
                        serviceIntent.putExtra("Route",true)

                        SharedPrefs.save(mContext,"Route",DataConverter().fromOptionValuesList(timeLineStopsAdapter.list))
                        SharedPrefs.save(mContext,"RoutePosition",pos)
                        SharedPrefs.save(mContext,"RouteId",route.id!!)

                        startService(serviceIntent)
                    }

                }

            } catch (e: Exception) {
                if (e is ActivityNotFoundException) {
                    Toast.makeText(
                        mContext,
                        resources.getString(R.string.please_install_google_maps_application),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    e.printStackTrace()
                }
            }
        }else{
            // Missing network is reported first, with GPS only checked when a network is present.
            if ( !NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(mContext) ){
                NetworkManager.internetSettings(mContext)
            }else if (!NetworkManager.isGPSConnected(mContext)){
                NetworkManager.showGPSSettingsAlert(mContext)
            }
        }
    }

    /**
     * Confirmation sheet for deleting a stop. Its Yes button, after changeConfirmDialog allows it,
     * closes both this sheet and the passed edit dialog c.
     */
    private fun deleteStopDialog(pos: Int,c:Dialog) {
        val b = BottomSheetDialog(mContext, R.style.Transparent)
        b.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        b.setContentView(R.layout.dialog_delete_history)
        b.setCanceledOnTouchOutside(true)
        val tvTitle = b.findViewById<TextView>(R.id.tvTitleNoHistory)
        val tvOk = b.findViewById<TextView>(R.id.tvYes)
        val tvCancel = b.findViewById<TextView>(R.id.tvNo)
        tvTitle!!.text = resources.getString(R.string.are_you_sure_want_to_delete)
        tvOk!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                changeConfirmDialog(DeleteStopConfirmAction(b, c, this@RouteDetailActivity))
            }

        })
        tvCancel!!.setOnClickListener { b.dismiss() }
        val lp = WindowManager.LayoutParams()
        val window = b.window
        lp.copyFrom(window!!.attributes)
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Full-height sheet, unlike changeRouteName which wraps its content.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        // On API 21 and later the sheet draws behind a transparent status bar; older versions fall
        // back to a translucent status flag.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            val window = b.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            val window = b.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        b.show()
    }

    /**
     * Pre-fills the field from txtPlaceTitle. A blank or whitespace-only entry is rejected with a
     * toast; otherwise only the title view's text changes.
     */
    private fun changeRouteName() {
        val mBottomSheetDialog = BottomSheetDialog(mContext, R.style.Transparent)
        mBottomSheetDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        mBottomSheetDialog.setContentView(R.layout.dialog_create_new_route_layout)
        mBottomSheetDialog.setCanceledOnTouchOutside(true)
        val ivClose = mBottomSheetDialog.findViewById<ImageView>(R.id.ivClose)
        val edtName = mBottomSheetDialog.findViewById<EditText>(R.id.edt_name)
        val btnConfirm = mBottomSheetDialog.findViewById<TextView>(R.id.btn_confirm)
        mBottomSheetDialog.findViewById<TextView>(R.id.txt_title)!!.text =
            resources.getString(R.string.edit_name)
        btnConfirm!!.text = resources.getString(R.string.done)
        edtName!!.setText(txtPlaceTitle!!.text.toString())
        btnConfirm.setOnClickListener {
            if (edtName.text.toString().trim { it <= ' ' }.isEmpty()) {
                toast(resources.getString(R.string.please_enter_place_name))
            } else {
                txtPlaceTitle!!.text = edtName.text.toString()
                mBottomSheetDialog.dismiss()
            }
        }
        ivClose!!.setOnClickListener { mBottomSheetDialog.dismiss() }
        val lp = WindowManager.LayoutParams()
        val window = mBottomSheetDialog.window
        lp.copyFrom(window!!.attributes)
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            val window = mBottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            val window = mBottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        mBottomSheetDialog.show()
    }


    @SuppressLint("SetTextI18n")
    private fun stopEditDialog(pos: Int) {
        val bottomSheetDialog = BottomSheetDialog(mContext, R.style.TransparentRoutePick)
        bottomSheetDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.dialog_pick_location_for_stops)
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        var isUrgent = false

        var arriveBetweenCalendar: Calendar? = null
        var arriveAndCalendar: Calendar? = null

        val edtName: EditText = bottomSheetDialog.findViewById<EditText>(R.id.edt_name)!!
        txtPlaceTitle= bottomSheetDialog.findViewById<TextView>(R.id.txtPlaceTitle)

        val btnConfirm: TextView = bottomSheetDialog.findViewById<TextView>(R.id.btn_confirm)!!

        val tvUpdate: TextView = bottomSheetDialog.findViewById<TextView>(R.id.tvUpdate)!!
        val tvDelete: TextView = bottomSheetDialog.findViewById<TextView>(R.id.tvDelete)!!

        val tvNormal: TextView = bottomSheetDialog.findViewById<TextView>(R.id.tvNormal)!!
        val tvUrgent: TextView = bottomSheetDialog.findViewById<TextView>(R.id.tvUrgent)!!

        val tvValArriveBetween: TextView = bottomSheetDialog.findViewById<TextView>(R.id.tvValArriveBetween)!!
        val tvValAndTitle: TextView = bottomSheetDialog.findViewById<TextView>(R.id.tvValAndTitle)!!
        val tvValStopDuration: TextView = bottomSheetDialog.findViewById<TextView>(R.id.tvValStopDuration)!!

        val ivClose =  bottomSheetDialog.findViewById<ImageView>(R.id.ivClose)!!

        val ivChangeLocation =  bottomSheetDialog.findViewById<ImageView>(R.id.ivChangeLocation)!!

        btnConfirm.text= resources.getString(R.string.update)

        // Assigned from the sheet, so changeRouteName and the 4000 result act on this dialog's
        // title.
        txtPlaceTitle!!.text=routeStopsForEdit.placeName
        edtName.setText(routeStopsForEdit.notes)
        tvValArriveBetween.text=routeStopsForEdit.arriveBetween
        tvValAndTitle.text=routeStopsForEdit.arriveAnd
        isUrgent=routeStopsForEdit.isUrgent
        // Urgent and normal are shown as a two-button toggle: the active one is filled with white
        // text, the other is outlined with primary text.
        if (isUrgent){
            tvUrgent.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
            tvUrgent.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvNormal.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
            tvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        }else{
            tvNormal.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
            tvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvUrgent.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
            tvUrgent.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        }

        // Tapping the title lets the user rename the place through changeRouteName.
        txtPlaceTitle!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                hideKeyboard()
                changeRouteName()
            }
        })

        ivChangeLocation.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (!NetworkManager.isGPSConnected(mContext)) {
                    NetworkManager.showGPSSettingsAlert(mContext)
                }else if (!isOnline()){
                    NetworkManager.showInternetSettingsAlert(mContext)
                } else {
                    // Starts the picker at the stop's current coordinates. The 4000 result writes
                    // the chosen place back into routeStopsForEdit and this sheet's title.
                    startActivityForResult(mContext.intentFor<PickLocationActivity>(
                        "extra_pick_location_latitude" to routeStopsForEdit.latitude,
                        "extra_pick_location_longitude" to routeStopsForEdit.longitude
                        ),
                        4000)
                    mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }

        })

        tvValStopDuration.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {

                // setTimeDialog writes the entered value back as "N minutes".
                setTimeDialog(tvValStopDuration)
            }
        })

        tvValArriveBetween.setOnClickListener(StopEditArriveBetweenTimeListener(Ref.ObjectRef(), this, tvValArriveBetween))

        tvValAndTitle.setOnClickListener(StopEditArriveAndTimeListener(Ref.ObjectRef(), this, tvValAndTitle))

        tvNormal.setOnClickListener {

            // Both toggle handlers restyle the pair in the same way as the initial state above.
            isUrgent=false
            tvNormal.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
            tvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvUrgent.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
            tvUrgent.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        }

        tvUrgent.setOnClickListener {

            isUrgent=true

            tvUrgent.setBackgroundResource(R.drawable.rounded_edittext_primary_without_padding)
            tvUrgent.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            tvNormal.setBackgroundResource(R.drawable.bg_round_rect_border_primary)
            tvNormal.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        }

        tvUpdate.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // After changeConfirmDialog allows it, the stop is saved with the sheet's values.
                routeStopsForEdit.isUrgent = isUrgent
                routeStopsForEdit.arriveBetween = tvValArriveBetween.text.toString()
                routeStopsForEdit.arriveAnd = tvValAndTitle.text.toString()
                changeConfirmDialog(StopEditSaveAction(bottomSheetDialog, this@RouteDetailActivity, edtName))
            }

        })
        tvDelete.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The delete sheet receives this dialog so it can close both.
                deleteStopDialog(pos, bottomSheetDialog)
            }
        })

        ivClose.setOnClickListener {

            bottomSheetDialog.dismiss()
        }

        val lp = WindowManager.LayoutParams()
        val window = bottomSheetDialog.window
        lp.copyFrom(window!!.attributes)
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        bottomSheetDialog.show()
    }

    @SuppressLint("SetTextI18n")
    fun setTimeDialog(tvValStopDuration: TextView) {
        val bottomSheetDialog = BottomSheetDialog(mContext, R.style.Transparent)
        bottomSheetDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.dialog_set_time)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        val ivClose = bottomSheetDialog.findViewById<ImageView>(R.id.ivClose)
        val edtName = bottomSheetDialog.findViewById<EditText>(R.id.edt_name)
        val btnConfirm = bottomSheetDialog.findViewById<TextView>(R.id.btn_confirm)
        btnConfirm!!.setOnClickListener {
            if (edtName!!.text.toString().trim { it <= ' ' }.isEmpty()) {
                toast(resources.getString(R.string.please_enter_time))
            } else {
                tvValStopDuration.text = edtName.text.toString() + " minutes"
                bottomSheetDialog.dismiss()
            }
        }
        ivClose!!.setOnClickListener { bottomSheetDialog.dismiss() }
        val lp = WindowManager.LayoutParams()
        val window = bottomSheetDialog.window
        lp.copyFrom(window!!.attributes)
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            val window = bottomSheetDialog.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        bottomSheetDialog.show()
    }

    /**
     * Asks for confirmation, then deletes the route plan through routeStopsDao on the disk
     * executor. The sheet is dismissed and the activity finished on the main thread, after the
     * delete has run.
     */
    private fun deleteDelete(data:RoutePlan) {
        val b = BottomSheetDialog(mContext, R.style.Transparent)
        b.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        b.setContentView(R.layout.dialog_delete_history)
        b.setCanceledOnTouchOutside(true)
        val tvTitle = b.findViewById<TextView>(R.id.tvTitleNoHistory)
        val tvOk = b.findViewById<TextView>(R.id.tvYes)
        val tvCancel = b.findViewById<TextView>(R.id.tvNo)
        tvTitle!!.text = resources.getString(R.string.are_you_sure_want_to_delete)
        tvOk!!.setOnClickListener {
            changeConfirmDialog {
                AppExecutors.getInstance().diskIO().execute {
                    val db = AppDatabase.getInstance(mContext)
                    db.routeStopsDao().deleteStopsByRouteId(data.id!!)
                    db.routePlanDao().delete(data)

                    AppExecutors.getInstance().mainThread().execute {
                        b.dismiss()
                        this@RouteDetailActivity.finish()
                    }
                }

            }
        }
        tvCancel!!.setOnClickListener { b.dismiss() }
        val lp = WindowManager.LayoutParams()
        val window = b.window
        lp.copyFrom(window!!.attributes)
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            val window = b.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            val window = b.window
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        b.show()
    }

    /**
     * Gate used before most actions. On Marshmallow and later, if the app has any active
     * notification, a sheet asks whether to stop the current route, and Yes runs tvYes before
     * dismissing. With no notifications, or below Marshmallow, tvYes runs immediately.
     */
    private fun changeConfirmDialog(tvYes: () -> Unit) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notifications = mNotificationManager.activeNotifications
            if (notifications.isEmpty()){
                tvYes.invoke()
            }else {


                val b = BottomSheetDialog(mContext, R.style.Transparent)
                b.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                b.setContentView(R.layout.dialog_confirm_route_stops)
                b.setCanceledOnTouchOutside(true)
                val tvCancel = b.findViewById<TextView>(R.id.tvNo)
                val tvOk = b.findViewById<TextView>(R.id.tvYes)
                val tvTitle = b.findViewById<TextView>(R.id.tvTitleNoHistory)
                tvTitle!!.text = resources.getString(R.string.are_you_sure_want_to_stop_your_current_route)
                tvOk!!.setOnClickListener(ChangeConfirmOkListener(tvYes, this, b))
                tvCancel!!.setOnClickListener {
                    b.dismiss()
                }
                val lp = WindowManager.LayoutParams()
                val window = b.window
                lp.copyFrom(window!!.attributes)
                //This makes the dialog take up the full width
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    val window = b.window
                    window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.statusBarColor = Color.TRANSPARENT
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    val window = b.window
                    window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
                b.show()

            }
        }else{

            tvYes.invoke()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode== Activity.RESULT_OK){
            when (requestCode) {
                // A stop-location change only updates the in-memory copy and the open sheet's
                // title; nothing is written to the database here.
                4000 -> {
                    var pickedLocation: SearchLocation =
                        data!!.getSerializableExtra("Location") as SearchLocation
                    Log.e(TAG, "onActivityResult: " + pickedLocation.title)
                    routeStopsForEdit.latitude=pickedLocation.latitude
                    routeStopsForEdit.longitude=pickedLocation.longitude
                    routeStopsForEdit.placeName=pickedLocation.title
                    routeStopsForEdit.placeAddress=pickedLocation.addr
                    txtPlaceTitle!!.text=routeStopsForEdit.placeName
                }
                // The picked stop becomes the first stop. Existing stops A at 0 and B at 1 plus
                // new C are stored as C 0, A 1, B 2.
                5000 -> {

                    val pickedLocation: RouteStops =
                        data!!.getSerializableExtra("Location") as RouteStops

                    AppExecutors.getInstance().diskIO().execute {
                        val list = mDb!!.routeStopsDao().loadAllListRouteStopsByRouteIds(route.id!!)

                        // put the new stop first, renumber all stops and reinsert them in the db

                        val oldList = ArrayList<RouteStops>()
                        oldList.addAll(list)


                        oldList.add(0,pickedLocation)

                        // All stops of the route are deleted and reinserted, so each stored
                        // position equals its list index and every stop is unselected.
                        mDb!!.routeStopsDao().deleteStopsByRouteId(route.id!!)
                        if (oldList.size > 0) {
                            for (od in 0..oldList.size-1) {
                                oldList.get(od).routeId = route.id!!
                                oldList.get(od).position = od
                                oldList.get(od).isSelected = false
                                mDb!!.routeStopsDao().insertRouteStop(oldList.get(od))
                            }
                        }

                        // Back on the main thread, directions and the timeline are rebuilt from
                        // the new stop list.
                        AppExecutors.getInstance().mainThread().execute {
                            requestDirection()
                            initStops()
                        }
                    }


                }
                2000 ->{

                    Log.e(TAG, "onActivityResult fragment: $requestCode" )

                    var pickedLocation: RoutePlan =
                        data!!.getSerializableExtra("RoutePlan") as RoutePlan
                    // Waits 300 ms on handler, then replaces the route and repeats the toolbar,
                    // adapter, directions and stop setup for the edited plan.
                    handler!!.postDelayed({

                        route=pickedLocation
                        initToolbar()
                        updateData()
                        requestDirection()
                        initStops()
                    },300)
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the ad container when ads are not needed, then resubscribes to location updates,
        // pairing with onPause.
        if (!AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.cl_adManger).visibility = View.GONE
        }
        startLocationUpdates()
    }
    override fun onPause() {
        super.onPause()
        stopLocationUpdates();
    }
    /**
     * With a ready map and fine-location permission it turns off the map's my-location layer. In
     * every case it removes the fused callback.
     */
    private fun stopLocationUpdates() {
        if (mMap != null) {
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mMap!!.setMyLocationEnabled(false)
            }
        }
        fusedLocationClient?.removeLocationUpdates(
            mLocationCallback
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the network-provider registration made in onCreate.
        mLocationManager!!.removeUpdates(this);
        stopLocationUpdates();
    }

    /**
     * Ends navigation only when the app has an active notification, on Marshmallow and later. It
     * uses the same service-or-cancel split as onCreate's finishNotification handling.
     */
    fun stopNotification() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notifications = mNotificationManager.activeNotifications
            if (notifications.isNotEmpty()){

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    stopService(Intent(mContext, RoutePlannerService::class.java))
                }else{
                    val mNotificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    mNotificationManager.cancel(12)
                }
            }
        }
    }

}
