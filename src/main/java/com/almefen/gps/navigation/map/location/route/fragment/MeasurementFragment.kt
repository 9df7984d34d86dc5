/*
 * Shows a grid of six measurement entries and sends each tap to the screen for that entry.
 * initData creates the adapter, attaches it to the RecyclerView and fills it through
 * setRecycleData, which refreshData also uses to rebuild the list. A tap on an item container
 * reaches onClick, which reads the item's position and type from view tags, looks up its
 * HomeLocation and asks for location permission before calling the launcher for that entry. The
 * distance, area and POI launchers check GPS and network first, set Share.Taskclear and open
 * ActivityDrawer; the saved-measurement launchers set Share.TYPE_MY_MEASUREMENT and open
 * SavedActivity; the group launcher opens GroupActivity.
 */
package com.almefen.gps.navigation.map.location.route.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.almefen.gps.navigation.map.location.route.BaseFragment
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adapter.HomeLocationAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.checkAndRequestPermissionsLocation
import com.almefen.gps.navigation.map.location.route.measurement.SavedActivity
import com.almefen.gps.navigation.map.location.route.measurement.measurement_import.share.Share
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.ActivityDrawer
import com.almefen.gps.navigation.map.location.route.measurement.views.activities.GroupActivity
import com.almefen.gps.navigation.map.location.route.model.HomeLocation
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.RvGridSpacingItemDecoration

class MeasurementFragment : BaseFragment() {

    /**
     * Assigned only in initData, so setRecycleData, getRecyclerData and refreshData throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var homeLocationAdapter: HomeLocationAdapter
    /**
     * onClick writes a label for the tapped entry here just before requesting permission.
     */
    private var redirectStatus: String = ""

