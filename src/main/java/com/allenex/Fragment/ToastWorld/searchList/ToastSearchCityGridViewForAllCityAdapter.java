/*
 * Adapter over one letter group's cities. Each cell is the inflated grid item, reused when
 * possible, showing the city name. The list must not be null, and getItem returns the city entry
 * itself so a click handler can read it.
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
 * 一个首字母分组中城市的GridView适配器，每格一个城市名（点击由SortAdapter处理）
 */
public class ToastSearchCityGridViewForAllCityAdapter extends BaseAdapter {
    private List<ToastWorldSearchCityData.AllCitiesEntity> list;
    private Context context;

    public ToastSearchCityGridViewForAllCityAdapter(List<ToastWorldSearchCityData.AllCitiesEntity> list, Context context) {
        this.list = list;
        this.context = context;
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
