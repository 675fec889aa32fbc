/*
 * Pager adapter for the second-level tabs. Page i is fragments.get(i) and the page count is the
 * list's size, so the tab order follows the list order.
 */
package com.allenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 二级页（最新的/最热的/最近的）的ViewPager适配器
 */
public class ToastSecondViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ToastSecondViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
