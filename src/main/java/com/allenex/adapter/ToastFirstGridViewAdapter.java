/*
 * Grid adapter for topic cells. Each cell shows the topic image, which Picasso loads from its
 * address, and the topic title.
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
import com.allenex.javabean.ToastWorldDataBean;

import java.util.List;

/**
 * 首页专题的GridView适配器：专题图片和标题
 */
public class ToastFirstGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<ToastWorldDataBean.SpecialTopicEntity> list;

    public ToastFirstGridViewAdapter(Context context, List<ToastWorldDataBean.SpecialTopicEntity> list) {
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
            // Inflated only when no recycled view is passed in; a reused cell is fully rebound
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.toast_first_gridview_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.toast_first_gridview_item_image);
        // A null or empty image address shows guide001 instead of starting a load. When an address
        // is present, Picasso.into on a recycled ImageView replaces the request left over from its
        // previous row.
        if (!TextUtils.isEmpty(list.get(position).getImage())) {
            Picasso.with(context).load(list.get(position).getImage()).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.guide001);
        }
        ((TextView) convertView.findViewById(R.id.toast_first_gridview_item_title)).setText(list.get(position).getTitle());
        return convertView;
    }
}
