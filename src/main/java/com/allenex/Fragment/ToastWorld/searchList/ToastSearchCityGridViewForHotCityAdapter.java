/*
 * Adapter over the hot cities. Each cell is the inflated grid item, reused when possible, showing
 * the city name. The list must not be null, and getItem returns the city entry itself. The type
 * argument is accepted but never stored or read.
 */
package com.allenex.Fragment.ToastWorld.searchList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.javabean.ToastWorldSearchCityData;

import java.util.List;

/**
 * 热门城市的GridView适配器，每格一个城市名（点击由SortAdapter处理）
 */
public class ToastSearchCityGridViewForHotCityAdapter extends BaseAdapter {
    private Context context;
    private List<ToastWorldSearchCityData.HotCitiesEntity> list;

    // type: SortAdapter传入的1（热门城市）
    public ToastSearchCityGridViewForHotCityAdapter(Context context, List<ToastWorldSearchCityData.HotCitiesEntity> list, int type) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The item layout's root must be a TextView, because the view is cast to one below.
            convertView = LayoutInflater.from(context).inflate(R.layout.toast_search_city_grid_item, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
