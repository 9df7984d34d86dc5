/*
 * Lets the user choose a point on a Google map and hands it back to the calling screen as a
 * SearchLocation under the "Location" result extra. onCreate builds the map fragment and search
 * view. onMapReady stores the map, centres it on either a point passed in the intent or the last
 * known fix, and registers a camera-idle hook, so every pan reverse-geocodes the map centre into
 * the title and address text views. Fused location updates start only after a settings check
 * passes, and their callback feeds mCurrentLocation and the LocationSupplier. Search text, typed
 * or spoken, is forward-geocoded into the result list. When the screen is opened for stops,
 * confirming first passes through a stop-detail sheet before the result is returned.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.example.appcenter.utilities.OnSingleClickListener
import com.example.appcenter.utilities.isOnline
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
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
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.cameraview.ui.LocationSupplier
import com.almefen.gps.navigation.map.location.route.cameraview.ui.NetworkChangeModel
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.routeplanner.adapter.PickLocationSearchAdapter
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RouteStops
import com.almefen.gps.navigation.map.location.route.routeplanner.model.SearchLocation
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.utils.asyncBackgroundWork
import com.almefen.gps.navigation.map.location.route.utils.hideKeyboard

import kotlinx.android.synthetic.main.activity_pick_location.*

import java.io.IOException
import java.util.Calendar
import java.util.Locale

/**
 * Acts as its own map-ready, camera-idle and platform LocationListener callback. The camera-idle
 * listener actually registered on the map is the private mCameraIdle method, not the onCameraIdle
 * override.
 */
