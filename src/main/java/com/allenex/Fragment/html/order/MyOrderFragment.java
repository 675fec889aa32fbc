/*
 * Shows the order list page and opens order-detail and order-confirm links as separate
 * WebViewActivity screens. Every other URL loads in place. No request from this page is
 * intercepted.
 */
package com.allenex.Fragment.html.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyOrderFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String pageUrl,
                                                  String title,
                                                  boolean hasToolbar) {
        MyOrderFragment fragment = new MyOrderFragment();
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
        setTitle("我的订单");
    }

    @Override
    public boolean handlePageFinish(WebView view, String url) {
        return super.handlePageFinish(view, url);
    }

    /**
     * find matches anywhere in the URL, so ".../orders/57" opens the detail screen and returns
     * true. "orders/confirm" cannot match the first pattern, because a digit must follow the
     * slash, so confirm links reach the second test. Any other URL returns false and loads in this
     * WebView.
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        boolean isIntercept = true;
        // 订单详情的url
        Pattern pattern = Pattern.compile("orders/\\d+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            // 应该跳转新的 fragment 去 渲染了:
            Log.d(TAG, "MyOrderFragment overrideUrlLoading: " + url);
            WebViewActivity.show(getActivity(),
                    url,
                    "订单详情",
                    WebViewActivity.FRAGMENT_ORDER_DETAIL,
                    true);
        } else {
            // 确认订单 的url
            pattern = Pattern.compile("orders/confirm");
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                // 应该跳转新的 fragment 去 渲染了:
                Log.d(TAG, "MyOrderFragment == 开始渲染 确认订单页面了");
                WebViewActivity.show(getActivity(),
                        url,
                        "确认订单",
                        WebViewActivity.FRAGMENT_ORDER_CONFIRM,
                        true);
            } else {
                isIntercept = false;
            }
        }
        return isIntercept;
    }

    /**
     * Always returns false, so this fragment claims no request. OrderDetailFragment, by contrast,
     * claims run_native_pay requests.
     */
    @Override
    public boolean shouldInterceptUrlRequest(WebView view, String url) {
        return false;
    }
}
