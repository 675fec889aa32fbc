/*
 * List adapter for goods search results. Each row binds one ToastSearchGoodsResultData's image,
 * name, title and address, and a row is inflated only when the list passes no recycled view.
 */
package com.allenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.allenex.R;
import com.allenex.javabean.ToastSearchGoodsResultData;

import java.util.List;

/**
 * 搜索结果列表适配器：图片、名称、标题、地址
 */
public class ToastSearchGoodsResultListViewAdapter extends BaseAdapter {
    private List<ToastSearchGoodsResultData> list;
    private Context context;

    /**
     * Takes the list first and the context second, the reverse of the other adapters here. The
     * list is held, not copied, so it must be changed on the UI thread and followed by
     * notifyDataSetChanged.
     */
    public ToastSearchGoodsResultListViewAdapter(List<ToastSearchGoodsResultData> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.toast_search_goods_result_item, parent, false);
        }
        // The item is fetched once and reused for every field below.
        ToastSearchGoodsResultData item = list.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.toast_search_goods_result_image);
        // A null or empty image falls back to guide001, so a recycled row shows the placeholder
        // rather than the previous result's picture.
        if (!TextUtils.isEmpty(item.getImage())) {
            Picasso.with(context).load(item.getImage()).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.guide001);
        }
        ((TextView) convertView.findViewById(R.id.toast_search_goods_result_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.toast_search_goods_result_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.toast_search_goods_result_address)).setText(item.getAddress());
        return convertView;
    }
}
