/*
 * Downloads a list of entries on a background thread and parses the JSON into a
 * BaiBaoXiangDataBean. It passes the bean to the main thread through a Handler, which binds it to
 * a ListView. Tapping a row opens BaiBaoXiangDetailsActivity with that row's link URL and, for the
 * first four rows only, a fixed display name. The data field is written on the worker thread and
 * read again on the main thread, both when the message arrives and on every click. onCreateView
 * must find the ListView before initData starts the download, because the handler fills that view.
 */
package com.allenex.Fragment.TravelAssistant.travelwebview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.allenex.Fragment.TravelAssistant.BaiBaoXiangDetails.BaiBaoXiangDetailsActivity;
import com.allenex.R;
import com.allenex.adapter.TravelWebViewBaiBaoXiangListViewAdapter;
import com.allenex.javabean.BaiBaoXiangDataBean;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;

public class BaiBaoXiangFragment extends Fragment {
    private View view;
    private ListView travel_webView_baibaoxiang_listView;
    private static final String URL = "http://h5.travelguide.example/interface/chests/chest_lists";
    /**
     * Parsed response; the click listener indexes its chest list by row position, so adapter rows
     * and list entries must stay in the same order.
     */
    private BaiBaoXiangDataBean data;

    public BaiBaoXiangFragment() {
        // Required empty public constructor
    }
    /**
     * Only message code 1 is handled, and its obj is the parsed bean; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    data = (BaiBaoXiangDataBean) msg.obj;
                    FillListView();
                    break;
            }
        }
    };

    /**
     * Builds a fresh adapter over the chest list and wires row clicks. It relies on data being
     * non-null, which initData ensures by posting a message only for a non-null bean.
     */
    private void FillListView() {
        TravelWebViewBaiBaoXiangListViewAdapter adapter = new TravelWebViewBaiBaoXiangListViewAdapter(getActivity(), data.getChest_lists());
        travel_webView_baibaoxiang_listView.setAdapter(adapter);
        travel_webView_baibaoxiang_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BaiBaoXiangDetailsActivity.class);
                Bundle bundle = new Bundle();
                Log.d("BaiBaoXiangFragment","======url:"+data.getChest_lists().get(position).getChest_link_url());
                bundle.putString("url", data.getChest_lists().get(position).getChest_link_url());
                // Positions 0 to 3 get a hard-coded "name" extra; from position 4 on only "url" is
                // sent, so the details screen receives no name for those rows.
                if(position==0){
                    bundle.putString("name","万年历");
                }
                if(position==1){
                    bundle.putString("name","尺码对照表");
                }
                if(position==2){
                    bundle.putString("name","汇率");
                }
                if(position==3){
                    bundle.putString("name","单位换算");
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bai_bao_xiang, container, false);
        travel_webView_baibaoxiang_listView = (ListView) view.findViewById(R.id.travel_webView_baibaoxiang_listView);
        initData();
        return view;
    }

    private void initData() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Blocking network read, which is why it runs off the main thread; a null result
                // posts nothing and leaves the list empty.
                byte[] result = HttpURLConnHelper.loadByteFromURL(URL);
                if (result != null) {
                    try {
                        // Bytes are decoded as UTF-8 before parsing; if the parser returns null,
                        // no message is sent.
                        data = JsonUtils.getBaiBaoXiangData(new String(result, "utf-8"));
                        if (data != null) {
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
}
