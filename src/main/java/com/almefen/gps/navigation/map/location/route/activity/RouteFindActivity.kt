/*
 * Lets the user pick a source and destination, then hands the pair to the Google Maps app as a
 * directions URL and records the pair in route history. The source field starts from the location
 * in `GPSTracker`, and the two picker icons start `PickLocationActivity` for a result. Coordinates
 * come back in `onActivityResult` and are stored in the four coordinate fields, so the next picker
 * launch can start from them. Leaving the screen goes through `onBackPressed`, which may first
 * show an interstitial or offline native ad; every exit path ends in `manageClick`. A saved
 * counter of route finds decides, in `onCreate`, whether `displayExitDialog` is called.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.example.appcenter.utilities.isOnline
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.AdsConstant
import com.almefen.gps.navigation.map.location.route.adsmanager.isLoaded
import com.almefen.gps.navigation.map.location.route.adsmanager.launchPermissionDialog
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.InterstitialAdHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdDialogHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.Database.DataHandler
import com.almefen.gps.navigation.map.location.route.model.GPSTracker
import com.almefen.gps.navigation.map.location.route.rateandfeedback.displayExitDialog
import com.almefen.gps.navigation.map.location.route.routeplanner.PickLocationActivity
import com.almefen.gps.navigation.map.location.route.routeplanner.model.SearchLocation
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import com.almefen.gps.navigation.map.location.route.utils.Utils

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

import org.jetbrains.anko.intentFor

/**
 * Receives interstitial load and close callbacks from `InterstitialAdHelper`, because `initAds`
 * and the retry paths pass `this` as the listener.
 */
class RouteFindActivity : BaseActivity(), InterstitialAdHelper.InterstitialAdListener {

    /**
     * Assigned only on the find-route path, just before the history insert, so no other method may
     * read it first.
     */
    private lateinit var dataHandler: DataHandler

    /**
     * All four coordinates start at 0.0, and a pair is passed to the picker only when its values
     * are not both zero (0.0, 0.0 means none picked yet).
     */
    private var sourceLatitude = 0.0
    private var sourceLongitude = 0.0
    private var destinationLatitude = 0.0
    private var destinationLongitude = 0.0
    /**
     * Set by `onAdLoaded`, and shown from `onBackPressed` only after `isLoaded` accepts it.
     */
    private var interstitial: InterstitialAd? = null


