/*
 * Grid adapter whose items are maps. Each cell shows the drawable resource stored under icon and
 * the text stored under name.
 */
package com.allenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.R;

import java.util.HashMap;
import java.util.List;

/**
 * 途个方便的图标网格：每格一个图标（"icon"，drawable id）和名称（"name"）
 */
public class TravelGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> list;

    public TravelGridViewAdapter(Context context, List<HashMap<String, Object>> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.travel_gridview_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.travel_gridview_item_icon);
        TextView name = (TextView) convertView.findViewById(R.id.travel_gridview_item_name);
        // icon must hold an Integer resource id. A missing key gives null, whose unboxing throws
        // NullPointerException, and any other type throws ClassCastException.
        icon.setImageResource((Integer) list.get(position).get("icon"));
        // name is cast to String; a missing name sets null text, which a TextView shows as empty.
        name.setText((String) list.get(position).get("name"));
        return convertView;
    }
}
