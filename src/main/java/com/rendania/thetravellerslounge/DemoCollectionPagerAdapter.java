/*
 * Builds one new fragment per pager position and passes it its index as an argument. The page
 * count follows the init activity value held by the Countries singleton.
 */
package com.rendania.thetravellerslounge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {

    public DemoCollectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new DemoObjectFragment();
        Bundle args = new Bundle();
        // The position goes under ARG_OBJECT, so the fragment can tell which page it is showing.
        args.putInt(DemoObjectFragment.ARG_OBJECT, i);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The singleton is read on every call, so the count always follows its current state.
     */
    @Override
    public int getCount() {
        // 3 pictures in the gallery, else the 5 countries
        return Countries.getInstance().getInitActivity() == 2 ? 3 : 5;
    }
}
