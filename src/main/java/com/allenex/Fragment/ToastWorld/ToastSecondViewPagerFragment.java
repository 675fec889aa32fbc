/*
 * Shows the second-level list for one topic inside a ViewPager page: a ListView of items under a
 * top image sized to a 16:9 ratio, inside a CustomScrollView with a back-to-top button.
 * onCreateView reads "rank" and "topic_id" from the arguments and calls requestData. requestData
 * builds params from them and the stored uuid, then fetches and parses the page on a background
 * thread. The parsed bean goes to the Handler, which binds the list, wires item clicks to
 * ToastWorldThirdActivity and loads the top image with Picasso. params is shared: the handler
 * passes the same query URL to the adapter, so requestData must set it before any message arrives.
 */
package com.allenex.Fragment.ToastWorld;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.picasso.Picasso;
import com.allenex.CustomView.CustomScrollView;
import com.allenex.R;
import com.allenex.adapter.ToastSecondListViewAdapter;
import com.allenex.javabean.ToastWorldSecondDataBean;
import com.allenex.utils.DataUtils;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;

/****
 * 品位天下界面--二级界面viewpager + fragment
 */

public class ToastSecondViewPagerFragment extends Fragment {

    private ImageView toast_topic_imageView;
    private ToastWorldSecondDataBean data;
    private Integer id;
    private String rank;
    private ListView listView;
    private String topic_id = "";
    private CustomScrollView toast_second_scrollView;
    private ImageButton toast_second_back_top;
    private ImageView toast_second_topic_imageView;
    private String params = "";

    //二级界面
    private static final String SECOND_LEVEL_PAGE = "http://h5.travelguide.example/interface/pin_wei_tian_xia/second_level_page?";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (getActivity() == null) {
                        break;//结果到达时界面已离开
                    }
                    // The download thread already stored this bean in data; this assignment
                    // repeats it on the handler thread.
                    data = (ToastWorldSecondDataBean) msg.obj;

                    //数据
                    if (data.getList() != null) {
                        //适配
                        ToastSecondListViewAdapter adapter = new ToastSecondListViewAdapter(getActivity(), data.getList(),handler, SECOND_LEVEL_PAGE + params);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), ToastWorldThirdActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", data.getList().get(position).getId() + "");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        adapter.notifyDataSetChanged();

                        //强制listview不获得焦点
                        listView.setFocusable(false);
                        listView.setFocusableInTouchMode(false);

                        //设置顶部图片
                        Picasso.with(getActivity()).load(data.getTitle_part().getImage()).into(toast_second_topic_imageView);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toast_second_view_pager, container, false);

        listView = (ListView) view.findViewById(R.id.toast_second_viewPager_listView);

        toast_second_scrollView = (CustomScrollView) view.findViewById(R.id.toast_second_scrollView);

        toast_second_back_top = (ImageButton) view.findViewById(R.id.toast_second_back_top);
        //滚动的监听器
        toast_second_scrollView.setScrollListener(toast_second_back_top);
        //让ScrollView滚动到顶部
        toast_second_scrollView.smoothScrollTo(0, 0);

        //设置顶部图片大小
        toast_second_topic_imageView = (ImageView) view.findViewById(R.id.toast_second_topic_imageView);
        int width = DataUtils.getWidth(getActivity());
        // Integer division happens before the multiply: for a width of 1080, 1080 / 16 = 67, then
        // 67 * 9 = 603, a little under the exact 607.
        LinearLayout.LayoutParams params_imageview = new LinearLayout.LayoutParams(width, width / 16 * 9);
        toast_second_topic_imageView.setLayoutParams(params_imageview);

        Bundle bundle = getArguments();
        // Without arguments, rank stays null and topic_id stays "", so params becomes
        // "special_category_id=&type=null&uuid=...". A missing key inside a present bundle gives
        // null, which concatenates as "null".
        if (bundle != null) {
            rank = bundle.getString("rank");
            topic_id = bundle.getString("topic_id");
        }

        //请求数据
        requestData();
        return view;
    }

    private void requestData() {
        // Built before the thread starts, so the handler and the adapter read the finished string.
        // For topic_id "5" and rank "1" it reads "special_category_id=5&type=1&uuid=" followed by
        // the stored uuid.
        params = "special_category_id=" + topic_id + "&type=" + rank + "&uuid=" + getUuid();
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(SECOND_LEVEL_PAGE + params);
                // A null download sends no message, so the page stays without list or image.
                if (bytes != null) {
                    try {
                        data = JsonUtils.getToastWorldSecondData(new String(bytes, "utf-8"));
                        if (data != null) {
                            //handler
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = data;
                            handler.sendMessage(message);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    //获取uuid
    private String getUuid() {
        // Calls getActivity() and needs an attached fragment; it is only reached from
        // onCreateView. If the "uuid" key was never written, this returns null and the query ends
        // in "uuid=null".
        SharedPreferences sp = getActivity().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        return sp.getString("uuid", null);
    }
}
