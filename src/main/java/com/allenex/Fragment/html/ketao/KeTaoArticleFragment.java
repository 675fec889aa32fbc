/*
 * Shows an article page under the fixed title "途有可淘", and its right button does nothing. Links to
 * a product (ketao/product/<digits>) open a new product screen. Other links stay in this WebView,
 * and those matching the home pattern are loaded again in it. When any child screen returns
 * RESULT_OK, the article reloads.
 */
package com.allenex.Fragment.html.ketao;

import android.app.Activity;
import android.content.Intent;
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

public class KeTaoArticleFragment extends WebViewFragmentBase {
    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        KeTaoArticleFragment fragment = new KeTaoArticleFragment();
        Log.d("title", title);
        fragment.setArguments(url, title, showToolbar);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setup() {
        // setup always sets this fixed title; the title passed to newInstance is only logged
        // there.
        setTitle("途有可淘");

    }

    /**
     * Left empty, so a press on the right button has no effect on this screen.
     */
    @Override
    public void triggerRightBtn() {

    }

    @Override
    public boolean handlePageFinish(WebView webview, String url) {
        return super.handlePageFinish(webview, url);
    }


    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        boolean result = true;
        Log.d(TAG, "== overrideUrlLoading: (大师: 难道说, 从 文章页, 是可以监听到 点击 商品的这个URL 的变化? )" + url);

        // For example, ".../ketao/product/88" matches, opens the product screen and returns true,
        // so this WebView does not navigate.
        Pattern pattern = Pattern.compile("ketao/product/\\d+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            WebViewActivity.show(getActivity(), url, "途有可淘", WebViewActivity.FRAGMENT_MY_PRODUCT, true);
        } else {
            Log.d(TAG, "确实运行到了这里,article.");
            // For every other URL the result is false; a URL that matches this home pattern is
            // also loaded explicitly into this WebView first.
            Pattern homePattern = Pattern.compile("ketao?uuid=");
            Matcher homeMatcher = homePattern.matcher(url);
            if (homeMatcher.find()) {
                Log.d(TAG, "重新load途有可淘页面");
                webview.loadUrl(url);
            }
            result = false;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK reloads the page; the request code is not checked.
        if (Activity.RESULT_OK == resultCode) {
            webview.reload();
        }
    }

}
