/*
 * Shows the payment-succeeded page. Order-detail links open a detail WebViewActivity. Links
 * containing "ketao" return the user to MainActivity and close this screen, and all other URLs
 * load here.
 */
package com.allenex.Fragment.html.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.MainActivity;
import com.allenex.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderPaySuccessFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String pageUrl,
                                                  String title,
                                                  boolean hasToolbar) {
        OrderPaySuccessFragment fragment = new OrderPaySuccessFragment();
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
        setTitle("支付成功");
    }

    /**
     * The detail pattern needs digits right after "orders/", so ".../orders/57" opens the detail
     * screen and returns true. This page's own ".../orders/paysuccess/57" does not match. The
     * ketao check is a plain substring test; it finishes the activity yet still returns false, as
     * every unmatched URL does.
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {

        boolean isIntercept = true;
        Log.d(TAG, "==overrideUrlLoading===="+url);
        Pattern pattern = Pattern.compile("orders/\\d+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            // 应该跳转新的 fragment 去 渲染了:
            Log.d(TAG, "OrderPaySuccessFragment overrideUrlLoading: " + url);
            WebViewActivity.show(getActivity(),
                    url,
                    "订单详情",
                    WebViewActivity.FRAGMENT_ORDER_DETAIL,
                    true);
        } else {
            pattern = Pattern.compile("ketao");
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                Log.d(TAG, "OrderPaySuccessFragment 跳转回首页");
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                finishActivity();
            }
            isIntercept = false;

        }

        return isIntercept;
    }

}
