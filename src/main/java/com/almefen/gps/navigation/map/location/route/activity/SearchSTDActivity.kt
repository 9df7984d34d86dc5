/*
 * Shows a two-tab screen for finding codes by city or by STD code, with a country picker whose
 * choice is saved in shared preferences and pushed to both tab pages. onCreate first calls
 * initFlagData to set the picker's country, then initViewAction to build the tabs and the pager
 * adapter, then initViewListener to attach the click and country-change listeners. The change
 * listener uses tabsPagerAdapter with !!, so it has to be registered after the adapter exists. Tab
 * selections move the pager and page swipes select the matching tab. On every resume the ad
 * container is either hidden or filled.
 */
package com.almefen.gps.navigation.map.location.route.activity

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.almefen.gps.navigation.map.location.route.BaseActivity
import com.almefen.gps.navigation.map.location.route.R
import com.almefen.gps.navigation.map.location.route.adapter.TabsPagerSTDAdapter
import com.almefen.gps.navigation.map.location.route.adsmanager.adshelper.OfflineNativeAdvancedHelper
import com.almefen.gps.navigation.map.location.route.adsmanager.inapp.AdsManager
import com.hbb20.CountryCodePicker
import com.almefen.gps.navigation.map.location.route.extensions.hideKeyboard
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs
import kotlinx.android.synthetic.main.activity_search_std.*

class SearchSTDActivity : BaseActivity(), TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private var activity: SearchSTDActivity? = null
    private var tabsPagerAdapter: TabsPagerSTDAdapter? = null
    private var constraintLayout: ConstraintLayout? = null

    override fun initActions() {
    }

    override fun onClick(v: View) {
        // Clicks that arrive within mMinDuration of the last accepted click are ignored, and only
        // accepted clicks update mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < mMinDuration) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (v.id) {
            R.id.ivCountry -> {
                // The keyboard is hidden before the country dialog opens.
                hideKeyboard()
                stdCCP.launchCountrySelectionDialog()
            }
            R.id.ivBack -> onBackPressed()
        }
    }

    override fun initData() {}

    private fun initFlagData() {
        // Fall back to the device locale's country when nothing is stored yet
        val storedCountryName = SharedPrefs.getString(mContext, "selected_country_name")
        if (storedCountryName.isEmpty()) {
            SharedPrefs.save(mContext, "selected_country_name", resources.configuration.locale.country)
        }
        // The name is read again after the possible save, so it is either the stored value or the
        // locale country that was just written.
        val selectedCountryName = SharedPrefs.getString(mContext, "selected_country_name")
        stdCCP.setDefaultCountryUsingNameCode(selectedCountryName)

        // The picker's default becomes its selected country, and that country's dialing code is
        // saved so both preference keys describe the same country.
        stdCCP.resetToDefaultCountry()
        SharedPrefs.save(
            mContext,
            "selected_country_code",
            stdCCP.getSelectedCountryCode()
        )
        stdCCP.setCountryPreference(selectedCountryName)
    }

    override fun getContext(): Activity = this

    private fun initViewAction() {
        ivBack.visibility = View.VISIBLE
        ivCountry.visibility = View.VISIBLE
        // Tab order matters: position 0 is the city tab and position 1 is the STD tab. The custom
        // views below and the pager pages are matched to tabs by these positions.
        tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.find_by_city)))
        tabLayout.addTab(tabLayout.newTab().setText(resources.getString(R.string.find_by_std)))

        tabsPagerAdapter = TabsPagerSTDAdapter(supportFragmentManager)
        viewPager.setAdapter(tabsPagerAdapter)
        // This activity is one tab listener, and a second listener is added below. Both run on
        // each selection: one moves the pager, the other refreshes the selected fragment.
        tabLayout.setOnTabSelectedListener(this)
        viewPager.setOnPageChangeListener(this)
        tvTitle.text = resources.getString(R.string.std_codes)


        val tabOne = tabLayout.getTabAt(0)!!
        // The shared constraintLayout field is overwritten for the second tab, so after this
        // method it holds the second tab's view.
        constraintLayout = LayoutInflater.from(this)
            .inflate(R.layout.custom_tab_layout, tabLayout, false) as ConstraintLayout
        var textView = constraintLayout!!.findViewById(R.id.tab_title) as TextView
        textView.setText(tabOne.getText())
        var imageView = constraintLayout!!.findViewById(R.id.icon) as ImageView
        imageView.setImageDrawable(resources.getDrawable(R.drawable.ic_find_by_city))
        tabOne.setCustomView(constraintLayout)


        val tabTwo = tabLayout.getTabAt(1)!!
        constraintLayout = LayoutInflater.from(this)
            .inflate(R.layout.custom_tab_layout, tabLayout, false) as ConstraintLayout
        textView = constraintLayout!!.findViewById(R.id.tab_title) as TextView
        textView.setText(tabTwo.getText())
        imageView = constraintLayout!!.findViewById(R.id.icon) as ImageView
        imageView.setImageDrawable(resources.getDrawable(R.drawable.ic_find_by_std))
        tabTwo.setCustomView(constraintLayout)


        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The check compares the tab's text with the city string, which is the same text
                // set when the tab was added. Any other tab takes the STD branch.
                if (tab.text.toString() == resources.getString(R.string.find_by_city)) {
                    tabsPagerAdapter!!.updateCityFrag()
                } else {
                    tabsPagerAdapter!!.updateSTDFrag()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        } )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_std)
        hideKeyboard()
        activity = this
        initFlagData()
        initViewAction()
        initViewListener()
    }

    override fun onResume() {
        super.onResume()
        // When ads are not needed, the container is hidden. Otherwise a native banner is loaded
        // into it on each resume.
        if (!AdsManager(this).isNeedToShowAds()) {
            findViewById<View>(R.id.ad_view_container).visibility = View.GONE
        } else {
            OfflineNativeAdvancedHelper.loadOfflineGoogleNativeBanner(
                this,
                findViewById<FrameLayout>(R.id.ad_view_container)
            )
        }
    }

    private fun initViewListener() {
        ivBack.setOnClickListener(this)
        ivCountry.setOnClickListener(this)
        // A new country choice saves both its name code and its dialing code, so initFlagData
        // restores it on the next launch. Both pages are then told to reload their data.
        stdCCP.setOnCountryChangeListener {
            stdCCP.setCountryPreference(stdCCP.getSelectedCountryNameCode())
            SharedPrefs.save(
                mContext,
                "selected_country_name",
                stdCCP.getSelectedCountryNameCode()
            )

            SharedPrefs.save(mContext, "selected_country_code", stdCCP.getSelectedCountryCode())
            tabsPagerAdapter!!.updateCityFragData()
            tabsPagerAdapter!!.updateSTDFragData()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The tab's position is used directly as the pager index, which relies on tabs and pages
        // sharing the same order.
        viewPager.setCurrentItem(tab.getPosition())
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        val tab = tabLayout.getTabAt(position)
        // The !! relies on the pager having only as many pages as there are tabs, so every
        // position has a tab.
        tab!!.select()
    }

    override fun onPageScrollStateChanged(state: Int) {}

}
