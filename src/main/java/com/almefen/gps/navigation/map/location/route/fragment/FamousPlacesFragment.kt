/*
 * Shows a set of landmark cards and, when one is tapped, opens a street view preview at that
 * landmark's latitude and longitude, which are written into onClick. initActions makes this
 * fragment the click listener for every card. onClick maps the tapped view's id to one coordinate
 * pair and hands it to viewMap. viewMap asks for location permission first, then checks GPS and
 * then the network. If a check fails, it shows a GPS settings alert or a bottom-sheet network
 * error instead of starting the preview. onResume either hides the ad container or loads a native
 * banner into it, as the ad manager decides.
 */
package com.almefen.gps.navigation.map.location.route.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.appcenter.utilities.OnSingleClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.almefen.gps.navigation.map.location.route.BaseFragment
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.StreetViewPreviewActivity
import com.almefen.gps.navigation.map.location.route.adsmanager.checkAndRequestPermissionsLocation
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import org.jetbrains.anko.intentFor

class FamousPlacesFragment : BaseFragment() {

    companion object {
        /**
         * Takes no arguments and sets no state, so each instance it returns is the same as one
         * built with the constructor.
         */
        fun newInstance() : FamousPlacesFragment {
            return FamousPlacesFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_famous_places
    }

    /**
     * Registers this fragment on all 21 landmark cards, and each of those ids has a branch in
     * onClick. The safe calls on view mean that if this runs before the view exists, nothing is
     * registered and nothing throws.
     */
    override fun initActions() {
        view?.findViewById<ConstraintLayout>(R.id.clTowerOfLondonBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clBuckinghamPalaceBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clTowerBridgeBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clStonehengeBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clLondoneEyeBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clEdinburghCastleBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clVanGoghMuseumBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clZandVoortBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clColosseumBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clRomanForumBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clSienaBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clAcropolisOfAthensBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clKaabaBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clBurjKhalifaBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clEiffelTowerBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clLouvreRivoliBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clCentreGeorgesPompidouBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clNotreDameDeParisBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clSagradaFamiliaBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clMingTombsBg)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.clStatueOfLibertyBg)?.setOnClickListener(this)
    }

    /**
     * There is nothing to load, because every coordinate is a literal inside onClick.
     */
    override fun initData() {
    }

    // Each landmark card opens the street view preview at that landmark's coordinates
    override fun onClick(view: View) {
        // Click throttle: a tap that comes sooner than mMinDuration milliseconds after the last
        // accepted tap is dropped. For example, if mMinDuration were 1000, taps at 5000 ms and
        // 5600 ms elapsed would keep only the first.
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        // The timestamp is updated only for accepted taps, so a burst of dropped taps does not
        // push the lockout further out.
        mLastClickTime = SystemClock.elapsedRealtime()
        // An id with no branch launches nothing, but the throttle timestamp above has already been
        // updated for it.
        when (view.id) {
            R.id.clZandVoortBg -> {
                // Coordinates are decimal degrees, positive to the north and east; Zandvoort here
                // is about 52.38 N, 4.53 E.
                viewMap(52.3843198, 4.534204)
            }
            R.id.clVanGoghMuseumBg -> {
                viewMap(52.3584406, 4.8810956)
            }
            R.id.clTowerOfLondonBg -> {
                // Longitudes west of Greenwich are negative, as for the London landmarks and the
                // Statue of Liberty.
                viewMap(51.507833, -0.078667)
            }
            R.id.clTowerBridgeBg -> {
                viewMap(51.505556, -0.0753717)
            }
            R.id.clStonehengeBg -> {
                viewMap(51.1789464, -1.8265644)
            }
            R.id.clStatueOfLibertyBg -> {
                viewMap(40.6887916, -74.0438565)
            }
            R.id.clSienaBg -> {
                viewMap(43.3175621, 11.3292846)
            }
            R.id.clSagradaFamiliaBg -> {
                viewMap(41.4035112, 2.1742077)
            }
            R.id.clRomanForumBg -> {
                viewMap(41.8923203, 12.4858752)
            }
            R.id.clNotreDameDeParisBg -> {
                viewMap(48.8532374, 2.3488473)
            }
            R.id.clMingTombsBg -> {
                viewMap(40.255907, 116.2238958)
            }
            R.id.clLouvreRivoliBg -> {
                viewMap(48.8603836, 2.3405999)
            }
            R.id.clLondoneEyeBg -> {
                viewMap(51.5031866, -0.1194305)
            }
            R.id.clKaabaBg -> {
                viewMap(21.4221486, 39.8258528)
            }
            R.id.clEiffelTowerBg -> {
                viewMap(48.8577776, 2.2950742)
            }
            R.id.clEdinburghCastleBg -> {
                viewMap(55.9486733, -3.1998505)
            }
            R.id.clColosseumBg -> {
                viewMap(41.8900992, 12.4925818)
            }
            R.id.clCentreGeorgesPompidouBg -> {
                viewMap(48.8609523, 2.3519306)
            }
            R.id.clBurjKhalifaBg -> {
                viewMap(25.1969043, 55.2748701)
            }
            R.id.clBuckinghamPalaceBg -> {
                viewMap(51.5012221, -0.1414909)
            }
            R.id.clAcropolisOfAthensBg -> {
                viewMap(37.9718236, 23.7260803)
            }
        }
    }

