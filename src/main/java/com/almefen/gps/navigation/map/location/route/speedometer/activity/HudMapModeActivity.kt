/*
 * Shows a full-screen map that follows the device and draws the route and warnings that a
 * speedometer service sends over EventBus. onCreate registers for events, starts raw GPS updates,
 * requests the map asynchronously, builds the fused-location callback and then starts fused
 * updates once a location-settings check succeeds. onResume and onPause restart and stop those
 * updates, and onDestroy removes every registration. Fused fixes move the camera and feed
 * LocationSupplier, while route, start/stop and speed-limit events redraw the line, clear the map
 * or play an alert. Most map calls use mMap!!, so they rely on onMapReady having run first.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.activity

import android.Manifest
import android.app.Activity
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.Toast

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
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.cameraview.ui.LocationSupplier
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedLimitWarnEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.SpeedSyncEvent
import com.almefen.gps.navigation.map.location.route.speedometer.service.StartStopTrackingEvent
import com.almefen.gps.navigation.map.location.route.utils.hideKeyboard
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HudMapModeActivity : BaseActivity(), OnMapReadyCallback, LocationListener {

    private lateinit var mLocationManager: LocationManager
    var mMap: GoogleMap? = null
    var mMapFragment: SupportMapFragment? = null

    private var currentMarker: Marker? = null
    /**
     * Only one destination pin is kept, and later routes move it instead of adding another.
     */
    private var destinationMarker: Marker? = null
    /**
     * Holds the last drawn route so it can be removed before the next one is drawn, which keeps a
     * single line on the map.
     */
    private var polyline: Polyline? = null

    /**
     * Last fix from the fused callback; it stays null until the first result arrives, so the
     * recenter button does nothing until then.
     */
    var mCurrentLocation: Location? = null
    var mLocationRequest: LocationRequest? = null
    var fusedLocationClient: FusedLocationProviderClient? = null
    var mLocationCallback: LocationCallback? = null
    var isNoGPSDialogShow: Boolean = false
    var locationSupplier: LocationSupplier? = null
    var mLocationSettingsRequest: LocationSettingsRequest? = null

    /**
     * Adds a new pin on each call, titled as latitude "==" longitude, for example 12.5==77.1, and
     * returns the marker from addMarker.
     */
    private fun createMarker(latlong: LatLng, snippet: String, drag: Boolean): Marker? {
        val icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin)
        return mMap!!.addMarker(MarkerOptions().position(latlong).snippet(snippet).title(latlong.latitude.toString() + "==" + latlong.longitude).draggable(drag).icon(icon))
    }

    /**
     * Creates the destination pin on the first call and afterwards only moves it, so repeated
     * route updates never add more destination pins.
     */
    private fun createDestinationMarker(latlong: LatLng, snippet: String, drag: Boolean): Marker? {
        val icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin)
        if (destinationMarker == null) {
            destinationMarker = mMap!!.addMarker(MarkerOptions().position(latlong).snippet(snippet).title(latlong.latitude.toString() + "==" + latlong.longitude).draggable(drag).icon(icon))
        } else {
            destinationMarker!!.position = latlong
        }
        return destinationMarker
    }

    /**
     * Takes an ordered path, for example [A, B, C]: it puts a start pin at A, moves or creates the
     * destination pin at C, and draws one colorPrimary line of width 5 through all three points.
     * With an empty list no pins are placed and an empty polyline is added.
     */
    private fun drawPolyLine(linelist: java.util.ArrayList<LatLng>) {
        if (mMap == null)
            return
        if (polyline != null)
            polyline?.remove()
        val lineOpt = PolylineOptions()
        if (linelist.size > 0) {
            currentMarker?.remove()
            currentMarker = createMarker(linelist[0], "", false)
        }
        if (linelist.size > 0)
            createDestinationMarker(linelist[linelist.size - 1], "", false)
        lineOpt.addAll(linelist)
        lineOpt.color(resources.getColor(R.color.colorPrimary))
        lineOpt.width(5f)
        polyline = mMap!!.addPolyline(lineOpt)
    }

    override fun getContext(): Activity = this

    /**
     * Checks run in order: if GPS is off, the settings alert is shown; otherwise, with no internet
     * and no Wi-Fi, the internet error dialog is shown. Example: GPS on, mobile data off and Wi-Fi
     * on leads to refreshLocation.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.img_currentLocation) {
            if (!NetworkManager.isGPSConnected(mContext)) {
                NetworkManager.showGPSSettingsAlert(mContext)
            } else if (!NetworkManager.isInternetConnected(mContext)) {
                if (!NetworkManager.isWiFiConnected(mContext)) {
                    NetworkManager.internetErrorDialog(mContext)
                } else {
                    refreshLocation()
                }
            } else {
                refreshLocation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initMapFragment, because that method looks up the map
        // fragment by id.
        setContentView(R.layout.activity_hud_map_mode)
        EventBus.getDefault().register(this)
        hideSystemUI()
        mLocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Asks the GPS provider for every change, with a 0 ms interval and a 0 m distance,
        // delivered to this activity's LocationListener callbacks; LocationManager throws
        // SecurityException if location permission has not been granted.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, this)


        initMapFragment()
        // initLocation must run before startLocationUpdates, because the success listener only
        // requests updates when mLocationCallback is already set.
        initLocation()
        startLocationUpdates()
    }

    /**
     * Each registration made in onCreate is undone here, so EventBus and LocationManager stop
     * holding and calling this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mLocationManager.removeUpdates(this)
        stopLocationUpdates()
    }

    override fun onLocationChanged(location: Location) {

    }

    /**
     * Called once the map from getMapAsync is ready; it applies the saved map type and shows the
     * blue dot, while recentering is done by img_currentLocation instead of the built-in button.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        setMapType()
        mMap!!.isMyLocationEnabled = true       // shows current user position in blue
        mMap!!.uiSettings.isMyLocationButtonEnabled = false

    }

    /**
     * Stops fused updates while the activity is hidden; onResume starts them again.
     */
    override fun onPause() {
        super.onPause()

        stopLocationUpdates()
    }

    /**
     * When GPS is switched off, the flag is reset and the settings check runs again so its failure
     * path can react.
     */
    override fun onProviderDisabled(provider: String) {
        if (provider == LocationManager.GPS_PROVIDER) {
            isNoGPSDialogShow = false
            startLocationUpdates()
        }
    }

    override fun onProviderEnabled(provider: String) {
        startLocationUpdates()
    }

    /**
     * Each resume builds a fresh request and repeats the settings check before updates begin.
     */
    override fun onResume() {
        super.onResume()
        AdsConstant.isInternalCall = true
        startLocationUpdates()
        if (mMap != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap!!.isMyLocationEnabled = true
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }

    /**
     * The route is replaced by the event's list on each event instead of being extended.
     */
    @Subscribe
    fun setSpeed(item: SpeedSyncEvent) {
        val latLongList = item.latLongList
        drawPolyLine(latLongList)
    }

    /**
     * Any status other than "start", for example "stop", clears the map and recenters on the last
     * fix.
     */
    @Subscribe
    fun setStartStop(item: StartStopTrackingEvent) {
        val status = item.syncStatus
        if (status != "start") {
            resetView()
        }
    }

    // Plays the speed alert sound and shows the limit warning on the main thread
    @Subscribe
    fun speedLimitWarn(item: SpeedLimitWarnEvent) {
        // The zero-delay post runs the sound and toast on the handler's thread, not the thread
        // that posted the event. MediaPlayer.create returns null when it fails, which the safe
        // call on start allows for.
        handler!!.postDelayed({
            val player = MediaPlayer.create(this, R.raw.speed_alert)
            player?.setOnCompletionListener { it.release() }
            player?.start()
            toast(resources.getString(R.string.limit_reach))
        }, 0L)
    }

    override fun initData() {
    }

    /**
     * Wires the recenter, map-type and close buttons; the recenter button goes through onClick.
     */
    override fun initActions() {
        findViewById<ImageView>(R.id.img_currentLocation).setOnClickListener(this)

        findViewById<ImageView>(R.id.img_mapType).setOnClickListener {
            hideKeyboard(this@HudMapModeActivity)
            mapType_Popup(it)
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Builds a focusable popup that closes when touched outside. Each row sets the map type, saves
     * the choice under "map_type_speedo_meter", refreshes the tick marks and dismisses the popup.
     * The roadmap row does this through selectRoadmap, and the popup opens as a dropdown below
     * img_mapType.
     */
    private fun mapType_Popup(anchorView: View) {
        val popupView = View.inflate(this, R.layout.popup_map_type, null)
        val popupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = true

        val imgNormalDone = popupView.findViewById<ImageView>(R.id.img_normal_done)
        val imgSateliteDone = popupView.findViewById<ImageView>(R.id.img_setelite_done)
        val imgTerrainDone = popupView.findViewById<ImageView>(R.id.img_terrain_done)
        val imgHybirdDone = popupView.findViewById<ImageView>(R.id.img_hybird_done)
        val svMapType = popupView.findViewById<ScrollView>(R.id.svMapType)

        showDone(imgNormalDone, imgSateliteDone, imgTerrainDone, imgHybirdDone, svMapType)

        val liNormal = popupView.findViewById<LinearLayout>(R.id.li_normal)
        val liSateliteDone = popupView.findViewById<LinearLayout>(R.id.li_setellite)
        val liTerrainDone = popupView.findViewById<LinearLayout>(R.id.li_terrain)
        val liHybirdDone = popupView.findViewById<LinearLayout>(R.id.li_hybird)

        liNormal.setOnClickListener { selectRoadmap(this, imgNormalDone, imgSateliteDone, imgTerrainDone, imgHybirdDone, svMapType, popupWindow, it) }

        liSateliteDone.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            SharedPrefs.save(this, "map_type_speedo_meter", "satellite")
            showDone(imgNormalDone, imgSateliteDone, imgTerrainDone, imgHybirdDone, svMapType)
            popupWindow.dismiss()
        }
        liTerrainDone.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
            SharedPrefs.save(this, "map_type_speedo_meter", "terrain")
            showDone(imgNormalDone, imgSateliteDone, imgTerrainDone, imgHybirdDone, svMapType)
            popupWindow.dismiss()
        }
        liHybirdDone.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            SharedPrefs.save(this, "map_type_speedo_meter", "hybrid")
            showDone(imgNormalDone, imgSateliteDone, imgTerrainDone, imgHybirdDone, svMapType)
            popupWindow.dismiss()
        }
        popupWindow.showAsDropDown(findViewById(R.id.img_mapType))
    }

    /**
     * Reads the saved type, which defaults to "roadmap", and shows exactly one tick. The list
     * scrolls to the top for the first three types and to the bottom for hybrid so the ticked row
     * is in view. The scroll is posted so it runs after the popup is laid out, and an unknown
     * saved value changes nothing.
     */
    fun showDone(imgNormalDone: ImageView, imgSateliteDone: ImageView, imgTerrainDone: ImageView, imgHybirdDone: ImageView, svMapType: ScrollView) {
        when (SharedPrefs.getString(this, "map_type_speedo_meter", "roadmap")) {
            "roadmap" -> {

                svMapType.post(Runnable { svMapType.fullScroll(ScrollView.FOCUS_UP) })
                imgNormalDone.visibility = View.VISIBLE
                imgSateliteDone.visibility = View.INVISIBLE
                imgTerrainDone.visibility = View.INVISIBLE
                imgHybirdDone.visibility = View.INVISIBLE
            }
            "satellite" -> {
                svMapType.post(Runnable { svMapType.fullScroll(ScrollView.FOCUS_UP) })

                imgNormalDone.visibility = View.INVISIBLE
                imgSateliteDone.visibility = View.VISIBLE
                imgTerrainDone.visibility = View.INVISIBLE
                imgHybirdDone.visibility = View.INVISIBLE
            }
            "terrain" -> {
                svMapType.post(Runnable { svMapType.fullScroll(ScrollView.FOCUS_UP) })
                imgNormalDone.visibility = View.INVISIBLE
                imgSateliteDone.visibility = View.INVISIBLE
                imgTerrainDone.visibility = View.VISIBLE
                imgHybirdDone.visibility = View.INVISIBLE
            }
            "hybrid" -> {
                svMapType.post(Runnable { svMapType.fullScroll(ScrollView.FOCUS_DOWN) })
                imgNormalDone.visibility = View.INVISIBLE
                imgSateliteDone.visibility = View.INVISIBLE
                imgTerrainDone.visibility = View.INVISIBLE
                imgHybirdDone.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The maps library is initialised before the fragment is used; getMapAsync later delivers the
     * map to onMapReady.
     */
    private fun initMapFragment() {
        MapsInitializer.initialize(this)
        mMapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        mMapFragment?.getMapAsync(this)


    }

    /**
     * The callback loops over every fix in a batch, so the last non-null one becomes
     * mCurrentLocation. For each fix it moves the camera, animates to zoom 15 when the map exists,
     * and passes the fix to LocationSupplier.
     */
    private fun initLocation() {
        locationSupplier = LocationSupplier(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                for (location in locationResult.locations) {
                    if (location != null) {
                        mCurrentLocation = location
                        if (mMap != null) {
                            val lng = LatLng(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)
                            mMap!!.moveCamera(CameraUpdateFactory.newLatLng(lng))
                            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 15f))
                        }


                        locationSupplier!!.setLocation(location)
                    }
                }
            }
        }
    }

    /**
     * Builds a new high-accuracy request and asks the settings client whether the device can meet
     * it. Only on success are fused updates requested, on the calling thread's looper, which is
     * the main looper when called from lifecycle methods.
     */
    private fun startLocationUpdates() {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val client = LocationServices.getSettingsClient(this)
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        mLocationSettingsRequest = builder.build()
        fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(this@HudMapModeActivity)

        val task = client.checkLocationSettings(mLocationSettingsRequest!!)
        task.addOnSuccessListener(this) {
            if (fusedLocationClient != null && mLocationCallback != null) {
                fusedLocationClient!!.requestLocationUpdates(mLocationRequest!!, mLocationCallback!!, Looper.myLooper())
            }
        }

        task.addOnFailureListener(this) { e ->
            AdsConstant.isInternalCall = true
            // The failure is cast to ApiException so that its status code can pick the branch.
            val statusCode = (e as ApiException).statusCode
            when (statusCode) {
                CommonStatusCodes.RESOLUTION_REQUIRED -> // Location settings are not satisfied, but this can be fixed
                    try {
                        if (!isNoGPSDialogShow) {
                            isNoGPSDialogShow = true
                            val rae = e as ResolvableApiException
                            rae.startResolutionForResult(this, 100)
                        }
                    } catch (sie: IntentSender.SendIntentException) {
                    }

                // When the settings cannot be fixed from within the app, a long toast points the
                // user to Settings.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    val errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings."
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * When the map exists, the blue dot is turned off only if fine-location permission is granted.
     * Fused updates are then removed for the same callback that startLocationUpdates registered.
     */
    private fun stopLocationUpdates() {
        if (mMap != null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return
            } else {
                mMap!!.isMyLocationEnabled = false
            }
        }
        if (fusedLocationClient != null)
            fusedLocationClient!!.removeLocationUpdates(mLocationCallback)

    }

    /**
     * Centres on the last fix at zoom 15 only when both a fix and the map exist, and then hides
     * the keyboard in every case.
     */
    private fun refreshLocation() {
        if (mCurrentLocation != null && mMap != null) {
            val lng = LatLng(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)
            mMap!!.moveCamera(CameraUpdateFactory.newLatLng(lng))
            mMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 15f))
        }
        hideKeyboard(this)
    }

    /**
     * clear removes every marker and polyline from the map before the camera returns to the last
     * fix.
     */
    private fun resetView() {
        mMap?.clear()
        destinationMarker = null
        refreshLocation()
    }

    /**
     * Maps the saved strings to map constants, so "terrain" gives MAP_TYPE_TERRAIN, and an unknown
     * value leaves the map type unchanged.
     */
    private fun setMapType() {
        when (SharedPrefs.getString(this, "map_type_speedo_meter", "roadmap")) {
            "roadmap" -> mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            "satellite" -> mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            "terrain" -> mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
            "hybrid" -> mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
        }
    }

    companion object {
        /**
         * Does the same steps as the other popup rows but takes the activity as an argument, since
         * the companion has no instance of its own.
         */
        private fun selectRoadmap(activity: HudMapModeActivity, imgNormalDone: ImageView, imgSateliteDone: ImageView, imgTerrainDone: ImageView, imgHybirdDone: ImageView, svMapType: ScrollView, popupWindow: PopupWindow, v: View) {
            activity.mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            SharedPrefs.save(activity, "map_type_speedo_meter", "roadmap")
            activity.showDone(imgNormalDone, imgSateliteDone, imgTerrainDone, imgHybirdDone, svMapType)
            popupWindow.dismiss()
        }
    }


}
