/*
 * Shows a set of landmark tiles and opens a street view preview at the fixed coordinates of the
 * tapped one. initActions sends every tile's clicks to onClick. onClick drops taps that come too
 * soon after the previous one, maps the view id to a latitude/longitude pair and passes it to
 * viewMap. Inside the callback given to checkAndRequestPermissionsLocation, viewMap picks one
 * outcome: a GPS settings alert, the no-connection bottom sheet from distanceErrorDialog, or the
 * preview activity with the pair sent as extras. onResume hides or fills the ad container each
 * time the fragment resumes.
 */
package com.almefen.gps.navigation.map.location.route.fragment

import android.app.Dialog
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

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.BaseFragment
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.StreetViewPreviewActivity
import com.almefen.gps.navigation.map.location.route.adsmanager.checkAndRequestPermissionsLocation
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager

import kotlinx.android.synthetic.main.fragment_wonder_places.*

import org.jetbrains.anko.intentFor

class WonderPlacesFragment : BaseFragment() {

    companion object {
        fun newInstance(): WonderPlacesFragment {
            return WonderPlacesFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wonder_places
    }

    override fun initActions() {
        // All eight tiles share this fragment as their listener. A tile added to the layout also
        // needs a line here and a case in onClick.
        clTajMahalBg.setOnClickListener(this)
        clGreatPyramidBg.setOnClickListener(this)
        clPetraJordenBg.setOnClickListener(this)
        clMachuPicchuBg.setOnClickListener(this)
        clGreatWallOfChinaBg.setOnClickListener(this)
        clTheColosseumBg.setOnClickListener(this)
        clChristTheRedeemerBg.setOnClickListener(this)
        clChichenBg.setOnClickListener(this)
    }

    override fun initData() {}

    override fun onClick(view: View) {
        // mLastClickTime and mMinDuration come from BaseFragment. With a 1000 ms minimum, taps at
        // 5000 and 5600 ms elapsed let only the first one through. elapsedRealtime is not affected
        // by wall-clock changes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration!!) return
        // The time is stored before the id is matched, so even a tap on an unmatched view restarts
        // the wait.
        mLastClickTime = SystemClock.elapsedRealtime()
        // Each pair is latitude first and longitude second. Negative values mean south or west, as
        // in the two southern-hemisphere entries.
        val latLng: Pair<Double, Double> = when (view.id) {
            R.id.clTajMahalBg -> {  //Taj Mahal
                27.175063 to 78.042155
            }
            R.id.clGreatPyramidBg -> {  //Great Pyramid
                29.979272 to 31.134631
            }
            R.id.clPetraJordenBg -> {  //PetraJorden
                30.328491 to 35.444362
            }
            R.id.clMachuPicchuBg -> {  //MachuPicchu
                -13.163078 to -72.544952
            }
            R.id.clGreatWallOfChinaBg -> { // Great Wall Of China
                40.4412317 to 116.5593667
            }
            R.id.clTheColosseumBg -> {  //The Colosseum
                41.89025 to 12.492242
            }
            R.id.clChristTheRedeemerBg -> { //Christ The Redeemer
                -22.951876 to -43.210476
            }
            R.id.clChichenBg -> { //Chichen
                20.684335 to -88.567761
            }
            else -> return
        }
        viewMap(latLng.first, latLng.second)
    }

    private fun viewMap(latitude: Double, longitude: Double) {
        mActivity.checkAndRequestPermissionsLocation {
            // The checks run in order, so with GPS off the settings alert shows even when there is
            // also no network. The no-connection dialog needs both isInternetConnected and
            // isWiFiConnected to be false.
            if (!(NetworkManager.isGPSConnected(mContext))) {
                NetworkManager.showGPSSettingsAlert(mContext)
            } else if (!(NetworkManager.isInternetConnected(mContext)) && !(NetworkManager.isWiFiConnected(mContext))) {
                distanceErrorDialog()
            } else if (NetworkManager.isGPSConnected(mContext) &&
                (NetworkManager.isInternetConnected(mContext) || NetworkManager.isWiFiConnected(mContext))
            ) {
                // The preview activity receives the pair as Doubles under these two keys.
                startActivity(
                    mActivity.intentFor<StreetViewPreviewActivity>(
                        "extra_street_view_lat" to latitude,
                        "extra_street_view_lon" to longitude,
                    )
                )
                mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate: GPSCameraFragment")
    }

    override fun onResume() {
        super.onResume()

        val adsManager = AdsManager(mActivity)
        // The container is looked up through the activity, so its id must exist in the layout the
        // activity is showing.
        if (!(adsManager.isNeedToShowAds())) {
            mActivity.findViewById<View>(R.id.ad_view_container_wonder_places).visibility = View.GONE
        } else {
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(
                mActivity,
                mActivity.findViewById<FrameLayout>(R.id.ad_view_container_wonder_places)
            )
        }
    }

    private fun distanceErrorDialog() {                //Show Distance Error Dialog

        val dialog: Dialog = BottomSheetDialog(requireActivity(), R.style.Transparent)
        // Must come before setContentView, because Android rejects feature requests once content
        // has been added.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_distance_area_point_error)
        dialog.setCanceledOnTouchOutside(true)

        val tvUnit = dialog.findViewById<TextView>(R.id.tvUnit)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)

        // The layout's tvUnit view is reused to hold the connection notice.
        tvUnit.setText(resources.getString(R.string.please_check_internet_connection))

        ivClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
            }
        })

        // Copying the current attributes first keeps the other window settings, so only width and
        // height change to fill the screen.
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        lp.copyFrom(window!!.attributes)
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        // On Lollipop and later the window draws its own status bar area, makes it transparent and
        // lays content out behind it. Older versions get only a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        dialog.show()
    }
}
