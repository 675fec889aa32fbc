/*
 * Shows a booking page in a WebView whose address is first fetched from a remote service. onCreate
 * styles the title bar and binds the views. It then starts a background thread that requests a
 * fixed endpoint with the caller's query text, reads result.url from the JSON reply and posts it
 * as message 1 to a main-thread Handler. The handler configures the WebView and loads that
 * address, so nothing appears until the request succeeds, and any failure leaves the view blank.
 */
package com.allenex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.HttpURLConnHelper;
import com.allenex.utils.TitleBarColor;
import com.allenex.utils.WebViewUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GrogshopReserveWebViewActivity extends TulingBaseActivity {
    private static final String GROSHOP_RESERVE_URL = "http://api.hotel-booking.example/interface/redirect_to_ctrips/redirect_to_jiu_dian?";
    private  WebView grogshop_reserve_webView;
    private ImageView grogshop_reserve_back;
    private TitleBarColor titleBarColor;
    private String params = "";
    private String pageUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grogshop_reserve_web_view);

        if(titleBarColor == null){
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);

        // initView must run before initData, because the handler dereferences the WebView field
        // and only initView assigns it.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle =  this.getIntent().getExtras();
        // Without an extras bundle, params keeps its empty default and the bare endpoint is
        // requested.
        if(bundle != null){
            params = bundle.getString("URL_FIND");
        }

        // The request runs off the main thread because Android does not allow network access on
        // it.
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                Log.d("GrogshopReserveWebViewActivity","initData()==========="+GROSHOP_RESERVE_URL+params);
                byte[] bytes = HttpURLConnHelper.loadByteFromURL(GROSHOP_RESERVE_URL+params);
                // A null or empty body counts as failure, and the thread ends without posting
                // anything.
                if (bytes != null && bytes.length > 0) {

                    JSONObject result;

                    try {
                        result = new JSONObject(new String(bytes,"utf-8"));
                        // getJSONObject and getString throw JSONException when a key is missing;
                        // that lands in the catch below, and no page is loaded.
                        result = result.getJSONObject("result");
                        pageUrl = result.getString("url");
                        if(pageUrl != null){
                            // The address is handed to the main thread rather than loaded here,
                            // since WebView methods must be called on the thread that owns the
                            // view.
                            Message message = Message.obtain();
                            message.what = 1;
                            Log.d("GrogshopReserveWebViewActivity","=== 后台interface返回的url==="+pageUrl);
                            message.obj = pageUrl;
                            handler.sendMessage(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        thread.start();

    }




    private void initView() {
        grogshop_reserve_back = (ImageView) findViewById(R.id.grogshop_reserve_back);

        grogshop_reserve_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        grogshop_reserve_webView = (WebView) findViewById(R.id.grogshop_reserve_webView);

    }

    /**
     * This no-argument Handler is created while the activity is constructed on the main thread, so
     * it delivers to the main looper; only what == 1 is acted on and other codes are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    pageUrl = (String) msg.obj;
                    // Both WebViewUtils setups run before loadUrl, so the page loads with those
                    // settings already in place.
                    WebViewUtils.setWebviewAttr(grogshop_reserve_webView, GrogshopReserveWebViewActivity.this);
                    WebViewUtils.setWebViewNEW(grogshop_reserve_webView, GrogshopReserveWebViewActivity.this);
                    grogshop_reserve_webView.loadUrl(pageUrl);
                    break;
            }
        }
    };
}
