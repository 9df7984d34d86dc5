/*
 * Builds a grid of feature tiles and sends each tap on a tile to the matching screen.
 * setRecycleData fills the HomeLocationAdapter with six HomeLocation entries, each tagged with a
 * numeric type. initData attaches that adapter to the RecyclerView, and it must run before any
 * click or refresh because the adapter is lateinit. onClick reads the tapped tile's position and
 * type tag, looks the entry up through getRecyclerData, and switches on the entry's type to open a
 * screen. Most of those launches wait for checkAndRequestPermissionsLocation to run its callback,
 * and the current-location and speedometer launches also check GPS and connectivity first.
 */
package com.almefen.gps.navigation.map.location.route.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.example.appcenter.utilities.OnSingleClickListener
import com.almefen.gps.navigation.map.location.route.BaseFragment
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.activity.CategoriesActivity
import com.almefen.gps.navigation.map.location.route.activity.CurrentLocationActivityNew
import com.almefen.gps.navigation.map.location.route.activity.RouteFindActivity
import com.almefen.gps.navigation.map.location.route.activity.VoiceNavigationActivity
import com.almefen.gps.navigation.map.location.route.adapter.HomeLocationAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.checkAndRequestPermissionsLocation
import com.almefen.gps.navigation.map.location.route.adsmanager.shareApp
import com.almefen.gps.navigation.map.location.route.model.HomeLocation
import com.almefen.gps.navigation.map.location.route.routeplanner.RouteListActivity
import com.almefen.gps.navigation.map.location.route.speedometer.activity.SpeedoMeterActivityNew
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager
import com.almefen.gps.navigation.map.location.route.utils.RvGridSpacingItemDecoration

class LocationFragment : BaseFragment() {

    /**
     * Assigned only in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var homeLocationAdapter: HomeLocationAdapter
    /**
     * Set in onClick to a key for the chosen feature; manageClick maps the same keys back to
     * launch methods. The empty starting value matches none of manageClick's branches.
     */
    private var redirect_status = ""

    companion object {
        /**
         * Returns a new fragment with no arguments bundle set.
         */
        fun newInstance(): LocationFragment {
            val fragment = LocationFragment()

            return fragment
        }
    }

