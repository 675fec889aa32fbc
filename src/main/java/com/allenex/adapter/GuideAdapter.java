/*
 * Pager adapter over a held list of fragments. Page i is list.get(i), and the same instance is
 * returned each time. Any change to the list must be followed by notifying the pager.
 */
package com.allenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的适配器：每页一个 Fragment
 */
public class GuideAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public GuideAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