    companion object {
        fun newInstance(): MeasurementFragment {
            return MeasurementFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_measurement
    }

    /**
     * Returns the adapter item at pos only when type is "location"; any other type leaves
     * homeLocation null.
     */
    private fun getRecyclerData(type: String?, pos: Int): HomeLocation {
        var homeLocation: HomeLocation? = null
        if (type == "location") {
            homeLocation = homeLocationAdapter.getItem(pos) as HomeLocation
        }
        // The non-null assertion throws for any type other than "location", so callers must pass
        // that tag value.
        return homeLocation!!
    }

    override fun initData() {
        homeLocationAdapter =
            HomeLocationAdapter(R.layout.list_item_location, this, "location")

        // The fragment's view must already exist when initData runs, or the assertion throws.
        val rvMeasurement = view!!.findViewById<RecyclerView>(R.id.rvMeasurement)
        rvMeasurement.adapter = homeLocationAdapter
        rvMeasurement.addItemDecoration(
            RvGridSpacingItemDecoration(
                2,
                24,
                true
            )
        )
        // Fills the list only after the adapter is attached, so the first items go straight to the
        // RecyclerView.
        setRecycleData()
    }

    override fun initActions() {
    }

    private fun setRecycleData() {
        // Clearing first keeps repeated calls, such as from refreshData, from stacking a second
        // set of six entries.
        homeLocationAdapter.removeAll()

        // Each entry's type number is the value onClick switches on. The order of add calls fixes
        // the grid order 7, 8, 9, 10, 30, 29, so groups comes last even though its number is below
        // POI's.
        var homeLocation = HomeLocation()
        homeLocation.type = 7
        homeLocation.boxBackground = R.drawable.bg_round_rect_distance
        homeLocation.icon = R.drawable.ic_distance
        homeLocation.name = resources.getString(R.string.distance)
        homeLocationAdapter.add(homeLocation)

        homeLocation = HomeLocation()
        homeLocation.type = 8
        homeLocation.boxBackground = R.drawable.bg_round_rect_area
        homeLocation.icon = R.drawable.ic_area
        homeLocation.name = resources.getString(R.string.area)
        homeLocationAdapter.add(homeLocation)

        homeLocation = HomeLocation()
        homeLocation.type = 9
        homeLocation.boxBackground = R.drawable.bg_round_rect_my_distance
        homeLocation.icon = R.drawable.ic_my_distance
        homeLocation.name = resources.getString(R.string.my_distance)
        homeLocationAdapter.add(homeLocation)

        homeLocation = HomeLocation()
        homeLocation.type = 10
        homeLocation.boxBackground = R.drawable.bg_round_rect_my_area
        homeLocation.icon = R.drawable.ic_my_area
        homeLocation.name = resources.getString(R.string.my_area)
        homeLocationAdapter.add(homeLocation)

        homeLocation = HomeLocation()
        homeLocation.type = 30
        homeLocation.boxBackground = R.drawable.bg_round_rect_poi
        homeLocation.icon = R.drawable.ic_poi
        homeLocation.name = resources.getString(R.string.lbl_poi)
        homeLocationAdapter.add(homeLocation)

        homeLocation = HomeLocation()
        homeLocation.type = 29
        homeLocation.boxBackground = R.drawable.bg_round_rect_groups
        homeLocation.icon = R.drawable.ic_groups
        homeLocation.name = resources.getString(R.string.groups)
        homeLocationAdapter.add(homeLocation)
        // homeLocation holds the last entry here, so this always logs type 29.
        Log.e(b(), "setRecycleData: type: ${homeLocation.type}")

    }

    /**
     * The superclass handler runs first, then the item container is matched by id.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.scvLocationContainer -> {
                // The cast throws ClassCastException if the container's tag is not an Int
                // position.
                val pos = view.tag as Int
                // A missing TYPE tag turns into the string "null", which getRecyclerData does not
                // accept.
                val homeLocation = getRecyclerData(view.getTag(R.id.TYPE).toString(), pos)
                // each item type opens its screen once location permission is granted
                when (homeLocation.type) {
                    7 -> {
                        redirectStatus = "TYPE_DISTANCE"
                        checkAndRequestPermissionsLocation(
                            mActivity,
                            callback = {
                                myDistanceActivity()
                            })
                    }

                    8 -> {
                        redirectStatus = "TYPE_AREA"
                        checkAndRequestPermissionsLocation(
                            mActivity,
                            callback = {
                                myAreaActivity()
                            })
                    }

                    9 -> {
                        redirectStatus = "TYPE_MY_DISTANCE"
                        checkAndRequestPermissionsLocation(
                            mActivity,
                            callback = {
                                mySaveDistanceActivity()
                            })
                    }

                    10 -> {
                        redirectStatus = "TYPE_MY_AREA"
                        checkAndRequestPermissionsLocation(
                            mActivity,
                            callback = {
                                mySaveAreaActivity()
                            })
                    }

                    30 -> {
                        redirectStatus = "TYPE_POI"
                        checkAndRequestPermissionsLocation(
                            mActivity,
                            callback = {
                                myPOI()
                            })
                    }

                    29 -> {
                        redirectStatus = "TYPE_MEASUREMENT_GROUP"
                        checkAndRequestPermissionsLocation(
                            mActivity,
                            callback = {
                                myMeasurementGroup()
                            })
                    }
                }

            }

        }
    }

    /**
     * GPS is checked before the network. For example, with GPS off and no network, only the GPS
     * alert is shown and nothing starts.
     */
    fun myDistanceActivity() {

        if (!NetworkManager.isGPSConnected(mContext)) {
            NetworkManager.showGPSSettingsAlert(mContext)
        } else if (!NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(
                mContext
            )
        ) {
            NetworkManager.showInternetSettingsAlert(mActivity)
        } else if (NetworkManager.isGPSConnected(mContext) && (NetworkManager.isInternetConnected(mContext) || NetworkManager.isWiFiConnected(
                mContext
            ))
        ) {
            // The value is set before startActivity, so it is already in place when the new screen
            // starts.
            Share.Taskclear = 1
            val i1 = Intent(mContext, ActivityDrawer::class.java)
            startActivity(i1)
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        }
    }

    /**
     * Same checks as myDistanceActivity. The only difference is that Share.Taskclear is set to 2
     * instead of 1.
     */
    fun myAreaActivity() {

        if (!NetworkManager.isGPSConnected(mContext)) {
            NetworkManager.showGPSSettingsAlert(mContext)
        } else if (!NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(
                mContext
            )
        ) {
            NetworkManager.showInternetSettingsAlert(mActivity)
        } else if (NetworkManager.isGPSConnected(mContext) && (NetworkManager.isInternetConnected(mContext) || NetworkManager.isWiFiConnected(
                mContext
            ))
        ) {
            Share.Taskclear = 2
            val i1 = Intent(mContext, ActivityDrawer::class.java)
            startActivity(i1)
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        }
    }


    /**
     * Opens the saved list with no GPS or network check. The distance entry sets
     * TYPE_MY_MEASUREMENT to 2 and the area entry sets it to 1, the reverse of their Taskclear
     * values.
     */
    fun mySaveDistanceActivity() {
        Share.TYPE_MY_MEASUREMENT = 2
        val i1 = Intent(mContext, SavedActivity::class.java)
        startActivity(i1)
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Same as mySaveDistanceActivity except that Share.TYPE_MY_MEASUREMENT is 1.
     */
    fun mySaveAreaActivity() {
        Share.TYPE_MY_MEASUREMENT = 1
        val i1 = Intent(mContext, SavedActivity::class.java)
        startActivity(i1)
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    }


    /**
     * Only reached from onClick's permission callback. The annotation silences the lint warning
     * about a missing location permission check.
     */
    @SuppressLint("MissingPermission")
    private fun myPOI() {

        if (!NetworkManager.isGPSConnected(mContext)) {
            NetworkManager.showGPSSettingsAlert(mContext)
        } else if (!NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(
                mContext
            )
        ) {
            NetworkManager.showInternetSettingsAlert(mActivity)
        } else if (NetworkManager.isGPSConnected(mContext) && (NetworkManager.isInternetConnected(mContext) || NetworkManager.isWiFiConnected(
                mContext
            ))
        ) {
            // Same GPS-then-network gate as the distance and area launchers, with Share.Taskclear
            // set to 3.
            Share.Taskclear = 3
            val i1 = Intent(mContext, ActivityDrawer::class.java)
            startActivity(i1)
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        }

    }

    /**
     * Opens GroupActivity with no GPS, network or shared-value setup.
     */
    private fun myMeasurementGroup() {
        val i = Intent(mContext, GroupActivity::class.java)
        startActivity(i)
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Only adds a log line after the standard creation step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(b(), "onCreate: MeasurementFragment")
    }

    /**
     * Rebuilds the six entries and then tells the RecyclerView to redraw them all. Like
     * setRecycleData, it needs initData to have run first.
     */
    fun refreshData() {
        Log.e(b(), "refreshData: ")
        setRecycleData()
        homeLocationAdapter.notifyDataSetChanged()

    }


}