    /**
     * Shows a transparent bottom sheet that fills the screen, with a message to check the internet
     * connection and a close button that dismisses it. currentLocationActivity calls this when
     * neither mobile data nor Wi-Fi is connected.
     */
    private fun distanceErrorDialog() {
        val dialog = BottomSheetDialog(requireActivity(), R.style.Transparent)
        // The window feature has to be requested before setContentView, or the framework throws.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_distance_area_point_error)
        dialog.setCanceledOnTouchOutside(true)
        // Both lookups are force-unwrapped below, so the dialog layout must contain ivClose and
        // tvUnit.
        val ivClose = dialog.findViewById(com.almefen.gps.navigation.map.location.route.R.id.ivClose) as ImageView?
        val tvUnit = dialog.findViewById(com.almefen.gps.navigation.map.location.route.R.id.tvUnit) as TextView?
        tvUnit!!.text = resources.getString(R.string.please_check_internet_connection)
        ivClose!!.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                dialog.dismiss()
            }
        })

        // Copies the window's current attributes so that other fields are kept, then widens the
        // window to match its parent in both directions.
        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(dialog.window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = wmlp
        val window = dialog.window
        // On API 21 and up, the app draws the system bar background itself: the status bar is
        // transparent and content is laid out beneath it. Older versions fall back to a
        // translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }


        dialog.show()
    }

    /**
     * Returns the adapter item at pos only when type is "location", the tag the adapter is given
     * in initData. Any other type yields null, and onClick's !! then throws.
     */
    private fun getRecyclerData(type: String, pos: Int): HomeLocation? {
        var homeLocation: HomeLocation? = null
        if (type == "location")
            // The cast throws ClassCastException if the item at pos is not a HomeLocation.
            homeLocation = homeLocationAdapter.getItem(pos) as HomeLocation

        return homeLocation
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_location
    }

    override fun initActions() {

    }

    /**
     * Uses view!!, so this must run after the fragment's view exists.
     */
    override fun initData() {
        homeLocationAdapter = HomeLocationAdapter(R.layout.list_item_location, this@LocationFragment, "location")
        val rvBookedNotification = view!!.findViewById<RecyclerView>(R.id.rvLocation)
        rvBookedNotification.adapter = homeLocationAdapter
        rvBookedNotification.addItemDecoration(RvGridSpacingItemDecoration(2, 24, true))
        // Fills the adapter after it is attached, so the grid shows the tiles as soon as it lays
        // out.
        setRecycleData()

    }

    /**
     * Replays the launch for the stored key. For example, "TYPE_SPEEDOMETER" calls
     * speedometerActivity again. An empty or unknown key does nothing.
     */
    private fun manageClick() {
        when (redirect_status) {
            "TYPE_VOICE_NAVIGATION" -> voiceNavigationActivity()
            "TYPE_SPEEDOMETER" -> speedometerActivity()
            "TYPE_FIND_ROUTES" -> routeActivity()
            "TYPE_CURRENT_ADDRESS" -> currentLocationActivity()
        }
    }

    /**
     * Only taps on the tile container are handled. The view's plain tag must be an Int position
     * and its R.id.TYPE tag gives the list type; if the plain tag is missing or is not an Int, the
     * cast throws.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        Log.e("ViewName", v.id.toString())
        when (v.id) {
            R.id.scvLocationContainer -> {
                val position = v.tag as Int
                val homeLocation: HomeLocation? = getRecyclerData(v.getTag(R.id.TYPE).toString(), position)
                // These type codes match the ones set in setRecycleData. For example, the Route
                // Planner tile has type 25, which runs routePlannerActivity inside the permission
                // callback. Types 1 and 4 launch directly without the permission check, and a type
                // not listed does nothing.
                when (homeLocation!!.type) {
                    1 -> {
                        redirect_status = "TYPE_VOICE_NAVIGATION"
                        voiceNavigationActivity()


                    }
                    2 -> {
                        redirect_status = "TYPE_FIND_ROUTES"
                        // routeActivity runs only when checkAndRequestPermissionsLocation invokes
                        // this callback.
                        checkAndRequestPermissionsLocation(mActivity){
                            routeActivity()
                        }
                    }
                    3 -> {
                        redirect_status = "TYPE_CURRENT_ADDRESS"
                        checkAndRequestPermissionsLocation(mActivity){
                            currentLocationActivity()
                        }
                    }
                    4 -> {
                        categoryActivity()
                    }
                    5 -> {
                        redirect_status = "TYPE_SPEEDOMETER"
                        checkAndRequestPermissionsLocation(mActivity){
                            speedometerActivity()
                        }
                    }
                    23->{
                        shareApp(mActivity)
                    }
                    25->{
                        checkAndRequestPermissionsLocation(mActivity){
                            routePlannerActivity()
                        }
                    }


                }


            }

        }
    }

    /**
     * Each launcher calls overridePendingTransition right after startActivity, so the fade applies
     * to that launch.
     */
    fun categoryActivity() {
        startActivity(Intent(lifecycleActivity, CategoriesActivity::class.java))
        requireActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
    }

    fun voiceNavigationActivity() {
        startActivity(Intent(lifecycleActivity, VoiceNavigationActivity::class.java))
        requireActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
    }

    fun routeActivity() {
        startActivity(Intent(lifecycleActivity, RouteFindActivity::class.java))
        requireActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
    }

    fun routePlannerActivity() {
        startActivity(Intent(lifecycleActivity, RouteListActivity::class.java))
        requireActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
    }

    /**
     * Checks run in a fixed order: a missing GPS shows the settings alert; otherwise having
     * neither mobile data nor Wi-Fi shows the error sheet; otherwise the screen opens. If GPS is
     * on but only Wi-Fi is connected, the third branch is taken.
     */
    fun currentLocationActivity() {
        if (!NetworkManager.isGPSConnected(mContext)) {
            NetworkManager.showGPSSettingsAlert(mContext)
        } else if (!NetworkManager.isInternetConnected(mContext) && !NetworkManager.isWiFiConnected(
                mContext
            )
        ) {
            distanceErrorDialog()
        } else if (NetworkManager.isGPSConnected(mContext) && (NetworkManager.isInternetConnected(mContext) || NetworkManager.isWiFiConnected(mContext))) {
            // Even after the GPS and network checks pass, the activity opens only from inside this
            // permission callback.
            checkAndRequestPermissionsLocation(mActivity){
                val intent = Intent(mContext, CurrentLocationActivityNew::class.java);
                startActivity(intent)
                requireActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
            }

        }
    }

    /**
     * Only GPS is checked here; no network is required to open the speedometer.
     */
    fun speedometerActivity() {
        if (!NetworkManager.isGPSConnected(mContext)) {
            NetworkManager.showGPSSettingsAlert(mContext)
        } else {
            val intent = Intent(lifecycleActivity, SpeedoMeterActivityNew::class.java)
            startActivity(intent)
            requireActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
        }
    }

    /**
     * Clears the adapter first so that repeated calls, for example from refreshData, rebuild the
     * list instead of adding to it. The order of the adds sets the grid order: voice navigation,
     * find routes, route planner, near by, speedometer, current address. The type codes do not
     * follow that order.
     */
    private fun setRecycleData() {
        homeLocationAdapter.removeAll()
        val homeLocation = HomeLocation()
        homeLocation.type = 1
        homeLocation.boxBackground = R.drawable.bg_round_rect_voice_nav
        homeLocation.icon = R.drawable.ic_voice_navigation
        homeLocation.name = resources.getString(R.string.voice_navigation)
        homeLocationAdapter.add(homeLocation)

        val homeLocation1 = HomeLocation()
        homeLocation1.type = 2
        homeLocation1.boxBackground = R.drawable.bg_round_rect_find_routes
        homeLocation1.icon = R.drawable.ic_save_route
        homeLocation1.name = resources.getString(R.string.find_routes)
        homeLocationAdapter.add(homeLocation1)

        val homeLocation5 = HomeLocation()
        homeLocation5.type = 25
        homeLocation5.boxBackground = R.drawable.bg_round_rect_route_planner
        homeLocation5.icon = R.drawable.ic_route_palnner
        homeLocation5.name = resources.getString(R.string.route_planner)
        homeLocationAdapter.add(homeLocation5)

        val homeLocation2 = HomeLocation()
        homeLocation2.type = 4
        homeLocation2.boxBackground = R.drawable.bg_round_rect_near_by
        homeLocation2.icon = R.drawable.ic_near_by
        homeLocation2.name = resources.getString(R.string.near_by)
        homeLocationAdapter.add(homeLocation2)

        val homeLocation3 = HomeLocation()
        homeLocation3.type = 5
        homeLocation3.boxBackground = R.drawable.bg_round_rect_speedometer
        homeLocation3.icon = R.drawable.ic_speedometer
        homeLocation3.name = resources.getString(R.string.speedometer)
        homeLocationAdapter.add(homeLocation3)

        val homeLocation4 = HomeLocation()
        homeLocation4.type = 3
        homeLocation4.boxBackground = R.drawable.bg_round_rect_current_adds
        homeLocation4.icon = R.drawable.ic_current_address
        homeLocation4.name = resources.getString(R.string.current_address)
        homeLocationAdapter.add(homeLocation4)

    }

    /**
     * Rebuilds the tiles and then notifies the whole data set, so the RecyclerView redraws every
     * item, for example after a language change reloads the string resources.
     */
    fun refreshData() {
        Log.e(getClassName(), "refreshData: ")
        setRecycleData()
        homeLocationAdapter.notifyDataSetChanged()
    }

    /**
     * Only logs creation; setup happens in initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(getClassName(), "onCreate: LocationFragment" )
    }


    /**
     * Only logs; the tiles are not rebuilt when the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        Log.e(getClassName(), "onResume: " )

    }

}
