/*
 * Shows a grid of tool tiles (compass, GPS clock, wonder places, and a last tile that is either
 * "more apps" or "share app") and opens the matching screen when a tile is tapped. initData
 * attaches the adapter to the RecyclerView and fills it through setRecycleData; refreshData
 * rebuilds the same list later. Each tile is a HomeLocation whose numeric type is read back in
 * onClick to choose the action. onResume manages the native ad container for this screen.
 */
package com.almefen.gps.navigation.map.location.route.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.almefen.gps.navigation.map.location.route.BaseFragment
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.CompassActivity
import com.almefen.gps.navigation.map.location.route.activity.WonderPlacesActivity
import com.almefen.gps.navigation.map.location.route.adapter.HomeLocationAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.launchAppCenter
import com.almefen.gps.navigation.map.location.route.adsmanager.shareApp
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.gpsclock.deskclock.DeskClock
import com.almefen.gps.navigation.map.location.route.model.HomeLocation
import com.almefen.gps.navigation.map.location.route.utils.RvGridSpacingItemDecoration

import org.jetbrains.anko.intentFor

class CompassFragment : BaseFragment() {

    /**
     * Set in onClick just before each of the three activity launches to a label naming the tile
     * that was opened.
     */
    private var redirectStatusCompass = ""
    private lateinit var homeLocationAdapter: HomeLocationAdapter


    override fun getLayoutId(): Int {
        return R.layout.fragment_compass
    }

    override fun initData() {

        // The "location" string is the list name that getRecyclerData compares against, so the two
        // must match.
        homeLocationAdapter = HomeLocationAdapter(R.layout.list_item_location, this@CompassFragment, "location")
        val hourlyForcastRecycler = requireView().findViewById<RecyclerView>(R.id.rvCompass)
        hourlyForcastRecycler.adapter = homeLocationAdapter
        hourlyForcastRecycler.addItemDecoration(
            RvGridSpacingItemDecoration(
                2,
                24,
                true
            )
        )
        // Must run after the adapter is assigned above, since setRecycleData reads the lateinit
        // homeLocationAdapter and would throw if it were still uninitialized.
        setRecycleData()


    }

    override fun initActions() {
    }

    override fun onResume() {
        super.onResume()

        // The container is hidden only when ads are not needed; the banner load below is called in
        // both cases.
        if (!AdsManager(mActivity).isNeedToShowAds()) {
            mActivity.findViewById<View>(R.id.ad_view_container_compass).visibility = View.GONE
        }
        OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(
            mActivity,
            mActivity.findViewById<View>(R.id.ad_view_container_compass) as FrameLayout
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG, "onCreate: CompassFragment")
    }


    @SuppressLint("ResourceType")
    override fun onClick(view: View) {
        super.onClick(view)
            when (view.id) {
                R.id.scvLocationContainer -> {
                    // The adapter must tag each tile view with its Int position, or this cast
                    // throws. The R.id.TYPE tag selects the list, and getRecyclerData throws
                    // unless that tag reads "location".
                    val position = view.tag as Int
                    val type = getRecyclerData(view.getTag(R.id.TYPE).toString(), position).type
                    // These codes must match the types assigned in setRecycleData: 26 compass, 24
                    // GPS clock, 27 wonder places, 6 more apps, 23 share app. Any other value does
                    // nothing.
                    when (type) {
                        // wonder places
                        27 -> {
                            redirectStatusCompass = "TYPE_WONDER_PLACE"
                            wonderPlacesActivity()
                        }
                        // compass
                        26 -> {
                            redirectStatusCompass = "TYPE_COMPASS"
                            compassActivity()
                        }
                        // GPS clock
                        24 -> {
                            redirectStatusCompass = "TYPE_GPS_CLOCK"
                            myGpsClock()
                        }
                        // more apps
                        6 -> launchAppCenter(mActivity)
                        // share app
                        23 -> shareApp(mActivity)
                    }
                }
            }
    }

    private fun compassActivity() {
        val intent = Intent(lifecycleActivity, CompassActivity::class.java)
        startActivity(intent)
        // Called after startActivity, so the fade applies to the transition into the newly started
        // activity.
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private fun myGpsClock() {
        startActivity(mActivity.intentFor<DeskClock>())
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    private fun wonderPlacesActivity() {
        startActivity(mActivity.intentFor<WonderPlacesActivity>())
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    private fun setRecycleData() {

        //Clear before adding
        homeLocationAdapter.removeAll()

        run {
            val location = HomeLocation()
            location.type = 26
            location.boxBackground = R.drawable.bg_round_rect_compass
            location.icon = R.drawable.ic_compass
            location.name = resources.getString(R.string.compass)
            homeLocationAdapter.add(location)
        }



        run {
            val location = HomeLocation()
            location.type = 24
            location.boxBackground = R.drawable.bg_round_rect_gps_clock
            location.icon = R.drawable.ic_my_gps_clock
            location.name = resources.getString(R.string.gps_clock)
            homeLocationAdapter.add(location)
        }

        run {
            val location = HomeLocation()
            location.type = 27
            location.boxBackground = R.drawable.bg_round_rect_wonder_places
            location.icon = R.drawable.ic_wonder_places
            location.name = resources.getString(R.string.wonder_places)
            homeLocationAdapter.add(location)
        }

        // Last tile: "more apps" when ads are shown, otherwise "share app"
        val itSafeSeAp:HomeLocation = if (AdsManager(mContext).isNeedToShowAds()) {
            HomeLocation().also {
                it.type = 6
                it.boxBackground = R.drawable.bg_round_rect_more_apps
                it.icon = R.drawable.ic_more
                it.name = resources.getString(R.string.more_apps)
            }
        } else {
            HomeLocation().also {
                it.type = 23
                it.boxBackground = R.drawable.bg_round_rect_more_apps
                it.icon = R.drawable.ic_share_app_home
                it.name = resources.getString(R.string.share_app)
            }
        }
        homeLocationAdapter.add(itSafeSeAp)


    }

    /**
     * Returns the adapter item at position only when type is "location". For any other value,
     * location stays null and the !! below throws a NullPointerException.
     */
    private fun getRecyclerData(type: String, position: Int): HomeLocation {
        var location: HomeLocation? = null

        run {
            if (type == "location")
                location = homeLocationAdapter.getItem(position) as HomeLocation
        }
        return location!!

    }

    /**
     * Rebuilds the tiles and then notifies the adapter so the grid redraws. This also picks up a
     * changed ad status in the last tile.
     */
    fun refreshData() {
        Log.e(TAG, "refreshData: ")
        setRecycleData()
        homeLocationAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Takes no arguments and sets none, so all state is built in initData.
         */
        fun newInstance(): CompassFragment {
            return CompassFragment()
        }
    }

}
