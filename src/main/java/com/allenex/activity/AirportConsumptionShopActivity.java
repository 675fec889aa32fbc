/*
 * Shows one shop or restaurant detail page in a WebView. It is started with a "name" title and a
 * base "url" extra, and the stored user uuid and a client flag are appended to that url. Page
 * links go through myWebViewClient: a link to a products list opens
 * AirportConsumptionProductsActivity, passing the current header text as its name, and this screen
 * then finishes. The header is filled by getTextCenter, which asks the page's get_title() and
 * caches the answer in textCenter. If nothing has been cached by the time a page finishes, the
 * title extra is used instead. The loading indicator shown in onCreate is dismissed when a page
 * finishes.
 */
package com.allenex.activity;

import android.annotation.SuppressLint;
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

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 展示机场餐饮(购物)  详情  的
 */
public class AirportConsumptionShopActivity extends TulingBaseActivity {

    private WebView activity_airport_consumption_shop_webView;// 网页视图
    private ImageView activity_airport_consumption_shop_back;// 返回按钮
    private TextView activity_airport_consumption_shop_text_center;// 文字标题
    private RelativeLayout activity_airport_consumption_shop_top;// 头部区域

    /**
     * Holds the "name" extra; it is shown in the header only while textCenter is still empty.
     */
    private String title; // 标题
    private String URL = ""; // 网址待定.
    /**
     * Stays empty until the get_title() callback in getTextCenter sets it; onPageFinished checks
     * for empty to decide whether to fall back to title.
     */
    private String textCenter = ""; // JS 传递过来的 中间的 标题咯.


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "加载小菊花"); //  开启  小菊花.
        showLoadingDialog();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_consumption_shop);
        // Extras may be absent; then URL stays "" and title stays null.
        Bundle bundle = getIntent().getExtras();
        this.initView();
        if (bundle != null) {
            title= bundle.getString("name");
            // The uuid is appended straight onto the url extra. For example, url "x?uid=" with
            // uuid "ab12" gives "x?uid=ab12&client=android". When no uuid is stored, the text null
            // is appended instead.
            URL = bundle.getString("url") + this.getUuid() + "&client=android";
        }
        Log.d(TAG, "----------机场餐饮(购物) 详情 load url---------" + URL);
        activity_airport_consumption_shop_webView.loadUrl(URL);
        this.setWebView(); //  设置webView的属性.
    }

    public void initView()
    {
        activity_airport_consumption_shop_webView = (WebView) findViewById(R.id.activity_airport_consumption_shop_webView);
        activity_airport_consumption_shop_top= (RelativeLayout) findViewById(R.id.activity_airport_consumption_shop_top);
        activity_airport_consumption_shop_back= (ImageView) findViewById(R.id.activity_airport_consumption_shop_back);
        activity_airport_consumption_shop_text_center= (TextView) findViewById(R.id.activity_airport_consumption_shop_text_center);
        Log.d(TAG, "机场餐饮(购物) 详情页 initView end.");
    }

    // 设置 webView的属性
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        Log.d(TAG, "机场餐饮(购物) 详情页 setWebView");

        activity_airport_consumption_shop_webView.getSettings().setJavaScriptEnabled(true);
        activity_airport_consumption_shop_webView.getSettings().setDomStorageEnabled(true);
        WebSettings webSetting = activity_airport_consumption_shop_webView.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Installs the client that intercepts product links and hides the loading indicator.
        activity_airport_consumption_shop_webView.setWebViewClient(new myWebViewClient());

    }

    // 本类的 Activity
    public AirportConsumptionShopActivity getActivity() {
        return AirportConsumptionShopActivity.this;
    }

    // 点击事件控制
    public void airport_consumption_shop_click(View v) {
        // Only the back image is handled; it closes this screen without calling into the page.
        switch (v.getId()) {
            case R.id.activity_airport_consumption_shop_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获得 用户的 UUID
     */
    public String getUuid() {
        // Reads key "uuid" from the private "tulinguuid" preferences and returns null when none
        // was saved.
        SharedPreferences sharedPreferences = this.getSharedPreferences("tulinguuid", getActivity().MODE_PRIVATE);
        String uuid = sharedPreferences.getString("uuid", null);
        return uuid;
    }

    /**
     * 获得 中间标题文字, 通过 JS 传递过来呀.
     */
    public void getTextCenter(String title){
        Log.d(TAG, "-------执行了这里。。。。");
        try {
            // Waits 400 ms on the calling thread before asking the page for its title.
            Thread.sleep(400);
            // evaluateJavascript answers asynchronously with a JSON-encoded result, so a string
            // arrives wrapped in quotes. For example, "Shop A" with its quotes becomes Shop A once
            // they are stripped.
            activity_airport_consumption_shop_webView.evaluateJavascript("get_title()",
                    new ValueCallback<String>()
                    {
                        @Override
                        public void onReceiveValue(String value)
                        {
                            Log.d(TAG, "getTextCenter value=" + value);
                            activity_airport_consumption_shop_text_center.setText(value.replace("\"", ""));
                            // Caching the stripped value stops onPageFinished from overwriting the
                            // header with the title extra.
                            textCenter= value.replace("\"", "");
                        }
                    });
        } catch (InterruptedException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    // webview的 监听
    public class myWebViewClient extends WebViewClient {

        // 重写.不向系统默认行为发出,而后进行屏蔽.处理webView 中的跳转啦!
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loads the link in this WebView first; for links that do not match, returning false
            // lets the WebView go on with the same URL.
            view.loadUrl(url);// 使用自己的 WebView 组件来响应Url加载事件
            Log.d(TAG, "----shouldOverrideUrlLoading()------url:" + url);

            boolean flag = false;
            // find() matches anywhere in the URL: ".../shopping/products/15?x=1" matches, while
            // ".../shopping/products/" with no digits does not.
            String pattern = "/shopping/products/\\d+";
            Pattern r = null;
            r = Pattern.compile(pattern);
            Matcher m = r.matcher(url);

            if(m.find()){
                Log.d(TAG, "拦截到了," + "开始显示店铺 餐厅产品列表页===");
                flag = true;

                Intent intent = new Intent(getActivity(), AirportConsumptionProductsActivity.class);
                Bundle bundle = new Bundle();
                // Passes the header text currently shown, whether it came from get_title() or from
                // the title extra.
                bundle.putString("name", activity_airport_consumption_shop_text_center.getText().toString());
                bundle.putString("url", url);
                intent.putExtras(bundle);
                AirportConsumptionShopActivity.this.startActivity(intent);
                // Finishing removes this detail screen, so going back from the products list does
                // not return here.
                AirportConsumptionShopActivity.this.finish();
            }
            // True only for intercepted product links, which tells the WebView not to handle that
            // navigation itself.
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Runs for every finished page, so the dismissal below repeats on each later
            // navigation as well.
            super.onPageFinished(view, url);
            Log.d(TAG, "取消小菊花开始...");
            try {
                // A failed dismissal is retried once, and a second failure is only logged.
                dismissLoadingDialog();
            } catch (Exception e) {
                Log.i(TAG, "== 取消小菊花出错. 对于打开 首页第四个tab 是没关系的. " + e);
                try {
                    dismissLoadingDialog();
                } catch (Exception e1) {
                    Log.e(TAG, "== 取消小菊花出错了: " + e.toString());
                }
            }
            // Unless get_title() has already answered, the title extra fills the header.
            if(textCenter.isEmpty()) {
                activity_airport_consumption_shop_text_center.setText(title);
            }
        }
    }

}
