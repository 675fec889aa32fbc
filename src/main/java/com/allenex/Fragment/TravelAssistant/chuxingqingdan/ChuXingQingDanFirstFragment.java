/*
 * Shows the signed-in user's trip checklists and lets them add, open, edit or swipe-delete one.
 * Each network call runs on its own worker thread, which reads the uuid from shared preferences,
 * calls the server and posts a coded Message to the handler. The handler then updates views on the
 * thread that created the fragment. The list, the delete callback and the adapter all work on the
 * same trip-list instance held by the data bean, so a row removed there disappears from the
 * screen. Navigation always passes a new fragment through the shared FragmentChangeHelper to the
 * host ChuXingQingDanActivity, which must be the attached context.
 */
package com.allenex.Fragment.TravelAssistant.chuxingqingdan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.CustomView.CustomDeleteListView;
import com.allenex.Fragment.TravelAssistant.ChuXingQingDanActivity;
import com.allenex.R;
import com.allenex.javabean.TravelChuXingQingDanListFirstDataBean;
import com.allenex.utils.AndroidUtil;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *旅游出行清单第一个界面
 */
public class ChuXingQingDanFirstFragment extends Fragment implements View.OnClickListener {

    /**
     * The base URL ends in "?", so initData appends the query string directly with no separator.
     */
    private static final String QINGDAN_LIST = "http://api.example//interface/trip_on_mobiles?";

    /**
     * Message codes the worker threads post to the handler; each one selects a branch in
     * handleMessage.
     */
    private static final int SUCCESS_CODE = 1;
    private static final int NETWORK_ERROR_CODE = 2;
    private static final int DATA_ERROR_CODE = 3;
    private static final int CLICK_ITEM = 4;
    private static final int DELET_SUCCESS_CODE = 5;


    private TextView travel_tu_ling_bai_ke_details_title_textview;

    private ImageView travel_chu_xing_qing_dan_first_add;

    private ImageView travel_chu_xing_qing_dan_first_back;


    private View view;

    private FragmentChangeHelper helper;
    private ChuXingQingDanActivity activity;


    private TextView travel_chu_xing_qing_dan_first_textview_null;

    private String params = "";


    /**
     * Written by the loading thread and then reassigned from msg.obj in the handler. FillListView,
     * the delete callback and the item click all index its trip list, which is the same list the
     * adapter shows.
     */
    private TravelChuXingQingDanListFirstDataBean data;


    /**
     * Stays null until a non-empty result arrives, which is why the empty-result branch checks it
     * for null before hiding it.
     */
    private CustomDeleteListView listview;