class PickLocationActivity : BaseActivity(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
    LocationListener {


    /**
     * Rebuilt with high-accuracy priority on every startLocationUpdates call, and used for both
     * the settings check and the update request.
     */
    var mLocationRequest: LocationRequest? = null
    /**
     * Wraps mLocationRequest for the settings-client check and is rebuilt together with it.
     */
    var mLocationSettingsRequest: LocationSettingsRequest? = null
    var mMapFragment: SupportMapFragment? = null
    /**
     * Null until onMapReady runs. Most map actions dereference it with !!, so they expect the map
     * to have loaded already.
     */
    var mMap: GoogleMap? = null
    /**
     * Platform manager used only to register for network-provider updates in onCreate and to
     * unregister in onDestroy. Because onLocationChanged is empty, the locations it delivers have
     * no effect.
     */
    private var mLocationManager: LocationManager? = null

    /**
     * Provides access to the Fused Location Provider API.
     */
    var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Callback for Location events.
     */
    var mLocationCallback: LocationCallback? = null

    /**
     * Represents a geographical location.
     */
    var mCurrentLocation: Location? = null
    /**
     * The single pin on the map. animateMarker creates it on its first call and afterwards only
     * changes its position.
     */
    var marker: Marker? = null
    /**
     * Created in initLocation. onMapReady reads its location as the starting point, and the fused
     * callback keeps it updated with each fix.
     */
    var locationSupplier: LocationSupplier? = null

    /**
     * Holds the geocoded search results. It is created with the type "PickLocationSearch", which
     * getRecyclerData compares against the tag of a clicked icon.
     */
    private lateinit var pickLocationSearchAdapter: PickLocationSearchAdapter
    /**
     * The stop-detail bottom sheet. When isForStops is true, every confirm tap builds a new one
     * here.
     */
    var stopDialog: Dialog? = null
    /**
     * Set when the intent carries extra_pick_location_for_stops. While true, confirming opens the
     * stop-detail sheet instead of returning straight away.
     */
    var isForStops = false

    /**
     * Preset point taken from the intent. It stays 0.0 when the extras are absent, and
     * updateLiveLocaionUI then treats it as no preset.
     */
    var oldLat: Double = 0.0
    var oldLong: Double = 0.0

    override fun getContext(): Activity {
        return this
    }

    /**
     * Handles the speech result requested with code 1000. The first recognised phrase replaces the
     * query without submitting it. Clicking ivSearch then runs the geocode search, and the
     * keyboard is hidden 800 ms later.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == 1000) {
            val result: ArrayList<String>? =
                data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            // A missing or empty result list leaves the query unchanged.
            if (result != null && result.size >= 1) {
                var item: String = result[0];
                searchView.setQuery(item, false)
                ivSearch.performClick()
                Handler(Looper.getMainLooper()).postDelayed({
                    hideKeyboard()
                }, 800)
            }
        }
    }

    /**
     * Does nothing: camera stops are handled by mCameraIdle, which onMapReady registers.
     */
    override fun onCameraIdle() {
    }

    /**
     * Wires the click handlers. The second setOnClickListener on btnPickLocation replaces the
     * first, so only the single-click listener below handles that button.
     */
    override fun initActions() {
        img_mapType.setOnClickListener(this)
        img_location.setOnClickListener(this)
        btnPickLocation.setOnClickListener(this)
        btnPickLocation.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (isForStops) {
                    stopPickDetailDialog()
                } else {
                    // Returns the camera target, not the marker position, together with the title
                    // and address that updateAddress last wrote for that point.
                    setResult(
                        RESULT_OK, Intent().putExtra(
                            "Location", SearchLocation(
                                tvCurrentLocationTitle.text.toString(),
                                tvCurrentLocationAddr.text.toString(),
                                mMap!!.cameraPosition.target.latitude,
                                mMap!!.cameraPosition.target.longitude
                            )
                        )
                    )
                    // Leaving through onBackPressed delivers the result set just above.
                    onBackPressed()
                }
            }
        })
        ivBack.setOnClickListener(this)
        ivSpeak.setOnClickListener(this)
        ivSearch.setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * Dispatches clicks from the views wired in initActions and from the search adapter's row
     * icons.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_location -> {
                hideKeyboard()
                startLocationUpdates()
                refreshLocation()
            }
            R.id.img_mapType -> {
                hideKeyboard()
                mapType_Popup(v)
            }
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.cvSearchLocationContainer -> {
                // The adapter row stores its position in the default tag and its source type under
                // R.id.TYPE.
                val position = v.getTag() as Int
                val type_ = v.getTag(R.id.TYPE).toString()
                // The chosen result moves the map there; camera idle then reads its address.
                val picked = getRecyclerData(type_, position)
                pickLocationSearchAdapter.removeAll()
                animateMarker(picked.latitude, picked.longitude)
            }
            R.id.ivSpeak -> {
                // Speech recognition is started only when online. Offline, the internet error
                // dialog is shown instead.
                if (isOnline(this)) {
                    //speech to text
                    val speechRecognizerIntent =
                        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                            putExtra(
                                RecognizerIntent.EXTRA_CALLING_PACKAGE,
                                PickLocationActivity::class.java.`package`.name
                            )
                            putExtra(
                                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                            )
                            putExtra(
                                RecognizerIntent.EXTRA_PROMPT, resources.getString(R.string.speak_now)
                            )
                        }
                    // Set before handing off to the external recognizer activity, the same way it
                    // is set before the settings resolution dialog.
                    AdsConstant.isInternalCall = true
                    startActivityForResult(speechRecognizerIntent, 1000)
                } else {
                    NetworkManager.internetErrorDialog(this@PickLocationActivity)
                }
            }
            R.id.ivSearch -> {
                // search only when a query has been entered
                searchView.isIconified = false
                // Expanding first means a tap with an empty query just opens the field.
                if (searchView.query.length > 0) {
                    searchButtonClick()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick_location)
        // initMapFragment calls initLocation, so locationSupplier already exists when getMapAsync
        // later calls onMapReady, which dereferences it.
        initMapFragment()
        initSearchView()
        displayTutorial()
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Requests updates with a minimum time of 0 ms and a minimum distance of 0 m. The platform
        // throws SecurityException here if location permission has not been granted.
        mLocationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, this)
        if (intent.hasExtra("extra_pick_location_for_stops")) {
            isForStops = true
        }
        // Both coordinates must be present. If either is missing, oldLat and oldLong both stay at
        // 0.0.
        if (intent.hasExtra("extra_pick_location_latitude") && intent.hasExtra("extra_pick_location_longitude")) {
            oldLat = intent.getDoubleExtra("extra_pick_location_latitude", 0.0)
            oldLong = intent.getDoubleExtra("extra_pick_location_longitude", 0.0)
        }
        // On every reconnect, the old callback is removed, initLocation replaces the supplier and
        // callback, and startLocationUpdates then subscribes again.
        NetworkChangeModel.getInstance().setListener(this) { isConnected ->
            if (isConnected) {
                Log.e("TAG", "onCreate: Connected")
                stopLocationUpdates()
                initLocation()
                startLocationUpdates()
            } else {
                Log.e("TAG", "onCreate: Not Connected")
            }
        }
    }

    /**
     * mLocationManager is assigned in onCreate, so it is set by the time onDestroy runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocationManager!!.removeUpdates(this)
        stopLocationUpdates()
    }

    override fun onLocationChanged(location: Location) {
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // May be null before the first fix. In that case updateLiveLocaionUI returns early unless
        // an intent point was given.
        mCurrentLocation = locationSupplier!!.location

        // Every camera stop, whether from a user pan or from animateMarker, reverse-geocodes the
        // new centre.
        mMap!!.setOnCameraIdleListener(this@PickLocationActivity::mCameraIdle)

        updateLiveLocaionUI()
        // Applies the map type saved by the map-type popup.
        setMapType()
    }

    override fun onPause() {
        super.onPause()
        // Updates stay off while paused and are restarted in onResume.
        stopLocationUpdates()
    }

    override fun onProviderDisabled(provider: String) {
        // Turning off GPS clears isNoGPSDialogShow, so the next settings failure can show the
        // resolution dialog again.
        if (provider == "gps") {
            isNoGPSDialogShow = false
            startLocationUpdates()
        }
    }

    override fun onProviderEnabled(provider: String) {
        startLocationUpdates()
    }

    override fun onResume() {
        super.onResume()
        startLocationUpdates()
        // Shows a progress dialog whose cancel action checks GPS first and then the connection,
        // and opens only the first failing settings alert.
        showProgressDialogWithCancelListener(
            this, resources.getString(R.string.please_wait)
        ) {
            if (!NetworkManager.isGPSConnected(mContext)) {
                NetworkManager.showGPSSettingsAlert(mContext)
            } else if (!isOnline(this)) {
                NetworkManager.showInternetSettingsAlert(mContext)
            }
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }


    /**
     * Opens a bottom sheet prefilled with the given view's text. Confirming with non-blank input
     * writes the text back to that view only, so renaming a stop leaves tvCurrentLocationTitle
     * unchanged.
     */
    private fun changeRouteName(txtPlaceTitle: TextView) {
        val dialog: Dialog = BottomSheetDialog(mContext, R.style.Transparent)
        val window = dialog.window
        // requestFeature has to be called before setContentView, or the window throws.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_create_new_route_layout)
        dialog.setCanceledOnTouchOutside(true)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val edtName = dialog.findViewById<EditText>(R.id.edt_name)
        val btnConfirm = dialog.findViewById<TextView>(R.id.btn_confirm)
        val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
        txtTitle.text = resources.getString(R.string.edit_name)
        btnConfirm.text = resources.getString(R.string.done)
        edtName.setText(txtPlaceTitle.text.toString())
        btnConfirm.setOnClickListener {
            // Input that is blank or only spaces shows a toast and keeps the sheet open.
            if (edtName.text.toString().trim().length == 0) {
                toast(resources.getString(R.string.please_enter_place_name))
            } else {
                // The untrimmed text is stored. Trimming is used only for the emptiness check.
                txtPlaceTitle.text = edtName.text.toString()
                dialog.dismiss()
            }
        }
        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })

        // Copies the current window attributes so the other settings are kept while the width
        // becomes full screen.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams

        //this code will make your dialog full screen and statusbar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the sheet draws behind a transparent status bar. Older versions
            // fall back to a translucent status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }

    /**
     * Shows the swipe tutorial overlay until its first tap. The is_open_pick_location_first_time
     * preference, which defaults to true, tracks whether it has been seen.
     */
    private fun displayTutorial() {
        if (SharedPrefs.getBoolean(this, "is_open_pick_location_first_time", true)) {
            cvTutorialPickLocation.visibility = View.VISIBLE
            val myAnim = AnimationUtils.loadAnimation(
                this, R.anim.right_in
            )
            // Each pass takes 500 ms and the animation repeats 500 times in reverse mode. That
            // gives 501 passes, so the finger swings back and forth for about 250 seconds unless
            // the overlay is tapped.
            myAnim.duration = 500
            myAnim.repeatCount = 500
            myAnim.fillAfter = false
            myAnim.repeatMode = Animation.REVERSE
            ivFingerMovingRight.startAnimation(myAnim)
            cvTutorialPickLocation.setOnClickListener {
                cvTutorialPickLocation.visibility = View.GONE
                // Once this is saved as false, the overlay stays hidden on later visits.
                SharedPrefs.savePref(this, "is_open_pick_location_first_time", false)
            }
        } else cvTutorialPickLocation.visibility = View.GONE
    }

    /**
     * Fetches a search result by adapter position when the type string is "PickLocationSearch".
     */
    private fun getRecyclerData(type_: String, pos: Int): SearchLocation {
        if (type_ == "PickLocationSearch") {
            return pickLocationSearchAdapter.getItem(pos) as SearchLocation
        }
        return null!!
    }


    /**
     * Creates a callback for receiving location events.
     */
    private fun initLocation() {
        // Each call creates a new supplier, a new fused client and a new callback.
        locationSupplier = LocationSupplier(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        mLocationCallback = object : LocationCallback() {
            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                super.onLocationAvailability(locationAvailability)
            }

            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Applies each location in the batch in order, so the last one ends up in
                // mCurrentLocation and in the supplier.
                for (location in locationResult.locations) {
                    if (location != null) {
                        mCurrentLocation = location
                        // Only a fix that comes before the pin stands places the map (on the intent
                        // point if one was given); once the pin stands, from a fix, the intent point
                        // or a search result, later fixes leave the map where the user put it.
                        if (marker == null) updateLiveLocaionUI()
                        locationSupplier!!.setLocation(location)
                    }
                }
            }
        }
    }

    private fun initMapFragment() {
        // Initialises the Maps SDK before the fragment's map is requested.
        MapsInitializer.initialize(this@PickLocationActivity)
        initLocation()
        mMapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives asynchronously through onMapReady.
        mMapFragment?.getMapAsync(this)
    }

    @SuppressLint("ResourceAsColor")
    private fun initSearchView() {
        // Reaches into the SearchView's internal text field and close button by their platform
        // ids, to style them and attach listeners.
        val editText = searchView.findViewById(R.id.search_src_text) as EditText
        val closeButton = searchView.findViewById(R.id.search_close_btn) as ImageView
        editText.setTextColor(resources.getColor(R.color.white))
        editText.setHintTextColor(resources.getColor(R.color.white_600))
        editText.isCursorVisible = true
        pickLocationSearchAdapter = PickLocationSearchAdapter(
            R.layout.list_item_search_location,
            this@PickLocationActivity,
            "PickLocationSearch"
        )
        rvSearchList.adapter = pickLocationSearchAdapter
        // The Go, Search and Done keyboard actions all submit the search. Other actions return
        // false, so their default handling still applies.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                searchButtonClick()
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false

        }
        // The close button clears the text and the result list and shows ivSearch again.
        closeButton.setOnClickListener {
            hideKeyboard()
            editText.setText("")
            ivSearch.visibility = View.VISIBLE
            pickLocationSearchAdapter.removeAll()
        }
    }

    /**
     * Reverse-geocodes the current camera target. onMapReady registers this as the camera-idle
     * listener.
     */
    private fun mCameraIdle() {
        val cameraPosition = mMap!!.cameraPosition
        updateAddress(cameraPosition.target.latitude, cameraPosition.target.longitude)
    }


    /**
     * Shows a dropdown of the four map types, anchored to img_mapType. Each row sets the map type,
     * saves its key ("roadmap", "satellite", "terrain" or "hybrid") under map_type_pick_location,
     * refreshes the check marks and closes the popup. setMapType reads the same key the next time
     * the map loads.
     */
    @SuppressLint("RestrictedApi")
    private fun mapType_Popup(v: View) {
        val mInflater = View.inflate(this, R.layout.popup_map_type, null)
        val popupWindow = PopupWindow(
            mInflater, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        // Together with the focusable flag in the constructor, touching outside the popup closes
        // it.
        popupWindow.isOutsideTouchable = true
        val img_normal_done = mInflater.findViewById<View>(R.id.img_normal_done) as ImageView
        val img_setelite_done = mInflater.findViewById<View>(R.id.img_setelite_done) as ImageView
        val img_terrain_done = mInflater.findViewById<View>(R.id.img_terrain_done) as ImageView
        val img_hybird_done = mInflater.findViewById<View>(R.id.img_hybird_done) as ImageView
        val svMapType = mInflater.findViewById<View>(R.id.svMapType) as ScrollView
        showDone(img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done, svMapType)
        val li_hybird = mInflater.findViewById<View>(R.id.li_hybird) as LinearLayout
        val li_normal = mInflater.findViewById<View>(R.id.li_normal) as LinearLayout
        li_normal.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            SharedPrefs.save(this, "map_type_pick_location", "roadmap")
            showDone(
                img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done, svMapType
            )
            popupWindow.dismiss()
        }
        val li_setellite = mInflater.findViewById<View>(R.id.li_setellite) as LinearLayout
        li_setellite.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            SharedPrefs.save(this, "map_type_pick_location", "satellite")
            showDone(
                img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done, svMapType
            )
            popupWindow.dismiss()
        }
        val li_terrain = mInflater.findViewById<View>(R.id.li_terrain) as LinearLayout
        li_terrain.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
            SharedPrefs.save(this, "map_type_pick_location", "terrain")
            showDone(
                img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done, svMapType
            )
            popupWindow.dismiss()
        }
        li_hybird.setOnClickListener {
            mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            SharedPrefs.save(this, "map_type_pick_location", "hybrid")
            showDone(
                img_normal_done, img_setelite_done, img_terrain_done, img_hybird_done, svMapType
            )
            popupWindow.dismiss()
        }
        popupWindow.showAsDropDown(img_mapType)
    }

    /**
     * Shows the check mark for the saved map type and hides the other three, so the arguments must
     * come in the order normal, satellite, terrain, hybrid. With an unrecognised stored value
     * nothing changes.
     */
    fun showDone(
        imageView: ImageView,
        imageView2: ImageView,
        imageView3: ImageView,
        imageView4: ImageView,
        svMapType: ScrollView
    ) {
        val mapType = SharedPrefs.getString(
            this@PickLocationActivity, "map_type_pick_location", "roadmap"
        )
        when (mapType) {
            "roadmap" -> {
                // The scroll is posted so it runs after the popup's layout pass.
                svMapType.post { svMapType.fullScroll(View.FOCUS_UP) }
                imageView.visibility = View.VISIBLE
                imageView4.visibility = View.INVISIBLE
                imageView2.visibility = View.INVISIBLE
                imageView3.visibility = View.INVISIBLE
            }
            "satellite" -> {
                svMapType.post { svMapType.fullScroll(View.FOCUS_UP) }
                imageView2.visibility = View.VISIBLE
                imageView.visibility = View.INVISIBLE
                imageView4.visibility = View.INVISIBLE
                imageView3.visibility = View.INVISIBLE
            }
            "terrain" -> {
                svMapType.post { svMapType.fullScroll(View.FOCUS_UP) }
                imageView3.visibility = View.VISIBLE
                imageView.visibility = View.INVISIBLE
                imageView4.visibility = View.INVISIBLE
                imageView2.visibility = View.INVISIBLE
            }
            "hybrid" -> {
                // Hybrid is the only choice that scrolls the list to the bottom.
                svMapType.post { svMapType.fullScroll(View.FOCUS_DOWN) }
                imageView4.visibility = View.VISIBLE
                imageView.visibility = View.INVISIBLE
                imageView2.visibility = View.INVISIBLE
                imageView3.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Turns off the map's my-location layer and removes the fused callback. The layer is turned
     * off only when the map exists and fine-location permission is held; the callback is removed
     * in every case.
     */
    fun stopLocationUpdates() {
        if (mMap != null) {

            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mMap!!.isMyLocationEnabled = false
            }
        }

        if (fusedLocationClient !=null){
            fusedLocationClient!!.removeLocationUpdates(
                mLocationCallback
            )

        }

    }

    /**
     * Prefers the intent point when both oldLat and oldLong are above 0. For example, 48.8, 2.3 is
     * used, while a missing extra or a point with a negative coordinate falls back to
     * mCurrentLocation. With neither available, nothing changes.
     */
    fun updateLiveLocaionUI() {

        if (oldLat != 0.0 && oldLong != 0.0) {

            updateAddress(oldLat, oldLong)
            animateMarker(oldLat, oldLong)

        } else {
            if (mCurrentLocation == null) {
                return
            }


            updateAddress(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)
            animateMarker(
                mCurrentLocation!!.latitude, mCurrentLocation!!.longitude
            )

        }

    }

    /**
     * Skips points where either coordinate is exactly 0.0, and does nothing before the map is
     * ready. moveCamera jumps to the point at the current zoom, then animateCamera zooms to level
     * 15. Both moves fire the camera-idle listener, which geocodes the centre again.
     */
    private fun animateMarker(latitude: Double, longitude: Double) {
        if (latitude != 0.0 && longitude != 0.0) {
            val latLng = LatLng(latitude, longitude)
            if (mMap != null) {
                if (marker == null) {
                    // The marker is only a visual pin. The picked result always comes from the
                    // camera target.
                    marker = mMap!!.addMarker(MarkerOptions().position(latLng))
                } else {
                    marker!!.position = latLng
                }
                mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                mMap!!.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng, 15f
                    )
                )
            }
        }
    }

    /**
     * Recentres on the last fused fix, ignoring any intent point, and refreshes the address. If
     * there is no fix yet, it only hides the keyboard.
     */
    private fun refreshLocation() {
        if (mCurrentLocation != null) {
            updateAddress(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)
            animateMarker(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)

        }
        hideKeyboard()
    }

    /**
     * Forward-geocodes the current query into at most five results. The lookup runs in the second
     * block passed to asyncBackgroundWork, and the third block replaces the adapter contents.
     * Offline, the internet error dialog is shown and the existing results stay.
     */
    private fun searchButtonClick() {
        hideKeyboard()
        searchView.clearFocus()
        if (isOnline(this)) {
            val geocoder = Geocoder(this, Locale.getDefault())
            val list = ArrayList<Address>()
            asyncBackgroundWork({
            }, {
                try {
                    // An IOException leaves the list empty, so the adapter is simply cleared.
                    geocoder.getFromLocationName(searchView.query.toString(), 5)?.let { list.addAll(it) }
                } catch (e: IOException) {
                }
            }, {
                pickLocationSearchAdapter.removeAll()
                val locations = ArrayList<SearchLocation>()
                for (address in list) {
                    // Each result becomes a SearchLocation built from the address's feature name,
                    // first address line and coordinates.
                    locations.add(
                        SearchLocation(
                            address.featureName,
                            address.getAddressLine(0),
                            address.latitude,
                            address.longitude
                        )
                    )
                }
                pickLocationSearchAdapter.addAll(locations)
            })
        } else {
            NetworkManager.internetErrorDialog(this@PickLocationActivity)
        }
    }
    /**
     * Applies the saved map type, using normal when nothing is stored. An unrecognised value
     * leaves the map's current type.
     */
    private fun setMapType() {
        val mapType = SharedPrefs.getString(this, "map_type_pick_location", "roadmap")
        when (mapType) {
            "roadmap" -> mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            "satellite" -> mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            "hybrid" -> mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            "terrain" -> mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
        }
    }

    /**
     * Checks that device settings can satisfy a high-accuracy request before subscribing. Both
     * task listeners are bound to this activity, so Play services removes them when it stops.
     */
    private fun startLocationUpdates() {
        // Set the parameters for the location request
        mLocationRequest = LocationRequest()
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY // use high accuracy
        val settingsClient = LocationServices.getSettingsClient(this)
        val locationSettingsBuilder = LocationSettingsRequest.Builder()
        locationSettingsBuilder.addLocationRequest(mLocationRequest)
        mLocationSettingsRequest = locationSettingsBuilder.build()

        // Replaces the client created in initLocation. stopLocationUpdates removes updates through
        // whichever client is current.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Make a request to receive location updates.
        val task = settingsClient.checkLocationSettings(mLocationSettingsRequest)
        task.addOnSuccessListener(this) { locationSettingsResponse -> // All location settings are satisfied. The client can initialize location
            // requests here.
            if (fusedLocationClient != null && mLocationCallback != null) {
                // Results arrive in mLocationCallback on the calling thread's looper. If
                // initLocation has not created the callback, nothing is requested.
                fusedLocationClient!!.requestLocationUpdates(
                    mLocationRequest, mLocationCallback,
                    Looper.myLooper()
                )
            }
        }
        task.addOnFailureListener(this) { e ->
            AdsConstant.isInternalCall = true
            val statusCode = (e as ApiException).statusCode
            // Status codes other than the two below are ignored.
            when (statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                    if (!isNoGPSDialogShow) {
                        // Show the dialog by calling startResolutionForResult().
                        val rae = e as ResolvableApiException
                        // Opens the system dialog to change location settings, under request code
                        // 100.
                        rae.startResolutionForResult(this@PickLocationActivity, 100)
                        // Set after launching, so repeated calls from onResume or from provider
                        // changes do not stack dialogs.
                        isNoGPSDialogShow = true
                    }
                } catch (sie: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    val errorMessage =
                        resources.getString(R.string.location_settings_are_inadequate)
                    // Settings cannot be fixed from here, so only a long toast is shown.
                    Toast.makeText(this@PickLocationActivity, errorMessage, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Guards the settings resolution dialog. It is cleared when the GPS provider is disabled.
     */
    var isNoGPSDialogShow: Boolean = false

    /**
     * Builds a full-screen sheet for a stop at the map centre, prefilled with the current title.
     * The title can be renamed through changeRouteName, a duration entered through setTimeDialog,
     * two arrival times picked, and Normal or Urgent chosen. Confirming returns a SearchLocation
     * made of the edited title, the current address and the camera target.
     */
    private fun stopPickDetailDialog() {
        if (stopDialog != null) {
            if (!stopDialog!!.isShowing) {
                stopDialog!!.dismiss()
            }
        }
        // A new sheet replaces the field on every call.
        stopDialog = BottomSheetDialog(this, R.style.TransparentRoutePick)
        val window = stopDialog!!.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        stopDialog!!.setContentView(R.layout.dialog_pick_location_for_stops)
        stopDialog!!.setCanceledOnTouchOutside(true)
        var selectAllTime: Boolean = false
        var arrivalBetweenAnd: Calendar? = null
        var arrivalBetweenTo: Calendar? = null
        val edtName = stopDialog!!.findViewById<EditText>(R.id.edt_name)
        val txtPlaceTitle = stopDialog!!.findViewById<TextView>(R.id.txtPlaceTitle)
        val btnConfirm = stopDialog!!.findViewById<TextView>(R.id.btn_confirm)
        val tvUpdate = stopDialog!!.findViewById<TextView>(R.id.tvUpdate)
        val tvDelete = stopDialog!!.findViewById<TextView>(R.id.tvDelete)
        val tvNormal = stopDialog!!.findViewById<TextView>(R.id.tvNormal)
        val tvUrgent = stopDialog!!.findViewById<TextView>(R.id.tvUrgent)
        val tvValArriveBetween = stopDialog!!.findViewById<TextView>(R.id.tvValArriveBetween)
        val tvValAndTitle = stopDialog!!.findViewById<TextView>(R.id.tvValAndTitle)
        val tvValStopDuration = stopDialog!!.findViewById<TextView>(R.id.tvValStopDuration)
        val ivClose: ImageView = stopDialog!!.findViewById<ImageView>(R.id.ivClose)
        val ivChangeLocation: ImageView = stopDialog!!.findViewById<ImageView>(R.id.ivChangeLocation)
        // Shows the done icon and only the confirm button. The update and delete actions stay
        // hidden.
        ivChangeLocation.setImageDrawable(resources.getDrawable(R.drawable.ic_done_pick_location))
        btnConfirm.visibility = View.VISIBLE
        tvUpdate.visibility = View.GONE
        tvDelete.visibility = View.GONE
        btnConfirm.text = resources.getString(R.string.done)

        // Starts from the title that updateAddress last wrote for the map centre.
        txtPlaceTitle.text = tvCurrentLocationTitle.text.toString()
        txtPlaceTitle.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                hideKeyboard()
                changeRouteName(txtPlaceTitle)
            }
        })
        tvValStopDuration.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                setTimeDialog(tvValStopDuration)
            }
        })
        tvValArriveBetween.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Each tap starts from the current time. The chosen hour and minute are set on
                // today's date and shown in the device's time format, so 14:05 appears as 2:05 PM
                // on a 12-hour device.
                val calendar = Calendar.getInstance()
                TimePickerDialog(
                    this@PickLocationActivity,
                    { _, hourOfDay, minute ->
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        calendar.set(Calendar.MINUTE, minute)
                        // The local variable holds the same Calendar instance that the picker just
                        // changed.
                        arrivalBetweenAnd = calendar
                        tvValArriveBetween.text =
                            DateFormat.getTimeFormat(this@PickLocationActivity).format(calendar.time)
                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(this@PickLocationActivity)
                ).show()
            }
        })
        tvValAndTitle.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                val calendar = Calendar.getInstance()
                TimePickerDialog(
                    this@PickLocationActivity,
                    { _, hourOfDay, minute ->
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        calendar.set(Calendar.MINUTE, minute)
                        arrivalBetweenTo = calendar
                        tvValAndTitle.text =
                            DateFormat.getTimeFormat(this@PickLocationActivity).format(calendar.time)
                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(this@PickLocationActivity)
                ).show()
            }
        })
        // Normal and Urgent act as a two-way toggle through isSelected. Neither is selected until
        // one of them is tapped.
        tvNormal.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                selectAllTime = false
                tvNormal.isSelected = true
                tvUrgent.isSelected = false
            }
        })
        tvUrgent.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                selectAllTime = true
                tvUrgent.isSelected = true
                tvNormal.isSelected = false
            }
        })
        btnConfirm.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Does nothing if the map has not loaded.
                val googleMap = mMap ?: return
                setResult(
                    RESULT_OK, Intent().putExtra(
                        "Location", RouteStops(
                            placeName = txtPlaceTitle.text.toString(),
                            placeAddress = tvCurrentLocationAddr.text.toString(),
                            latitude = googleMap.cameraPosition.target.latitude,
                            longitude = googleMap.cameraPosition.target.longitude,
                            notes = edtName.text.toString(),
                            isUrgent = selectAllTime,
                            arriveBetween = tvValArriveBetween.text.toString(),
                            arriveAnd = tvValAndTitle.text.toString(),
                            stopDuration = tvValStopDuration.text.toString()
                        )
                    )
                )
                // Dismissed before leaving, so the sheet does not outlive the activity's window.
                stopDialog!!.dismiss()
                onBackPressed()
            }
        })
        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                stopDialog!!.dismiss()
            }
        })
        // Unlike changeRouteName, this sheet fills the full screen height.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(stopDialog!!.window!!.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        stopDialog!!.window!!.attributes = layoutParams

        //this code will make your dialog full screen and statusbar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        stopDialog!!.show()
    }

    /**
     * Reverse-geocodes a single address for the point and writes its feature name and first
     * address line into the title and address views. If the lookup throws IOException or finds
     * nothing, the views keep their previous text.
     */
    private fun updateAddress(latitude: Double, longitude: Double) {
        val geocoder = Geocoder(this, Locale.getDefault())
        val list = ArrayList<Address>()
        asyncBackgroundWork({
        }, {
            try {
                geocoder.getFromLocation(latitude, longitude, 1)?.let { list.addAll(it) }
            } catch (e: IOException) {
            }
        }, {
            hideProgressDialog()
            if (list.isNotEmpty()) {
                tvCurrentLocationTitle.text = list[0].featureName
                tvCurrentLocationAddr.text = list[0].getAddressLine(0)
            }
        })
    }

    /**
     * Asks for a stop duration in a full-screen sheet and writes it to the given view with "
     * minutes" appended, so an input of 15 shows "15 minutes".
     */
    fun setTimeDialog(tvValStopDuration: TextView)
    {
        val timeDialog: Dialog = BottomSheetDialog(this, R.style.Transparent)
        val window = timeDialog.window
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        timeDialog.setContentView(R.layout.dialog_set_time)
        timeDialog.setCanceledOnTouchOutside(true)
        val ivClose = timeDialog.findViewById<ImageView>(R.id.ivClose)
        val edtName = timeDialog.findViewById<EditText>(R.id.edt_name)
        val btnConfirm = timeDialog.findViewById<TextView>(R.id.btn_confirm)
        btnConfirm.setOnClickListener {
            // Input that is blank or only spaces shows a toast and keeps the sheet open.
            if (edtName.text.toString().trim().length == 0) {
                toast(resources.getString(R.string.please_enter_time))
            } else {
                tvValStopDuration.text = edtName.text.toString() + " minutes"
                timeDialog.dismiss()
            }
        }
        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                timeDialog.dismiss()
            }
        })

        // Copies the window attributes and stretches the sheet to full width and height.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams

        //this code will make your dialog full screen and statusbar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        timeDialog.show()
    }


}
