/*
 * Shows one saved speedometer trip: the trip id in the launching intent selects a row from
 * SpeedoMeterDatabase, whose speeds, distance and duration fill text views and whose recorded
 * points are drawn on a Google Map as a line with start and end pins. The map type picked in a
 * popup is stored in SharedPrefs and read back by both setMapType and showDone. Location updates
 * run through the platform network provider and the fused client; they start in onCreate and on
 * reconnect and stop on pause and destroy. Back navigation first tries an interstitial or offline
 * native ad, and manageClick finishes once that flow ends.
 */
package com.almefen.gps.navigation.map.location.route.speedometer.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.example.appcenter.utilities.isOnline
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.common.api.ApiException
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
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.adsmanager.isLoaded
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.InterstitialAdHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdDialogHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.cameraview.ui.LocationSupplier
import com.almefen.gps.navigation.map.location.route.cameraview.ui.NetworkChangeModel
import com.almefen.gps.navigation.map.location.route.helpers.isMarshmallowDown
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppExecutors
import com.almefen.gps.navigation.map.location.route.speedometer.database.HistorySpeedoMeterDbHelper
import com.almefen.gps.navigation.map.location.route.speedometer.database.SpeedoMeterDatabase
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.utils.hideKeyboard
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

/**
 * Acts as its own map-ready, camera-idle, platform location and interstitial callback. It also
 * overrides the getContext, initActions, initAds and initData hooks from BaseActivity.
 */
class HistoryDetailActivity : BaseActivity(), OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener, LocationListener, InterstitialAdHelper.InterstitialAdListener {

    /**
     * Looked up from the layout by R.id.map; getMapAsync on it eventually delivers onMapReady.
     */
    var mMapFragment: SupportMapFragment? = null
    /**
     * The single route line currently on the map, kept so drawPolyLine can remove it before
     * drawing again.
     */
    private var polyline: Polyline? = null
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    /**
     * Null until onMapReady runs. Every method that dereferences it with !! relies on the map
     * already being delivered.
     */
    var mMap: GoogleMap? = null
    var mLocationRequest: LocationRequest? = null
    var mLocationSettingsRequest: LocationSettingsRequest? = null
    var isNoGPSDialogShow = false
    /**
     * Latest fix, written by the fused callback and seeded from locationSupplier in onMapReady.
     */
    var mCurrentLocation: Location? = null
    var locationSupplier: LocationSupplier? = null
    var mHistorySpeedoMeterDbHelper: HistorySpeedoMeterDbHelper? = null
    private var mLocationManager: LocationManager? = null
    var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Created in initLocation. startLocationUpdates registers it only when it is non-null.
     */
    var mLocationCallback: LocationCallback? = null
    /**
     * Filled by onAdLoaded and shown from onBackPressed.
     */
    private var interstitial: InterstitialAd? = null
    /**
     * Assigned in initData before the trip query is made.
     */
    private lateinit var mDb: SpeedoMeterDatabase


    /**
     * Adds a fixed, non-draggable-by-default pin with the custom drawable, titled with the
     * coordinates joined by "==". For LatLng(12.5, 77.25) the title is "12.5==77.25".
     */
    private fun createMarker(latlong: LatLng, snippet: String, drag: Boolean): Marker? {

        var marker: Marker? = null
        var icon: BitmapDescriptor? =BitmapDescriptorFactory.fromResource(R.drawable.ic_pin)
        marker = mMap!!.addMarker(
            MarkerOptions()
                .position(latlong)
                .snippet(snippet)
                .title(latlong.latitude.toString() + "==" + latlong.longitude)
                .draggable(drag).icon(icon)
        )
        return marker
    }

    /**
     * Removes the previous line first, so a repeated LiveData emission for the same trip does not
     * stack two routes. An empty list draws nothing after that removal. Otherwise the first and
     * last points get pins and the camera is framed around them.
     */
    private fun drawPolyLine(linelist: ArrayList<LatLng>) {
        if (mMap == null) return mMapFragment!!.getMapAsync { mMap = it; drawPolyLine(linelist) }
        //Draw the polyline
        if (polyline != null) polyline!!.remove()
        startMarker?.remove()
        endMarker?.remove()
        val polyLineOptions = PolylineOptions()
        if (linelist.size > 0) {
            startMarker = createMarker(linelist[0], "", false);
            endMarker = createMarker(linelist[linelist.size - 1], "", false);
            polyLineOptions.addAll(linelist)
            polyLineOptions.color(resources.getColor(R.color.colorPrimary))
            // Width is in screen pixels, as PolylineOptions defines it.
            polyLineOptions.width(5f)
            polyline = mMap!!.addPolyline(polyLineOptions)
            setCameraWithCoordinationBounds(linelist)
        }
    }


