/*
 * Shows the itinerary reminder page in a WebView, building its start address from a uuid kept in
 * SharedPreferences. The inner WebViewClient keeps all navigation inside the WebView. After each
 * page finishes, it looks in the URL for "itineraries/" followed by digits. On a match it opens
 * XingChengTiXingShowActivity with that number as the "id" extra and closes this page. The loading
 * dialog shown at the start of onCreate is dismissed when a page finishes, and the WebView is
 * paused, resumed and destroyed along with the activity.
 */
package com.allenex.Fragment.TravelAssistant;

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

import com.allenex.Fragment.TravelAssistant.xingchengtixing.XingChengTiXingNewActivity;
import com.allenex.Fragment.TravelAssistant.xingchengtixing.XingChengTiXingShowActivity;
import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 行程提醒
 */
public class XingChengTiXingActivity extends TulingBaseActivity {
    private WebView webView;
    private RelativeLayout relativeLayout;
    private ImageView backImageView;
    private TitleBarColor titleBarColor;
    private TextView titleTextCenter;
    private ImageView titleIvImage;
    private static final String indexUrl="http://h5.travelguide.example/#!itineraries?uuid=";

    /**
     * Reads "uuid" from the private "tulinguuid" preferences. It returns null when nothing is
     * stored, and string concatenation then inserts the text "null" into the address.
     */
    public String getUuid(){
        SharedPreferences preferences=getSharedPreferences("tulinguuid", Context.MODE_PRIVATE);
        String uuid=preferences.getString("uuid", null);
        return uuid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate. It is only dismissed in onPageFinished, so if no page
        // finishes, it stays up.
        showLoadingDialog();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xing_cheng_ti_xing);
        if (titleBarColor == null) {
            titleBarColor = new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);

        initView();
        Log.d(TAG,"----------行程提醒 load url---------" + indexUrl + getUuid() + "&client=android");
        // The address is the base, then the uuid, then "&client=android".
        webView.loadUrl(indexUrl+getUuid()+"&client=android");
        setWebView();
    }
    public void initView() {
        webView = (WebView) findViewById(R.id.xingchengtixing_webView);
        relativeLayout=(RelativeLayout) findViewById(R.id.xingchengtixing_relative);
        backImageView=(ImageView) findViewById(R.id.xingchengtixing_back);
        titleTextCenter = (TextView)findViewById(R.id.xingchengtixing_title_text_center);
        titleIvImage = (ImageView)findViewById(R.id.xingchengtixing_title_iv_image3);

        Log.d(TAG, "行程提醒 initView end.");
    }

    private void setWebView() {
        Log.d(TAG, "行程提醒 setWebView");
        //设置在WebView内部可以处理js脚本   
        webView.getSettings().setJavaScriptEnabled(true);
        //启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = webView.getSettings();
        //WebView的外观展示模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);
        //设置WebView推荐使用的窗口，使html界面自适应屏幕
        webSettings.setUseWideViewPort(true);
        //启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //支持js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Colour value 0 is fully transparent.
        webView.setBackgroundColor(0);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new myWebViewClient());

    }
    public class myWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Matches "itineraries/" plus one or more digits anywhere in the URL. For a URL
            // containing "itineraries/42", m.group() is "itineraries/42".
            Pattern p = Pattern.compile("itineraries/\\d+");
            Matcher m = p.matcher(url);
            if (m.find()) {
                XingChengTiXingActivity.this.toShow(m.group());
            }
            Log.d(TAG,"取消小菊花开始...");
            // A failed dismiss is tried once more. A second failure is only logged, so finishing a
            // page never throws from here.
            try {
                dismissLoadingDialog();
            }catch (Exception e){
                Log.i("XingChengTiXingActivity", "== 取消小菊花出错. 对于打开 首页第四个tab 是没关系的. " + e);
                try {
                    dismissLoadingDialog();
                }catch (Exception e0){
                    Log.e("XingChengTiXingActivity", "== 取消小菊花出错了: " + e.toString());
                }
            }
        }
    }

    public void toShow(String url) {
        Intent intent = new Intent(this, XingChengTiXingShowActivity.class);
        // Splitting "itineraries/42" on "/" gives ["itineraries", "42"], so the last element,
        // "42", is passed as the id.
        String[] urlArr = url.split("/");
        Log.d(TAG, "-----XingChengTiXingActivity-----itineraryId========" + urlArr[urlArr.length - 1]);
        intent.putExtra("id", urlArr[urlArr.length - 1]);
        startActivity(intent);
        // Closes this page after starting the show page, so Back from there does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before its children are removed and it is
        // destroyed.
        relativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Every click closes this page. Only the image3 view first opens XingChengTiXingNewActivity.
     */
    public void xingchengtixing_click(View view) {
        switch (view.getId()) {
            case R.id.xingchengtixing_title_iv_image3: {
                Intent intent = new Intent(this, XingChengTiXingNewActivity.class);
                startActivity(intent);
                break;
            }
        }

        finish();
    }

}
