/*
 * Shows an order's logistics page. Product links open a product WebViewActivity, and every other
 * URL loads in this WebView.
 */
package com.allenex.Fragment.html.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查看物流页面。
 */
public class OrderLogisticsFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String pageUrl,
                                                  String title,
                                                  boolean hasToolbar) {
        OrderLogisticsFragment fragment = new OrderLogisticsFragment();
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
        setTitle("查看物流");
    }

    @Override
    public boolean handlePageFinish(WebView view, String url) {
        return super.handlePageFinish(view, url);
    }

    /**
     * find matches the pattern anywhere, so ".../ketao/product/47" opens the product screen and
     * returns true, which keeps this WebView from loading it. A URL such as ".../ketao/product/"
     * with no digits, or any other link, returns false and loads here.
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {

        boolean isIntercept = true;

        Pattern pattern = Pattern.compile("ketao/product/\\d+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            WebViewActivity.show(getActivity(),
                    url,
                    "途有可淘",
                    WebViewActivity.FRAGMENT_MY_PRODUCT,
                    true);
        } else {
            isIntercept = false;
        }

        return isIntercept;
    }
}
