/*
 * Hosts the new-order web page and turns its navigation into native screens. Tapping the toolbar's
 * right button runs page JavaScript to submit the form. It then asks the page for the follow-up
 * URL, opens that URL in an order-confirm WebViewActivity and closes this screen. Links to confirm
 * or product pages open in new WebViewActivity screens instead of loading in place. When a child
 * screen returns RESULT_OK with a "url" extra, as the address picker does, the page address is
 * rebuilt from that URL and reloaded.
 */
package com.allenex.Fragment.html.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新建订单，需要在输入完信息以后，点击右上角的提交
 */
public class CreateOrderFragment extends WebViewFragmentBase {

    /**
     * Builds the fragment and hands the page URL, title and toolbar flag to the base class through
     * setArguments.
     */
    public static WebViewFragmentBase newInstance(String pageUrl,
                                                  String title,
                                                  boolean hasToolbar) {
        CreateOrderFragment fragment = new CreateOrderFragment();
        fragment.setArguments(pageUrl, title, hasToolbar);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setup() {
        // 设置 title
        setTitle("新建订单");
        // This label names the submit action that triggerRightBtn performs.
        setRightButtonText("提交");
    }

    /**
     * Two JavaScript calls are chained, and the second runs only inside the first one's callback,
     * so the success URL is read after the page has handled the submit. evaluateJavascript returns
     * the result as JSON text: a JS string arrives wrapped in quotes and a JS null arrives as the
     * word null.
     */
    @Override
    public void triggerRightBtn() {
        webview.evaluateJavascript("trigger_right_button_click()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "trigger_right_button_click value=" + value);
                // This is a substring test, so a result such as "success" or "submit_success"
                // passes. Any other result, e.g. "fail", ends here and shows no message to the
                // user.
                if (value.contains("success")) {
                    webview.evaluateJavascript("get_success_url()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // Both spellings of null are rejected, so an absent URL never opens a
                            // confirm screen. The raw JSON text goes through
                            // translateHtmlStringToLocal before it is used.
                            if (!value.contains("null") && !value.contains("NULL")) {
                                Log.d(TAG, "== 获取到的 服务器的支付订单的URL(它决定了能否支付成功): " + value);
                                WebViewActivity.show(getActivity(),
                                        translateHtmlStringToLocal(value),
                                        "",
                                        WebViewActivity.FRAGMENT_ORDER_CONFIRM,
                                        true);
                                // finishActivity is called only after the confirm screen has been
                                // started, so the create screen stays open until that launch has
                                // been made.
                                finishActivity();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean handlePageFinish(WebView view, String url) {
        return super.handlePageFinish(view, url);
    }

    /**
     * Returns true when the URL was opened in a new WebViewActivity, and false to let this WebView
     * load it. find matches the pattern anywhere in the URL: ".../orders/confirm?id=3" opens the
     * confirm screen, ".../orders/product/12" opens the product screen, and ".../orders/new/5"
     * matches neither and loads here. The confirm pattern is tried first.
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "== in overrideUrlLoading: " + url);

        boolean isIntercept = true;
        // 确认订单 的url
        Pattern pattern = Pattern.compile("orders/confirm");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            // 应该跳转新的 fragment 去 渲染了:
            Log.d(TAG, "== 开始渲染 确认订单页面了");
            WebViewActivity.show(getActivity(),
                    url,
                    "确认订单",
                    WebViewActivity.FRAGMENT_ORDER_CONFIRM,
                    true);
        } else {
            // 产品详情页面的url
            pattern = Pattern.compile("orders/product/\\d+");
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                WebViewActivity.show(getActivity(),
                        url,
                        "途有可淘",
                        WebViewActivity.FRAGMENT_MY_PRODUCT,
                        true);
            } else {
                isIntercept = false;
                Log.d(TAG, "== 啥也没拦截到. url: " + url);
            }
        }

        return isIntercept;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reset before the result is examined, so it applies whether the child screen succeeded or
        // was cancelled.
        setInterceptRequest(false);
        // Only an OK result is handled here, and that path does not call the base class. Any other
        // result goes to the base class.
        if (resultCode == Activity.RESULT_OK) {
            // 拿到数据。
            if (null != data) {
                String url = data.getStringExtra("url");
                if (null != url) {
                    // 拼装成页面地址并重新加载
                    pageUrl = addClientParamToUrl(url);
                    webview.loadUrl(pageUrl);
                }
            }

            // Runs on every OK result, including one with no data or no "url" extra.
            refreshWebView();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

}
