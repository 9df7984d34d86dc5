package com.almefen.gps.navigation.map.location.route.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.almefen.gps.navigation.map.location.route.fragment.ByCityFragment;
import com.almefen.gps.navigation.map.location.route.fragment.BySTDFragment;

/** The two pages of the STD screen: by city (0), then by STD code (1). */
public class TabsPagerSTDAdapter extends FragmentPagerAdapter {

    private final ByCityFragment cityFragment = new ByCityFragment();
    private final BySTDFragment stdFragment = new BySTDFragment();

    public TabsPagerSTDAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? cityFragment : stdFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public void updateCityFrag() {
        cityFragment.updateEditText();
    }

    public void updateSTDFrag() {
        stdFragment.updateEditText();
    }

    public void updateCityFragData() {
        cityFragment.updateData();
    }

    public void updateSTDFragData() {
        stdFragment.updateData();
    }
}
