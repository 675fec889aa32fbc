/*
 * List adapter for toolbox tools. Each row shows the tool image, which Picasso loads from the
 * tool's address, and the tool's name.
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
import com.allenex.javabean.BaiBaoXiangDataBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 百宝箱工具列表：每行一个工具的图标和名称
 */
public class TravelWebViewBaiBaoXiangListViewAdapter extends BaseAdapter {

    private Context context;
    private List<BaiBaoXiangDataBean.ChestListsEntity> list;

    public TravelWebViewBaiBaoXiangListViewAdapter(Context context, List<BaiBaoXiangDataBean.ChestListsEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter works before any data is set. The list view
        // asks getItem and getView only for positions below this count.
        return list == null ? 0 : list.size();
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
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.travel_webview_baibaoxiang_listview_item, parent, false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.travel_webview_baibaoxiang_item_imageview);
        TextView textView = (TextView) view.findViewById(R.id.travel_webview_baibaoxiang_item_name);
        BaiBaoXiangDataBean.ChestListsEntity chest = list.get(position);
        // No empty check or fallback image here, unlike the other image adapters. A load is
        // started on every bind, including for recycled rows.
        Picasso.with(context).load(chest.getChest_image_url()).into(imageView);
        textView.setText(chest.getChest_name());
        return view;
    }
}
