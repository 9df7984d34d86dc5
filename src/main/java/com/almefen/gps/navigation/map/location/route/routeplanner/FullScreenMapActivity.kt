/*
 * Shows a saved route plan on a full-screen Google Map and keeps the camera framed on it as the
 * device location changes. onCreate reads the route and an optional precomputed Direction, then
 * starts fused location updates and loads the map asynchronously. When the map is ready,
 * onMapReady draws markers and polylines from that Direction and applies the map type saved in
 * SharedPrefs. Each fused location result refits the camera to the route's start, end and stored
 * stops, which are loaded from the database on a disk thread. A separate LocationManager listener
 * only reacts to providers being enabled or disabled, restarting the settings check.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.Manifest
import android.app.Activity
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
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
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.cameraview.ui.LocationSupplier
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppDatabase
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model.Direction
import com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.util.DirectionConverter
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.utils.hideKeyboard

class FullScreenMapActivity : BaseActivity(), OnMapReadyCallback, LocationListener {
    /**
     * Registered in onCreate for network-provider callbacks and unregistered in onDestroy; only
     * its enable and disable callbacks do any work.
     */
    private var mLocationManager: LocationManager? = null
    private var route = RoutePlan(null)
    /**
     * Stays an empty Direction unless the intent carries "extra_route_direction"; requestDirection
     * draws from whatever this holds.
     */
    private var direction = Direction()
    /**
     * Number of legs in the first route of the last drawn Direction; set together with the two
     * totals below by onDirectionSuccess.
     */
    private var totalStops = 0
    private var polyline: Polyline? = null
    private var totalDistanceInMeter: Long = 0
    private var totalTime: Long = 0
    var mMapFragment: SupportMapFragment? = null
    var mMap: GoogleMap? = null
    var locationSupplier: LocationSupplier? = null
    var mCurrentLocation: Location? = null
    /**
     * Set when the location-settings resolution dialog is launched so later failed checks do not
     * launch it again; cleared in onProviderDisabled for the network provider.
     */
    var isNoGPSDialogShow = false

    // Google Api's
    var mLocationRequest: LocationRequest? = null
    var mLocationSettingsRequest: LocationSettingsRequest? = null
    var mLocationCallback: LocationCallback? = null
    var fusedLocationClient: FusedLocationProviderClient? = null
    override fun getContext(): Activity {
        return this
    }

    override fun initData() {}
    /**
     * Back, map-type and current-location taps are all routed to onClick through this activity as
     * the listener.
     */
    override fun initActions() {
        findViewById<View>(R.id.img_mapType).setOnClickListener(this)
        findViewById<View>(R.id.img_currentLocation).setOnClickListener(this)
    }

    override fun initAds() {
        val adsManager = AdsManager(
            this
        )
        // The gift icon is created and shown only while AdsManager reports ads are needed.
        if (adsManager.isNeedToShowAds()) {
            GiftIconHelper(this)
            findViewById<View>(R.id.cl_gift_icon).visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_full_screen_map)
        // The cast throws if "extra_route_title" is missing or is not a RoutePlan, so callers must
        // always supply it.
        route = intent.getSerializableExtra("extra_route_title") as RoutePlan
        mLocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // A zero interval and zero distance mean every network fix is delivered, but
        // onLocationChanged ignores them; the registration exists for the provider enable and
        // disable callbacks.
        mLocationManager!!.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            0,
            0f,
            this
        )
        initToolbar()
        // initLocation must run before startLocationUpdates: the settings success listener only
        // requests updates when mLocationCallback is already non-null.
        initLocation()
        startLocationUpdates()
        if (intent.hasExtra("extra_route_direction")) {
            // Copied from RouteDetailActivity's companion rather than from the intent; the extra
            // only signals that a Direction is available.
            direction = RouteDetailActivity.Companion.direction_
        }
        // Runs last, so onMapReady sees the route and Direction that were set above.
        initMapFragment()
    }

    /**
     * Builds the callback that receives fused fixes; it is registered later by
     * startLocationUpdates and removed by stopLocationUpdates.
     */
    private fun initLocation() {
        locationSupplier = LocationSupplier(mContext)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(
            mContext
        )
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Each non-null fix becomes the current location, refits the camera while the map
                // exists and is handed to locationSupplier so onMapReady can read the latest fix.
                for (location in locationResult.locations) {
                    if (location != null) {
                        mCurrentLocation = location
                        if (mMap != null && mCurrentLocation != null) {
                            val current = LatLng(
                                mCurrentLocation!!.latitude, mCurrentLocation!!.longitude
                            )
                            setCameraWithCoordinationBounds()
                        }
                        locationSupplier!!.location = location
                    }
                }
                // Fired when the device's location has changed.....
            }
        }
    }

    /**
     * getMapAsync calls onMapReady on this activity once the map is usable; the fragment must
     * exist in the layout or the !! throws.
     */
    private fun initMapFragment() {
        MapsInitializer.initialize(mContext)
        mMapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mMapFragment!!.getMapAsync(this)
    }

    private fun initToolbar() {
        findViewById<View>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<View>(R.id.ivBack).setOnClickListener(this)
        (findViewById<View>(R.id.tvTitle) as TextView).text = route.name
    }

    /**
     * The popup is focusable and closes on an outside touch; it is anchored under the map-type
     * button, not under the passed view.
     */
    private fun mapType_Popup(v: View) {
        val contentView = View.inflate(mContext, R.layout.popup_map_type, null)
        val mPopupWindow = PopupWindow(
            contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        mPopupWindow.isOutsideTouchable = true

        //MapType
        val img_normal_done = contentView.findViewById<View>(R.id.img_normal_done) as ImageView
        val img_setelite_done = contentView.findViewById<View>(R.id.img_setelite_done) as ImageView
        val img_terrain_done = contentView.findViewById<View>(R.id.img_terrain_done) as ImageView
        val img_hybird_done = contentView.findViewById<View>(R.id.img_hybird_done) as ImageView
        // Marks the row matching the saved type before any row is tapped.
        showDone(img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done)

        // HYBIRD
        val li_hybird = contentView.findViewById<View>(R.id.li_hybird) as LinearLayout
        // Attached to the normal row below; it stores "roadmap", the same string showDone and
        // setMapType read back.
        val mapTypeClickListener = View.OnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            SharedPrefs.save(mContext, "map_type_map_route_plan_full_screen", "roadmap")
            showDone(img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done)
            mPopupWindow.dismiss()
        }

        // NORMAL
        val li_normal = contentView.findViewById<View>(R.id.li_normal) as LinearLayout
        li_normal.setOnClickListener(mapTypeClickListener)
        val li_setellite = contentView.findViewById<View>(R.id.li_setellite) as LinearLayout

        // SATELLITE
        li_setellite.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            SharedPrefs.save(
                mContext,
                "map_type_map_route_plan_full_screen",
                "satellite"
            )
            showDone(img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done)
            mPopupWindow.dismiss()
        }

        // TERRAIN
        val li_terrain = contentView.findViewById<View>(R.id.li_terrain) as LinearLayout
        li_terrain.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
            SharedPrefs.save(mContext, "map_type_map_route_plan_full_screen", "terrain")
            showDone(img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done)
            mPopupWindow.dismiss()
        }

        // HYBIRD
        li_hybird.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            SharedPrefs.save(mContext, "map_type_map_route_plan_full_screen", "hybrid")
            showDone(img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done)

            mPopupWindow.dismiss()
        }
        mPopupWindow.showAsDropDown(findViewById(R.id.img_mapType))
    }

    /**
     * Shows exactly one checkmark for the saved type, with "roadmap" as the default when nothing
     * is stored. For example, after "terrain" is saved only the terrain mark is visible; a stored
     * value outside the four known strings leaves every mark as it was.
     */
    fun showDone(
        img_normal_done: ImageView,
        img_setelite_done: ImageView,
        img_terrain_done: ImageView,
        img_hybird_done: ImageView
    ) {
        val mapType = SharedPrefs.getString(
            mContext, "map_type_map_route_plan_full_screen",
            "roadmap"
        )
        when (mapType) {
            "hybrid" -> {
                img_normal_done.visibility = View.INVISIBLE
                img_setelite_done.visibility = View.INVISIBLE
                img_terrain_done.visibility = View.INVISIBLE
                img_hybird_done.visibility = View.VISIBLE
            }

            "terrain" -> {
                img_normal_done.visibility = View.INVISIBLE
                img_setelite_done.visibility = View.INVISIBLE
                img_terrain_done.visibility = View.VISIBLE
                img_hybird_done.visibility = View.INVISIBLE
            }

            "satellite" -> {
                img_normal_done.visibility = View.INVISIBLE
                img_setelite_done.visibility = View.VISIBLE
                img_terrain_done.visibility = View.INVISIBLE
                img_hybird_done.visibility = View.INVISIBLE
            }

            "roadmap" -> {
                img_normal_done.visibility = View.VISIBLE
                img_setelite_done.visibility = View.INVISIBLE
                img_terrain_done.visibility = View.INVISIBLE
                img_hybird_done.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Draws the first route of the Direction: one start marker per leg plus an end marker on the
     * last leg, so 3 legs give 4 markers. Distance and duration values are summed across every
     * step of every leg, and each leg's steps become primary-coloured polylines.
     */
    private fun onDirectionSuccess(direction: Direction) {
        this.direction = direction
        if (direction.isOK) {
            totalTime = 0
            // Totals are reset first so that redrawing does not add onto the previous sums.
            totalDistanceInMeter = 0
            val route = direction.routeList[0]
            totalStops = route.legList.size
            if (totalStops > 0) {
                // Markers and polylines are skipped while the map is null, but the totals are
                // still accumulated.
                for (i in 0 until totalStops) {
                    val leg = route.legList[i]
                    if (mMap != null) {
                        mMap!!.addMarker(MarkerOptions().position(leg.startLocation.coordination))
                    }
                    if (i == totalStops - 1) {
                        if (mMap != null) {
                            mMap!!.addMarker(MarkerOptions().position(leg.endLocation.coordination))
                        }
                    }
                    val stepList = leg.stepList
                    for (step in stepList) {
                        totalDistanceInMeter += step.distance.getValue().toLong()
                        totalTime += step.duration.getValue().toLong()
                    }
                    val polylineOptionList = DirectionConverter.createTransitPolyline(
                        mContext, stepList, 5,
                        resources.getColor(R.color.colorPrimary), 3, resources.getColor(R.color.colorPrimary)
                    )
                    for (polylineOption in polylineOptionList) {
                        if (mMap != null) {
                            mMap!!.addPolyline(polylineOption)
                        }
                    }
                }
            }
        }
    }

    /**
     * Recentres on the last known fix and then animates to zoom 15; with no fix yet or no map, the
     * camera stays where it is and only the keyboard is hidden.
     */
    private fun refreshLocation() {
        if (mCurrentLocation != null && mMap != null) {
            val current = LatLng(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)
            mMap!!.moveCamera(CameraUpdateFactory.newLatLng(current))
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(current, 15f))
        }
        hideKeyboard(this)
    }

    /**
     * Clears every marker and polyline before redrawing, so repeated calls do not stack overlays.
     */
    private fun requestDirection() {
        if (mMap != null) {
            mMap!!.clear()
        }
        // The stored Direction is drawn only when all four route coordinates are set (non-zero).
        if (route.startLatitude != 0.0 && route.startLongitude != 0.0 && route.endLatitude != 0.0 && route.endLongitude != 0.0) {
            onDirectionSuccess(direction)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        requestDirection()
        // Takes whatever fix the fused callback has already handed to locationSupplier, which may
        // still be null.
        mCurrentLocation = locationSupplier!!.location
        setMapType()
    }

    /**
     * Fits the camera to the start, end and every stored stop of the route with 200 px padding.
     * The stops query runs on the disk executor, and the camera move is posted back to the main
     * thread, because map calls must happen there.
     */
    private fun setCameraWithCoordinationBounds() {
        val builder = LatLngBounds.Builder()
        builder.include(LatLng(route.startLatitude, route.startLongitude))
        builder.include(LatLng(route.endLatitude, route.endLongitude))
        val instance = AppDatabase.getInstance(mContext)
        AppExecutors.getInstance().diskIO().execute {
            val stopsList = ArrayList<RouteStops>()
            // route.id must be non-null here, or the !! throws on the disk thread.
            stopsList.addAll(instance.routeStopsDao().loadAllListRouteStopsByRouteIds(route.id!!))
            for (stops in stopsList) {
                builder.include(LatLng(stops.latitude, stops.longitude))
            }
            AppExecutors.getInstance().mainThread().execute {
                // Checked again on the main thread, since the map may not exist yet when the query
                // finishes.
                if (mMap != null) {
                    mMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200))
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.img_mapType -> {
                mapType_Popup(v)
            }

            R.id.img_currentLocation -> {
                // GPS is checked first, then network: recentring happens only when GPS is on and
                // either mobile data or Wi-Fi is connected.
                if (!NetworkManager.isGPSConnected(mContext)) {
                    NetworkManager.showGPSSettingsAlert(mContext)
                } else if (!NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(
                        mContext
                    )
                ) {
                    NetworkManager.internetErrorDialog(mContext)
                } else {
                    refreshLocation()
                }
            }

            else -> {}
        }
    }

    /**
     * Applies the saved map type when the map first appears; it must run after mMap is assigned,
     * because every branch dereferences it.
     */
    private fun setMapType() {
        val mapType = SharedPrefs.getString(
            mContext, "map_type_map_route_plan_full_screen",
            "roadmap"
        )
        when (mapType) {
            "hybrid" -> mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            "terrain" -> mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
            "satellite" -> mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            "roadmap" -> mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        }
    }

    /**
     * Builds a high-accuracy request, asks the settings client whether the device settings satisfy
     * it and, on success, starts fused updates on the calling thread's looper. It is called from
     * onCreate, onResume and the provider callbacks, so the check runs again each time.
     */
    private fun startLocationUpdates() {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val client = LocationServices.getSettingsClient(mContext)
        val locationBuilder = LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest!!)
        mLocationSettingsRequest = locationBuilder.build()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(
            mContext
        )
        val task = client.checkLocationSettings(mLocationSettingsRequest!!)
        task.addOnSuccessListener(mContext) {
            if (fusedLocationClient != null && mLocationCallback != null) {
                fusedLocationClient!!.requestLocationUpdates(
                    mLocationRequest!!, mLocationCallback!!,
                    Looper.myLooper()
                )
            }
        }

        // The exception is cast to ApiException, so any other failure type throws here.
        task.addOnFailureListener(mContext) { e ->
            AdsConstant.isInternalCall = true
            when ((e as ApiException).statusCode) {
                CommonStatusCodes.RESOLUTION_REQUIRED -> try {
                    // Ask for the location settings only once until the provider is disabled again
                    if (!isNoGPSDialogShow) {
                        isNoGPSDialogShow = true
                        val resolvableApiException = e as ResolvableApiException
                        resolvableApiException.startResolutionForResult(
                            mContext,
                            LocationRequest.PRIORITY_HIGH_ACCURACY
                        )
                    }
                } catch (sendEx: IntentSender.SendIntentException) {
                }

                // In this case no dialog can fix the settings, so the user only gets a toast.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    val errorMessage = resources
                        .getString(R.string.location_settings_are_inadequate)
                    toast(errorMessage)
                }
            }
        }
    }

    /**
     * When the map exists, the fine-location permission is checked before the my-location layer is
     * turned off; the fused callback is removed either way.
     */
    private fun stopLocationUpdates() {
        if (mMap != null) {
            val permission: Int
            permission = ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (permission == PackageManager.PERMISSION_GRANTED) {
                mMap!!.isMyLocationEnabled = false
            }
        }
        if (fusedLocationClient != null) {
            fusedLocationClient!!.removeLocationUpdates(mLocationCallback)
        }
    }

    override fun onResume() {
        super.onResume()
        val adsManager = AdsManager(
            this
        )
        // The ad container is hidden on every resume once ads are no longer needed; it is never
        // made visible again here.
        if (!adsManager.isNeedToShowAds()) {
            findViewById<View>(R.id.adViewContainer).visibility = View.GONE
        }
        startLocationUpdates()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the startLocationUpdates call in onResume, so fused fixes only arrive while
        // the activity is in the foreground.
        stopLocationUpdates()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the provider listener added in onCreate; the !! relies on onCreate having
        // run.
        mLocationManager!!.removeUpdates(this)
        stopLocationUpdates()
    }

    override fun onLocationChanged(location: Location) {}
    override fun onProviderDisabled(provider: String) {
        // Only the network provider clears the dialog flag, so the next failed settings check can
        // prompt again.
        if (provider == LocationManager.NETWORK_PROVIDER) {
            isNoGPSDialogShow = false
            startLocationUpdates()
        }
    }

    override fun onProviderEnabled(provider: String) {
        startLocationUpdates()
    }
}
