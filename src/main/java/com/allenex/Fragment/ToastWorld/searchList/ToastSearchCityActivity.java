/*
 * Fetches the city list on a background thread, parses it and posts it to a main-thread Handler,
 * which creates or refreshes the SortAdapter. Message 1 carries the parsed data; message 2 reports
 * a failed download. The current city passed in by the caller is kept in map and handed to the
 * adapter for the list's first row.
 */
package com.allenex.Fragment.ToastWorld.searchList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.ToastWorldSearchCityData;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 选择城市：当前城市、热门城市和按首字母分组的全部城市，选中后返回city_id和city_name
 */
public class ToastSearchCityActivity extends TulingBaseActivity {
    private static final String CITY_LIST_URL = "http://api.travelguide.example/interface/cities";
    private ListView listView;
    /**
     * Created on the first successful load and reused after that.
     */
    private SortAdapter adapter;
    // 第一行显示的当前城市
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Created on the main thread, so handleMessage runs there and can update the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastWorldSearchCityData data = (ToastWorldSearchCityData) msg.obj;
                    if (adapter == null) {
                        adapter = new SortAdapter(ToastSearchCityActivity.this, data, map);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.updateListView(data);
                    }
                    break;
                case 2:
                    Toast.makeText(ToastSearchCityActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toast_search_city);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            map.put("city_id", bundle.getString("city_id"));
            map.put("city_name", bundle.getString("city_name"));
        }
        listView = (ListView) findViewById(R.id.toast_search_city_listview);
        findViewById(R.id.toast_search_city_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Network access runs off the main thread; the thread only posts messages back.
        new Thread() {
            @Override
            public void run() {
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(CITY_LIST_URL);
                if (bytes == null) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                try {
                    ToastWorldSearchCityData data = JsonUtils.getToastSearchCity(new String(bytes, "utf-8"));
                    // A null parse result sends no message, so the list stays empty and no toast
                    // appears.
                    if (data != null) {
                        handler.obtainMessage(1, data).sendToTarget();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
