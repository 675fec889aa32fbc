/*
 * Lists the sub-entries of one wiki category, received as a Serializable argument, and opens
 * TuLingBaiKeDetailsActivity for the tapped entry. The fragment must be hosted by a
 * TuLingBaiKeActivity: onAttach casts the context to that type, and onCreateView hands the support
 * FragmentManager to the activity's back method. No network work happens here, and without
 * arguments the list is never filled.
 */
package com.allenex.Fragment.TravelAssistant.tulingbaike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.allenex.Fragment.TravelAssistant.TuLingBaiKeActivity;
import com.allenex.R;
import com.allenex.adapter.TravelTuLingBaiKeFirstFragmentListViewAdapter;
import com.allenex.javabean.TravelTuLingBaiKeFirstListDataBean;
import com.allenex.utils.FragmentChangeHelper;

public class TuLingBaiKeFirstFragment extends Fragment {
    private View view;
    private TravelTuLingBaiKeFirstListDataBean.TulingWikisEntity data;
    private ListView travel_tu_ling_bai_ke_first_fragment_listview;
    private TuLingBaiKeActivity activity;
    private FragmentChangeHelper helper;
    private FragmentManager manager;


    public TuLingBaiKeFirstFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        activity = (TuLingBaiKeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tu_ling_bai_ke_first, container, false);
        manager = getActivity().getSupportFragmentManager();
        initView();
        initData();
        // Runs on every view creation, after the list has been filled, passing the host's support
        // FragmentManager.
        activity.back(manager);
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the category object stored under "data". The list is filled only when
            // arguments exist.
            data = (TravelTuLingBaiKeFirstListDataBean.TulingWikisEntity) bundle.getSerializable("data");
            FillListView();
        }
    }

    /**
     * 动态填充listView
     */
    private void FillListView() {
        TravelTuLingBaiKeFirstFragmentListViewAdapter adapter = new TravelTuLingBaiKeFirstFragmentListViewAdapter(getActivity(), data.getWiki_category_details());
        travel_tu_ling_bai_ke_first_fragment_listview.setAdapter(adapter);
        travel_tu_ling_bai_ke_first_fragment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Concatenating "" turns the numeric id into a string, matching the "id" extra
                // that TuLingBaiKeDetailsActivity reads with getString.
                bundle.putString("id", data.getWiki_category_details().get(position).getWiki_category_detail_id()+"");
                Intent intent = new Intent(getActivity(), TuLingBaiKeDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        travel_tu_ling_bai_ke_first_fragment_listview = (ListView) view.findViewById(R.id.travel_tu_ling_bai_ke_first_fragment_listview);
    }

}
