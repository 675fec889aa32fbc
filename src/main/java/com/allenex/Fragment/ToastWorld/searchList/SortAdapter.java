/*
 * Backs a sectioned city picker list. Adapter positions 0 to 2 are fixed header rows, and each
 * later position shows one group from all_cities at index position minus 3. Every row inflates the
 * same layout and shows or hides its title, name and grid widgets by case, with nested grid
 * adapters listing the hot cities or one group's cities. Each click handler packs an id and a name
 * into a Bundle, sets it as the host Activity's OK result and finishes that Activity. The
 * SectionIndexer methods work on group indexes within all_cities, matching a section against the
 * first character of each group's first initial.
 */
package com.allenex.Fragment.ToastWorld.searchList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.javabean.ToastWorldSearchCityData;

import java.util.HashMap;
import java.util.List;

/**
 * 这是一个城市列表适配器，这个适配器实现了SectionIndexer。
 * 前三行依次为：当前定位城市、热门城市、全部城市的标题，之后每行为一个首字母分组。
 * 选中城市后把city_id和city_name放入结果Intent并关闭当前Activity。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * The same object as context, cast once in the constructor; a context that is not an Activity
     * fails there with ClassCastException.
     */
    private Activity activity;
    private ToastWorldSearchCityData data;
    private String cityId;
    private String cityName;

    /**
     * Holds the located city under the keys city_name and city_id, which row 0 reads.
     */
    private HashMap<String, String> map;

    public SortAdapter(Context context, ToastWorldSearchCityData data, HashMap<String, String> map) {
        this.context = context;
        this.data = data;
        this.activity = (Activity) context;
        this.map = map;
    }


    /**
     * Replaces the data wholesale and redraws, so the count and all groups come from the new
     * object on the next layout.
     */
    public void updateListView(ToastWorldSearchCityData data) {
        this.data = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Three header rows come before the groups, so an empty all_cities still yields 3 rows.
        return data.getAll_cities().size() + 3;
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no item; position 3 maps to group 0 and position 5 to group 2.
        return position < 3 ? null : data.getAll_cities().get(position - 3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call without using convertView, so no visibility or
        // listener state carries over from another row.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_search_city_all_city, null);
        TextView toast_search_city_dingwei_city_title = (TextView) view.findViewById(R.id.toast_search_city_dingwei_city_title);
        TextView toast_search_city_dingwei_city_name = (TextView) view.findViewById(R.id.toast_search_city_dingwei_city_name);
        TextView toast_search_city_list_title = (TextView) view.findViewById(R.id.toast_search_city_list_title);
        GridView toast_search_list_gridview = (GridView) view.findViewById(R.id.toast_search_list_gridview);
        // Any widget a case leaves untouched keeps the visibility it has in the inflated layout.
        switch (position) {
            case 0:  //定位城市的标题
                toast_search_city_dingwei_city_title.setText("当前定位城市");
                toast_search_city_dingwei_city_title.setVisibility(View.VISIBLE);
                // The values are read when the row is built, so a later change to the map shows
                // only after the row is rebuilt.
                final String dingwei = map.get("city_name");
                final String dingwei_id = map.get("city_id");
                toast_search_city_dingwei_city_name.setText(dingwei);
                toast_search_city_dingwei_city_name.setVisibility(View.VISIBLE);
                //定位城市的点击事件
                toast_search_city_dingwei_city_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("city_id", dingwei_id);
                        bundle.putString("city_name", dingwei);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
                break;
            case 1:  //热门城市的标题
                toast_search_city_dingwei_city_title.setText("热门城市");
                toast_search_city_dingwei_city_title.setVisibility(View.VISIBLE);
                final List<ToastWorldSearchCityData.HotCitiesEntity> list = data.getHot_cities();
                // The hot city grid adapter is rebuilt each time row 1 is drawn.
                ToastSearchCityGridViewForHotCityAdapter adapter = new ToastSearchCityGridViewForHotCityAdapter(context, list, 1);
                toast_search_list_gridview.setAdapter(adapter);
                toast_search_list_gridview.setVisibility(View.VISIBLE);
                //热门城市的GridView的点击事件
                toast_search_list_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // The grid position indexes list directly, so the grid must list hot
                        // cities in list order; appending "" turns the id into a string.
                        bundle.putString("city_id", list.get(position).getId() + "");
                        bundle.putString("city_name", list.get(position).getName());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        activity.setResult(activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
                break;
            case 2:   //全部城市的标题
                toast_search_city_dingwei_city_title.setText("全部城市");
                toast_search_city_dingwei_city_title.setVisibility(View.VISIBLE);
                toast_search_list_gridview.setVisibility(View.GONE);
                toast_search_city_dingwei_city_name.setVisibility(View.GONE);
                break;
            default:
                // The group index is position minus 3, so position 3 reads group 0. The group's
                // first entry supplies the letter shown as the title, and a group whose first
                // entry is null leaves the row as it was inflated.
                if (data.getAll_cities().get(position - 3).get(0) != null) {
                    toast_search_city_list_title.setText(data.getAll_cities().get(position - 3).get(0).getInitial());
                    toast_search_city_list_title.setVisibility(View.VISIBLE);
                    ToastSearchCityGridViewForAllCityAdapter groupAdapter = new ToastSearchCityGridViewForAllCityAdapter(data.getAll_cities().get(position - 3), context);
                    toast_search_list_gridview.setAdapter(groupAdapter);
                    toast_search_list_gridview.setVisibility(View.VISIBLE);
                    toast_search_city_dingwei_city_title.setVisibility(View.GONE);
                    toast_search_city_dingwei_city_name.setVisibility(View.GONE);
                    //全部城市的GridView的点击事件
                    toast_search_list_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int cityPosition, long id) {
                            Bundle bundle = new Bundle();
                            // position - 3 picks the group, as in the row binding above;
                            // cityPosition is the city within that group's grid.
                            bundle.putString("city_id", data.getAll_cities().get(position - 3).get(cityPosition).getId() + "");
                            bundle.putString("city_name", data.getAll_cities().get(position - 3).get(cityPosition).getName());
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            activity.setResult(activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    });
                }
                break;
        }
        return view;
    }

    //SectionIndexer需要重写的接口
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {   //接口的实现方法
        // Returns the group index within all_cities, which is three less than the adapter position
        // of that group's row. Example: section 'B' with groups A and B gives 1, and -1 comes back
        // when no group matches.
        for (int i = 0; i < data.getAll_cities().size(); i++) {
            if (data.getAll_cities().get(i) != null) {
                String sortStr = data.getAll_cities().get(i).get(0).getInitial();
                // The first city's initial needs at least one character, since charAt(0) is read.
                char firstChar = sortStr.charAt(0);
                // section is an int, so the char is compared by its code: 'B' matches 66.
                if (firstChar == section) {
                    return i;
                }
            }

        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {  //接口的实现方法
        //返回该位置分组的首字母
        return data.getAll_cities().get(position).get(0).getInitial().charAt(0);
    }
}
