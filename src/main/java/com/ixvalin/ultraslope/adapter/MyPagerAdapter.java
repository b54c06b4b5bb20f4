/*
 * Feeds a FragmentPagerAdapter from a fixed list of fragments and a parallel list of tab titles,
 * matched by index.
 */
package com.ixvalin.ultraslope.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragments, ArrayList<String> titles) {
        super(fm);
        this.mFragments = mFragments;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list only. The title list needs at least as many
        // entries, or getPageTitle throws IndexOutOfBoundsException for the extra pages.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
