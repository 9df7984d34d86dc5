/*
 * Supplies the two tab pages of the ISD screen to a ViewPager and builds a fresh fragment each
 * time one is asked for.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.almefen.gps.navigation.map.location.route.fragment.ByCountryFragment;
import com.almefen.gps.navigation.map.location.route.fragment.ByISDFragment;

/** The two pages of the ISD screen: by country (0), then by ISD code (1). */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
        // that page yet. Every position other than 0 yields ByISDFragment.
        return position == 0 ? new ByCountryFragment() : new ByISDFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
