/*
 * Supplies a pager with a fixed list of fragments and a parallel array of tab titles.
 */
package com.alvirix.cloud.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 *
 * 联系人 Fragment 滚动ViewPager Adapter
 */
public class ContactFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mAllFrags;

    /**
     * Indexed by page position, so it needs at least as many entries as mAllFrags, or getPageTitle
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] mTitleStrings;

    public ContactFragmentAdapter(String[] titleStrings, List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        // The caller's list is stored as given, so getCount and getItem follow any later changes
        // made to that list.
        mAllFrags = fragments;
        mTitleStrings = titleStrings;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions come from getCount, so they always fall within the fragment list.
        return mAllFrags.get(position);
    }

    @Override
    public int getCount() {
        return mAllFrags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleStrings[position];
    }

}