    /**
     * Both header icons route their taps to `onClick`, which compares the clicked view against
     * each id.
     */
    private fun actionBarSet() {
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivHistory).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.find_routes)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivHistory).setOnClickListener(this)
    }

    override fun getContext(): Activity {
        return this
    }

    /**
     * The three views registered here and the two header icons are the only views `onClick`
     * handles.
     */
    override fun initActions() {
        findViewById<TextView>(R.id.btn_find_route)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPickSourceLocation)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPickDestinationLocation)!!.setOnClickListener(this)
    }

    /**
     * Loads the first interstitial only when `AdsManager` says ads are needed; `onAdClosed` and
     * `onAdFailedToLoad` request the next one.
     */
    override fun initAds() {
        super.initAds()
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }
    }

    override fun initData() {
    }

    override fun initViews() {
        super.initViews()
        actionBarSet()
        findViewById<EditText>(R.id.txt_select_source)!!.setText(GPSTracker.current_location)
    }

    /**
     * Results other than `RESULT_OK`, including a cancelled picker, leave the fields and the
     * stored coordinates unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Matches the request code used by the source picker in `onClick`. The address
                // goes into the source field, and the coordinates are kept so the next source pick
                // opens at them.
                6000 -> {
                    val location: SearchLocation =
                        data!!.getSerializableExtra("Location") as SearchLocation
                    findViewById<EditText>(R.id.txt_select_source).setText(location.addr)
                    sourceLatitude = location.latitude
                    sourceLongitude = location.longitude
                }
                // Matches the destination picker's request code and fills the destination field
                // and coordinates in the same way.
                7000 -> {
                    val location = data!!.getSerializableExtra("Location") as SearchLocation
                    findViewById<EditText>(R.id.txt_destination_source).setText(location.addr)
                    destinationLatitude = location.latitude
                    destinationLongitude = location.longitude
                }
            }
        }
    }

    /**
     * Starts loading a fresh ad before finishing, and then exits through `manageClick`. When
     * `onBackPressed` shows an interstitial, the screen closes here and not in `onBackPressed`.
     */
    override fun onAdClosed() {
        Log.e(getTag(), "onAdmobClosed")
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }
        manageClick()
    }

    /**
     * Requests a new ad after every failure while ads are needed, so loading is retried with no
     * limit on attempts.
     */
    override fun onAdFailedToLoad() {
        Log.e(getTag(), "onAdmobFaild")
        if (AdsManager(this).isNeedToShowAds()) {
            InterstitialAdHelper.getInstance()!!.load(this, this)
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.e(getTag(), "onAdmobLoad")
        this.interstitial = interstitialAd
    }

    /**
     * Chooses how to leave the screen. When offline, or when no ads are needed, it finishes at
     * once. Otherwise it shows a loaded interstitial and lets `onAdClosed` finish. Failing that,
     * it shows the offline native dialog, whose callback finishes the screen. If neither ad is
     * available, it finishes directly.
     */
    override fun onBackPressed() {
        if (isOnline()) {
            if (AdsManager(this).isNeedToShowAds()) {
                if (isLoaded(this.interstitial)) {
                    this.interstitial!!.show(this@RouteFindActivity)
                } else if (OfflineNativeAdvancedHelper.unNativeAd != null) {
                    OfflineNativeAdDialogHelper.display(
                        this@RouteFindActivity.supportFragmentManager
                    ) {
                        Log.e("onAdFailedToLoadb", "onAdLoaded:")
                        manageClick()
                    }
                } else {
                    Log.e("onAdFailedToLoadb", "onAdLoaded:")
                    manageClick()
                }

            } else {
                manageClick()
            }

        } else {
            manageClick()
        }
    }

    /**
     * The single exit path: it hides the keyboard, finishes, and applies the fade transition that
     * the rest of this screen uses.
     */
    private fun manageClick() {
        UIUtil.hideKeyboard(this)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Each click is matched by comparing the view with a fresh `findViewById` lookup, so only the
     * ids tested below have an effect.
     */
    override fun onClick(view: View) {
        if (view == findViewById<ImageView>(R.id.ivBack)) {
            onBackPressed()
        } else if (view == findViewById<ImageView>(R.id.ivPickSourceLocation)) {
            // For example, stored coordinates 12.9 and 77.6, or -33.8 and 151.2, are passed to the
            // picker as extras; the initial 0.0 and 0.0 opens the picker with no extras.
            val intent = if (sourceLatitude != 0.0 || sourceLongitude != 0.0) {
                intentFor<PickLocationActivity>(
                    "extra_pick_location_latitude" to sourceLatitude,
                    "extra_pick_location_longitude" to sourceLongitude
                )
            } else {
                intentFor<PickLocationActivity>()
            }
            startActivityForResult(intent, 6000)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if (view == findViewById<ImageView>(R.id.ivPickDestinationLocation)) {
            val intent = if (destinationLatitude != 0.0 || destinationLongitude != 0.0) {
                intentFor<PickLocationActivity>(
                    "extra_pick_location_latitude" to destinationLatitude,
                    "extra_pick_location_longitude" to destinationLongitude
                )
            } else {
                intentFor<PickLocationActivity>()
            }
            startActivityForResult(intent, 7000)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if (view == findViewById<TextView>(R.id.btn_find_route)) {
            // The source is compared untrimmed, so a source made only of spaces passes this check.
            // The destination below is trimmed first.
            if (
                !findViewById<EditText>(R.id.txt_select_source)!!.text.toString()
                    .equals("", true)
            ) {
                // The trim removes leading and trailing characters whose code is at or below a
                // space, which covers spaces, tabs and newlines.
                if (
                    !findViewById<EditText>(R.id.txt_destination_source)!!.text.toString()
                        .trim { it <= ' ' }
                        .equals("", true)
                ) {
                    // Both GPS and a network connection are required. A missing network is
                    // reported before missing GPS, as the `else` branches below show.
                    if (NetworkManager.isGPSConnected(mContext)) {
                        if (NetworkManager.isWiFiConnected(mContext) || NetworkManager.isInternetConnected(mContext)) {
                            val findCount =
                                SharedPrefs.getInt(this@RouteFindActivity, "prf_key_count_route_finds")
                            // Increments the counter only while it is below 5, so it stops at 5: a
                            // stored 4 becomes 5, and a stored 5 stays 5. `onCreate` compares
                            // against the same threshold.
                            if (findCount < 5) {
                                SharedPrefs.save(
                                    this@RouteFindActivity,
                                    "prf_key_count_route_finds",
                                    findCount + 1
                                )
                            }
                            val imm =
                                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            if (mContext.currentFocus != null) {
                                imm.hideSoftInputFromWindow(
                                    currentFocus!!.windowToken, 0
                                )
                            }
                            dataHandler = DataHandler(this@RouteFindActivity)

                            // Saves the route with the raw source text and the trimmed
                            // destination. The remaining arguments are fixed values.
                            dataHandler.insertRouteHistory(
                                findViewById<EditText>(R.id.txt_select_source)!!.text.toString(),
                                findViewById<EditText>(R.id.txt_destination_source)!!.text.toString()
                                    .trim { it <= ' ' },
                                0,
                                "",
                                "",
                                "false"
                            )

                            Log.e("AltValueFromActivity", 0.toString())
                            Log.e("Source", findViewById<EditText>(R.id.txt_select_source)!!.text.toString())
                            val sb = StringBuilder()
                            sb.delete(0, sb.toString().length)
                            // Each address is URL-encoded on its own, so spaces and `&` cannot
                            // break the query. For example, "Main St" and "Park" give
                            // `saddr=Main%20St&daddr=Park`.
                            sb.append("http://maps.google.com/maps?saddr=")
                            sb.append(Uri.encode(findViewById<EditText>(R.id.txt_select_source)!!.text.toString()))
                            sb.append("&daddr=").append(
                                Uri.encode(
                                    findViewById<EditText>(R.id.txt_destination_source)!!.text.toString()
                                        .trim { it <= ' ' }
                                )
                            )
                            val json_url = sb.toString()
                            sb.delete(0, sb.toString().length)


                            Log.e("json_url", json_url)
                            val intent =
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(json_url)
                                )
                            // Names the Maps activity explicitly, so the intent fails rather than
                            // opening another app; the `catch` below handles that case.
                            intent.setClassName(
                                "com.google.android.apps.maps",
                                "com.google.android.maps.MapsActivity"
                            )
                            // `isInternalCall` is set before the launch, so it is already true if
                            // the launch throws.
                            try {
                                AdsConstant.isInternalCall = true
                                startActivityForResult(intent, 1111)
                                overridePendingTransition(
                                    android.R.anim.fade_in,
                                    android.R.anim.fade_out
                                )
                            } catch (e: Exception) {
                                // A missing Maps app surfaces as `ActivityNotFoundException` and
                                // shows the install message. Any other exception is only printed.
                                if (e is ActivityNotFoundException) {
                                    val alert_error = Toast.makeText(
                                        mContext,
                                        resources.getString(
                                            R.string.please_install_google_maps_application
                                        ),
                                        Toast.LENGTH_SHORT
                                    )
                                    alert_error.show()
                                } else {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            NetworkManager.internetSettings(mContext)
                        }

                    } else if (!NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(mContext)) {
                        // Reached when GPS is off and there is no Wi-Fi or internet, so the
                        // network settings are offered first.
                        NetworkManager.internetSettings(mContext)
                    } else {
                        // GPS is off but a network is present, so only the GPS settings alert is
                        // shown.
                        NetworkManager.showGPSSettingsAlert(mContext)
                    }
                } else {
                    // to hide keyboard
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (mContext.currentFocus != null) {
                        imm.hideSoftInputFromWindow(
                            currentFocus!!.windowToken, 0
                        )
                    }
                    val alert_error = Toast.makeText(
                        this@RouteFindActivity,
                        resources.getString(R.string.please_enter_destination),
                        Toast.LENGTH_SHORT
                    )
                    alert_error.show()
                }
            } else {
                // to hide keyboard
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (mContext.currentFocus != null) {
                    imm.hideSoftInputFromWindow(
                        currentFocus!!.windowToken, 0
                    )
                }
                // Reached when the source field is exactly empty, after the keyboard has been
                // hidden.
                val alert_error = Toast.makeText(
                    this@RouteFindActivity,
                    resources.getString(R.string.please_enter_source),
                    Toast.LENGTH_SHORT
                )
                alert_error.show()
            }

        } else if (view == findViewById<ImageView>(R.id.ivHistory)) {
            startActivity(Intent(this, HistoryActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_find)

        mContext = this
        // The exit dialog is considered only while the boolean preference under this key is false.
        // It is shown once the route-find counter has reached its cap of 5.
        if (!SharedPrefs.getBoolean(mContext, "PRF_KEY_IS_NEW_RATED", false)) {
            val count =
                SharedPrefs.getInt(this@RouteFindActivity, "prf_key_count_route_finds")
            if (count >= 5) {
                displayExitDialog(true, null)
            }
        }
        if (AdsManager(this).isNeedToShowAds()) {
            GiftIconHelper(this)
        }
        // Constructs `Utils` with the context before calling its static `getLocation`, keeping the
        // order the code uses.
        Utils(mContext)
        Utils.getLocation()
        // Fills the source field and coordinates from `GPSTracker` only when a location string
        // exists. Otherwise both coordinates stay at 0.0, and the source picker opens without
        // extras.
        if (GPSTracker.current_location != null) {
            findViewById<EditText>(R.id.txt_select_source)!!.setText(GPSTracker.current_location);
            sourceLatitude = GPSTracker.latitude
            sourceLongitude = GPSTracker.longitude
        }
    }

    /**
     * Handles permission results whose handling, for request code 2, matches
     * `LOCATION_PERMISSION_CODE`.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AdsConstant.isInternalCall = true
        // An empty permissions array means the request was interrupted, so no further handling is
        // done.
        if (permissions.isNullOrEmpty()) {
            return
        }
        // Further handling runs only if at least one permission was refused.
        val allPermissionsGranted = grantResults.all {
            it == PackageManager.PERMISSION_GRANTED
        }
        if (!allPermissionsGranted) {
            var somePermissionsForeverDenied = false
            permissions.forEach {
                // A permission that still allows a rationale was denied once; for request code 2 a
                // new request is made with the same code.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                    Log.e(getTag(), "onRequestPermissionsResult:===> permission denied $it")
                    if (requestCode == 2) {
                        ActivityCompat.requestPermissions(
                            mContext,
                            arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ),
                            2
                        )
                    }
                } else {
                    // With no rationale allowed, the current grant state tells a granted
                    // permission apart from one set to never ask again. Only the second case sets
                    // the flag.
                    if (ContextCompat.checkSelfPermission(
                            this,
                            it
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Log.e("allowed", it)
                        Log.e(getTag(), "onRequestPermissionsResult:permission allowed $it")
                    } else {
                        Log.e("set to never ask again", it)
                        Log.e(
                            getTag(),
                            "onRequestPermissionsResult:set to never ask again $it"
                        )
                        somePermissionsForeverDenied = true
                    }
                }
            }
            // A single permission denied forever is enough to open the permission dialog, labelled
            // with the location string.
            if (somePermissionsForeverDenied) {
                Log.e(
                    getTag(),
                    "onRequestPermissionsResult: somePermissionsForeverDenied $somePermissionsForeverDenied"
                )
                if (requestCode == 2) {
                    setTitle(resources.getString(R.string.lbl_location))
                }
                this.launchPermissionDialog(
                    resources.getString(
                        R.string.lbl_location
                    )
                )
            }
        }
    }


    /**
     * Runs on every resume, including returns from the pickers. It hides the ad container when no
     * ads are needed, and otherwise loads an offline native ad into it.
     */
    override fun onResume() {
        super.onResume()
        if (!AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
        } else {
            OfflineNativeAdvancedHelper.loadOfflineNativeAdvance(
                this,
                findViewById<FrameLayout>(R.id.ad_view_container)
            )
        }
    }


    companion object {
        /**
         * Has the same value as the literal 2 that `onRequestPermissionsResult` tests.
         */
        const val LOCATION_PERMISSION_CODE: Int = 2
    }

}
