/*
 * A general in-app browser fragment whose toolbar buttons are driven by JavaScript functions on
 * the loaded page. onCreateView inflates the layout, configures the WebView, runs the setup()
 * hook, then loads the argument URL with the device uuid and client=android appended. After each
 * page finishes, the page is asked for right-button text. Both buttons call page functions, and
 * any URL they return opens in a new WebViewActivity. A RESULT_OK from a child screen closes this
 * one as well.
 */
package com.allenex.Fragment.html;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.allenex.AppCenter;
import com.allenex.MainActivity;
import com.allenex.R;
import com.allenex.activity.WebViewActivity;
import com.allenex.base.TulingBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description  默认通用的webview界面  相当于浏览器
 */
@TargetApi(19)
public class DefaultWebViewFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "DefaultWebViewFragment";
    private WebView webview;
    private String pageUrl;
    private TextView tvTitle;
    private View ivBack;
    private Button btnTitleRight;
    private WebViewClient webViewClient;
    private boolean showToolbar = true;
    private View llToolbar;

    /**
     * The client is created here but attached to the WebView in initViews, so these callbacks fire
     * only after onCreateView.
     */
    public DefaultWebViewFragment() {
        webViewClient = new WebViewClient() {

            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onPageFinished(WebView view, String url) {
                Pattern pattern = Pattern.compile("orders/confirm");
                Matcher matcher = pattern.matcher(url);
                // URLs containing orders/confirm also open in a separate order-confirmation
                // screen. There is no return, so the button lookup and dialog dismissal below
                // still run.
                if (matcher.find()) {

                    Log.d(TAG, "== 订单详情页拦截orders/confirm");
                    WebViewActivity.show(getActivity(), url, "确认订单", WebViewActivity.FRAGMENT_ORDER_CONFIRM, true);
                }

                Log.d(TAG, "onPageFinished: " + url);
                // 右侧按钮由页面给出文字时才显示
                getRightBtnTextFromHtml();

                // 取消小菊花
                Log.d("DefaultWebViewFragment", "取消小菊花开始...");
                // The host may be a TulingBaseActivity or a MainActivity. A failed cast throws
                // ClassCastException and falls through to the second type, and a failure there is
                // only logged.
                try {
                    ((TulingBaseActivity) getActivity()).dismissLoadingDialog();
                }catch (Exception e){
                    Log.i("TulingBaseActivity", "== 取消小菊花出错. 对于打开 首页第四个tab 是没关系的. " +e);
                    try {
                        ((MainActivity) getActivity()).dismissLoadingDialog();
                    }catch (Exception ex){
                        Log.e("WebViewFragmentBase", "== 取消小菊花出错了: " +ex.toString());
                    }
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted:" + url);
            }
        };
    }

    public static DefaultWebViewFragment newInstance(String pageUrl, String title, boolean showToolbar) {
        DefaultWebViewFragment fragment = new DefaultWebViewFragment();
        fragment.setArguments(pageUrl, title, showToolbar);
        return fragment;
    }

    /**
     * pageUrl待加载的url
     * title网页标题
     */
    public void setArguments(String pageUrl, String title, boolean showToolbar) {
        // loadData reads back the keys pageUrl, title and showToolbar. Without this call
        // getArguments() is null and nothing loads.
        Bundle bundle = new Bundle();
        bundle.putString("pageUrl", pageUrl);
        bundle.putString("title", title);
        bundle.putBoolean("showToolbar", showToolbar);
        this.setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // initViews must run first, because setup() and loadData() use tvTitle, llToolbar and
        // webview. Because loadData runs after setup, a non-empty title argument replaces a title
        // set in setup, while an empty one keeps it.
        initViews(view);
        setup();
        loadData();
        return view;
    }

    /**
     * 供子类重写
     */
    public void setup() {

    }

    private void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showToolbar = bundle.getBoolean("showToolbar", true);
            if (!showToolbar) {
                llToolbar.setVisibility(View.GONE);
            }
            String title = bundle.getString("title");
            setTitle(title);
            pageUrl = bundle.getString("pageUrl");

            // Example: a/b?x=1 becomes a/b?x=1&uuid=U&client=android, and a/b becomes
            // a/b?uuid=U&client=android, where U is AppCenter's uuid.
            if (pageUrl != null && pageUrl.contains("?")) {
                pageUrl = String.format("%s&uuid=%s&client=%s", pageUrl, AppCenter.getInstance().getUuid(), "android");
            } else {
                pageUrl = String.format("%s?uuid=%s&client=%s", pageUrl, AppCenter.getInstance().getUuid(), "android");
            }
            webview.loadUrl(pageUrl);
        }
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, and the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    private void initViews(View view) {
        webview = (WebView) view.findViewById(R.id.web_view);

        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setJavaScriptEnabled(true);///一定要设置JavaScript
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.setFocusableInTouchMode(true);
        webview.setFocusable(true);
        webview.requestFocus();

        // Without this client, finished pages would neither trigger the right-button lookup nor
        // dismiss the loading dialog.
        webview.setWebViewClient(webViewClient);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
        // network only when none exists.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setAppCacheEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // web视图
        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivBack = view.findViewById(R.id.button_title_left);
        btnTitleRight = (Button) view.findViewById(R.id.button_title_right);
        llToolbar = view.findViewById(R.id.ll_toolbar);
        ivBack.setOnClickListener(this);
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        webview.removeAllViews();
        webview.destroy();
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_title_left:
                triggerLeftBtn();
                break;
            case R.id.button_title_right:
                triggerRightBtn();
                break;
        }
    }

    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen returning RESULT_OK closes this screen too, before the base handling
        // runs.
        if (Activity.RESULT_OK == resultCode) {
            finishActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从 Html网页中 获取标题文本
     */
    public void getTitleFromHtml() {
        webview.evaluateJavascript("get_title()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                setTextFromHtml(tvTitle, s);
                Log.d(TAG, "getTitleFromHtml value=" + s);
            }
        });
    }

    /**
     * 获取右侧按钮的文本
     */
    public void getRightBtnTextFromHtml() {
        // Called after every page load. The button is made visible only when the page returns
        // usable text; a null result leaves its text and visibility as they were.
        webview.evaluateJavascript("get_right_button_text()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                setTextFromHtml(btnTitleRight, s);
                Log.d(TAG, "get_right_button_text value=" + s);
            }
        });
    }

    /**
     * 将网页返回的文本 设置到控件上
     */
    private void setTextFromHtml(TextView textView, String value) {
        // JavaScript results are JSON, so a string arrives quoted: "保存" is shown as 保存. Any result
        // containing null or NULL anywhere, including text such as nullable, is ignored.
        if (!value.contains("null") && !value.contains("NULL")) {
            value = translateHtmlStringToLocal(value);
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void triggerRightBtn() {
        webview.evaluateJavascript("trigger_right_button_click()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // A null result only finishes. A success;;;URL or fail;;;URL result opens the part
                // after the separator, keeps this screen open, and skips both the finish and the
                // log. Any other result opens the whole quote-stripped text as a URL, then
                // finishes.
                if (!value.contains("null") && !value.contains("NULL")) {

                    if (value.contains(";;;")) {
                        value = translateHtmlStringToLocal(value);
                        // Example: "success;;;a/pay" loses its quotes, splits into [success,
                        // a/pay], and opens a/pay.
                        String[] param = value.split(";;;");
                        if ("success".equals(param[0]) || "fail".equals(param[0])) {
                            WebViewActivity.show(getActivity(), translateHtmlStringToLocal(param[1]), "", WebViewActivity.FRAGMENT_DEFAULT, true);
                            return;
                        }
                    }

                    WebViewActivity.show(getActivity(), translateHtmlStringToLocal(value), "", WebViewActivity.FRAGMENT_DEFAULT, true);
                }
                finishActivity();
                Log.d(TAG, "trigger_right_button_click value=" + value);
            }
        });
    }

    public void triggerLeftBtn() {
        webview.evaluateJavascript("trigger_left_button_click()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (!value.contains("null") && !value.contains("NULL") && !value.contains("touring://index_page")) {
                    WebViewActivity.show(getActivity(), translateHtmlStringToLocal(value), "", WebViewActivity.FRAGMENT_DEFAULT, true);
                }
                finishActivity();
                Log.d(TAG, "triggerLeftBtn value=" + value);
            }
        });

    }

    private String translateHtmlStringToLocal(String value) {
        // Removes every double quote, not just the outer pair, and leaves JSON escapes such as \n
        // as written. For example, "abc" becomes abc.
        value = value.replace("\"", "");
        return value;
    }
}
