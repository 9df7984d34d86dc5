/*
 * Shows a list of six compass modes and opens the matching compass screen when one is tapped.
 * initData fills the HomeLocationAdapter through setRecycleData with items whose type codes 11 to
 * 16 are the keys onClick switches on, so the two must be kept in step. A tap resolves its item
 * through getRecyclerData. Camera-based modes then launch only through the camera-permission
 * callback, and map or satellite modes also need the location-permission callback plus a network
 * and GPS check. onCreate and onResume each build a fresh AdsManager to decide whether the gift
 * icon and the native banner appear.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adapter.HomeLocationAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.checkAndRequestPermissionsLocation
import com.almefen.gps.navigation.map.location.route.adsmanager.checkForCameraPermission
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.model.HomeLocation
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.RvGridSpacingItemDecoration

class CompassActivity : BaseActivity() {
    private var redirectStatusCompass: String = ""
    /**
     * Assigned in initData; setRecycleData and getRecyclerData both use it, so calling either
     * before initData throws UninitializedPropertyAccessException.
     */
    private lateinit var homeLocationAdapter: HomeLocationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compass)

        val adsManager = AdsManager(this)
        // The GiftIconHelper is created only when ads are needed, and the instance is not kept in
        // a field.
        if (adsManager.isNeedToShowAds()) {
            GiftIconHelper(this)
        }
    }

    override fun onResume() {
        super.onResume()
        val adsManager = AdsManager(this)
        // Re-checked on every resume so the ad views follow the current AdsManager answer after
        // returning from another screen; the container is GONE so it frees its space, while the
        // gift view is INVISIBLE and keeps its place.
        if (!adsManager.isNeedToShowAds()) {
            val flAdContainer: View = findViewById(R.id.ad_view_container)
            val flAdGift: View = findViewById(R.id.flAdGift)
            flAdContainer.visibility = View.GONE
            flAdGift.visibility = View.INVISIBLE
        } else {
            val flAdGift: View = findViewById(R.id.flAdGift)
            flAdGift.visibility = View.VISIBLE

            val flAdContainer: View = findViewById(R.id.ad_view_container)
            // The cast requires ad_view_container in activity_compass to be a FrameLayout,
            // otherwise it throws ClassCastException.
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(this, flAdContainer as FrameLayout)
        }

    }

    override fun getContext(): Activity {
        return this@CompassActivity
    }

    override fun initActions() {
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.compass)
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        // Clicks on the back icon go to this activity's onClick, which maps ivBack to
        // onBackPressed.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this@CompassActivity)
    }

    override fun initData() {
        homeLocationAdapter = HomeLocationAdapter(
            R.layout.list_item_location,
            this@CompassActivity,
            "location"
        )
        findViewById<RecyclerView>(R.id.rvCompass).run {
            // The adapter is attached before setRecycleData fills it, so the list shows the six
            // modes as soon as they are added.
            adapter = homeLocationAdapter
            addItemDecoration(RvGridSpacingItemDecoration(2, 24, true))
        }
        setRecycleData()
    }

    override fun onClick(view: View) {
        // The base class handling runs first, then the ids below are matched.
        super.onClick(view)
        when (view.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.scvLocationContainer -> {
                // The clicked view must carry its position as an Int plain tag, or the cast
                // throws; the list kind is read from the R.id.TYPE tag and passed as a string.
                val pos: Int = view.tag as Int
                val mData =
                    getRecyclerData(view.getTag(R.id.TYPE).toString(), pos)
                // Codes come from setRecycleData; a type outside 11 to 16 matches no branch and
                // the tap does nothing.
                when (mData.type) {
                    11 -> {
                        simpleCompassActivity()  //SIMPLE COMPASS
                    }
                    12 -> {
                        redirectStatusCompass = "TYPE_CAMERA_MODE"
                        // The launch sits inside the callback given to checkForCameraPermission,
                        // so it happens only when that helper calls it back.
                        checkForCameraPermission {
                            cameraCompassActivity()  //CAMERA COMPASS
                        }
                    }
                    13 -> {
                        redirectStatusCompass = "TYPE_MAP_MODE"
                        checkAndRequestPermissionsLocation() {
                            // The internet alert appears only when both checks fail; for example,
                            // with Wi-Fi connected and mobile data off the first test is true but
                            // the second is false, so control goes on to the GPS check.
                            if (!NetworkManager.isInternetConnected(getMContext()) && !NetworkManager.isWiFiConnected(
                                    getMContext()
                                )
                            ) {
                                NetworkManager.showInternetSettingsAlert(getMContext())
                            } else {
                                // With a network but GPS off, the GPS settings alert is shown
                                // instead of opening the map compass.
                                if (NetworkManager.isGPSConnected(getMContext())) {
                                    mapCompassActivity()
                                } else {
                                    NetworkManager.showGPSSettingsAlert(getMContext())
                                }
                            }
                        }
                    }
                    14 -> {
                        redirectStatusCompass = "TYPE_TELESCOPE_MODE"
                        checkForCameraPermission {
                            telescopeCompassActivity()  //TELESCOPE COMPASS
                        }
                    }
                    15 -> {
                        redirectStatusCompass = "TYPE_SATELLITE_MODE"
                        checkAndRequestPermissionsLocation() {
                            // Same gate as map mode: internet alert only when both network checks
                            // fail, then GPS must be on before the satellite screen opens.
                            if (!NetworkManager.isInternetConnected(getMContext()) && !NetworkManager.isWiFiConnected(
                                    getMContext()
                                )
                            ) {
                                NetworkManager.showInternetSettingsAlert(getMContext())
                            } else {
                                if (NetworkManager.isGPSConnected(getMContext())) {
                                    sateliteMapActivity()
                                } else {
                                    NetworkManager.showGPSSettingsAlert(getMContext())
                                }
                            }
                        }
                    }
                    16 -> {
                        redirectStatusCompass = "TYPE_NIGHT_MODE"
                        checkForCameraPermission {
                            nightModeCompassActivity()  //NIGHT MODE CAMERA COMPASS
                        }
                    }
                }

            }
        }
    }

    /**
     * Every launcher starts its screen and applies the platform fade in and fade out animations to
     * the switch.
     */
    private fun simpleCompassActivity() {
        val intent = Intent(getMContext(), SimpleCompassActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun cameraCompassActivity() {
        val intent = Intent(getMContext(), CameraCompassActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun telescopeCompassActivity() {
        val intent = Intent(getMContext(), TelescopeCompassActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun mapCompassActivity() {
        val intent = Intent(getMContext(), MapCompassActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun sateliteMapActivity() {
        val intent = Intent(getMContext(), SateliteCompassActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun nightModeCompassActivity() {
        val intent = Intent(getMContext(), NightCompassActivity::class.java)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun setRecycleData() {
        // Clearing first keeps repeated calls from adding a second set of six items; after this
        // the items sit at positions 0 to 5 in the order added.
        homeLocationAdapter.removeAll()
        val data1 = HomeLocation()
        // 11 is the code onClick sends to the simple compass branch; 12 to 16 below line up with
        // camera, map, telescope, satellite and night branches.
        data1.type = 11
        data1.boxBackground = R.drawable.bg_round_rect_standard_mode
        data1.icon = R.drawable.ic_standard
        data1.name = resources.getString(R.string.standard_mode)
        homeLocationAdapter.add(data1)

        val data2 = HomeLocation()
        data2.type = 12
        data2.boxBackground = R.drawable.bg_round_rect_camera_mode
        data2.icon = R.drawable.ic_camera
        data2.name = resources.getString(R.string.camera_mode)
        homeLocationAdapter.add(data2)

        val data3 = HomeLocation()
        data3.type = 13
        data3.boxBackground = R.drawable.bg_round_rect_map_mode
        data3.icon = R.drawable.ic_map
        data3.name = resources.getString(R.string.map_mode)
        homeLocationAdapter.add(data3)

        val data4 = HomeLocation()
        data4.type = 14
        data4.boxBackground = R.drawable.bg_round_rect_telescope_mode
        data4.icon = R.drawable.ic_telescope
        data4.name = resources.getString(R.string.telescope_mode)
        homeLocationAdapter.add(data4)

        val data5 = HomeLocation()
        data5.type = 15
        data5.boxBackground = R.drawable.bg_round_rect_satellite_mode
        data5.icon = R.drawable.ic_satelite_home
        data5.name = resources.getString(R.string.satellite_mode)
        homeLocationAdapter.add(data5)

        val data6 = HomeLocation()
        data6.type = 16
        data6.boxBackground = R.drawable.bg_round_rect_night_mode
        data6.icon = R.drawable.ic_night
        data6.name = resources.getString(R.string.night_mode)
        homeLocationAdapter.add(data6)
    }

    /**
     * Only the "location" kind is looked up, by position in homeLocationAdapter; any other kind
     * leaves mData null and the !! throws NullPointerException.
     */
    private fun getRecyclerData(type: String, pos: Int): HomeLocation {
        var mData: HomeLocation? = null
        if (type == "location") {
            mData = homeLocationAdapter.getItem(pos) as HomeLocation
        }
        return mData!!
    }

}
