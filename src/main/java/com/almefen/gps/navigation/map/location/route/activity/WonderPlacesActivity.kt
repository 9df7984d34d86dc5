/*
 * Hosts two pager tabs of places and keeps the TabLayout and ViewPager in step by listening to
 * both. initActions builds the tabs, their icons and the pager adapter, initData sets up the
 * toolbar, and initAds shows the gift icon when ads are needed. Each of the tab and page listeners
 * selects the other's matching index.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adapter.WonderPlacesTabsPagerAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.GiftIconHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.almefen.gps.navigation.map.location.route.extensions.hideKeyboard

class WonderPlacesActivity : BaseActivity(), TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private lateinit var wonderPlacesTabsPagerAdapter: WonderPlacesTabsPagerAdapter

    /**
     * Icons are ordered by tab index: the first entry goes on tab 0 and the second on tab 1.
     */
    private val tabIcons = intArrayOf(
        R.drawable.ic_wonder_places_tab_icon,
        R.drawable.ic_famous_places_tab_icon
    )


    /**
     * Handles ivBack, which initData registers with this activity as its click listener.
     */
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
        setContentView(R.layout.activity_wonder_places)
        hideKeyboard()
    }
    override fun getContext(): Activity {
        return this
    }
    /**
     * Both tabs must already be added, or getTabAt returns null and the !! throws.
     */
    private fun setupTabIcons() {
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.setIcon(tabIcons[0])
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.setIcon(tabIcons[1])
    }

    override fun initActions() {
        wonderPlacesTabsPagerAdapter = WonderPlacesTabsPagerAdapter(supportFragmentManager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.wonder_places)))
        tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.famous_places)))

        setupTabIcons()
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = wonderPlacesTabsPagerAdapter
        viewPager.addOnPageChangeListener(this)
        tabLayout.addOnTabSelectedListener(this)
    }

    override fun initData() {

        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.wonder_places)
    }

    override fun initAds() {

        if(AdsManager(this).isNeedToShowAds()){
            GiftIconHelper(this)
            findViewById<ConstraintLayout>(R.id.cl_gift_icon).visibility = View.VISIBLE
        }

    }


    /**
     * Moves the pager to the tapped tab. If the pager is already there, it reports no new page, so
     * this does not bounce back through onPageSelected.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab!!.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Selects the tab for a swiped page. Selecting a tab that is already selected reports a
        // reselect, which is ignored here, so the two listeners do not loop.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onResume() {
        super.onResume()
        // Only hides the icon; showing it is left to initAds.
        if (!AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.cl_gift_icon).visibility = View.GONE
        }
    }


}
