/*
 * Shows an editor for one existing itinerary reminder inside a WebView. onCreate opens a loading
 * dialog and reads the itinerary id from the launching Intent's "id" extra. It loads the edit page
 * for that id with the stored uuid and a client=android parameter, then configures the WebView and
 * installs myWebViewClient, whose onPageFinished closes the dialog. The back button returns to the
 * show screen with the same id. The right button asks the page's globalFunctions for 'result' and,
 * once the page answers, opens the reminder list and finishes.
 */
package com.allenex.Fragment.TravelAssistant.xingchengtixing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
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
 * Description:行程提醒编辑
 */

public class XingChengTiXingEditActivity extends TulingBaseActivity {
    /**
     * Created lazily in onCreate and used only to colour the status bar for this activity.
     */
    private TitleBarColor titleBarColor;

    private WebView webView;
    private static final String BASE_URL = "https://h5.itinerary.example/#!/";
    /**
     * Prefix that onCreate extends with the id and query, e.g. id 42 and uuid abc give the prefix
     * followed by 42?uuid=abc&client=android.
     */
    private static final String editUrl = BASE_URL + "itineraries/edit/";
    /**
     * Set from the "id" extra in onCreate and handed back to XingChengTiXingShowActivity when the
     * back button is pressed.
     */
    private String itineraryId;
    // title view
    private TextView rightButton;
    private ImageView backImageView;
    private TextView titleTextCenter;

    // relativeLayout parent
    private RelativeLayout relativeLayout;

    /**
     * Reads the "uuid" key from the private "tulinguuid" preferences and returns null when nothing
     * was stored, in which case string concatenation writes the text null into the page URL.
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
        setContentView(R.layout.activity_xing_cheng_ti_xing_edit);

        // 设置状态栏颜色。
        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);

        initView();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Precondition: the launching Intent carries extras with an "id" string, as
        // XingChengTiXingShowActivity sends, because getExtras() is used without a check.
        itineraryId = bundle.getString("id");

        Log.d(TAG,  "----------行程提醒编辑 load url---------" + editUrl + itineraryId + "?uuid="+ getUuid()+"&client=android");
        // Loading starts before setWebView runs, so the JavaScript, storage and client settings
        // are applied right after the request is issued.
        webView.loadUrl(editUrl + itineraryId + "?uuid=" + getUuid()+"&client=android");
        setWebView();
    }

    /**
     * Must run before setWebView and onDestroy, which both use the webView and relativeLayout
     * fields set here.
     */
    public void initView() {
        // XingChengTiXingEdit webView
        webView = (WebView) findViewById(R.id.xingchengtixing_edit_webView);

        // relativeLayout parent
        relativeLayout = (RelativeLayout) findViewById(R.id.xingchengtixing_edit_relative);

        // title
        backImageView = (ImageView) findViewById(R.id.xingchengtixing_edit_back);
        titleTextCenter = (TextView) findViewById(R.id.xingchengtixing_edit_title_text_center);
        rightButton = (TextView) findViewById(R.id.xingchengtixing_edit_right_button);



        Log.d(TAG, "行程提醒编辑 initView end.");
    }

    private void setWebView() {
        Log.d(TAG, "行程提醒编辑 setWebView");
        //设置js可用
        webView.getSettings().setJavaScriptEnabled(true);
        //开启localstorage存储
        webView.getSettings().setDomStorageEnabled(true);
        //缩放至屏幕的大小
        WebSettings webSettings = webView.getSettings();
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
        webView.setBackgroundColor(0);
        //WebView显示
        webView.setVisibility(View.VISIBLE);
        //WebView的client为要设置的WebViewClient
        webView.setWebViewClient(new myWebViewClient());


    }

    /**
     * Keeps every navigation inside this WebView and ends the loading dialog when a page finishes.
     */
    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "****************** XingChengTiXingEditActivity shouldOverrideUrlLoading");
            // Returning true tells WebView the host handled the URL, so the link is loaded here
            // instead of being passed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


            // 进来 这个方法 就表示  加载 网页完成
            Log.d(TAG, "取消小菊花开始...");
            try {
                // If the first dismissal throws, one more attempt is made; if that also fails, the
                // failure is only logged and no exception leaves the callback.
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
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();

    }

    @Override
    protected void onDestroy() {
        //webView销毁时body中必须remove所有view
        super.onDestroy();
        // Relies on initView having set relativeLayout and webView; both are still used after
        // super.onDestroy().
        relativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    // 标题的监听
    public void xingchengtixing_edit_click(View view) {
        // The back case breaks and reaches finish(). The right button returns early, so the
        // activity stays open until the page answers in triggerRightBtn. Any other id just
        // finishes.
        switch (view.getId()) {
            case R.id.xingchengtixing_edit_back:

                // 回到查看 行程提醒的页面，只传递这个行程提醒的id
                Intent intentShow = new Intent(XingChengTiXingEditActivity.this, XingChengTiXingShowActivity.class);
                intentShow.putExtra("id", itineraryId);
                startActivity(intentShow);

                break;
            case R.id.xingchengtixing_edit_right_button:

                // 触发 编辑行程提醒完成 的事件，完成后回到行程提醒的列表
                triggerRightBtn();
                return;
        }
        finish();
    }

    public void triggerRightBtn(){
        // evaluateJavascript delivers the page's result asynchronously as a JSON string, so a null
        // or undefined result arrives as the text null.
        webView.evaluateJavascript("globalFunctions('result')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The null check only decides whether to log. The list is opened and the activity
                // finished whatever the page returned.
                if (!value.contains("null") && !value.contains("NULL")){
                    Log.d(TAG, "triggerRightBtn value=" + value);
                }
                // 行程提醒编辑完成后回到行程提醒的列表，关闭页面
                Intent intent = new Intent(XingChengTiXingEditActivity.this, XingChengTiXingActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }


}
