/*
 * Shows the quick-choice categories for one trip checklist and passes the user's selection, or a
 * custom choice, to the details step. initData reads the list id from the arguments and fetches
 * the categories on a background thread. A parsed result goes to the handler, which builds the
 * list adapter. The adapter receives this fragment as its GetidsListner, and getIds joins the
 * chosen ids into a comma string before goNext opens the details fragment with that string and the
 * list id. The custom button reaches goNext with no selection, and the back button pops the
 * fragment back stack.
 */
package com.allenex.Fragment.TravelAssistant.chuxingqingdan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.allenex.Fragment.TravelAssistant.ChuXingQingDanActivity;
import com.allenex.R;
import com.allenex.adapter.TravelChuXingQingDanThirdQuickCheckListViewAdapter;
import com.allenex.adapter.TravelChuXingQingDanThirdQuickCheckListViewItemGridViewAdapter;
import com.allenex.javabean.TravelChuXingQingDanThirdDataBean;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ChuXingQingDanThirdQuickChoiceFragment extends Fragment implements View.OnClickListener, TravelChuXingQingDanThirdQuickCheckListViewItemGridViewAdapter.GetidsListner {
    private View view;
    private ImageView travel_chu_xing_qing_dan_third_back;
    private Button travel_chu_xing_qing_dan_third_button_zidingyi;
    private Button travel_chu_xing_qing_dan_third_button_queding;
    private ListView travel_chu_xing_qing_dan_third_listview;
    private static final String QUICK_THIRD_URL = "http://h5.trip-planner.example/interface/trip_on_mobiles/quick_change_page?";
    /**
     * Written by the loader thread and again by the handler; FillListView reads it on the main
     * thread.
     */
    private TravelChuXingQingDanThirdDataBean data;
    /**
     * Taken from the host activity in onCreateView and used only for the back button.
     */
    private FragmentManager manager;
    /**
     * Holds the joined selection for goNext; null when the custom button was used.
     */
    private StringBuilder stringBuilder;
    private FragmentChangeHelper helper;
    /**
     * Starts empty but is overwritten by getString, which gives null if the arguments lack the
     * key.
     */
    private String trip_list_id = "";
    private ChuXingQingDanActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ChuXingQingDanActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chu_xing_qing_dan_third_quick_choice, container, false);
        manager = getActivity().getSupportFragmentManager();

        initView();
        // initView runs first so that the list view exists before the handler can fill it.
        initData();
        return view;

    }

    private void FillListView() {
        // Passes this fragment as the listener so the adapter can report selections through
        // getIds; the confirm button is handed over too.
        TravelChuXingQingDanThirdQuickCheckListViewAdapter quickCheckListViewAdapter = new TravelChuXingQingDanThirdQuickCheckListViewAdapter(data.getQuick_change_categories(), getActivity(), travel_chu_xing_qing_dan_third_button_queding, this);
        travel_chu_xing_qing_dan_third_listview.setAdapter(quickCheckListViewAdapter);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            trip_list_id = arguments.getString("trip_list_id");
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Built on the worker thread; a missing uuid or id appears as the text "null" in
                // the query.
                String params = "uuid=" + getUuid() + "&trip_list_id=" + trip_list_id;
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(QUICK_THIRD_URL + params);
                // Unlike the second-step pages, an empty body is still decoded and parsed; only a
                // null body is skipped.
                if (bytes != null) {
                    try {
                        String result = new String(bytes, "utf-8");
                        data = JsonUtils.getTravelChuXingQingDanThirdData(result);
                        // If parsing yields null, nothing is sent, and the list stays empty with
                        // no message to the user.
                        if (data != null) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = data;
                            handler.sendMessage(msg);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Built when the fragment is constructed, so messages run on that thread; only code 1 is
     * handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    data = (TravelChuXingQingDanThirdDataBean) msg.obj;
                    FillListView();
                    break;
            }
        }
    };

    /**
     * 初始化布局
     */
    private void initView() {
        travel_chu_xing_qing_dan_third_back = (ImageView) view.findViewById(R.id.travel_chu_xing_qing_dan_third_back);
        travel_chu_xing_qing_dan_third_back.setOnClickListener(this);

        travel_chu_xing_qing_dan_third_button_queding = (Button) view.findViewById(R.id.travel_chu_xing_qing_dan_third_button_queding);
        travel_chu_xing_qing_dan_third_button_queding.setOnClickListener(this);

        travel_chu_xing_qing_dan_third_button_zidingyi = (Button) view.findViewById(R.id.travel_chu_xing_qing_dan_third_button_zidingyi);
        travel_chu_xing_qing_dan_third_button_zidingyi.setOnClickListener(this);

        travel_chu_xing_qing_dan_third_listview = (ListView) view.findViewById(R.id.travel_chu_xing_qing_dan_third_listview);
    }

    @Override
    public void onClick(View v) {
        // The confirm button also has this listener but no case here; it is passed to the adapter
        // in FillListView.
        switch (v.getId()) {
            case R.id.travel_chu_xing_qing_dan_third_back:
                // Returns through the support fragment manager's back stack rather than building a
                // new previous page.
                manager.popBackStack();
                break;
            case R.id.travel_chu_xing_qing_dan_third_button_zidingyi:
                // Clearing the selection makes goNext send the text "null" as selectedString,
                // because String.valueOf on a null object returns "null".
                stringBuilder = null;
                goNext();
                break;
        }
    }

    /**
     * 获得UUID
     */
    private String getUuid() {
        SharedPreferences preferences = getActivity().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        String tuling_uuid = preferences.getString("uuid", null);
        return tuling_uuid;
    }

    @Override
    public void getIds(List<String> ids) {
        stringBuilder = new StringBuilder();
        // Every id is followed by a comma: ["3","7"] gives "3,7,", and an empty list gives an
        // empty string.
        for (int i = 0; i < ids.size(); i++) {
            stringBuilder.append(ids.get(i)).append(",");
        }

        goNext();
    }

    private void goNext() {

        ChuXingQingDanForthDetailsFragment fragment = new ChuXingQingDanForthDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("selectedString", String.valueOf(stringBuilder));
        arguments.putString("trip_list_id", trip_list_id);
        fragment.setArguments(arguments);
        // A new helper per call, so each navigation carries only this target and tag.
        helper = new FragmentChangeHelper();
        helper.setTargetFragment(fragment);
        helper.setTagFragment("ChuXingQingDanForthDetailsFragment");
        activity.changFragment(helper);
    }
}
