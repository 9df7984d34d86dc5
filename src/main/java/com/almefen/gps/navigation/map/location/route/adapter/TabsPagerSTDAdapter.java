/*
 * Supplies the city and STD-code pages of the STD screen and keeps a reference to each page's
 * fragment, so the screen can ask a page to refresh its text field or data. The fields start as
 * fragments created with the adapter and are replaced in instantiateItem with whichever fragment
 * the manager actually shows.
 */
package com.almefen.gps.navigation.map.location.route.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.almefen.gps.navigation.map.location.route.fragment.ByCityFragment;
import com.almefen.gps.navigation.map.location.route.fragment.BySTDFragment;

/** The two pages of the STD screen: by city (0), then by STD code (1). */
public class TabsPagerSTDAdapter extends FragmentPagerAdapter {

    private ByCityFragment cityFragment = new ByCityFragment();
    private BySTDFragment stdFragment = new BySTDFragment();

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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After the activity is recreated, the manager can return fragments restored from saved
        // state without calling getItem. Storing them here lets the update methods reach the
        // fragments on screen instead of the ones created with the adapter.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            cityFragment = (ByCityFragment) fragment;
        } else {
            stdFragment = (BySTDFragment) fragment;
        }
        return fragment;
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
