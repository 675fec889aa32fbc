/*
 * Shows a list of strings as single-line rows. Each label goes into the text1 view of the
 * platform's simple_list_item_1 layout, and the ListView's recycled rows are reused.
 */
package com.allenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 设置页的列表：每行一个设置项
 */
public class WoDeJieMianSettingListViewAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so edits the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<String> list;
    private Context context;

    public WoDeJieMianSettingListViewAdapter(List<String> list, Context context) {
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
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when nothing was recycled. attachToRoot is false because the ListView adds
        // the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position));
        return convertView;
    }
}
