/*
 * Fills a ListView with eight fixed category names through a SimpleAdapter each time the view is
 * created, mapping each name to one text view per row.
 */
package com.allenex.Fragment.ToastWorld;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.allenex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 地图列表导航路线
 */

public class ToastMapListFragment extends Fragment {

    private ListView listView_all,listView_details;
    private String[] categoryNames={"全部","乘机导航","机场餐饮","机场购物","机场交通","便利设施","应急指南","计时休息"};
    private List<HashMap<String,String>> list=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_toast__map__list_, container, false);
        listView_all=(ListView)view.findViewById(R.id.toast_map_listview_all);
        listView_details=(ListView)view.findViewById(R.id.toast_map_listview_details);
        //设置适配器
        list.clear();
        for (int i=0;i<categoryNames.length;i++){
            HashMap<String,String> map=new HashMap<>();
            map.put("name",categoryNames[i]);
            list.add(map);
        }
        // The "name" key in each map is bound to toast_map_list_all_item_textview; a row whose map
        // lacks the key would show no text.
        SimpleAdapter adapter=new SimpleAdapter(getActivity(),list,R.layout.toast_map_list_item,new String[]{"name"},new int[]{R.id.toast_map_list_all_item_textview});
        listView_all.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }
}
