/*
 * Shows one itinerary reminder in a WebView and links to the list and edit screens. onCreate opens
 * a loading dialog, reads the itinerary id from the "id" extra and appends it, the stored uuid and
 * a client=android parameter to showUrl. It loads that page, then configures the WebView and
 * installs myWebViewClient, whose onPageFinished closes the dialog. The back button opens the
 * reminder list, the right button opens XingChengTiXingEditActivity with the same id, and both
 * then finish this activity.
 */
package com.allenex.Fragment.TravelAssistant.xingchengtixing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenex.Fragment.TravelAssistant.XingChengTiXingActivity;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

/**
 * Description:行程提醒查看
 */

public class XingChengTiXingShowActivity extends TulingBaseActivity {
    /**
     * Created lazily in onCreate and used only to colour the status bar for this activity.
     */
    private TitleBarColor titleBarColor;
    private WebView webViewShow;
    private String BASE_URL = "https://h5.itinerary.example/#!/";
    /**
     * Starts as the itineraries prefix and is overwritten once in onCreate, e.g. id 42 and uuid
     * abc turn it into the prefix plus 42?uuid=abc&client=android. Because onCreate runs once per
     * instance, the id is appended only once.
     */
    private String showUrl = BASE_URL + "itineraries/";
    /**
     * Set from the "id" extra and passed on to the edit screen by the right button.
     */
    private String itineraryId;
    // title view
    private TextView rightButton;
    private ImageView backImageView;
    private TextView titleTextCenter;

    // relativeLayout parent
    private RelativeLayout relativeLayout;

    /**
     * Reads "uuid" from the private "tulinguuid" preferences; when absent it returns null and the
     * URL then contains the text null.
     */
    public String getUuid() {
        SharedPreferences prefs = getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        return uuid ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "加载小菊花");
        // Opened before anything loads; only myWebViewClient.onPageFinished closes it.
        showLoadingDialog();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xing_cheng_ti_xing_show);

        // 设置状态栏颜色。
        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);

        initView();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Precondition: the launching Intent carries extras with an "id" string, as the edit
        // screen's back button sends, since getExtras() is used unchecked.
        itineraryId = bundle.getString("id");
        Log.d(TAG, "-----XingChengTiXingShowActivity itineraryId----" + itineraryId);
        // 查看 行程提醒请求头：
        // GET:
        // /itineraries/{itinerary_id}?uuid={uuid}

        showUrl = showUrl + itineraryId + "?uuid=" + getUuid()+"&client=android";
        Log.d(TAG,  "----------行程提醒查看 load url---------" + showUrl);
        // Loading starts before setWebView, so the settings and client are applied right after the
        // request is issued.
        webViewShow.loadUrl(showUrl);
        setWebView();
    }

    /**
     * Must run before setWebView and onDestroy, which use webViewShow and relativeLayout.
     */
    public void initView() {
        // XingChengTiXingShow webView
        webViewShow = (WebView) findViewById(R.id.xingchengtixing_show_webView);

        // relativeLayout parent
        relativeLayout = (RelativeLayout) findViewById(R.id.xingchengtixing_show_relative);

        // title
        backImageView = (ImageView) findViewById(R.id.xingchengtixing_show_back);
        titleTextCenter = (TextView) findViewById(R.id.xingchengtixing_show_title_text_center);
        rightButton = (TextView) findViewById(R.id.xingchengtixing_show_right_button);



        Log.d(TAG, "行程提醒查看 initView end.");
    }

    private void setWebView() {
        Log.d(TAG, "行程提醒查看 setWebView");
        //设置js可用
        webViewShow.getSettings().setJavaScriptEnabled(true);
        //开启localstorage存储
        webViewShow.getSettings().setDomStorageEnabled(true);
        //缩放至屏幕的大小
        WebSettings webSettings = webViewShow.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //设置插件可用？
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //允许JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //页面不读本地文件，不允许访问文件
        webSettings.setAllowFileAccess(false);
        //设置WebView的字符编码为 UTF-8
        webSettings.setDefaultTextEncodingName("UTF-8");

        //background
        webViewShow.setBackgroundColor(0);
        //WebView显示
        webViewShow.setVisibility(View.VISIBLE);
        //WebView的client为要设置的WebViewClient
        webViewShow.setWebViewClient(new myWebViewClient());


    }

    /**
     * Keeps all navigation inside webViewShow and ends the loading dialog once a page finishes.
     */
    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true means the host handled the URL, so links open in this WebView rather
            // than in another app.
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


            // 进来 这个方法 就表示  加载 网页完成
            Log.d(TAG, "取消小菊花开始...");
            try {
                // One retry follows a failed dismissal; a second failure is only logged, so no
                // exception escapes the callback.
                dismissLoadingDialog();
            } catch (Exception ex) {
                Log.i(TAG, "== 取消小菊花出错. 对于打开 首页第四个tab 是没关系的. " + ex);
                try {
                    dismissLoadingDialog();
                } catch (Exception ex1) {
                    Log.e(TAG, "== 取消小菊花出错了: " + ex.toString());
                }
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's paused state in step with the activity; onPause below mirrors this.
        webViewShow.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webViewShow.onPause();

    }

    @Override
    protected void onDestroy() {
        //webView销毁时body中必须remove所有view
        super.onDestroy();
        // Relies on initView having set relativeLayout and webViewShow; both are used after
        // super.onDestroy().
        relativeLayout.removeView(webViewShow);
        webViewShow.removeAllViews();
        webViewShow.destroy();
    }

    // 标题的监听
    public void xingchengtixing_show_click(View view) {
        // Both cases break to finish(), so this screen closes after starting the next one; any
        // other id finishes without navigating.
        switch (view.getId()) {
            case R.id.xingchengtixing_show_back:
                Intent intent = new Intent(XingChengTiXingShowActivity.this, XingChengTiXingActivity.class);
                startActivity(intent);
                break;
            case R.id.xingchengtixing_show_right_button:
                // 去到行程提醒的编辑页面, 把行程提醒的id传递进去
                Intent intentEdit = new Intent(XingChengTiXingShowActivity.this, XingChengTiXingEditActivity.class);
                intentEdit.putExtra("id", itineraryId);
                startActivity(intentEdit);
                break;
        }
        finish();
    }

}
