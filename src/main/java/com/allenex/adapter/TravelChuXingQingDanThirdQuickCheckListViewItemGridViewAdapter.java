/*
 * Grid adapter for the details of one category, where id is that category's position in data.
 * Tapping a cell toggles three things together: its selected state, the isChecked flag reached
 * through both list and data, and the shared selection map. It then reports the map through
 * Selected. Each bind also installs a click listener on the shared button. A click scans every
 * category in data, collects the ids of checked details as strings, hands them to GetidsListner
 * and clears the collection.
 */
package com.allenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.javabean.TravelChuXingQingDanThirdDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TravelChuXingQingDanThirdQuickCheckListViewItemGridViewAdapter extends BaseAdapter {
	private Context  context;
	private List<TravelChuXingQingDanThirdDataBean.QuickChangeCategoriesEntity.QuickChangeCategoryDetailsEntity> list;
	private int  id;
	private Selected select;
	private HashMap<Integer,HashMap<Integer, Boolean>> itemIsSelected;
	/**
	 * Must hold an entry for every detail index: getView unboxes map.get(position), so a missing
	 * key throws NullPointerException.
	 */
	private HashMap<Integer, Boolean> map;
	private Button button;
	private GetidsListner listener;
	private List<TravelChuXingQingDanThirdDataBean.QuickChangeCategoriesEntity>  data;
	/**
	 * Filled during a button click and cleared once the listener returns, so a listener that keeps
	 * the ids must copy them.
	 */
	private List<String> selectedList = new ArrayList<String>();
	public TravelChuXingQingDanThirdQuickCheckListViewItemGridViewAdapter(Button button, List<TravelChuXingQingDanThirdDataBean.QuickChangeCategoriesEntity.QuickChangeCategoryDetailsEntity>  list,Context  context, int id,HashMap<Integer, Boolean> map, Selected select, GetidsListner listener, List<TravelChuXingQingDanThirdDataBean.QuickChangeCategoriesEntity>  data) {
		this.list = list;
		this.context = context;
		this.id = id;
		this.select = select;
		this.map = map;
		this.button = button;
		this.listener = listener;
		this.data = data;
	}
	public interface Selected {  
        void putIsSelected(Integer id, HashMap<Integer, Boolean> map);  
      } 
	@Override
	public int getCount() {
		if (list!=null) {
			return list.size();
		}else
		return 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if(convertView!=null){
			view=convertView;
		}else{
			view= LayoutInflater.from(context).inflate(R.layout.travel_chu_xing_qing_dan_third_listview_item_gridview_item, null);
		}
		final TextView travel_chu_xing_qing_dan_third_listview_gridview_item_textview =  (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_third_listview_gridview_item_textview);
		travel_chu_xing_qing_dan_third_listview_gridview_item_textview.setText(list.get(position).getQuick_change_category_detail_name());
		// The state is restored from the map on every bind, because recycled cell views carry no
		// state of their own.
		travel_chu_xing_qing_dan_third_listview_gridview_item_textview.setSelected(map.get(position));
		travel_chu_xing_qing_dan_third_listview_gridview_item_textview.setOnClickListener(new View.OnClickListener() {
					
			    @Override  
	            public void onClick(View v) {  
	                if (!travel_chu_xing_qing_dan_third_listview_gridview_item_textview.isSelected()) {  
	                	travel_chu_xing_qing_dan_third_listview_gridview_item_textview.setSelected(true);
	                	list.get(position).setIsChecked(true);
	                	// The flag is also set through data at index id, because the button scan
	                	// reads isChecked from data rather than from list.
	                	data.get(id).getQuick_change_category_details().get(position).setIsChecked(true);
	                	map.put(position, true);
	                    select.putIsSelected(id, map);  
	                } else {  
	                	travel_chu_xing_qing_dan_third_listview_gridview_item_textview.setSelected(false); 
	                	list.get(position).setIsChecked(false);
	                	data.get(id).getQuick_change_category_details().get(position).setIsChecked(false);

	                	map.put(position, false);
	                    select.putIsSelected(id, map);
	                    // Drops this detail's id, as a string, if selectedList still holds it.
	                    if (selectedList.contains(list.get(position).getQuick_change_category_detail_id()+"")) {
							selectedList.remove(list.get(position).getQuick_change_category_detail_id()+"");
						}
	                }
	            }  	
	        });  
	   // Each cell bind in any grid replaces the button's listener; whichever was set last runs,
	   // and each of them scans all of data.
	   button.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Collects ids across every category; for example, if only the detail with id 5 is
				// checked, the listener receives ["5"].
				for (int i = 0; i < data.size(); i++) {
					for (int j = 0; j < data.get(i).getQuick_change_category_details().size(); j++) {
						boolean isChecked = data.get(i).getQuick_change_category_details().get(j).isChecked();
						if (isChecked) {
							selectedList.add(data.get(i).getQuick_change_category_details().get(j).getQuick_change_category_detail_id()+"");
						}
					}
				}

				
				listener.getIds(selectedList);
				selectedList.clear();
			}
		});
		return view;
		
	}
	/**
	 * Receives the ids of all checked details when the shared button is clicked.
	 */
	public interface GetidsListner{
		public void getIds(List<String> selectedList);
	}
}
