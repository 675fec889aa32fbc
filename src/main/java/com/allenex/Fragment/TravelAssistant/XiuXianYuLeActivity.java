/*
 * Leisure page with three radio tabs (video, music and jokes), each loading one fixed address from
 * tabUrls into a single WebView. The tab click handler checks the chosen button and recolours the
 * labels so only that one uses title_color. It then loads the tab's address and reapplies the
 * WebView settings and client. Load progress goes through a WebChromeClient that creates a
 * ProgressDialog on the first report below 100 and dismisses it at 100. The Back key steps back
 * through the WebView history before closing the page, and the WebView is resumed, paused and
 * destroyed with the activity.
 */
package com.allenex.Fragment.TravelAssistant;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.allenex.R;
import com.allenex.base.TulingBaseActivity;
import com.allenex.utils.TitleBarColor;

public class XiuXianYuLeActivity extends TulingBaseActivity {
    private TitleBarColor titleBarColor;
    private WebView travelXiuXianYuLeDetailsWebView;
    private RelativeLayout xiu_xian_yu_le_relative;
    private static final String XIU_XIAN_YU_LE_VIDEO_URL="http://api.travelguide.example/interface/xiu_xian_yu_le/video_list";
    private static final String XIU_XIAN_YU_LE_MUSIC_URL="http://api.travelguide.example/interface/xiu_xian_yu_le/music_list";
    private static final String XIU_XIAN_YU_LE_JOKE_URL="http://api.travelguide.example/interface/xiu_xian_yu_le/joke_list";
    private RadioGroup travel_xiu_xian_yu_le_radiogroup;
    /**
     * The three buttons follow the same order as tabUrls: video, music, jokes.
     */
    private RadioButton travel_xiu_xian_yu_le_radio_video,travel_xiu_xian_yu_le_radio_music,travel_xiu_xian_yu_le_radio_duanzi;
    // 进度条
    private ProgressDialog progressDialog;

    /**
     * Index 0 is video, 1 is music and 2 is jokes. The click handler and onCreate use these fixed
     * indices.
     */
    private String[] tabUrls=new String[]{XIU_XIAN_YU_LE_VIDEO_URL,XIU_XIAN_YU_LE_MUSIC_URL,
                                                                                          XIU_XIAN_YU_LE_JOKE_URL};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "休闲娱乐 onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiu_xian_yu_le);
        if (titleBarColor==null){
            titleBarColor=new TitleBarColor();
        }
        titleBarColor.setTitleBar(this);
        initView();
        // Video is the starting tab, so it is checked and highlighted to match the load of
        // tabUrls[0] below.
        travel_xiu_xian_yu_le_radiogroup.check(R.id.travel_xiu_xian_yu_le_radio_video);
        travel_xiu_xian_yu_le_radio_video.setTextColor(getResources().getColor(R.color.title_color));
        travel_xiu_xian_yu_le_radio_music.setTextColor(Color.WHITE);
        travel_xiu_xian_yu_le_radio_duanzi.setTextColor(Color.WHITE);

