/*
 * First home tab: shows the located city, weather and airport, opens city selection and flight
 * status, and pages two icon grids. Location data arrives two ways: it is pulled from the host
 * MainActivity on every resume and pushed through EventBus. Both paths go through
 * updateLocationInfo. A city chosen in selection comes back in onActivityResult, is saved in
 * AppCenter and replaces the label.
 */
package com.allenex.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.AppCenter;
import com.allenex.Constans.PageUrls;
import com.allenex.Fragment.TravelAssistant.HangBanDongTaiNativeActivity;
import com.allenex.Fragment.TravelAssistant.TravelFirstViewPagerFragment;
import com.allenex.LocationShower;
import com.allenex.MainActivity;
import com.allenex.R;
import com.allenex.activity.JiChangXuanZeActivity;
import com.allenex.adapter.GuideAdapter;
import com.allenex.javabean.InitDataBean;
import com.allenex.utils.DataUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 途个方便（首页第一个tab）：定位的城市、天气和机场，机场选择，航班动态入口，两页功能图标
 */
public class TravelAssistantFragment extends Fragment implements LocationShower, View.OnClickListener {
    /**
     * Request code for starting city selection, matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_CITY = 666;
    private TextView cityTextView;
    private TextView weatherTextView;
    private TextView airportTextView;
    private ImageView airportImageView;
    private TextView jichangXuanZe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_assistant, container, false);
        cityTextView = (TextView) view.findViewById(R.id.travel_city_textview);
        weatherTextView = (TextView) view.findViewById(R.id.travel_weather_textview);
        airportTextView = (TextView) view.findViewById(R.id.travel_airport_textview);
        airportImageView = (ImageView) view.findViewById(R.id.travel_airport_imageview);
        //机场选择：显示已选的城市
        jichangXuanZe = (TextView) view.findViewById(R.id.travel_jichang_xuanze);
        // Shows the city saved in AppCenter until a new one is chosen.
        jichangXuanZe.setText(AppCenter.getInstance().getFangbianCityName());
        jichangXuanZe.setOnClickListener(this);
        view.findViewById(R.id.travel_hangban_dongtai).setOnClickListener(this);
        initViewPager(view);
        // onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 两页图标：机场服务、途铃秘书，顺序同 TravelFirstViewPagerFragment 的点击处理
     */
    private void initViewPager(View view) {
        ArrayList<ArrayList<HashMap<String, Object>>> groups = new ArrayList<>();
        groups.add(group(DataUtils.ji_chang_fu_wu_names, DataUtils.ji_chang_fu_wu_large_icons));
        groups.add(group(DataUtils.tu_ling_mi_shu_names, DataUtils.tu_ling_mi_shu_large_icons));
        List<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            Bundle bundle = new Bundle();
            // Every page gets the whole two-group list plus its own index "id", which it uses to
            // pick its group. The order in which groups are added decides which page shows which
            // icons.
            bundle.putSerializable("tweleve_icons_in_two_group", groups);
            bundle.putInt("id", i);
            TravelFirstViewPagerFragment page = new TravelFirstViewPagerFragment();
            page.setArguments(bundle);
            pages.add(page);
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.travel_viewpager);
        viewPager.setAdapter(new GuideAdapter(getChildFragmentManager(), pages));
    }

    private static ArrayList<HashMap<String, Object>> group(String[] names, int[] icons) {
        ArrayList<HashMap<String, Object>> group = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("name", names[i]);
            // icons must have at least as many entries as names; item i pairs names[i] with
            // icons[i].
            item.put("icon", icons[i]);
            group.add(item);
        }
        return group;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity 已取得的定位信息
        InitDataBean initData = ((MainActivity) getActivity()).getInitData();
        if (initData != null) {
            updateLocationInfo(initData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MainActivity 通过 EventBus 发来的定位信息
     */
    public void onEventMainThread(InitDataBean initDataBean) {
        updateLocationInfo(initDataBean);
    }

    @Override
    public void updateLocationInfo(InitDataBean location) {
        InitDataBean.ResultEntity result = location.getResult();
        cityTextView.setText(result.getCurrent_city());
        // Weather text is the result and the temperature joined by a space.
        weatherTextView.setText(result.getCurrent_city_weather().getResult() + " " + result.getCurrent_city_weather().getTemperature());
        airportTextView.setText(result.getCurrent_airport().getName());
        // Picasso loads the airport image asynchronously into the view.
        Picasso.with(getActivity()).load(result.getCurrent_airport().getImage()).into(airportImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.travel_jichang_xuanze:
                // Starts selection with REQUEST_SELECT_CITY, the code that onActivityResult
                // checks.
                JiChangXuanZeActivity.show(this, PageUrls.SELECT_CITY, "选择城市", REQUEST_SELECT_CITY);
                break;
            case R.id.travel_hangban_dongtai:
                startActivity(new Intent(getActivity(), HangBanDongTaiNativeActivity.class));
                break;
        }
    }

    /**
     * 机场选择的结果：保存机场（机场指南、餐饮购物页用它）和城市，并显示城市
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_CITY && resultCode == Activity.RESULT_OK) {
            AppCenter.getInstance().saveAirportManagerId(data.getStringExtra("airport"));
            AppCenter.getInstance().setFangbianCityId(data.getStringExtra("city_id"));
            AppCenter.getInstance().setFangbianCityName(data.getStringExtra("city_name"));
            // The label shows the returned name at once; later views read it back from AppCenter.
            jichangXuanZe.setText(data.getStringExtra("city_name"));
        }
    }
}
