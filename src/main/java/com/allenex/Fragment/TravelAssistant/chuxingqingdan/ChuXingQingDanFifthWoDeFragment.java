/*
 * Shows the user's own packing list for one trip as an expandable list of categories and items,
 * loaded from a remote service and kept in step as items are ticked. On creation a progress dialog
 * opens, the views are bound, and initData either fetches the current list or first uploads the
 * detail ids chosen on the details page. The parsed bean comes back through the handler, which
 * builds groupData and childData in fillListView and attaches CustomAdapter. Tapping an item flips
 * its local flag and group count at once, then reports that one item to the server on a background
 * thread. The clear button wipes the list on the server and reloads it.
 */
package com.allenex.Fragment.TravelAssistant.chuxingqingdan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.Fragment.TravelAssistant.ChuXingQingDanActivity;
import com.allenex.R;
import com.allenex.javabean.GroupStatus;
import com.allenex.javabean.Status;
import com.allenex.javabean.TravelChuXingQingDanFifthWoDeDataBean;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment第五页（我的清单）：
 */
public class ChuXingQingDanFifthWoDeFragment extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    /**
     * Set in onAttach and used only to switch pages through changFragment.
     */
    private ChuXingQingDanActivity activity;
    private View view;
    private ImageView travel_chu_xing_qing_dan_fifth_details_back, travel_chu_xing_qing_dan_fifth_details_title_add;
    private ExpandableListView listView;
    /**
     * One entry per category, in the same order as dataBean's category list; each holds the header
     * name plus selected and total counts.
     */
    private List<GroupStatus> groupData;
    /**
     * Keyed by category index 0..n-1, so group i's items are childData.get(i); the listeners and
     * adapter rely on this matching groupData and dataBean position for position.
     */
    private HashMap<Integer, List<Status>> childData;
    private CustomAdapter adapter;
    /**
     * Written by the loading thread in initData and again by the handler; the click listener reads
     * item ids from it by group and child position.
     */
    private TravelChuXingQingDanFifthWoDeDataBean dataBean;
    private FragmentChangeHelper helper;
    private FragmentManager manager;
    private String trip_list_id;
    private String url;
    private String detailIds = "";
    private String params = "";
    private String SAVE_URL_params = "";
    private String clear_data_params = "";
    private ProgressDialog progressDialog = null;
    private Button chu_xing_qingdan_clear_all;
    private TextView qing_dan_kong_text;

    /**
     * The endpoints end in '?' because the query string built in initData, saveLoadData and
     * clearAllData is appended directly, without encoding.
     */
    private static final String WODE_QINGDAN_URL = "http://tripplanner.example/interface/trip_on_mobiles/current_user_trip_page?";
    private static final String UPLOAD_LIST_URL = "http://tripplanner.example/interface/trip_on_mobiles/save_current_define_details?";
    private static final String SAVE_URL = "http://tripplanner.example/interface/trip_on_mobiles/change_single_current_trip_page_status?";
    private static final String CLEAR_ALL_DATA = "http://tripplanner.example/interface/trip_on_mobiles/clear_my_trip_list?";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this page can only be attached to ChuXingQingDanActivity; any other host
        // throws ClassCastException here.
        activity = (ChuXingQingDanActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chu_xing_qing_dan_fifth_wo_de, container, false);
        manager = getActivity().getSupportFragmentManager();
        Log.d("ChuXingQingDanFifthWoDeFragment", "出行清单-我的清单 onCreateView");

        // The load is only started here; its result is handled by the handler as a posted message,
        // which is processed after this method returns, once listView and adapter below have been
        // assigned.
        openDialogs();
        initView();
        initData();

        adapter = new CustomAdapter();
        listView = (ExpandableListView) view.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_listview);
        // Hides the expand arrow, the scroll bar and the pressed highlight, since checked state is
        // shown by each row's own views.
        listView.setGroupIndicator(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(new ColorDrawable(0));
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The flag is toggled first so the check below reads the new state; for example,
                // an unchecked item in a group showing 2/5 becomes checked and the group moves to
                // 3/5.
                childData.get(groupPosition).get(childPosition).setIsChecked(!childData.get(groupPosition).get(childPosition).isChecked());
                TextView image_child = (TextView) v.findViewById(R.id.imageView);
                TextView text_child = (TextView) v.findViewById(R.id.textTitle);
                if (childData.get(groupPosition).get(childPosition).isChecked()) {
                    groupData.get(groupPosition).setSelected_count(groupData.get(groupPosition).getSelected_count() + 1);
                    // Colours the tapped row's view directly so it changes before the adapter
                    // redraws.
                    text_child.setTextColor(getResources().getColor(R.color.title_color));
                } else {
                    text_child.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));
                    groupData.get(groupPosition).setSelected_count(groupData.get(groupPosition).getSelected_count() - 1);
                }
                image_child.setSelected(childData.get(groupPosition).get(childPosition).isChecked());

                // The server id is taken from dataBean at the same positions, which holds because
                // fillListView builds childData from that same bean in the same order.
                String current_id = dataBean.getCurrent_user_trip_lists().get(groupPosition).getCurrent_user_trip_lists_with_this_category().get(childPosition).getCurrent_user_trip_list_id() + "";
                // The local state is already changed; the request runs in the background and its
                // reply (what = 2) changes nothing on screen.
                saveLoadData(current_id);

                // Redraws the group headers so the changed selected count is shown.
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // An expanded group is expanded again and a collapsed one collapsed, so the tap
                // leaves the state as it was; returning true stops the list's own toggle, and
                // getGroupView expands every group it draws.
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.expandGroup(groupPosition);
                } else {
                    listView.collapseGroup(groupPosition);
                }
                return true;
            }
        });
        return view;
    }

    private void initData() {

        // When the page has no arguments nothing is loaded; when it has them, "from" must be set,
        // since equals is called on it directly.
        Bundle bundle = getArguments();
        if (bundle != null) {
            trip_list_id = bundle.getString("trip_list_id");
            // "first" fetches the saved list; "forth" arrives from the details page and sends the
            // chosen ids in stringBuilder, and both replies are parsed the same way.
            if (bundle.getString("from").equals("first")) {
                params = "uuid=" + getUuid() + "&trip_list_id=" + trip_list_id;
                url = WODE_QINGDAN_URL + params;
            } else if (bundle.getString("from").equals("forth")) {
                detailIds = bundle.getString("stringBuilder");
                // For example, trip_list_id "7" and detailIds "3,5" give "uuid=<stored
                // uuid>&trip_list_id=7&user_define_category_detail_ids=3,5".
                params = "uuid=" + getUuid() + "&trip_list_id=" + trip_list_id + "&user_define_category_detail_ids=" + detailIds;
                url = UPLOAD_LIST_URL + params;
            }
            // The request runs off the main thread; with any other "from" value url keeps whatever
            // it held before.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    byte[] bytes = HttpURLConnHelper.loadByteFromURL(url);
                    // On an empty or missing response, or one that does not parse to a bean, no
                    // message is sent, so the list and the dialog stay as they were.
                    if (bytes != null && bytes.length > 0) {
                        String jsonString;
                        try {
                            jsonString = new String(bytes, "utf-8");
                            dataBean = JsonUtils.getTravelChuXingQingDanFifthWoDeData(jsonString);
                            if (dataBean != null) {
                                Log.d("ChuXingQingDanFifthWoDeFragment", "出行清单-我的清单 initData()");
                                Log.d("ChuXingQingDanFifthWoDeFragment", "出行清单-我的清单 initData()---dataBean.getChecked_detail_ids()=======" + dataBean.getChecked_detail_ids());
                                Message message = Message.obtain();
                                // what = 1 marks a loaded list; the bean travels in obj to the
                                // main thread.
                                message.what = 1;
                                message.obj = dataBean;
                                handler.sendMessage(message);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Rebuilds both collections from scratch on every load, then reattaches the adapter.
     */
    private void fillListView() {
        groupData = new ArrayList<GroupStatus>();
        int count = 0;
        for (int i = 0; i < dataBean.getCurrent_user_trip_lists().size(); i++) {
            GroupStatus group = new GroupStatus();
            group.setIsChecked(true);
            group.setGroupData(dataBean.getCurrent_user_trip_lists().get(i).getCurrent_user_trip_list_define_category_name());
            group.setTotal_count(dataBean.getCurrent_user_trip_lists().get(i).getCurrent_user_trip_lists_with_this_category().size());
            for (int j = 0; j < dataBean.getCurrent_user_trip_lists().get(i).getCurrent_user_trip_lists_with_this_category().size(); j++) {
                // A category whose items have statuses true, false, true gets selected count 2 and
                // total 3, shown as "2/" and "3" in its header.
                if (dataBean.getCurrent_user_trip_lists().get(i).getCurrent_user_trip_lists_with_this_category().get(j).isCurrent_user_trip_list_status()) {
                    count = count + 1;
                }
            }
            group.setSelected_count(count);
            // Reset so each category counts only its own checked items.
            count = 0;
            groupData.add(group);
        }
        childData = new HashMap<Integer, List<Status>>();
        // Keys are the category indexes, matching groupData's positions.
        for (int j = 0; j < dataBean.getCurrent_user_trip_lists().size(); j++) {
            List<Status> data = new ArrayList<Status>();
            for (int i = 0; i < dataBean.getCurrent_user_trip_lists().get(j).getCurrent_user_trip_lists_with_this_category().size(); i++) {
                Status status = new Status();
                status.setIsChecked(dataBean.getCurrent_user_trip_lists().get(j).getCurrent_user_trip_lists_with_this_category().get(i).isCurrent_user_trip_list_status());
                status.setData(dataBean.getCurrent_user_trip_lists().get(j).getCurrent_user_trip_lists_with_this_category().get(i).getCurrent_user_trip_list_name());
                data.add(status);
            }
            childData.put(j, data);
        }
        listView.setAdapter(adapter);
    }


    /**
     * Binds the back, add and clear-all controls to this fragment's onClick.
     */
    private void initView() {
        travel_chu_xing_qing_dan_fifth_details_back = (ImageView) view.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_back);
        travel_chu_xing_qing_dan_fifth_details_back.setOnClickListener(this);
        travel_chu_xing_qing_dan_fifth_details_title_add = (ImageView) view.findViewById(R.id.travel_chu_xing_qing_dan_fifth_details_title_add);
        travel_chu_xing_qing_dan_fifth_details_title_add.setOnClickListener(this);
        qing_dan_kong_text = (TextView) view.findViewById(R.id.qing_dan_kong_text);

        chu_xing_qingdan_clear_all = (Button) view.findViewById(R.id.chu_xing_qingdan_clear_all);
        chu_xing_qingdan_clear_all.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.travel_chu_xing_qing_dan_fifth_details_back:
                // Going back shows a new first page with no arguments.
                ChuXingQingDanFirstFragment firstFragment = new ChuXingQingDanFirstFragment();
                helper = new FragmentChangeHelper();
                helper.setTargetFragment(firstFragment);
                activity.changFragment(helper);
                break;
            case R.id.travel_chu_xing_qing_dan_fifth_details_title_add:
                // 我的清单还没加载到（或加载失败）时不做处理
                if (dataBean == null) {
                    break;
                }
                Log.d("ChuXingQingDanFifthWoDeFragment", "出行清单-我的清单　右上角按钮 onClick====dataBean.getChecked_detail_ids()为===" + dataBean.getChecked_detail_ids());
                ChuXingQingDanForthDetailsFragment fragment = new ChuXingQingDanForthDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("trip_list_id", trip_list_id);
                bundle.putString("selectedString", "");
                bundle.putString("checked_detail_ids", dataBean.getChecked_detail_ids());
                fragment.setArguments(bundle);

                helper = new FragmentChangeHelper();
                helper.setTagFragment("ChuXingQingDanFifthWoDeFragment");
                helper.setTargetFragment(fragment);
                activity.changFragment(helper);
                break;
            // Clears the whole list on the server, then reloads.
            case R.id.chu_xing_qingdan_clear_all:
                clearAllData();
                break;
        }
    }

    /**
     * Runs the clear request and the reload in order on one worker thread; the clear response is
     * not read.
     */
    private void clearAllData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                clear_data_params = "uuid=" + getUuid() + "&trip_list_id=" + trip_list_id;
                String CLEAR_data_URL = CLEAR_ALL_DATA + clear_data_params;
                HttpURLConnHelper.loadByteFromURL(CLEAR_data_URL);
                // 清空完成后再重新加载我的清单，不再重新保存所选条目
                getArguments().putString("from", "first");
                // initData starts its own thread, and its result reaches the screen through the
                // handler like the first load.
                initData();
            }
        }.start();

    }

    /**
     * Reports a single item by its server id; the reply's result.message is forwarded as what = 2.
     */
    private void saveLoadData(final String current_id) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                SAVE_URL_params = "uuid=" + getUuid() + "&trip_list_id=" + trip_list_id + "&current_user_trip_list_id=" + current_id;
                String save_url = SAVE_URL + SAVE_URL_params;
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(save_url);
                if (bytes != null && bytes.length > 0) {
                    try {
                        // A reply without "result" or "message" throws JSONException, which is
                        // only printed, so no message is sent.
                        JSONObject jsonObject = new JSONObject(new String(bytes, "utf-8"));
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        String msg = resultObject.getString("message");
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = msg;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
        }.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Processes messages from the loading and saving threads on the thread the fragment
            // was created on, where views can be changed.
            Log.d("ChuXingQingDanFifthWoDeFragment", "出行清单-我的清单 handler");
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataBean = (TravelChuXingQingDanFifthWoDeDataBean) msg.obj;
                    closeDialogs();
                    // Only a missing category list shows the empty text; an empty one shows the
                    // list with no groups.
                    if (dataBean.getCurrent_user_trip_lists() != null) {
                        listView.setVisibility(View.VISIBLE);
                        qing_dan_kong_text.setVisibility(View.GONE);
                        fillListView();
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        qing_dan_kong_text.setVisibility(View.VISIBLE);
                    }
                    break;
                // Save replies are received but change nothing.
                case 2:
                    break;
            }


        }
    };


    /**
     * Reads the id stored under "uuid" in "tulinguuid"; if none is stored it returns null, and
     * string concatenation then puts "uuid=null" into the request.
     */
    private String getUuid() {
        SharedPreferences preferences = getActivity().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        return uuid;
    }

    /**
     * 自定义适配器
     */
    private class CustomAdapter extends BaseExpandableListAdapter {

        private Status status;
        private String current_id;

        /**
         * 获取仲某个组中的某个子项的数据
         */
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the item's text rather than its Status object.
            return childData.get(groupPosition).get(childPosition).getData();
        }

        /**
         * 获取子项的ID
         */
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * 获取某组的子项个数
         */
        public int getChildrenCount(int groupPosition) {
            // A group index with no entry in childData reports no children.
            return childData.get(groupPosition) != null ? childData.get(groupPosition).size() : 0;
        }

        /**
         * 获得一个视图对象,childPosition是子项的位置（第几个Item），isLastChild表示是否为最后一个子项
         */
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Reuses the row view and its holder when one is passed in, inflating list_item only
            // for a new row.
            ChildViewHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item, null);
                childHolder.txt_child = (TextView) convertView.findViewById(R.id.textTitle);
                childHolder.imageview_child = (TextView) convertView.findViewById(R.id.imageView);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) convertView.getTag();
            }
            childHolder.txt_child.setText(childData.get(groupPosition).get(childPosition).getData());
            // The checked flag drives both the selected state of the marker view and the text
            // colour, the same way the click listener sets them.
            childHolder.imageview_child.setSelected(childData.get(groupPosition).get(childPosition).isChecked());
            if (childData.get(groupPosition).get(childPosition).isChecked()) {
                childHolder.txt_child.setTextColor(getResources().getColor(R.color.title_color));
            } else {
                childHolder.txt_child.setTextColor(getResources().getColor(R.color.tuling_ziti_919191));
            }
            status = childData.get(groupPosition).get(childPosition);
            // Tags hold "group,child", for example "1,4" for the fifth item of the second
            // category.
            childHolder.txt_child.setTag(groupPosition + "," + childPosition);
            childHolder.imageview_child.setTag(groupPosition + "," + childPosition);
            current_id = dataBean.getCurrent_user_trip_lists().get(groupPosition).getCurrent_user_trip_lists_with_this_category().get(childPosition).getCurrent_user_trip_list_id() + "";
            return convertView;
        }

        /**
         * child和group都是object类型的
         */
        public Object getGroup(int groupPosition) {
            return groupData.get(groupPosition).getGroupData();
        }

        /**
         * 获取分组个数
         */
        public int getGroupCount() {
            // Before the first load groupData is null, so the list shows no groups.
            return groupData != null ? groupData.size() : 0;
        }

        /**
         * 获取组的ID
         */
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * 获取分组视图对象
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses the header view like getChildView and fills name and counts from groupData.
            GroupViewHolder groupHolder;
            if (convertView == null) {
                groupHolder = new GroupViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.group_item, null);
                groupHolder.txt_group = (TextView) convertView.findViewById(R.id.id_group_txt);
                groupHolder.group_selected_count = (TextView) convertView.findViewById(R.id.group_selected_count);
                groupHolder.group_total_count = (TextView) convertView.findViewById(R.id.group_total_count);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            if (groupData.get(groupPosition).getGroupData() != null) {
                groupHolder.txt_group.setText(groupData.get(groupPosition).getGroupData());
                // Selected and total are split across two views, for example "3/" and "5".
                groupHolder.group_selected_count.setText(groupData.get(groupPosition).getSelected_count() + "/");
                groupHolder.group_total_count.setText(groupData.get(groupPosition).getTotal_count() + "");
            }
            // 默认展开所有分组
            listView.expandGroup(groupPosition);
            return convertView;
        }

        /**
         * 子项是否可选
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 子项和组的ID是否稳定
         */
        public boolean hasStableIds() {
            // Ids are plain positions, which change whenever the data is rebuilt.
            return false;
        }

    }

    /**
     * Holds the header views so a reused row skips findViewById.
     */
    class GroupViewHolder {
        TextView txt_group;
        TextView group_selected_count;
        TextView group_total_count;
    }

    /**
     * The check marker is a TextView, toggled through its selected state.
     */
    class ChildViewHolder {
        TextView txt_child;
        TextView imageview_child;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    // 关闭对话框
    private void closeDialogs() {
        // The field is set to null after dismissing, so a second call does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // 打开对话框
    private void openDialogs() {
        // The dialog is cancelable, so the user can dismiss it before the load ends; closeDialogs
        // then finds it no longer showing.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 圆形
        progressDialog.setIndeterminate(false); // 设置确定上下限
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在加载数据");
        progressDialog.show();
    }
}
