/*
 * Shows a Street View panorama at coordinates passed in the launching intent. The floating button
 * switches between the default panorama source and an outdoor-only source. initData reads the
 * coordinates and requests the panorama asynchronously. onStreetViewPanoramaReady stores the
 * panorama, positions it and installs a change listener that retries once with the outdoor source
 * when nothing is found. Back navigation goes through onBackPressed, which may show the interstitial
 * loaded in onCreate (finishing later in onAdClosed), show an offline native ad dialog, or finish
 * straight away through manageClick.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View

import com.example.appcenter.utilities.isOnline
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback
import com.google.android.gms.maps.StreetViewPanorama
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.StreetViewPanoramaCamera
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation
import com.google.android.gms.maps.model.StreetViewSource
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.checkAndRequestPermissionsLocation
import com.almefen.gps.navigation.map.location.route.adsmanager.isLoaded
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.InterstitialAdHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdDialogHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.extensions.toast
import com.almefen.gps.navigation.map.location.route.helpers.isMarshmallowDown
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager

import kotlinx.android.synthetic.main.activity_street_view_preview.*

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

@Suppress(
    "PrivatePropertyName", "UNUSED_VARIABLE", "MemberVisibilityCanBePrivate",
    "SetTextI18n"
)
class StreetViewPreviewActivity : BaseActivity(), OnStreetViewPanoramaReadyCallback, InterstitialAdHelper.InterstitialAdListener {
    /**
     * Set only by onStreetViewPanoramaReady; the button handler skips repositioning while it is
     * still null.
     */
    private var mStreetViewPanorama: StreetViewPanorama? = null
    /**
     * Filled from the intent in initData; stays 0.0 when the extra is absent.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * False means the default source and true means StreetViewSource.OUTDOOR; each button press
     * inverts it before the panorama is repositioned.
     */
    private var secondLocation = false
    /**
     * Null until onAdLoaded delivers an ad; onBackPressed checks it through isLoaded before
     * showing it.
     */
    private var interstitial: InterstitialAd? = null

    override fun initActions() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_street_view_preview)

        // Passing this as the listener routes the load, failure and close callbacks to the
        // overrides below.
        InterstitialAdHelper.getInstance()!!.load(this,this)

    }


    override fun getContext(): Activity = this

    override fun initAds() {

        // The gift icon is created and shown only when ads should be shown; otherwise it keeps its
        // layout visibility.
        if (AdsManager(this).isNeedToShowAds()) {
            GiftIconHelper(this)
            cl_gift_icon.visibility = View.VISIBLE
        }
    }

    override fun initData() {

        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener { onBackPressed() }

        tvTitle.text = resources.getString(R.string.street_view)

        latitude = intent.getDoubleExtra("extra_street_view_lat", 0.0)
        longitude = intent.getDoubleExtra("extra_street_view_lon", 0.0)

        // The fragment is looked up by its layout id and force-unwrapped, so the layout must
        // contain it; the panorama arrives later in onStreetViewPanoramaReady.
        val streetViewPanoramaFragment =
            supportFragmentManager.findFragmentById(R.id.googleMapStreetView) as SupportStreetViewPanoramaFragment?

        streetViewPanoramaFragment!!.getStreetViewPanoramaAsync(this)

        fab.setOnClickListener {
            checkAndRequestPermissionsLocation(this) {
                // GPS is checked first, then any network. The last branch repeats both tests, so
                // it runs only with GPS on and either mobile data or Wi-Fi on; for example, GPS
                // on, Wi-Fi on and mobile data off reaches it.
                if (!NetworkManager.isGPSConnected(mContext)) {
                    NetworkManager.showGPSSettingsAlert(mContext)
                } else if (!NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(mContext)) {
                    NetworkManager.internetErrorDialog(this)
                } else if (NetworkManager.isGPSConnected(mContext) && (NetworkManager.isInternetConnected(mContext) || NetworkManager.isWiFiConnected(mContext))) {
                    // Switch between the default and the outdoor-only panorama source
                    secondLocation = secondLocation.not()
                    // Re-running the ready callback on the stored panorama reapplies the position
                    // with the newly chosen source.
                    mStreetViewPanorama?.let { onStreetViewPanoramaReady(it) }
                }
            }
        }
    }


    @Suppress("DEPRECATION")
    private fun manageClick() {
        // The fade transition is applied only when isMarshmallowDown returns false.
        UIUtil.hideKeyboard(this)
        finish()
        if (!isMarshmallowDown())
            overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
    }

    override fun onAdClosed() {
           // The next interstitial is requested before the activity finishes, so a close always
           // ends in manageClick.
           if (AdsManager(this).isNeedToShowAds()) InterstitialAdHelper.getInstance()!!.load(this,this) else Unit
            manageClick()
    }

    override fun onAdFailedToLoad() {
        Log.i(tag, "onAdmobFaild")
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.i(tag, "onAdmobLoad")
        interstitial = interstitialAd
    }

    override fun onStreetViewPanoramaReady(streetViewPanorama: StreetViewPanorama) {
        mStreetViewPanorama = streetViewPanorama

        if (secondLocation) {
            // OUTDOOR limits the search to outdoor panoramas; the else branch uses the default
            // source.
            streetViewPanorama.setPosition(
                LatLng(latitude, longitude),
                StreetViewSource.OUTDOOR
            )
        } else {
            streetViewPanorama.setPosition(LatLng(latitude, longitude))
        }


        streetViewPanorama.setStreetNamesEnabled(true)
        streetViewPanorama.isPanningGesturesEnabled = true
        streetViewPanorama.isZoomGesturesEnabled = true
        streetViewPanorama.isUserNavigationEnabled = true

        // Both orientation values are 20 degrees, and the current zoom is kept so only the view
        // direction changes.
        val panoramaCamera = StreetViewPanoramaCamera.Builder()
            .orientation(StreetViewPanoramaOrientation(20f, 20f))
            .zoom(streetViewPanorama.panoramaCamera.zoom)
            .build()

        // The camera moves over 2000 milliseconds rather than jumping.
        streetViewPanorama.animateTo(panoramaCamera, 2000)


        // Registering on every call replaces the previous listener, so only one is active.
        streetViewPanorama.setOnStreetViewPanoramaChangeListener(panoramaChangeListener)
    }

    // No panorama found at this position: warn and retry with the other source
    private val panoramaChangeListener = StreetViewPanorama.OnStreetViewPanoramaChangeListener { location ->
        if (location == null) {
            // A null location means no panorama exists for the requested source. performClick
            // flips to the outdoor source and repositions once; when that is empty too, it stops.
            val string = resources.getString(R.string.indoor_location_not_available)

            toast(string)
            if (!secondLocation) fab.performClick()
        }
    }


    override fun onBackPressed() {

        // Ads are considered only when online and ads are needed. If the interstitial is shown,
        // finishing waits for onAdClosed.
        if (this.isOnline() && AdsManager(this).isNeedToShowAds()) {
            when {
                isLoaded(this, this.interstitial) -> interstitial!!.show(this)
                // This is the fallback when no interstitial is loaded; the dialog's callback
                // finishes the activity.
                OfflineNativeAdvancedHelper.unNativeAd != null -> {
                    OfflineNativeAdDialogHelper.display(supportFragmentManager) { Log.e("onAdFailedToLoadb", "onAdLoaded:")
                        manageClick() }
                }
                else -> {
                    Log.e("onAdFailedToLoadb", "onAdLoaded:")
                    manageClick()
                }
            }
        }
        else manageClick()
    }
}
