/*
 * Serves a fixed list of fragments to a pager, one per page. The page count comes from the
 * constructor, separately from the list, so count must not exceed fragments.size() or getItem
 * throws.
 */
package com.obsavio.findroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main tab host, one fragment per bottom tab.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Reported as the number of pages regardless of how many fragments the list holds.
     */
    private int count;
    private List<Fragment> fragments;

    public MainViewPagerAdapter(FragmentManager fm, int count, List<Fragment> fragments) {
        super(fm);
        this.count = count;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
