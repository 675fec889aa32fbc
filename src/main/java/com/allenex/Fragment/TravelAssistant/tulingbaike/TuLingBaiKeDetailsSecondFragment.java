/*
 * Fragment form of the wiki detail page: it reads the entry id from its arguments and fetches the
 * detail JSON on a worker thread. Once the Handler receives the parsed bean on the main thread,
 * the entry's HTML is rendered in a WebView. Unlike the activity form it shows no title.
 * onCreateView calls initView before initData, so the WebView already exists when the success
 * message arrives.
 */
package com.allenex.Fragment.TravelAssistant.tulingbaike;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.allenex.Fragment.TravelAssistant.TuLingBaiKeActivity;
import com.allenex.R;
import com.allenex.javabean.TravelTuLingBaiKeDetailsSecondDataBean;
import com.allenex.utils.FragmentChangeHelper;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;

import java.io.UnsupportedEncodingException;

/**
 * 旅游助手图铃百科详情页面第二层级碎片
 */
public class TuLingBaiKeDetailsSecondFragment extends Fragment {
    private View view;
    private static final String BAIKE_DETAILS_URL = "http://h5.travelguide.example/interface/wiki_on_mobiles/show_detail?";
    private TravelTuLingBaiKeDetailsSecondDataBean data;
    private WebView travel_tu_ling_bai_ke_details_second_webview;
    private TuLingBaiKeActivity activity;
    private FragmentChangeHelper helper;
    /**
     * Fallback query, used when the fragment has no arguments. With arguments it becomes
     * "wiki_id=" plus the "id" string, or "wiki_id=null" if that key is missing.
     */
    private String params = "wiki_id=2";

    // 成功
    private static final int SUCCESS_CODE = 1;
    private static final int NETWORK_ERROR_CODE = 2;
    private static final int DATA_ERROR_CODE = 3;
    /**
     * Only SUCCESS_CODE is acted on. The bean in obj replaces data, then showWebView reads from
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS_CODE:
                    data = (TravelTuLingBaiKeDetailsSecondDataBean) msg.obj;
                    showWebView();
                    break;
            }
        }
    };

    public TuLingBaiKeDetailsSecondFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tu_ling_bai_ke_details_second, container, false);
        initView();
        initData();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments use the same "id" key as the activity's intent extras, so the same string
            // id works for either screen.
            params = "wiki_id=" + bundle.getString("id");
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The endpoint ends with "?", so params is appended directly as the query string.
                byte[] result = HttpURLConnHelper.loadByteFromURL(BAIKE_DETAILS_URL + params);
                // No response or an empty body ends the thread quietly, and the WebView stays
                // empty.
                if (result == null || result.length <= 0) {
                    return;
                } else {
                    try {
                        // data is first assigned here on the worker thread and assigned again on
                        // the main thread in handleMessage; a null parse result sends no message.
                        data = JsonUtils.getTravelTuLingBaiKeDetailsSecondData(new String(result, "utf-8"));
                        if (data != null) {
                            Message message = Message.obtain();
                            message.what = SUCCESS_CODE;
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

    /**
     * 初始化界面
     */
    private void initView() {
        travel_tu_ling_bai_ke_details_second_webview = (WebView) view.findViewById(R.id.travel_tu_ling_bai_ke_details_second_webview);
    }

    /**
     * 显示Webview控件
     */
    private void showWebView() {
        // A null wiki content leaves html null, and that value is handed unchanged to the WebView.
        String html = null;
        if (data.getWiki().getWiki_content() != null) {
            html = data.getWiki().getWiki_content();
        }
        travel_tu_ling_bai_ke_details_second_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        travel_tu_ling_bai_ke_details_second_webview.getSettings().setJavaScriptEnabled(true);
        travel_tu_ling_bai_ke_details_second_webview.getSettings().setDomStorageEnabled(true);
        // Relative resources in the HTML resolve against the site root given as the base URL; the
        // content is declared as UTF-8 HTML.
        travel_tu_ling_bai_ke_details_second_webview.loadDataWithBaseURL("http://h5.travelguide.example/", html, "text/html", "utf-8", null);
    }
}