    /**
     * Builds a fresh LocationSupplier, fused client and callback on each call (from
     * initMapFragment, onCreate and network reconnects), replacing the previous ones. The callback
     * walks every fix in a batch, so the last non-null one ends up in mCurrentLocation. Each fix
     * is also forwarded to locationSupplier, which onMapReady later reads.
     */
    private fun initLocation() {
        locationSupplier = LocationSupplier(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(
            this
        )
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                for (location in locationResult.locations) {
                    if (location != null) {
                        mCurrentLocation = location
                        if (mMap != null) {
                            val latLng = LatLng(
                                mCurrentLocation!!.latitude,
                                mCurrentLocation!!.longitude
                            )

                        }
                        locationSupplier!!.setLocation(location)
                    }
                }
            }
        }
    }

    /**
     * Initializes the Maps SDK before requesting the map. The fragment must exist in
     * activity_history_detail, since the lookup result is dereferenced with !!.
     */
    private fun initMapFragment() {
        MapsInitializer.initialize(this)
        initLocation()
        mMapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mMapFragment!!.getMapAsync(this)
    }

    private fun mCameraIdle() {
        val cameraPosition = mMap!!.cameraPosition
        val newLatLng = cameraPosition.target
    }

    /**
     * Final exit path shared by the back button, ad close and the offline ad dialog. It hides the
     * keyboard, finishes, and swaps in fade animations unless isMarshmallowDown reports true.
     */
    private fun manageClick() {
        UIUtil.hideKeyboard(this@HistoryDetailActivity)
        finish()
        if (!isMarshmallowDown()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Builds a focusable popup, so it takes touches and, together with isOutsideTouchable, closes
     * on a touch outside it. showDone marks the stored type before the popup appears. Each row
     * applies its map type, saves a string key (roadmap, satellite, terrain or hybrid), refreshes
     * the checkmarks and dismisses.
     */
    private fun mapType_Popup(view: View) {
        val popupView: View = View.inflate(this, R.layout.popup_map_type, null)
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.isOutsideTouchable = true


        val img_normal_done = popupView.findViewById<View>(R.id.img_normal_done) as ImageView
        val img_setelite_done = popupView.findViewById<View>(R.id.img_setelite_done) as ImageView
        val img_terrain_done = popupView.findViewById<View>(R.id.img_terrain_done) as ImageView
        val img_hybird_done = popupView.findViewById<View>(R.id.img_hybird_done) as ImageView
        val svMapType = popupView.findViewById<View>(R.id.svMapType) as ScrollView
        showDone(
            img_normal_done,
            img_setelite_done,
            img_terrain_done,
            img_hybird_done,
            svMapType
        )

        val li_hybird = popupView.findViewById<View>(R.id.li_hybird) as LinearLayout
        (popupView.findViewById<View>(R.id.li_normal) as LinearLayout).setOnClickListener {
            mMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            // Saved before showDone because showDone reads the choice back from SharedPrefs rather
            // than taking it as an argument; the same order holds in every row below.
            SharedPrefs.save(
                this@HistoryDetailActivity,
                "map_type_pick_location_history",
                "roadmap"
            )
            showDone(
                img_normal_done,
                img_setelite_done,
                img_terrain_done,
                img_hybird_done,
                svMapType
            )
            popupWindow.dismiss()
        }
        (popupView.findViewById<View>(R.id.li_setellite) as LinearLayout).setOnClickListener {
            mMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)
            SharedPrefs.save(
                this@HistoryDetailActivity,
                "map_type_pick_location_history",
                "satellite"
            )
            showDone(
                img_normal_done,
                img_setelite_done,
                img_terrain_done,
                img_hybird_done,
                svMapType
            )
            popupWindow.dismiss()
        }
        (popupView.findViewById<View>(R.id.li_terrain) as LinearLayout).setOnClickListener {
            mMap!!.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
            SharedPrefs.save(
                this@HistoryDetailActivity,
                "map_type_pick_location_history",
                "terrain"
            )
            showDone(
                img_normal_done,
                img_setelite_done,
                img_terrain_done,
                img_hybird_done,
                svMapType
            )
            popupWindow.dismiss()
        }
        li_hybird.setOnClickListener {
            mMap!!.setMapType(GoogleMap.MAP_TYPE_HYBRID)
            SharedPrefs.save(
                this@HistoryDetailActivity,
                "map_type_pick_location_history",
                "hybrid"
            )
            showDone(
                img_normal_done,
                img_setelite_done,
                img_terrain_done,
                img_hybird_done,
                svMapType
            )
            popupWindow.dismiss()
        }

        // Anchored under the map-type icon in the toolbar, not under the view argument.
        popupWindow.showAsDropDown(findViewById<ImageView>(R.id.img_mapType))
    }



    /**
     * The box is built from only the first and last points, so detours between them are not used
     * for framing. For points (10,20), (10.5,20.2), (11,21) the box runs from (10,20) to (11,21),
     * shown with 200 px padding. The list must be non-empty.
     */
    private fun setCameraWithCoordinationBounds(linelist: ArrayList<LatLng>) {
        val builder = LatLngBounds.Builder()
        builder.include(LatLng(linelist[0].latitude, linelist[0].longitude))

        builder.include(LatLng(linelist[linelist.size-1].latitude, linelist[linelist.size-1].longitude))
       mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200))
    }

    /**
     * Called from onMapReady to restore the popup's last choice, defaulting to "roadmap". A stored
     * string matching no branch leaves the map's current type unchanged.
     */
    private fun setMapType() {

        val mapType =
            SharedPrefs.getString(
                this@HistoryDetailActivity,
                "map_type_pick_location_history",
                "roadmap"
            )
        when (mapType) {
            "satellite" -> {
                mMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)

            }
            "terrain" -> {

                mMap!!.setMapType(GoogleMap.MAP_TYPE_TERRAIN)

            }
            "hybrid" -> {

                mMap!!.setMapType(GoogleMap.MAP_TYPE_HYBRID)

            }
            "roadmap" -> {
                mMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)

            }
        }
    }


    /**
     * Builds a high-accuracy request and asks the settings client whether the device can satisfy
     * it. Only on success is the callback registered, on the calling thread's looper. The fused
     * client is replaced on each call, so updates are registered on the newest client.
     */
    private fun startLocationUpdates() {
        // Create the location request to start receiving updates
        mLocationRequest = LocationRequest()
        mLocationRequest!!.priority =
            LocationRequest.PRIORITY_HIGH_ACCURACY


        // Create LocationSettingsRequest object using location request
        val settingsClient =
            LocationServices.getSettingsClient(this@HistoryDetailActivity)
        val builder =
            LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        mLocationSettingsRequest = builder.build()

        // Check whether location settingsRequest are satisfied
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(
            this@HistoryDetailActivity
        )
        // Both listeners are bound to this activity, so the Play services task drops them when the
        // activity stops.
        settingsClient.checkLocationSettings(mLocationSettingsRequest!!)
            .addOnSuccessListener(
                this@HistoryDetailActivity
            ) {
                // mLocationCallback exists only after initLocation, which onCreate and the
                // reconnect listener call before this method.
                if (fusedLocationClient != null && mLocationCallback != null) {
                    fusedLocationClient!!
                        .requestLocationUpdates(
                            mLocationRequest!!, mLocationCallback!!, Looper.myLooper()
                        )
                }
            }
            .addOnFailureListener(
                this@HistoryDetailActivity
            ) { e ->
                AdsConstant.isInternalCall = true
                // Only the two status codes below get handling; any other failure code is ignored.
                when ((e as ApiException).statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            if (!isNoGPSDialogShow) {
                                isNoGPSDialogShow = true
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                val resolvable =
                                    e as ResolvableApiException
                                resolvable.startResolutionForResult(
                                    this@HistoryDetailActivity,
                                    100
                                )
                            }
                        } catch (sendEx: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }
                    // The settings cannot be resolved in-app here, so the user is told to change
                    // them in system settings.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        Toast.makeText(
                            this@HistoryDetailActivity,
                            "Location settings are inadequate, and cannot be " +
                                    "fixed here. Fix in Settings.",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
    }


    /**
     * Supplies this activity wherever BaseActivity asks for the context.
     */
    override fun getContext(): Activity {
        return this@HistoryDetailActivity
    }

    /**
     * The back icon goes through onBackPressed, so the ad flow applies to it as well as to the
     * system back.
     */
    override fun initActions() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.img_mapType).setOnClickListener {
            hideKeyboard(this)
            mapType_Popup(it)
        }
    }

    override fun initAds() {
    }

    /**
     * Gets the database singleton. The trip is queried only when the intent carries the id extra,
     * so without it only the title is set. The returned LiveData is observed with this activity's
     * lifecycle, and every emission refreshes the views and redraws the route.
     */
    override fun initData() {
        mDb = SpeedoMeterDatabase.getInstance(mContext)
        if (intent.hasExtra("extra_speedo_meter_history_id")) {
            var id = intent.getIntExtra("extra_speedo_meter_history_id", 0)
            val speedoMeterLiveData = mDb.speedoMeterDao().loadTripHistoryById(id)
            speedoMeterLiveData.observe(this) { speedoMeterEntry ->
                AppExecutors.getInstance().mainThread().execute {
                    // Values are joined to their unit with a space; for example a maxSpeed of
                    // "54.2" with unit "km/h" shows "54.2 km/h".
                    findViewById<TextView>(R.id.txt_MaxSpeed).setText(
                        speedoMeterEntry.maxSpeed.plus(
                            " " + speedoMeterEntry.speedUnit
                        )
                    )
                    findViewById<TextView>(R.id.txt_AvgSpeed).setText(
                        speedoMeterEntry.avgSpeed.plus(
                            " " + speedoMeterEntry.speedUnit
                        )
                    )
                    findViewById<TextView>(R.id.txt_Distance).setText(
                        speedoMeterEntry.distance.plus(
                            " " + speedoMeterEntry.distanceUnit
                        )
                    )
                    // Every lowercase "s" is stripped from the stored duration, so a value such as
                    // "12s" shows as "12".
                    findViewById<TextView>(R.id.txt_Time).setText(
                        speedoMeterEntry.duration.replace(
                            "s",
                            ""
                        )
                    )
                    // A line needs two points; a trip with zero or one point shows only its
                    // figures. drawPolyLine dereferences mMap, so the map must already be ready.
                    if (speedoMeterEntry.latLongList.size > 1) {
                        drawPolyLine(speedoMeterEntry.latLongList)
                    }
                }
            }
        }
        // Title and back icon are set regardless of whether a trip id was passed.
        findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.history))
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE

    }

    /**
     * Reached after the interstitial shown from onBackPressed closes. It preloads another ad when
     * ads are still enabled and then finishes through manageClick.
     */
    override fun onAdClosed() {
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this@HistoryDetailActivity, this)
        }
        manageClick()
    }

    /**
     * Only retries loading; a failed load does not block back, because onBackPressed falls through
     * to manageClick when no ad is ready.
     */
    override fun onAdFailedToLoad() {
        Log.i(tag, "onAdmobFaild")

        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this@HistoryDetailActivity, this)
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.i(tag, "onAdmobLoad")
        interstitial = interstitialAd
    }


    /**
     * Applies only when online and ads are enabled. A loaded interstitial is shown and finishing
     * waits for onAdClosed. If none is loaded, an offline native ad is shown in a dialog whose
     * callback finishes. In every other case control reaches manageClick directly.
     * super.onBackPressed is never called; manageClick does the finishing.
     */
    override fun onBackPressed() {
        if (isOnline(this) && AdsManager(this).isNeedToShowAds()) {
            if (isLoaded(interstitial)) {
                interstitial!!.show(this)
                return
            } else {
                if (OfflineNativeAdvancedHelper.unNativeAd != null) {
                    OfflineNativeAdDialogHelper.display(supportFragmentManager) {
                        Log.e("onAdFailedToLoadb", "onAdLoaded:")
                        manageClick()
                    }
                    return
                } else {
                    Log.e("onAdFailedToLoadb", "onAdLoaded:")
                }
            }
        }
        manageClick()
    }


    /**
     * The map's camera-idle events go to the lambda set in onMapReady, not to this override.
     */
    override fun onCameraIdle() {
    }

    /**
     * The layout must be set before initMapFragment looks up the map fragment. The platform
     * listener uses a 0 ms and 0 m threshold, so every network-provider update is delivered to
     * onLocationChanged. The fused flow is started once here and again whenever NetworkChangeModel
     * reports a connection.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_detail)

        initMapFragment()

        // Opens the history database helper when the activity is created.
        mHistorySpeedoMeterDbHelper = HistorySpeedoMeterDbHelper(this)
        mHistorySpeedoMeterDbHelper!!.openDataBase()

        // Get reference to location service
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?


        // You need to ask the user to enable the permissions
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mLocationManager!!.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                0,
                0f, this
            )
        }


        initLocation()
        startLocationUpdates()
        NetworkChangeModel.getInstance().setListener(
            this@HistoryDetailActivity
        ) { isConnected ->
            if (isConnected) {
                Log.e("TAG", "onCreate: Connected")
                stopLocationUpdates()
                initLocation()
                startLocationUpdates()
            } else {
                Log.e("TAG", "onCreate: Not Connected")
            }
        }

        // With ads enabled, the gift icon is shown and the first interstitial is preloaded so it
        // can be ready by the time back is pressed.
        if (AdsManager(this).isNeedToShowAds()) {
            GiftIconHelper(this)
            findViewById<View>(R.id.giftVector).setVisibility(View.VISIBLE)
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }

    }

    /**
     * Removes both registrations made in onCreate: the platform listener and the fused callback,
     * and closes the history database that onCreate opened.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocationManager!!.removeUpdates(this)
        stopLocationUpdates()
        mHistorySpeedoMeterDbHelper?.close()
    }

    override fun onLocationChanged(location: Location) {
    }

    /**
     * Stores the map, copies the supplier's last known location, routes camera-idle events to
     * mCameraIdle and restores the saved map type.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mCurrentLocation = locationSupplier!!.location
        mMap!!.setOnCameraIdleListener { mCameraIdle() }
        setMapType()
    }

    /**
     * Only the fused callback is dropped here; the platform listener stays registered until
     * onDestroy.
     */
    override fun onPause() {
        super.onPause()
        stopLocationUpdates()
    }

    /**
     * Only the GPS provider matters: the dialog flag is reset and the settings check runs again.
     */
    override fun onProviderDisabled(provider: String) {
        if (provider == LocationManager.GPS_PROVIDER) {
            isNoGPSDialogShow = false
            startLocationUpdates()
        }
    }

    /**
     * Any provider becoming enabled reruns the settings check and fused registration.
     */
    override fun onProviderEnabled(provider: String) {
        startLocationUpdates()
    }

    /**
     * Runs on every resume, so the banner container is hidden or reloaded with an offline native
     * banner each time the activity returns to the front.
     */
    override fun onResume() {
        super.onResume()
        startLocationUpdates()
        if (!AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
        } else {
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(
                this, findViewById<View>(R.id.ad_view_container) as FrameLayout
            )
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    /**
     * Shows the checkmark only beside the stored map type and hides the other three. Scrolling is
     * posted so it runs after the popup's list is laid out. Hybrid scrolls to the bottom, and the
     * other three types scroll to the top. A stored value matching no branch changes nothing.
     */
    fun showDone(
        img_normal_done: ImageView,
        img_setelite_done: ImageView,
        img_terrain_done: ImageView,
        img_hybird_done: ImageView,
        svMapType: ScrollView
    ) {
        val mapType =
            SharedPrefs.getString(
                this,
                "map_type_pick_location_history",
                "roadmap"
            )
        when (mapType) {
            "satellite" -> {
                svMapType.post {
                    svMapType.fullScroll(
                        View.FOCUS_UP
                    )
                }

                img_normal_done.visibility = View.INVISIBLE
                img_setelite_done.visibility = View.VISIBLE
                img_terrain_done.visibility = View.INVISIBLE
                img_hybird_done.visibility = View.INVISIBLE
            }
            "terrain" -> {
                svMapType.post {
                    svMapType.fullScroll(
                        View.FOCUS_UP
                    )
                }
                img_normal_done.visibility = View.INVISIBLE
                img_setelite_done.visibility = View.INVISIBLE
                img_terrain_done.visibility = View.VISIBLE
                img_hybird_done.visibility = View.INVISIBLE
            }
            "hybrid" -> {
                svMapType.post {
                    svMapType.fullScroll(
                        View.FOCUS_DOWN
                    )
                }
                img_normal_done.visibility = View.INVISIBLE
                img_setelite_done.visibility = View.INVISIBLE
                img_terrain_done.visibility = View.INVISIBLE
                img_hybird_done.visibility = View.VISIBLE
            }
            "roadmap" -> {
                svMapType.post {
                    svMapType.fullScroll(
                        View.FOCUS_UP
                    )
                }
                img_normal_done.visibility = View.VISIBLE
                img_setelite_done.visibility = View.INVISIBLE
                img_terrain_done.visibility = View.INVISIBLE
                img_hybird_done.visibility = View.INVISIBLE
            }
        }
    }


    /**
     * When the map exists, the my-location layer is switched off, and that call needs
     * ACCESS_FINE_LOCATION, so the permission is checked first. The safe call makes the fused
     * removal do nothing when no client was ever created.
     */
    fun stopLocationUpdates() {
        fusedLocationClient?.removeLocationUpdates(mLocationCallback)
        if (mMap != null) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            mMap!!.isMyLocationEnabled = false
        }
    }
}
