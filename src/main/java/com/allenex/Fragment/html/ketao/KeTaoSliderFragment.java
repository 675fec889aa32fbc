/*
 * Page opened from a home carousel slide. Product, article and product-list links are each opened
 * in a new WebViewActivity with their own fragment type. The page reloads itself when a started
 * screen returns RESULT_OK.
 */
package com.allenex.Fragment.html.ketao;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.activity.WebViewActivity;

import java.util.regex.Pattern;

/**
 * 途有可淘首页轮播图打开的页面：商品、文章和商品列表链接各开新页面
 */
public class KeTaoSliderFragment extends WebViewFragmentBase {
    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        KeTaoSliderFragment fragment = new KeTaoSliderFragment();
        fragment.setArguments(url, title, showToolbar);
        return fragment;
    }

    @Override
    public void setup() {
        setTitle("途有可淘");
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        // The patterns cannot overlap. ketao/product/ followed by digits does not match
        // ketao/products/12, because an s stands where the slash is required, so that address
        // falls through to the list branch.
        if (Pattern.compile("ketao/product/\\d+").matcher(url).find()) {
            WebViewActivity.show(getActivity(), url, "途有可淘", WebViewActivity.FRAGMENT_MY_PRODUCT, true);
        } else if (Pattern.compile("ketao/article/\\d+").matcher(url).find()) {
            WebViewActivity.show(getActivity(), url, "途有可淘", WebViewActivity.FRAGMENT_KE_TAO_ARTICLE, true);
        } else if (Pattern.compile("ketao/products/\\d+").matcher(url).find()) {
            WebViewActivity.show(getActivity(), url, "途有可淘", WebViewActivity.FRAGMENT_KE_TAO_PRODUCT_LIST, true);
        } else {
            // Any other link loads in this WebView as usual.
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from any screen started here reloads this
        // page.
        if (Activity.RESULT_OK == resultCode) {
            webview.reload();
        }
    }
}
