/*
 * Backs a ListView with wiki category detail entries, one row per entry, each showing an image
 * loaded by Picasso, a title and a description. A drawable or fixed placeholder text fills in when
 * a field is missing. getCount treats a null list as empty. getView inflates the row layout when
 * no recycled view is passed, binds its three views through a ViewHolder stored as the view's tag,
 * and fills them from the entry at the given position.
 */
package com.allenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.allenex.R;
import com.allenex.javabean.TravelTuLingBaiKeFirstListDataBean;

import java.util.List;

public class TravelTuLingBaiKeFirstFragmentListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, and read on every call, so later changes to this list show up
     * on the next getView; a null list makes getCount report 0 rows.
     */
    private List<TravelTuLingBaiKeFirstListDataBean.TulingWikisEntity.WikiCategoryDetailsEntity> list;

    public TravelTuLingBaiKeFirstFragmentListViewAdapter(Context context, List<TravelTuLingBaiKeFirstListDataBean.TulingWikisEntity.WikiCategoryDetailsEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Relies on the ListView asking only for positions below getCount(); an out-of-range
        // position makes List.get throw, and a null list throws NullPointerException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;

        if (view == null) {

            // Inflated with no parent, so the row root's layout_ attributes are not applied
            // against the ListView.
            view = LayoutInflater.from(context).inflate(R.layout.tu_ling_bai_ke_first_fragment_listview_item, null);

        }

        // holder was set to null just above, so this branch runs on every call: a new ViewHolder
        // is filled by findViewById and set as the tag, whether or not the view was recycled.
        if (holder == null) {
            holder = new ViewHolder();
            holder.travel_tu_ling_bai_ke_first_fragment_listview_item_description = (TextView) view.findViewById(R.id.travel_tu_ling_bai_ke_first_fragment_listview_item_description);
            holder.travel_tu_ling_bai_ke_first_fragment_listview_item_title = (TextView) view.findViewById(R.id.travel_tu_ling_bai_ke_first_fragment_listview_item_title);
            holder.travel_tu_ling_bai_ke_first_fragment_listview_item_imageview = (ImageView) view.findViewById(R.id.travel_tu_ling_bai_ke_first_fragment_listview_item_imageview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null or empty URL shows the launcher icon; any other value goes to Picasso.
        if (list.get(position).getWiki_category_detail_url() != null && !list.get(position).getWiki_category_detail_url().isEmpty()) {
            Picasso.with(context).load(list.get(position).getWiki_category_detail_url()).into(holder.travel_tu_ling_bai_ke_first_fragment_listview_item_imageview);
        } else {
            holder.travel_tu_ling_bai_ke_first_fragment_listview_item_imageview.setImageResource(R.drawable.ic_launcher);
        }

        // A null title shows the literal word title, and a null description below shows the word
        // description, so a recycled row never keeps the previous entry's text.
        if (list.get(position).getWiki_category_detail_title() != null) {
            holder.travel_tu_ling_bai_ke_first_fragment_listview_item_title.setText(list.get(position).getWiki_category_detail_title());
        } else {
            holder.travel_tu_ling_bai_ke_first_fragment_listview_item_title.setText("title");
        }
        if (list.get(position).getWiki_categoty_detail_desciption() != null) {
            holder.travel_tu_ling_bai_ke_first_fragment_listview_item_description.setText(list.get(position).getWiki_categoty_detail_desciption());
        } else {

            holder.travel_tu_ling_bai_ke_first_fragment_listview_item_description.setText("description");
        }
        return view;
    }

    static class ViewHolder {
        private ImageView travel_tu_ling_bai_ke_first_fragment_listview_item_imageview;
        private TextView travel_tu_ling_bai_ke_first_fragment_listview_item_description, travel_tu_ling_bai_ke_first_fragment_listview_item_title;
    }
}