    /**
     * 根据请求返回的结果刷新界面
     */
    private Handler handler = new Handler() {
        // new Handler() binds to the looper of the thread that constructs the fragment, so these
        // branches can change views. For example, a SUCCESS result with zero trips hides the list,
        // if one exists, and shows the placeholder text instead of building an adapter. Any
        // exception in a branch is only logged.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case SUCCESS_CODE:
                        data = (TravelChuXingQingDanListFirstDataBean) msg.obj;
                        if (data.getTrip_lists().size() > 0) {
                            FillListView();
                        } else {
                            if (listview != null) {
                                listview.setVisibility(View.GONE);
                            }
                            travel_chu_xing_qing_dan_first_textview_null.setVisibility(View.VISIBLE);
                        }
                        break;
                    // remove(Object) drops the entity sent as msg.obj, the same instance taken
                    // from this list by the delete callback. Because the adapter wraps this list,
                    // notifyDataSetChanged redraws it without that row.
                    case DELET_SUCCESS_CODE:
                        // 服务器删除成功后才从列表中移除该行
                        data.getTrip_lists().remove(msg.obj);
                        ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
                        AndroidUtil.toast(ChuXingQingDanFirstFragment.this.getActivity(), "删除成功！", Toast.LENGTH_SHORT);
                        break;
                    case NETWORK_ERROR_CODE:
                        AndroidUtil.toast(ChuXingQingDanFirstFragment.this.getActivity(), "网络请求出错", Toast.LENGTH_SHORT);
                        break;
                    case DATA_ERROR_CODE:
                        AndroidUtil.toast(ChuXingQingDanFirstFragment.this.getActivity(), "数据解析错误", Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /*适配listview，将数据填充listview*/
    private void FillListView() {

        // The lookup goes through the activity's view tree, so it only finds the list once this
        // fragment's view is attached. The handler runs after onCreateView has returned, because
        // the result is posted from a worker thread.
        listview = (CustomDeleteListView) getActivity().findViewById(R.id.travel_chu_xing_qing_dan_first_listview);
        listview.setVisibility(View.VISIBLE);
        travel_chu_xing_qing_dan_first_textview_null.setVisibility(View.GONE);


        // The adapter keeps a reference to the bean's list rather than a copy, so later removals
        // in the handler show up after notifyDataSetChanged.
        final TripListAdapter adapter = new TripListAdapter(getActivity(), data.getTrip_lists());

        listview.setAdapter(adapter);
        listview.setOnItemDeleteCallback(new CustomDeleteListView.OnDeleteCallback() {
            @Override
            public void onDelete(AdapterView<?> parent, int deletePosition) {
                // deletePosition indexes the same list the adapter displays. The row leaves that
                // list only after the server confirms the deletion.
                deleteData(data.getTrip_lists().get(deletePosition));

            }
        });
        listview.setFocusable(true);
        listview.setFocusableInTouchMode(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ChuXingQingDanFifthWoDeFragment fragment = new ChuXingQingDanFifthWoDeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "first");
                // Concatenating with "" turns the id into a String whatever its declared type; the
                // target fragment receives it along with the "from" marker "first".
                bundle.putString("trip_list_id", "" + data.getTrip_lists().get(position).getTrip_list_id());
                fragment.setArguments(bundle);
                helper.setTargetFragment(fragment);
                helper.setTagFragment("ChuXingQingDanFifthWoDeFragment");
                activity.changFragment(helper);
            }
        });


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any other activity. Every
        // navigation path calls changFragment through this reference.
        activity = (ChuXingQingDanActivity) context;
    }


    /**
     * listView适配器
     */
    public class TripListAdapter extends BaseAdapter implements ListAdapter {

        private LayoutInflater inflater;
        private List<TravelChuXingQingDanListFirstDataBean.TripListsEntity> list;

        public TripListAdapter(Context context, List<TravelChuXingQingDanListFirstDataBean.TripListsEntity> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count is read live from the shared list, so it reflects rows removed after a
            // delete.
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so all three views are rebound on every call and the edit
            // listener is replaced with one that captures the current position. This keeps stale
            // text or ids from showing.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item, null);
            }
            TextView textview = (TextView) convertView.findViewById(R.id.item_tv);
            textview.setText(list.get(position).getTrip_list_name());
            ImageView imageView = (ImageView) convertView.findViewById(R.id.qing_dan_first_sliding_edit);
            TextView item_tv_date = (TextView) convertView.findViewById(R.id.item_tv_date);
            item_tv_date.setText("创建于：" + list.get(position).getTrip_list_created_at());
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The edit icon opens the update fragment with this row's id and name as
                    // arguments.
                    ChuXingQingDanSecondUpdateFragment fragment = new ChuXingQingDanSecondUpdateFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + list.get(position).getTrip_list_id());
                    bundle.putString("name", list.get(position).getTrip_list_name());
                    fragment.setArguments(bundle);
                    helper.setTargetFragment(fragment);
                    activity.changFragment(helper);
                }
            });

            return convertView;
        }
    }

    /**
     * The delete endpoint also ends in "?", so deleteData appends uuid and id directly.
     */
    private String DELETE_URL = "http://api.example/interface/trip_on_mobiles/delete_list?";

    private String delete_params = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView must run before initData, because it creates helper and finds the placeholder
        // TextView that the handler uses.
        view = inflater.inflate(R.layout.fragment_chu_xing_qing_dan, container, false);
        initView();
        initData();

        return view;
    }


    private void initView() {

        travel_chu_xing_qing_dan_first_add = (ImageView) view.findViewById(R.id.travel_chu_xing_qing_dan_first_add);
        travel_chu_xing_qing_dan_first_add.setOnClickListener(this);

        travel_chu_xing_qing_dan_first_back = (ImageView) view.findViewById(R.id.travel_chu_xing_qing_dan_first_back);
        travel_chu_xing_qing_dan_first_back.setOnClickListener(this);

        travel_chu_xing_qing_dan_first_textview_null = (TextView) view.findViewById(R.id.travel_chu_xing_qing_dan_first_textview_null);

        // One helper is shared by every navigation path; each path sets a new target fragment
        // before calling changFragment.
        helper = new FragmentChangeHelper();
    }


    private void initData() {

        // Android does not allow network calls on the main thread, so the request runs here and
        // its result returns only through the handler.
        new Thread() {


            @Override
            public void run() {
                super.run();
                // This local variable shadows the params field, which stays empty.
                String params = "uuid=" + getUuid();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(QINGDAN_LIST + params);
                // A null or empty response posts NETWORK_ERROR_CODE. Bytes that parse to a null
                // bean post DATA_ERROR_CODE instead.
                if (bytes != null && bytes.length > 0) {
                    try {
                        data = JsonUtils.getTravelChuXingQingDanListData(new String(bytes, "utf-8"));
                        if (data != null) {
                            Message message = Message.obtain();
                            message.what = SUCCESS_CODE;
                            message.obj = data;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(DATA_ERROR_CODE);
                        }
                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(NETWORK_ERROR_CODE);
                }

            }
        }.start();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.travel_chu_xing_qing_dan_first_back:
                // Back finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
                break;

            case R.id.travel_chu_xing_qing_dan_first_add:
                //清单列表界面点击添加按钮跳转到第二个界面
                ChuXingQingDanSecondAddFragment fragment = new ChuXingQingDanSecondAddFragment();
                helper.setTargetFragment(fragment);
                helper.setTagFragment("ChuXingQingDanSecondAddFragment");
                activity.changFragment(helper);
                break;
        }

    }


    /**
     * 请求网络数据，根据返回的数据判断是否删除成功
     */
    private void deleteData(final TravelChuXingQingDanListFirstDataBean.TripListsEntity row) {
        new Thread() {
            @Override
            public void run() {


                super.run();
                // For example, uuid "u1" and id 7 produce "uuid=u1&id=7". The string is stored in
                // a field shared by every delete thread.
                delete_params = "uuid=" + getUuid() + "&id=" + row.getTrip_list_id();
                // A null or empty response posts no message at all, so the row stays and no toast
                // appears.
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(DELETE_URL + delete_params);
                if (bytes != null && bytes.length > 0) {
                    try {
                        String json = new String(bytes, "utf-8");
                        JSONObject object;
                        try {
                            object = new JSONObject(json);
                            // The row counts as deleted only when result.message equals this exact
                            // text. Any other message posts DATA_ERROR_CODE, and a missing key
                            // throws JSONException, which is only logged.
                            if (object.getJSONObject("result").getString("message").equals("删除成功!")) {
                                Message msg = Message.obtain();
                                msg.what = DELET_SUCCESS_CODE;
                                msg.obj = row;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(DATA_ERROR_CODE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private String getUuid() {
        // 用户登录成功后返回的uuid
        String uuid = getActivity().getSharedPreferences("tulinguuid", getActivity().MODE_PRIVATE).getString("uuid", null);
        return uuid;
    }
}
