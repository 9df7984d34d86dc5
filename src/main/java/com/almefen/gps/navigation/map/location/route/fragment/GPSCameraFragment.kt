/*
 * Shows two tiles, capture image and my photos. A tap on either leads to the camera screen or the
 * photo gallery once the matching permission check passes. initData creates the adapter, attaches
 * it to the RecyclerView and fills it through setRecycleData. onClick reads the tapped view's
 * position and type tags, gets the item through getRecyclerData and switches on the item's type.
 * Each launch records a gps_camera event in both analytics SDKs and then starts the activity with
 * a fade.
 */
package com.almefen.gps.navigation.map.location.route.fragment

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.almefen.gps.navigation.map.location.route.BaseFragment
import com.almefen.gps.navigation.map.location.route.Camera.CameraActivity
import com.almefen.gps.navigation.map.location.route.Camera.utils.scanMedia
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.GpsGalleryActivity
import com.almefen.gps.navigation.map.location.route.adapter.HomeLocationAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.checkForStorageLocationCameraPermission
import com.almefen.gps.navigation.map.location.route.adsmanager.checkForStoragePermission
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.model.HomeLocation
import com.almefen.gps.navigation.map.location.route.utils.RvGridSpacingItemDecoration
import com.yandex.metrica.YandexMetrica
import org.jetbrains.anko.intentFor
import java.util.HashMap

class GPSCameraFragment : BaseFragment() {

    companion object {
        fun newInstance(): GPSCameraFragment {
            return GPSCameraFragment()
        }
    }

    /**
     * Set before the permission check, so it changes even when the permission is refused.
     */
    private var redirectStatus = ""

    /**
     * Created in initData, so onClick and setRecycleData must not run before it.
     */
    private lateinit var homeLocationAdapter: HomeLocationAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_gps_camera
    }

    override fun initActions() {

    }

    override fun initData() {

        // getRecyclerData returns an item only when the tapped view's R.id.TYPE tag reads
        // "location", the same string passed here, so the two must stay the same.
        homeLocationAdapter = HomeLocationAdapter(R.layout.list_item_location, this, "location")
        view?.findViewById<RecyclerView>(R.id.rvGpsCamera)!!.apply {
            adapter = homeLocationAdapter
            addItemDecoration(RvGridSpacingItemDecoration(2, 24, true))
        }
        // Must come after the adapter is created above, because it fills homeLocationAdapter.
        setRecycleData()


    }


    override fun onClick(view: View) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            R.id.scvLocationContainer -> {
                // The view's plain tag holds the item position as an Int; if the tag is missing or
                // is not an Int, the cast throws.
                val itemPos = view.tag as Int
                val type = getRecyclerData(view.getTag(R.id.TYPE).toString(), itemPos).type

                // 21 and 22 are the type values set in setRecycleData; any other type does
                // nothing, though the throttle has already been updated.
                when (type) {
                    21 -> {
                        redirectStatus = "TYPE_CAPTURE_IMAGE"

                        // The camera path needs storage, location and camera permissions, while
                        // the gallery path below needs only storage.
                        mActivity.checkForStorageLocationCameraPermission {
                            myCaptureImage()
                        }
                    }
                    22 -> {
                        redirectStatus = "TYPE_MY_PHOTOS"
                        mActivity.checkForStoragePermission {
                            myPhotoGallery()
                        }
                    }

                }
            }
        }
    }

    /**
     * Only request code 2222 gets the fade transition and a scanMedia call on the activity; every
     * other result just goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2222) {
            mActivity.overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            mActivity.scanMedia()
        }
    }

    private fun myCaptureImage() {
        // Both launch paths use the event name gps_camera and differ only in the parameter:
        // is_click here, photo_gallery in myPhotoGallery.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity)
        val bundle = Bundle()
        bundle.putBoolean("is_click", true)
        mFirebaseAnalytics.logEvent("gps_camera", bundle)
        YandexMetrica.reportEvent("gps_camera")
        startActivity(Intent(mContext, CameraActivity::class.java))
        mActivity.overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    private fun myPhotoGallery() {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity)
        val bundle = Bundle()
        bundle.putBoolean("photo_gallery", true)
        mFirebaseAnalytics.logEvent("gps_camera", bundle)
        val eventConfig1 = HashMap<String, Any>()
        eventConfig1["photo_gallery"] = true
        YandexMetrica.reportEvent("gps_camera", eventConfig1)
        startActivity(mActivity.intentFor<GpsGalleryActivity>())
        mActivity.overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    /**
     * Returns the adapter item at pos when type is "location". Any other type leaves data null so
     * the !! throws, and an item that is not a HomeLocation fails the cast.
     */
    private fun getRecyclerData(type: String, pos: Int): HomeLocation {
        var data: HomeLocation? = null
        if (type == "location") {
            data = homeLocationAdapter.getItem(pos) as HomeLocation
        }
        return data!!
    }

    private fun setRecycleData() {
        // Clearing first means a repeat call rebuilds exactly two items instead of adding
        // duplicates. Capture image goes in first, then my photos.
        homeLocationAdapter.removeAll()
        homeLocationAdapter.add(HomeLocation().apply {
            type = 21
            boxBackground = R.drawable.bg_round_rect_capture_image
            icon = R.drawable.ic_capture_image
            name = resources.getString(R.string.capture_image)
        })
        homeLocationAdapter.add(HomeLocation().apply {
            type = 22
            boxBackground = R.drawable.bg_round_rect_my_phots
            icon = R.drawable.ic_my_photos
            name = resources.getString(R.string.my_photos)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(b(), "onCreate: GPSCameraFragment")
    }

    /**
     * Like FamousPlacesFragment, it decides on ads at each resume, but it fills the container with
     * loadOfflineNativeAdvance.
     */
    override fun onResume() {
        super.onResume()
        if (!AdsManager(mActivity).isNeedToShowAds()) {
            mActivity.findViewById<View>(R.id.ad_view_container_gps_camera).visibility =
                View.GONE

        } else {
            OfflineNativeAdvancedHelper.loadOfflineNativeAdvance(
                mActivity,
                mActivity.findViewById<FrameLayout>(R.id.ad_view_container_gps_camera)
            )
        }
    }
}
