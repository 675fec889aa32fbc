/*
 * List adapter for the sorted city list. Each row shows its city name, and shows its letter as a
 * header only on the first row of that letter. getPositionForSection finds where a letter's group
 * starts, and getChecked returns a row's city with an upper-bound check.
 */
package com.allenex.activity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allenex.R;

import java.util.List;

/**
 * 按首字母排好序的城市列表，每组第一行显示字母标题
 */
public class MySortAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows must be sorted so that each first letter forms one contiguous run; otherwise a header
     * appears only at the first occurrence of each letter.
     */
    private List<UserModel> list;

    public MySortAdapter(Context context, List<UserModel> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.item_city_letter);
        TextView name = (TextView) convertView.findViewById(R.id.item_city_name);
        // firstLetter must be non-empty, because charAt(0) below throws on an empty string.
        String firstLetter = list.get(position).getFirstLetter();
        letter.setText(firstLetter);
        // Rows are recycled, so visibility is set on every bind. For rows A, A, B, headers show at
        // positions 0 and 2 only.
        letter.setVisibility(position == getPositionForSection(firstLetter.charAt(0)) ? View.VISIBLE : View.GONE);
        name.setText(list.get(position).getCityName());
        return convertView;
    }

    /**
     * 首字母为 section 的第一行，没有时为 -1
     */
    public int getPositionForSection(int section) {
        // A linear scan, repeated for every bound row.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFirstLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 第 position 行的城市，没有该行时为 null
     */
    public UserModel getChecked(int position) {
        // Only the upper bound is checked, so a position equal to the size returns null.
        return position < list.size() ? list.get(position) : null;
    }
}
