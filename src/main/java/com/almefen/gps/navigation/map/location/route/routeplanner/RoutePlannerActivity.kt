/*
 * Hosts a two-page route planner, with a Map page and a Routes page, in a ViewPager kept in step
 * with a TabLayout. It also opens the route creator whenever the stored list of planned routes is
 * empty. BaseActivity drives the setup hooks: initData opens the database and sets the header,
 * initActions builds the tabs and pager and observes the stored plans, and initAds shows the gift
 * icon. A shared RouteClickViewModel lets any page send the pager back to the map by posting a
 * plan.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.routeplanner.adapter.RoutePlannerTabsPagerAdapter
import com.almefen.gps.navigation.map.location.route.routeplanner.database.AppDatabase
import com.almefen.gps.navigation.map.location.route.routeplanner.model.RoutePlan
import com.almefen.gps.navigation.map.location.route.routeplanner.service.RoutePlannerService
import com.almefen.gps.navigation.map.location.route.routeplanner.viewmodel.RouteClickViewModel

import kotlinx.android.synthetic.main.activity_route_planner.*

import org.jetbrains.anko.startActivity

class RoutePlannerActivity : BaseActivity(), TabLayout.OnTabSelectedListener,
    ViewPager.OnPageChangeListener {

    /**
     * Assigned in initData, while initActions dereferences it with !!. So initData must run before
     * initActions, or the app crashes.
     */
    private var mDb: AppDatabase? = null
    private var viewModel: RouteClickViewModel? = null;
    /**
     * The icons are indexed by tab position, so their order must match the Map, Routes order in
     * which initActions adds the tabs.
     */
    private val tabIcons = intArrayOf(
        R.drawable.ic_map_route_planner,
        R.drawable.ic_map_route_list
    )

    private lateinit var routePlannerTabsPagerAdapter: RoutePlannerTabsPagerAdapter

    override fun getContext(): Activity {
        return this
    }

    override fun initActions() {
        routePlannerTabsPagerAdapter = RoutePlannerTabsPagerAdapter(supportFragmentManager)
        tabLayout.addTab(tabLayout.newTab().setText("Map"));
        tabLayout.addTab(tabLayout.newTab().setText("Routes"));
        setupTabIcons()
        viewPager.adapter = routePlannerTabsPagerAdapter;
        // The page and tab listeners call each other: a swipe selects the tab, and a tab tap moves
        // the page. The loop stops because the other side is already at that position by then.
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);

        // With no saved routes yet, go straight to creating the first one
        mDb!!.routePlanDao().loadAllPlannedRoutes()
            .observe(this, Observer { plan ->
                if (plan.count() <= 0) {
                    // The observer runs on every emission of the plan list, not just the first.
                    // Any emission with zero plans opens the creator again, flagged as the first
                    // route.
                    startActivity<CreateEditRoutePlanActivity>("extra_first_route" to true)
                    mContext.overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )

                }
            })

    }


    override fun initAds() {

        // The gift icon is shown only when ads are needed. onResume hides it if that stops being
        // true, but never shows it again.
        if (AdsManager(this).isNeedToShowAds()) {
            GiftIconHelper(this)
            cl_gift_icon.visibility = View.VISIBLE

        }
    }

    override fun initData() {
        mDb = AppDatabase.getInstance(mContext)
        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener(this)
        tvTitle.text = resources.getString(R.string.route_planner)
    }

    private fun setupTabIcons() {
        tabLayout.getTabAt(0)!!.setIcon(tabIcons[0])
        tabLayout.getTabAt(1)!!.setIcon(tabIcons[1])
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e(TAG, "onActivityResult activity: $requestCode")

        // Every attached fragment gets the result whatever the request code, so each fragment must
        // filter for its own codes.
        for (frag in supportFragmentManager.fragments) {
            frag.onActivityResult(requestCode, resultCode, data)
        }


    }


    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_planner)

        viewModel = ViewModelProviders.of(this).get(RouteClickViewModel::class.java)
        // Any plan posted through the shared view model switches the pager to the Map page, index
        // 0. The layout must be set first because the observer touches viewPager.
        viewModel!!.getData().observe(this, Observer<RoutePlan> { plan ->
            viewPager.currentItem = 0
        })

        // On API 26 and up, the service is stopped. Below that, only notification 12 is cancelled,
        // and the service is not stopped here.
        if (intent.action == "finishNotification") {
            if (Build.VERSION.SDK_INT >= 26) {
                stopService(Intent(this, RoutePlannerService::class.java))
            } else {
                val mNotificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.cancel(12)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {


    }

    override fun onPageSelected(position: Int) {
        // Called after a swipe. The !! throws if the position has no tab.
        tabLayout.getTabAt(position)!!.select();
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        viewPager.currentItem = tab!!.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onResume() {
        super.onResume()
        if (!AdsManager(this).isNeedToShowAds()) {
            cl_gift_icon.visibility = View.GONE
        }
    }
}
