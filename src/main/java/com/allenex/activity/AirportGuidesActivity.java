/*
 * Shows the airport guide pages in a WebView. It loads either a built guide address for the
 * current airport or a guideUrl passed in the extras. The back button depends on which was used:
 * with no extras it calls the page's back_button_function() and closes, otherwise it only closes.
 * The search and category buttons call page functions through evaluateJavascript and only log the
 * results. myWebViewClient keeps links inside the WebView and hides the loading indicator each
 * time a page finishes.
 */
package com.allenex.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.allenex.AppCenter;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

public class AirportGuidesActivity extends TulingBaseActivity {

    private TitleBarColor titleBarColor; // 设置状态栏 的颜色的呀.
    private WebView webView; // 显示机场资料的
    private ImageView backImageView; // 后退功能的
    private ImageView rightButtonSearch; // 搜索功能的
    private ImageView rightButtonCategory; // 分类功能的
    private TextView titleTextCenter; // 标题文本啦!
    private RelativeLayout relativeLayout; // 最上面哪个布局的 标题栏啦!
    /**
     * Evaluated at construction, before onCreate, using the manager id from AppCenter; a non-empty
     * guideUrl extra replaces it.
     */
    private String URL = "http://api.airport-service.example//interface/airport_guides?airport_manager_id=" + getAirportManagerId() + "&client=android";
    /**
     * Stays "" when no extras arrive, and takes the guideUrl extra otherwise; airport_guides_click
     * uses it to choose the back behaviour.
     */
    private String url = ""; // JavaScript  网址哦., 转换 URL 做 回退咯!

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "加载小菊花"); //  开启  小菊花.
        showLoadingDialog();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_guides);
        if(null == titleBarColor)
        {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);
        this.initView();

        //接收参数
        Bundle bundle = getIntent().getExtras();
        // Extras are optional here; with none, the built URL is loaded unchanged.
        if(bundle != null) {
            url = bundle.getString("guideUrl");
            // Example: guideUrl "guide?id=9" loads "guide?id=9&client=android". An empty or
            // missing guideUrl keeps the built URL.
            if(url != null && !"".equals(url)) {
                URL = url + "&client=android";
            }
        }

        Log.d(TAG, "----------机场导航 load url---------"+URL);
        webView.loadUrl(URL);
        this.setWebView(); //  设置webView的属性.
    }

    public void initView()
    {
        webView = (WebView) findViewById(R.id.airport_guides_webView);
        relativeLayout = (RelativeLayout) findViewById(R.id.airport_guides_top);
        backImageView= (ImageView) findViewById(R.id.airport_guides_back);
        titleTextCenter = (TextView) findViewById(R.id.airport_guides_text_center);
        rightButtonSearch =(ImageView) findViewById(R.id.airport_guides_search);
        rightButtonCategory = (ImageView) findViewById(R.id.airport_guides_category);
        Log.d(TAG, "机场导航 initView end.");
    }

    /**
     * 设置 webView的属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        Log.d(TAG, "机场导航 setWebView");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings webSetting = webView.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDefaultTextEncodingName("UTF-8");

        // A transparent background lets the layout behind show until the page content is drawn.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new myWebViewClient());
    }

    /**
     *　webView 控制返回按钮行为
     */
    public void back() {
        // Asks the page to run back_button_function(). The answer arrives asynchronously and is
        // logged only when it contains neither null nor NULL.
        webView.evaluateJavascript("back_button_function()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if(!value.contains("null") && !value.contains("NULL")) {
                    Log.d(TAG, "back_button_function value=" + value);
                }
            }
        });
    }

    /**
     *　webView 控制搜索行为
     */
    public void search() {
        // Same pattern as back(): the page runs search_button_function(), and any non-null result
        // is only logged.
        webView.evaluateJavascript("search_button_function()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if(!value.contains("null") && !value.contains("NULL")) {
                    Log.d(TAG, "search_button_function value=" + value);
                }
            }
        });
    }

    /**
     *　webView 控制　分类  行为
     */
    public void category() {
        // The page runs category_button_function(); any non-null result is only logged.
        webView.evaluateJavascript("category_button_function()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if(!value.contains("null") && !value.contains("NULL")) {
                    Log.d(TAG, "category_button_function value=" + value);
                }
            }
        });
}

    /**
     * 加载按钮的点击事件
     * <p>  机场导航  本地的 </p>
     */
    public void airport_guides_click(View v) {
        switch (v.getId()) {
            case  R.id.airport_guides_back: // 后退是很特别的，因为，这里要考虑JavaScript   的结果啊!
                Log.d(TAG, "====airport_guides_click()===url"+url);
                // Only an exact "" takes this branch. If extras existed without guideUrl, url is
                // null and the else branch runs.
                if(("").equals(url)) { // 到了 导航栏目
                    Log.d(TAG, "===if");
                    this.back();
                    finish();
                }else { // 也就是 从 详情页 出来的 导航页面
                    // 回到  详情页面.
                    Log.d(TAG, "===else");
                    // Closes without calling the page and returns to whichever activity started
                    // this one.
                    finish();
                }
                break;
            case R.id.airport_guides_search:
                this.search();
                break;
            case R.id.airport_guides_category:
                this.category();
                break;
            default:
                break;
        }
    }

    /**
     * 获得 用户的 UUID
     */
    public String getUuid() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("tulinguuid", this.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", null);
        return uuid;
    }
    /**
     * 获得 机场的 AirportManagerId
     */
    private String getAirportManagerId()
    {
        return AppCenter.getInstance().getAirportManagerId();
    }

    // webview的 监听
    public class myWebViewClient extends WebViewClient
    {

        // 重写.不向系统默认行为发出,而后进行屏蔽.处理webView 中的跳转啦!
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loads the link here and returns false, which lets the WebView continue with the same
            // link; no link is intercepted in this screen.
            view.loadUrl(url);// 使用自己的 WebView 组件来响应Url加载事件
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page, so the dismissal below repeats on each later
            // navigation.
            super.onPageFinished(view, url);

            Log.d(TAG, "取消小菊花开始...");
            try {
                // A failed dismissal is retried once, and a second failure is only logged.
                dismissLoadingDialog();
            } catch(Exception e) {
                Log.i(TAG, "== 取消小菊花出错. 对于打开 首页第四个tab 是没关系的. " + e);
                try {
                    dismissLoadingDialog();
                } catch(Exception e1) {
                    Log.e(TAG, "== 取消小菊花出错了: " + e.toString());
                }
            }

        }

    }


}
