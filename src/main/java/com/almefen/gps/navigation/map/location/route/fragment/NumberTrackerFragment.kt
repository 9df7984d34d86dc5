/*
 * Shows a grid of four phone-number tools and opens the matching screen when a tile is tapped.
 * initData creates the adapter and fills it through setRecycleData, which clears the list and adds
 * four HomeLocation entries. Their type codes 17 to 20 are the only link to the activity that
 * onClick picks. onClick reads the tapped tile's position and type from view tags, fetches the
 * entry through getRecyclerData and starts the activity for its type. onResume either hides the ad
 * container or loads a banner into it, and refreshData rebuilds the list.
 */
package com.almefen.gps.navigation.map.location.route.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.almefen.gps.navigation.map.location.route.BaseFragment
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.CheckDNDActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchISDActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchNumberActivity
import com.almefen.gps.navigation.map.location.route.activity.SearchSTDActivity
import com.almefen.gps.navigation.map.location.route.adapter.HomeLocationAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.model.HomeLocation
import com.almefen.gps.navigation.map.location.route.utils.RvGridSpacingItemDecoration

import kotlinx.android.synthetic.main.fragment_number_tracker.*

import java.util.Locale

class NumberTrackerFragment : BaseFragment() {

    companion object {
        fun newInstance(): NumberTrackerFragment {
            return NumberTrackerFragment()
        }
    }

    /**
     * Created in initData and lateinit, so refreshData or onClick must not run before initData.
     */
    private lateinit var homeLocationAdapter: HomeLocationAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_number_tracker
    }

    override fun initActions() {}

    override fun initData() {

        // getRecyclerData reads from this adapter only when the type string equals "location",
        // which is the same string passed here.
        homeLocationAdapter = HomeLocationAdapter(R.layout.list_item_location, this, "location")
        rvNumberTracker.adapter = homeLocationAdapter
        rvNumberTracker.addItemDecoration(RvGridSpacingItemDecoration(2, 24, true))
        setRecycleData()
    }

    private fun getRecyclerData(type: String, pos: Int): HomeLocation {
        // Callers must pass the "location" type to get a result. pos is an adapter index, for
        // example 0 for the STD tile.
        val mainActivityModal: HomeLocation? =
            if (type == "location") homeLocationAdapter.getItem(pos) as HomeLocation else null
        return mainActivityModal!!
    }

    private fun setLanguage(strLang: String) {
        val locale = Locale(strLang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        requireActivity().resources.updateConfiguration(config, requireActivity().resources.displayMetrics)

    }

    private fun setRecycleData() {
        // Clearing first stops repeated calls, such as the one from refreshData, from stacking
        // duplicate tiles. The order of the adds sets the tile order: STD, ISD, search number,
        // check DND.
        homeLocationAdapter.removeAll()

        var homeLocation = HomeLocation()
        // onClick matches type 17 to open SearchSTDActivity, and 18 to 20 are matched the same
        // way. A new tile needs its own case there.
        homeLocation.type = 17
        homeLocation.boxBackground = R.drawable.bg_round_rect_std_code
        homeLocation.icon = R.drawable.ic_std
        homeLocation.name = resources.getString(R.string.std_code)
        homeLocationAdapter.add(homeLocation)

        homeLocation = HomeLocation()
        homeLocation.type = 18
        homeLocation.boxBackground = R.drawable.bg_round_rect_isd_code
        homeLocation.icon = R.drawable.ic_isd
        homeLocation.name = resources.getString(R.string.isd_code)
        homeLocationAdapter.add(homeLocation)

        homeLocation = HomeLocation()
        homeLocation.type = 19
        homeLocation.boxBackground = R.drawable.bg_round_rect_search_number
        homeLocation.icon = R.drawable.ic_search_number
        homeLocation.name = resources.getString(R.string.search_number)
        homeLocationAdapter.add(homeLocation)

        homeLocation = HomeLocation()
        homeLocation.type = 20
        homeLocation.boxBackground = R.drawable.bg_round_rect_check_dnd
        homeLocation.icon = R.drawable.ic_dnd
        homeLocation.name = resources.getString(R.string.check_dnd)
        homeLocationAdapter.add(homeLocation)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.scvLocationContainer -> {
                // The position tag must be an Int, or this cast throws ClassCastException. A tag
                // of 0 resolves to the type-17 entry and so opens SearchSTDActivity.
                val pos = view.tag as Int
                val mainActivityModal: HomeLocation = getRecyclerData(view.getTag(R.id.TYPE).toString(), pos)
                // A type outside 17 to 20 gives null, and the tap then does nothing.
                val intent: Intent? = when (mainActivityModal.type) {
                    17 -> Intent(mContext, SearchSTDActivity::class.java)
                    18 -> Intent(mContext, SearchISDActivity::class.java)
                    19 -> Intent(mContext, SearchNumberActivity::class.java)
                    20 -> Intent(mContext, CheckDNDActivity::class.java)
                    else -> null
                }
                intent?.let {
                    startActivity(intent)
                    // This must follow startActivity so that the fade replaces the default
                    // transition for that launch.
                    requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(b(), "onCreate: NumberTrackerFragment")

    }

    override fun onResume() {
        super.onResume()

        val adsManager = AdsManager(mActivity)
        // The container is looked up on the activity. It is hidden when ads are not needed;
        // otherwise a banner is requested into it again on every resume.
        if (!(adsManager.isNeedToShowAds())) {
            mActivity.findViewById<View>(R.id.ad_view_container_number_tracker).visibility = View.GONE
        } else {
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(
                mActivity,
                mActivity.findViewById<FrameLayout>(R.id.ad_view_container_number_tracker)
            )
        }
    }

    fun refreshData() {
        Log.e(b(), "refreshData: ")
        setRecycleData()
        // Forces a full rebind of every tile after the list is rebuilt.
        homeLocationAdapter.notifyDataSetChanged()
    }

}