        travelXiuXianYuLeDetailsWebView.loadUrl(tabUrls[0]);
        travelXiuXianYuLeDetailsWebView.setBackgroundColor(Color.parseColor("#000000"));
        //显示加载进度
        showLoadingProgress();
        setWebView();
    }

    private void initView() {
        Log.d(TAG,"休闲娱乐 initView");
        travelXiuXianYuLeDetailsWebView= (WebView) findViewById(R.id.xiuxianyule_webView);
        xiu_xian_yu_le_relative= (RelativeLayout) findViewById(R.id.xiu_xian_yu_le_relative);
        travel_xiu_xian_yu_le_radiogroup= (RadioGroup) findViewById(R.id.travel_xiu_xian_yu_le_radiogroup);
        travel_xiu_xian_yu_le_radio_video= (RadioButton) findViewById(R.id.travel_xiu_xian_yu_le_radio_video);
        travel_xiu_xian_yu_le_radio_music= (RadioButton) findViewById(R.id.travel_xiu_xian_yu_le_radio_music);
        travel_xiu_xian_yu_le_radio_duanzi= (RadioButton) findViewById(R.id.travel_xiu_xian_yu_le_radio_duanzi);
    }


    @Override
    protected void onResume() {
        super.onResume();
        travelXiuXianYuLeDetailsWebView.onResume();
    }

    /**
     * Sets JavaScript, DOM storage, layout, plugins, file access and encoding, then a transparent
     * background and the in-view link client. It runs on every tab switch.
     */
    private void setWebView() {
        Log.d(TAG,"休闲娱乐 setWebView");
    //设置在WebView内部可以处理js脚本
        travelXiuXianYuLeDetailsWebView.getSettings().setJavaScriptEnabled(true);
        //启用DOM存储
        travelXiuXianYuLeDetailsWebView.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings=travelXiuXianYuLeDetailsWebView.getSettings();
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
        travelXiuXianYuLeDetailsWebView.setBackgroundColor(0);
        travelXiuXianYuLeDetailsWebView.setVisibility(View.VISIBLE);
        travelXiuXianYuLeDetailsWebView.setWebViewClient(new myWebViewClient());

    }
    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps followed links inside this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
    /**
     * Handles a tab tap. Each branch checks its button, gives it title_color, makes the other two
     * white, loads the tab's address and reapplies the settings.
     */
    public void travel_xiu_xian_yu_le_click(View view){
        switch (view.getId()){
            case R.id.travel_xiu_xian_yu_le_radio_video:
                travel_xiu_xian_yu_le_radiogroup.check(R.id.travel_xiu_xian_yu_le_radio_video);
                travel_xiu_xian_yu_le_radio_video.setTextColor(getResources().getColor(R.color.title_color));
                travel_xiu_xian_yu_le_radio_music.setTextColor(Color.WHITE);
                travel_xiu_xian_yu_le_radio_duanzi.setTextColor(Color.WHITE);
                travelXiuXianYuLeDetailsWebView.loadUrl(tabUrls[0]);
                // Only the video branch reinstalls the progress client. The music and jokes loads
                // report to the client already installed, because a WebChromeClient stays until
                // replaced.
                showLoadingProgress();
                setWebView();
                break;
            case R.id.travel_xiu_xian_yu_le_radio_music:
                travel_xiu_xian_yu_le_radiogroup.check(R.id.travel_xiu_xian_yu_le_radio_music);
                travel_xiu_xian_yu_le_radio_video.setTextColor(Color.WHITE);
                travel_xiu_xian_yu_le_radio_music.setTextColor(getResources().getColor(R.color.title_color));
                travel_xiu_xian_yu_le_radio_duanzi.setTextColor(Color.WHITE);

                travelXiuXianYuLeDetailsWebView.loadUrl(tabUrls[1]);
                // Only the music branch sets a black background before setWebView runs.
                travelXiuXianYuLeDetailsWebView.setBackgroundColor(Color.parseColor("#000000"));
                setWebView();
                break;
            case R.id.travel_xiu_xian_yu_le_radio_duanzi:
                travel_xiu_xian_yu_le_radiogroup.check(R.id.travel_xiu_xian_yu_le_radio_duanzi);
                travel_xiu_xian_yu_le_radio_video.setTextColor(Color.WHITE);
                travel_xiu_xian_yu_le_radio_music.setTextColor(Color.WHITE);
                travel_xiu_xian_yu_le_radio_duanzi.setTextColor(getResources().getColor(R.color.title_color));

                travelXiuXianYuLeDetailsWebView.loadUrl(tabUrls[2]);
                setWebView();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        travelXiuXianYuLeDetailsWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xiu_xian_yu_le_relative.removeView(travelXiuXianYuLeDetailsWebView);
        travelXiuXianYuLeDetailsWebView.removeAllViews();
        travelXiuXianYuLeDetailsWebView.destroy();
    }
    public void travel_xiuxianyule_click(View view){
        switch (view.getId()){
            // Only the back view is handled, and it closes the page. Clicks from any other view do
            // nothing.
            case R.id.travel_xiu_xian_yu_le_back:
                finish();
                break;
        }
    }

    /**
     * 网页加载时显示进度条
     */
    private void showLoadingProgress() {
        travelXiuXianYuLeDetailsWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100. For example, 30 creates and shows the dialog if
                // none exists, 60 calls setProgress(60) on the existing one, and 100 dismisses it.
                if (newProgress == 100) {
                    // 网页加载完成
                    closeDialogs();
                } else {
                    // 加载中
                    openDialogs(newProgress);
                }
            }

            // 关闭进度条
            private void closeDialogs() {
                // Dismisses and clears only a dialog that is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            // 打开进度条
            private void openDialogs(int newProgress) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(XiuXianYuLeActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(false);
                    // Cancelable, so the user can close the spinner before the page reaches 100.
                    progressDialog.setCancelable(true);
                    progressDialog.setMessage("正在加载数据");
                    progressDialog.show();
                } else {
                    progressDialog.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the WebView has history, Back goes one page back inside it and the event is
            // consumed.
            if (travelXiuXianYuLeDetailsWebView.canGoBack()) {
                travelXiuXianYuLeDetailsWebView.goBack();
                return true;
            }
            // With no history left, the activity finishes itself.
            finish();
            return false;
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
