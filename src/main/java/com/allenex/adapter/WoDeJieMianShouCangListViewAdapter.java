/*
 * Backs a ListView with the user's collected spots, one row per UserCollectEntity, on the same
 * toast_second_listview_item layout as the like adapter. getView inflates the row when no recycled
 * view is supplied, builds a ViewHolder for it as the tag, and then binds the image, title, name
 * and address. A category label derived from the status field goes into the distance text view.
 * The like icon and price block are hidden on each row. A null list yields zero rows, while every
 * entry needs a non-null status and address.
 */
package com.allenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.allenex.R;
import com.allenex.javabean.WoDeShouCangDataBean;

import java.util.List;

public class WoDeJieMianShouCangListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as passed; a null list yields zero rows through getCount, and the other methods read
     * it without a null check.
     */
    private List<WoDeShouCangDataBean.UserCollectEntity> list;

    public WoDeJieMianShouCangListViewAdapter(Context context, List<WoDeShouCangDataBean.UserCollectEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for 0 <= position < getCount(); List.get throws otherwise.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.toast_second_listview_item, null);
        }

        // Because holder starts null, a new ViewHolder is created and tagged onto the view on
        // every call, recycled or not.
        if (holder == null) {
            holder = new ViewHolder();
            holder.toastListviewTextViewAddress = (TextView) view.findViewById(R.id.toast_second_listview_textview_address);
            holder.toastListviewTextViewName = (TextView) view.findViewById(R.id.toast_second_listview_textview_name);
            holder.toastListViewTextViewTitle = (TextView) view.findViewById(R.id.toast_second_listview_textview_title);
            holder.imageView = (ImageView) view.findViewById(R.id.toast_second_listview_imageview);
            holder.toast_second_dianzan_icon = (ImageView) view.findViewById(R.id.toast_second_dianzan_icon);
            holder.toastSecondDistance = (TextView) view.findViewById(R.id.toast_second_listview_textview_distance);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The views are fetched once more and stored back into the holder, so binding below always
        // targets the view this call returns.
        holder.imageView = (ImageView) view.findViewById(R.id.toast_second_listview_imageview);
        holder.toastListviewTextViewName = (TextView) view.findViewById(R.id.toast_second_listview_textview_name);
        holder.toastListViewTextViewTitle = (TextView) view.findViewById(R.id.toast_second_listview_textview_title);
        holder.toastListviewTextViewAddress = (TextView) view.findViewById(R.id.toast_second_listview_textview_address);
        holder.toastSecondDistance = (TextView) view.findViewById(R.id.toast_second_listview_textview_distance);
        // For example status "1" gives 途有好玩 and "2" gives 途有好吃; a null status throws
        // NullPointerException from equals.
        if (list.get(position).getStatus().equals("1")) {
            holder.toastSecondDistance.setText("途有好玩");
        } else {
            holder.toastSecondDistance.setText("途有好吃");
        }
        holder.toast_second_dianzan_icon = (ImageView) view.findViewById(R.id.toast_second_dianzan_icon);
        // Set on every bind, so a recycled row from this list never shows the like icon or the
        // price layout.
        holder.toast_second_dianzan_icon.setVisibility(View.GONE);
        holder.toast_second_price_linear = (LinearLayout) view.findViewById(R.id.toast_second_price_linear);
        holder.toast_second_price_linear.setVisibility(View.GONE);

        // Picasso loads the URL only when it is non-null and non-empty; otherwise the guide001
        // drawable is shown.
        if (list.get(position).getSpot_image() != null && list.get(position).getSpot_image().length() > 0) {
            Picasso.with(context).load(list.get(position).getSpot_image()).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.guide001);
        }

        // getSpot_address() must be non-null. An empty address clears the view, so a recycled row
        // shows no other spot's address.
        if (list.get(position).getSpot_address().length() != 0) {
            holder.toastListviewTextViewAddress.setText(list.get(position).getSpot_address());
        } else {
            holder.toastListviewTextViewAddress.setText("");
        }
        // Written unconditionally, so each bind replaces the title and name a recycled row
        // carried.
        holder.toastListViewTextViewTitle.setText(list.get(position).getSpot_title());
        holder.toastListviewTextViewName.setText(list.get(position).getSpot_name());
        return view;
    }

    static class ViewHolder {
        private ImageView imageView;
        private TextView toastListviewTextViewName, toastListViewTextViewTitle, toastListviewTextViewAddress, toastSecondDistance;
        private ImageView toast_second_dianzan_icon;
        private LinearLayout toast_second_price_linear;
    }
}
