/*
 * Shows one wiki entry, with its title in a TextView and its HTML body rendered in a WebView. The
 * entry id arrives as the intent extra "id" and is appended as a query string to the detail
 * endpoint. A worker thread fetches and parses the JSON, then posts the bean to a Handler that
 * updates both views on the main thread. onCreate runs initView before initData, because the
 * handler writes to the views that initView looks up.
 */
package com.allenex.Fragment.TravelAssistant.tulingbaike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.TravelTuLingBaiKeDetailsSecondDataBean;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.JsonUtils;
import com.allenex.utils.TitleBarColor;

import java.io.UnsupportedEncodingException;

public class TuLingBaiKeDetailsActivity extends TulingBaseActivity {
    private static final String BAIKE_DETAILS_URL = "http://h5.travelguide.example/interface/wiki_on_mobiles/show_detail?";
    private TravelTuLingBaiKeDetailsSecondDataBean data;
    private WebView travel_tu_ling_bai_ke_details_webview;
    /**
     * Default query, used only when the intent carries no extras. Otherwise it becomes "wiki_id="
     * plus the "id" extra, which turns into "wiki_id=null" if that key is absent.
     */
    private String params = "wiki_id=2";

    // 成功
    private static final int SUCCESS_CODE = 1;
    private static final int NETWORK_ERROR_CODE = 2;
    private static final int DATA_ERROR_CODE = 3;
    private TextView travel_tu_ling_bai_ke_details_title_textview;
    /**
     * Only SUCCESS_CODE is handled. Its obj is the parsed bean, stored in data before the title is
     * set and the body is rendered.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS_CODE:
                    data = (TravelTuLingBaiKeDetailsSecondDataBean) msg.obj;
                    travel_tu_ling_bai_ke_details_title_textview.setText(data.getWiki().getWiki_title());
                    showWebView();
                    break;
            }
        }
    };
    private TitleBarColor titleBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tu_ling_bai_ke_details);
        // One TitleBarColor per activity instance; it is applied after setContentView so the
        // layout already exists.
        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // For example, id "7" gives "wiki_id=7", and since the endpoint already ends with "?",
            // the request URL is the endpoint followed by wiki_id=7.
            params = "wiki_id=" + bundle.getString("id");
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] result = HttpURLConnHelper.loadByteFromURL(BAIKE_DETAILS_URL + params);
                // A missing or empty response ends the thread without posting, so the title and
                // page stay blank.
                if (result == null || result.length <= 0) {
                    return;
                } else {
                    try {
                        // A null parse result also posts nothing, leaving the screen in the same
                        // blank state.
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

    private void initView() {
        travel_tu_ling_bai_ke_details_webview = (WebView) findViewById(R.id.travel_tu_ling_bai_ke_details_webview);
        travel_tu_ling_bai_ke_details_title_textview = (TextView) findViewById(R.id.travel_tu_ling_bai_ke_details_title_textview);
    }

    private void showWebView() {
        // html stays null when the entry has no content, and that null is passed straight to
        // loadDataWithBaseURL.
        String html = null;
        if (data.getWiki().getWiki_content() != null) {
            html = data.getWiki().getWiki_content();
        }
        travel_tu_ling_bai_ke_details_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        travel_tu_ling_bai_ke_details_webview.getSettings().setJavaScriptEnabled(true);
        travel_tu_ling_bai_ke_details_webview.getSettings().setDomStorageEnabled(true);
        travel_tu_ling_bai_ke_details_webview.getSettings().setBlockNetworkImage(false);
        // The base URL lets relative links and image paths inside the HTML resolve against the
        // site root; the history URL is null.
        travel_tu_ling_bai_ke_details_webview.loadDataWithBaseURL("http://h5.travelguide.example/", html, "text/html", "utf-8", null);
    }

    /**
     * Closes this screen; the View argument is not used.
     */
    public void tu_ling_bai_ke_details_click(View view){
        finish();
    }
}
