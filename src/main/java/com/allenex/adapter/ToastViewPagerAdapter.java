/*
 * Pager adapter over ready-made views. Each page's key object is the view itself, which
 * isViewFromObject compares by identity.
 */
package com.allenex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页广告条的ViewPager适配器：每页一个View
 */
public class ToastViewPagerAdapter extends PagerAdapter {
    private List<View> list;

    public ToastViewPagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the same view instance each time, so it must have no parent yet. destroyItem keeps
        // this true by removing the view when its page leaves.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
