/*
 * Configures a WebView for the app's web pages in two independent calls. The first switches on
 * JavaScript, DOM storage and wide-viewport scaling. The second keeps every link the page follows
 * inside the same view.
 */
package com.allenex.utils;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 的通用设置
 */
public class WebViewUtils {

    /**
     * 网页所需的设置：JavaScript、DOM 存储、自适应屏幕
     */
    public static void setWebviewAttr(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode makes the page lay out at its own width and
        // then zoom out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Passing false lets images from the network load along with the page.
        settings.setBlockNetworkImage(false);
    }

    /**
     * 页面内的链接在本 WebView 中打开，不跳转到浏览器
     */
    public static void setWebViewNEW(WebView webView, Activity activity) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true means the view handles the navigation
                // itself, so no browser app is asked to open the link.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
