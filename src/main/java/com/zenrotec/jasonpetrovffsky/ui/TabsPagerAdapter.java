/*
 * Supplies a ViewPager with prebuilt fragments by position, labelling each tab from the title
 * array at the same index.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Raw list: each element must be a support Fragment or getItem throws ClassCastException, and
     * titles needs at least as many entries as the list.
     */
    private List fragments;
    private String[] titles;

    public TabsPagerAdapter(android.support.v4.app.FragmentManager fm, List fragmentList, String[] titles) {
        super(fm);
        this.fragments = fragmentList;
        this.titles = titles;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return (android.support.v4.app.Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
