/*
 * Loads the check-in counters for the airport saved in AppCenter on a background thread. It then
 * shows the airport name and one row per counter. The thread always posts exactly one message. The
 * Handler, created on the main thread, ignores what and only checks obj: a null obj shows a toast,
 * anything else fills the list.
 */
package com.allenex.Fragment.TravelAssistant.zhijizhuangui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.AppCenter;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.TravelZhiJiZhuanGuiDataBean;
import com.allenex.utils.AndroidUtil;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 值机专柜：当前机场各航空公司的值机柜台
 */
public class ZhiJiZhuanGuiActivity extends TulingBaseActivity {
    /**
     * onCreate appends the saved airport manager id and the client parameter to this query string.
     */
    private static final String URL = "http://api.airport-service.example//interface/checkin_counters?airport_manager_id=";
    private TextView zhi_ji_zhuan_gui_airport;
    private ListView zhi_ji_zhuan_gui_listview;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                AndroidUtil.toast(ZhiJiZhuanGuiActivity.this, "网络请求出错", Toast.LENGTH_SHORT);
            } else {
                fillListView((TravelZhiJiZhuanGuiDataBean) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_ji_zhuan_gui);
        zhi_ji_zhuan_gui_airport = (TextView) findViewById(R.id.zhi_ji_zhuan_gui_airport);
        zhi_ji_zhuan_gui_listview = (ListView) findViewById(R.id.zhi_ji_zhuan_gui_listview);
        initData(URL + AppCenter.getInstance().getAirportManagerId() + "&client=android");
    }

    private void initData(final String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] result = HttpURLConnHelper.loadByteFromURL(url);
                // Stays null if the download fails or parsing yields nothing; the Handler treats
                // both as a network error.
                TravelZhiJiZhuanGuiDataBean data = null;
                if (result != null) {
                    try {
                        data = JsonUtils.getTravelZhiJiZhuanGuiData(new String(result, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // what is 1 here, but the Handler never reads it.
                handler.sendMessage(handler.obtainMessage(1, data));
            }
        }.start();
    }

    // 每个柜台一行：航空公司，航站楼和柜台号
    private void fillListView(TravelZhiJiZhuanGuiDataBean data) {
        zhi_ji_zhuan_gui_airport.setText(data.getAirport_name());
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (TravelZhiJiZhuanGuiDataBean.CheckinCountersEntity counter : data.getCheckin_counters()) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("airline", counter.getAirline_name());
            // Terminal and counter share the second line, two spaces apart; terminal T2 and
            // counter A10 show "T2  A10".
            row.put("counter", counter.getTerminal() + "  " + counter.getCounter());
            rows.add(row);
        }
        // simple_list_item_2 has text1 and text2, so the airline goes on the first line and the
        // counter text on the second.
        zhi_ji_zhuan_gui_listview.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"airline", "counter"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * Public and taking a View, so the layout can bind it as a click handler; it closes the
     * screen.
     */
    public void zhi_ji_zhuan_gui_click(View view) {
        finish();
    }
}
