/*
 * Shows one page of the travel feature grid. It reads a list of icon groups and a page index from
 * its arguments, then shows the group at that index in a GridView through TravelGridViewAdapter.
 * It also attaches a click listener that turns a grid position into an Intent for the matching
 * screen. Index 0 and index 1 each get their own listener covering positions 0 to 5, while any
 * other index leaves the grid without adapter or listener. Some positions pass extras the target
 * reads, such as "mold" for AirportConsumptionsActivity or "name" for TravelWebViewActivity, which
 * picks its title and content from that string.
 */
package com.allenex.Fragment.TravelAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.allenex.AppCenter;
import com.allenex.Fragment.TravelAssistant.zhijizhuangui.ZhiJiZhuanGuiActivity;
import com.allenex.R;
import com.allenex.activity.AirplaneTicketActivity;
import com.allenex.activity.AirportConsumptionsActivity;
import com.allenex.activity.AirportGuidesActivity;
import com.allenex.activity.GrogshopReserveActivity;
import com.allenex.adapter.TravelGridViewAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * @desc  图灵出行页面   实现所有功能界面跳转
 */
public class TravelFirstViewPagerFragment extends Fragment {
	private GridView gridView;
	private View view;
	/**
	 * Groups of grid items, each item a map the adapter reads; only the entry at index id is
	 * shown.
	 */
	private List<List<HashMap<String,Object>>> data;
	/**
	 * Which group this page shows; it also selects the click listener.
	 */
	private int id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_travel_first_view_pager,container,false);
		gridView = (GridView) view.findViewById(R.id.travel_first_gridView);
		//获得传递过来的bundle对象


		Bundle bundle = getArguments();
		// Arguments are required: with none, data stays null and the log line below dereferences
		// it.
		if (bundle != null) {
			// The key must match the one used by whoever builds this fragment's arguments; the
			// cast is unchecked.
			data = (List<List<HashMap<String, Object>>>) bundle.getSerializable("tweleve_icons_in_two_group");
			// Bundle.getInt returns 0 for a missing key, so a bundle without "id" shows group 0.
			id = bundle.getInt("id");
		}
		Log.d("TravelFirstViewPagerFragment", "onCreateView==========" + data.get(id));

		if (id == 0) {
			TravelGridViewAdapter adapter = new TravelGridViewAdapter(getActivity(), data.get(id));
			gridView.setAdapter(adapter);
			gridView.setFocusable(false);
			gridView.setFocusableInTouchMode(false);
			setClickListener4Group0(gridView);//网格单击事件监听器
		}

		// Example: id 1 shows data.get(1) and wires setClickListener4Group1 instead of the group 0
		// listener.
		if (id == 1) {
			final TravelGridViewAdapter adapter = new TravelGridViewAdapter(getActivity(), data.get(id));
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			//设置单击事件监听
			setClickListener4Group1(gridView);
		}
		return view;
	}
	/**
	 * @desc 设置网格单击事件监听
	 * @params gridView 点击哪一个gridView
	 */
	private void setClickListener4Group0(GridView gridView) {
		// Positions outside 0 to 5 do nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Inside this listener, id is the clicked row's id parameter, which shadows the
				// fragment's id field.
				if (position == 0) {//机票
					Intent intent = new Intent(getActivity(),AirplaneTicketActivity.class);
					startActivity(intent);
				}
				if(position == 1){
					Intent intent = new Intent(getActivity(),ZhiJiZhuanGuiActivity.class);
					startActivity(intent);
				}
				if (position == 2) {//机场指南
					Intent intent = new Intent(getActivity(),AirportGuidesActivity.class);
					startActivity(intent);
				}
				if (position == 3){//机场餐饮
					Intent intent = new Intent(getActivity(),AirportConsumptionsActivity.class);
					// Positions 3 and 4 open the same activity and differ only in the "mold"
					// extra, "0" or "1".
					intent.putExtra("mold","0");
					startActivity(intent);
				}
				if (position == 4){//机场购物
					Intent intent = new Intent(getActivity(),AirportConsumptionsActivity.class);
					intent.putExtra("mold","1");
					startActivity(intent);
				}
				if (position ==5) {//机场租车
					// TravelWebViewActivity matches this name and loads external_urls[1] for it.
					Intent intent = new Intent(getActivity(),TravelWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name","机场租车");
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
	}
	/**
	 * @desc 设置网格单击事件监听
	 * @params gridView 点击哪一个gridView
	 */
	private void setClickListener4Group1(GridView gridView) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//出行清单
				if (position == 0) {
					Intent intent = new Intent(getActivity(),ChuXingQingDanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", "出行清单");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				//行程提醒
				if (position == 1) {
					Intent intent = new Intent(getActivity(), XingChengTiXingActivity.class);
					startActivity(intent);
				}
				//休闲娱乐
				if (position == 2) {
					Intent intent = new Intent(getActivity(),XiuXianYuLeActivity.class);
					startActivity(intent);
				}
				//酒店预约
				if(position == 3){
					Intent intent = new Intent(getActivity(), GrogshopReserveActivity.class);
					startActivity(intent);
				}
				//百宝箱
				if(position ==4){
					// For this name TravelWebViewActivity hides its WebView and hosts
					// BaiBaoXiangFragment instead of loading a URL.
					Intent intent = new Intent(getActivity(), TravelWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", "百宝箱");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				//途铃百科
				if(position ==5){

					Intent intent = new Intent(getActivity(),TuLingBaiKeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", "途铃百科");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * @desc 从全局类AppCenter中获取机场管理员的id
	 * @return id
	 */
	private String getAirportManagerId() {
		// Reads the value from the shared AppCenter singleton on each call, so it reflects
		// whatever that object holds at that moment.
		AppCenter appCenter = AppCenter.getInstance();
		return appCenter.getAirportManagerId();
	}
}
