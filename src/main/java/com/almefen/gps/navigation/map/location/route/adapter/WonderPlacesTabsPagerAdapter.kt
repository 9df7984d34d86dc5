package com.almefen.gps.navigation.map.location.route.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.almefen.gps.navigation.map.location.route.fragment.FamousPlacesFragment
import com.almefen.gps.navigation.map.location.route.fragment.WonderPlacesFragment

/** The two pages of WonderPlacesActivity, in the order of its tabs: wonders, then famous places. */
class WonderPlacesTabsPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) WonderPlacesFragment.newInstance() else FamousPlacesFragment.newInstance()
}