    /**
     * All the checks run inside the permission callback, so nothing happens unless
     * checkAndRequestPermissionsLocation calls that block. The parameter log holds the longitude.
     */
    private fun viewMap(lat: Double, log: Double) {
        mActivity.checkAndRequestPermissionsLocation {
            // GPS is checked first, so with GPS off the settings alert appears even when the
            // device is offline. With GPS on and both isInternetConnected and isWiFiConnected
            // false, the network error sheet appears instead.
            if (!NetworkManager.isGPSConnected(mContext)) {
                NetworkManager.showGPSSettingsAlert(mContext)
            } else if (!NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(mContext)) {
                distanceErrorDialog()
            } else if (NetworkManager.isGPSConnected(mContext) && (NetworkManager.isInternetConnected(mContext)
                        || NetworkManager.isWiFiConnected(mContext))) {
              // lat and log are sent as Double extras under these two string keys, and the
              // receiving screen must read the same keys to get the point.
              startActivity(
                  mActivity.intentFor<StreetViewPreviewActivity>(
                      "extra_street_view_lat" to lat,
                      "extra_street_view_lon" to log
                  )
              )
                // Swaps the default activity transition for a fade; it is called right after
                // startActivity so that it applies to that launch.
                mContext.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            }
        }
    }

    /**
     * Builds a full-screen bottom sheet from the distance-error layout with the transparent style,
     * and replaces its text with the internet-connection message.
     */
    private fun distanceErrorDialog() {
        val distanceErrorDialog =
            BottomSheetDialog(requireActivity(), R.style.Transparent)
        // requestFeature has to be called before setContentView on the next line, because a window
        // rejects feature requests once content has been added.
        distanceErrorDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        distanceErrorDialog.setContentView(R.layout.dialog_distance_area_point_error)
        distanceErrorDialog.setCanceledOnTouchOutside(true)

        // If the layout lacks tvUnit or ivClose, the !! throws here before the sheet is shown.
        val tvMsg = distanceErrorDialog.findViewById<TextView>(R.id.tvUnit)!!
        val btnClose = distanceErrorDialog.findViewById<ImageView>(R.id.ivClose)!!
        tvMsg.text = resources.getString(R.string.please_check_internet_connection)
        // The close icon dismisses the sheet, and setCanceledOnTouchOutside above also lets a tap
        // outside it close the sheet.
        btnClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                distanceErrorDialog.dismiss()
            }
        }
        )

        // The current attributes are copied first, so only the width and height change; setting
        // both to MATCH_PARENT makes the dialog window fill the screen.
        val lp = WindowManager.LayoutParams()
        val window = distanceErrorDialog.window!!
        lp.copyFrom(window.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        // On API 21 and above, the window draws its own status bar background in transparent and
        // lays content out beneath it. Older versions fall back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        distanceErrorDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate: GPSCameraFragment")
    }

    /**
     * Runs on every resume, so the ad decision is made again, with a new AdsManager, each time the
     * fragment returns to the foreground. The container is looked up in the activity's view tree
     * rather than in the fragment's own view.
     */
    override fun onResume() {
        super.onResume()
        if (!AdsManager(mActivity).isNeedToShowAds()) {
            mActivity.findViewById<View>(R.id.ad_view_container_famous_places).visibility =
                View.GONE

        } else {
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(
                mActivity,
                mActivity.findViewById<FrameLayout>(R.id.ad_view_container_famous_places)
            )
        }
    }
}
