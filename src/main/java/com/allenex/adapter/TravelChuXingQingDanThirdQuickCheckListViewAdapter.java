/*
 * Shows one row per quick-check category: a title and a nested grid of detail options. Selection
 * maps are kept per category in itemIsSelected, keyed first by list position and then by detail
 * index. Because the maps live here, checked states survive the grid adapters being rebuilt on
 * every getView. Each grid adapter receives the shared button, the id listener and the full
 * category list. It writes changes back through the Selected callback.
 */
package com.allenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.javabean.TravelChuXingQingDanThirdDataBean;

import java.util.HashMap;
import java.util.List;

public class TravelChuXingQingDanThirdQuickCheckListViewAdapter  extends BaseAdapter{
	private Context  context;
	private List<TravelChuXingQingDanThirdDataBean.QuickChangeCategoriesEntity>  list;
	private Button button;
	private TravelChuXingQingDanThirdQuickCheckListViewItemGridViewAdapter.GetidsListner listener;
	/**
	 * Outer key is the category's list position and inner key is the detail index; entries are
	 * created lazily in getView.
	 */
	private HashMap<Integer, HashMap<Integer, Boolean>> itemIsSelected = new HashMap<Integer, HashMap<Integer, Boolean>>();
	private List<String> selectedList;
	public TravelChuXingQingDanThirdQuickCheckListViewAdapter( List<TravelChuXingQingDanThirdDataBean.QuickChangeCategoriesEntity>  list,Context  context,  Button button, TravelChuXingQingDanThirdQuickCheckListViewItemGridViewAdapter.GetidsListner listener ) {
		this.list = list;
		this.context = context;
		this.button = button;
		this.listener = listener;
	}

	@Override
	public int getCount() {	
		if (list!=null) {
			return list.size();
		}else{
			return 0;
		}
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
			view= LayoutInflater.from(context).inflate(R.layout.chu_xing_qing_dan_third_quick_check_listview_item, null);
		}
		TextView travel_chu_xing_qing_dan_third_listview_item_textview_title = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_third_listview_item_textview_title);
		travel_chu_xing_qing_dan_third_listview_item_textview_title.setText(list.get(position).getQuick_change_category_name().toString());
		
		GridView travel_chu_xing_qing_dan_third_listview_item_gridview = (GridView) view.findViewById(R.id.travel_chu_xing_qing_dan_third_listview_item_gridview);

		final  List<TravelChuXingQingDanThirdDataBean.QuickChangeCategoriesEntity.QuickChangeCategoryDetailsEntity>  details = list.get(position).getQuick_change_category_details();
		
		// The first bind of a position fills a map with false for every detail index; for example,
		// 3 details give {0:false, 1:false, 2:false}. Later binds reuse the stored map, so earlier
		// toggles are kept.
		if(itemIsSelected.get(position)==null){      
            HashMap<Integer, Boolean> selection = new HashMap<Integer, Boolean>();      
            for(int i = 0;i<details.size();i++){      
                 selection.put(i, false);  
            }            
            this.putIsSelected(position, selection);  
    } 
		// A new grid adapter is built on each bind, but it receives the same map instance stored
		// here, so its puts update the shared state directly; the callback then stores that map
		// again under the same position.
		TravelChuXingQingDanThirdQuickCheckListViewItemGridViewAdapter adapter = new TravelChuXingQingDanThirdQuickCheckListViewItemGridViewAdapter(button, details, context,position,itemIsSelected.get(position), new TravelChuXingQingDanThirdQuickCheckListViewItemGridViewAdapter.Selected() {  
            @Override  
            public void putIsSelected(Integer id, HashMap<Integer, Boolean> map) {  
            	itemIsSelected.put(id, map);  
            }  
    }, listener , list);
		travel_chu_xing_qing_dan_third_listview_item_gridview.setAdapter(adapter);
		return view;
	}

    /**
     * Same write as the Selected callback, used here for first-time initialization.
     */
    private void putIsSelected(Integer id, HashMap<Integer, Boolean> isSelected) {  
    	itemIsSelected.put(id, isSelected);  
	}  
}
