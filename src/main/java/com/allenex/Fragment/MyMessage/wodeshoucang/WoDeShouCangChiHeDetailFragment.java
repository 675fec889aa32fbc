/*
 * Loads a per-user list from a remote endpoint and shows it in a ListView; tapping a row opens
 * ToastWorldThirdActivity with that row's scenic spot id. When the view is created, initView finds
 * the ListView and initData starts two background threads, one per endpoint, each appending the
 * uuid to its URL. Each thread parses its JSON and posts the parsed bean to the Handler.
 * handleMessage binds the code-1 result (the collect list) to the ListView and wires its item
 * clicks.
 */
package com.allenex.Fragment.MyMessage.wodeshoucang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.allenex.Fragment.ToastWorld.ToastWorldThirdActivity;
import com.allenex.R;
import com.allenex.adapter.WoDeJieMianShouCangListViewAdapter;
import com.allenex.javabean.WoDeDianZanDataBean;
import com.allenex.javabean.WoDeShouCangDataBean;
import com.allenex.utils.GetUuidUtils;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;

/***
 * 我的界面 收藏--吃喝
 */

public class WoDeShouCangChiHeDetailFragment extends Fragment {

    private View view;

    private WoDeShouCangDataBean dataShouCang;
    private WoDeDianZanDataBean dataDianZan;

    private ListView wo_de_jie_mian_shoucang_listView;
    static private final String SHOU_CANG_LIST_URL = "http://h5.travelguide.example/interface/mobile_users/user_collect?uuid=";
    static private final String DIAN_ZAN_LIST_URL = "http://h5.travelguide.example/interface/mobile_users/user_like?uuid=";

    /**
     * Handler() with no looper argument binds to the thread that constructs the fragment, so
     * handleMessage and every view change in it run on that thread, never on the download threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Replaces the bean the download thread already stored with the same object
                    // from the message. The click listener below reads this field when a row is
                    // tapped, so it indexes the same list the adapter was given and positions line
                    // up.
                    dataShouCang = (WoDeShouCangDataBean) msg.obj;
                    //适配
                    WoDeJieMianShouCangListViewAdapter adapter = new WoDeJieMianShouCangListViewAdapter(getActivity(), dataShouCang.getUser_collect());
                    wo_de_jie_mian_shoucang_listView.setAdapter(adapter);
                    //界面收藏--吃喝列表点击事件
                    wo_de_jie_mian_shoucang_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(getActivity(),ToastWorldThirdActivity.class);
                            Bundle bundle=new Bundle();
                            // The extra "id" carries the spot id as text; concatenating with ""
                            // turns a value such as 12 into "12".
                            bundle.putString("id",dataShouCang.getUser_collect().get(position).getScenic_spot_id()+"");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wo_de_shou_cang_detail, container, false);
        initView();
        // initView must run before initData, because the handler writes to the ListView that only
        // initView assigns.
        initData();

        return view;
    }

    private void initView() {
        wo_de_jie_mian_shoucang_listView= (ListView) view.findViewById(R.id.wo_de_jie_mian_shoucang_listView);
    }

    private void initData() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(SHOU_CANG_LIST_URL+ GetUuidUtils.getUuid(getActivity()));
                // A null download sends no message, so the list stays empty and no error is shown.
                if (bytes != null){
                    try {
                        // UTF-8 is a charset every Java platform must support, so the catch below
                        // is not expected to run.
                        dataShouCang = JsonUtils.getWoDeShouCangData(new String(bytes,"utf-8"));
                        if (dataShouCang!=null){
                            //handler
                            Message message=Message.obtain();
                            message.what=1;
                            message.obj=dataShouCang;
                            handler.sendMessage(message);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

        // Runs in parallel with the first thread, so the two messages can reach the handler in
        // either order.
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(DIAN_ZAN_LIST_URL+ GetUuidUtils.getUuid(getActivity()));
                if (bytes != null){
                    try {
                        dataDianZan = JsonUtils.getWoDeDianZanData(new String(bytes,"utf-8"));
                        if (dataDianZan!=null){
                            //handler
                            Message message=Message.obtain();
                            message.what=2;
                            message.obj=dataDianZan;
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
