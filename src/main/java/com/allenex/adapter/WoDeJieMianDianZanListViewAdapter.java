/*
 * Backs a ListView with the user's liked spots, one row per UserLikeEntity, using the
 * toast_second_listview_item layout that the collection adapter in this package also uses. getView
 * inflates the row when no recycled view is given, binds its views through a ViewHolder stored as
 * the tag, and then fills the image, title, name and address. The distance text view gets a
 * category label chosen from the status field. The layout's like icon and price block are hidden
 * on every row. A null list counts as empty, but each entry must carry a non-null status and
 * address.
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
import com.allenex.javabean.WoDeDianZanDataBean;

import java.util.List;

public class WoDeJieMianDianZanListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; getCount reports 0 rows when it is null, and getItem and getView read it
     * directly.
     */
    private List<WoDeDianZanDataBean.UserLikeEntity> list;

    public WoDeJieMianDianZanListViewAdapter(Context context, List<WoDeDianZanDataBean.UserLikeEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list's order or size changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.toast_second_listview_item, null);
        }

        // holder is always null here, so this branch runs on each call and tags the view with a
        // freshly looked-up ViewHolder.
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

        // Each view is looked up again and written back into the holder before binding, so the
        // holder points into the view being returned.
        holder.imageView = (ImageView) view.findViewById(R.id.toast_second_listview_imageview);
        holder.toastListviewTextViewName = (TextView) view.findViewById(R.id.toast_second_listview_textview_name);
        holder.toastListViewTextViewTitle = (TextView) view.findViewById(R.id.toast_second_listview_textview_title);
        holder.toastListviewTextViewAddress = (TextView) view.findViewById(R.id.toast_second_listview_textview_address);
        holder.toastSecondDistance = (TextView) view.findViewById(R.id.toast_second_listview_textview_distance);
        // Status "1" shows 途有好玩 in the distance text view and any other value shows 途有好吃; a null
        // status throws NullPointerException from equals.
        if (list.get(position).getStatus().equals("1")) {
            holder.toastSecondDistance.setText("途有好玩");
        } else {
            holder.toastSecondDistance.setText("途有好吃");
        }
        holder.toast_second_dianzan_icon = (ImageView) view.findViewById(R.id.toast_second_dianzan_icon);
        // Hidden on every bind, not only at inflation, so no recycled row from this list ever
        // shows the like icon or the price block.
        holder.toast_second_dianzan_icon.setVisibility(View.GONE);
        holder.toast_second_price_linear = (LinearLayout) view.findViewById(R.id.toast_second_price_linear);
        holder.toast_second_price_linear.setVisibility(View.GONE);

        // A null or empty image URL falls back to the guide001 drawable; any other value is handed
        // to Picasso, which loads it into the row's image view.
        if (list.get(position).getSpot_image() != null && list.get(position).getSpot_image().length() > 0) {
            Picasso.with(context).load(list.get(position).getSpot_image()).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.guide001);
        }

        // getSpot_address() must not be null. An empty address clears the text view, so a recycled
        // row shows no other spot's address.
        if (list.get(position).getSpot_address().length() != 0) {
            holder.toastListviewTextViewAddress.setText(list.get(position).getSpot_address());
        } else {
            holder.toastListviewTextViewAddress.setText("");
        }
        // Title and name are set with no null check, overwriting whatever the recycled row showed
        // before.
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
