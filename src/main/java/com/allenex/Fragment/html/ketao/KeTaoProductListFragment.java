/*
 * Shows a product list page under the title "途有可淘", calling getTitleFromHtml after every load.
 * Article links open a separate WebViewActivity screen. Other URLs stay in this WebView, and a URL
 * matching the home pattern is loaded again explicitly. When a child screen returns RESULT_OK, the
 * list reloads.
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

public class KeTaoProductListFragment extends WebViewFragmentBase {
    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        KeTaoProductListFragment fragment = new KeTaoProductListFragment();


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
        // The title is set here and does not come from the arguments.
        setTitle("途有可淘");

    }

    /**
     * Left empty: the right button has no action on the list.
     */
    @Override
    public void triggerRightBtn() {

    }

    @Override
    public boolean handlePageFinish(WebView webview, String url) {
        // getTitleFromHtml runs on each finished load, before the base handling.
        getTitleFromHtml();
        return super.handlePageFinish(webview, url);
    }


    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        boolean result = true;
        Log.d(TAG, "overrideUrlLoading: " + url);

        // For example, ".../ketao/article/9" opens the article screen and returns true. Product
        // links are not caught here, so they load in this WebView.
        Pattern pattern = Pattern.compile("ketao/article/\\d+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            WebViewActivity.show(getActivity(), url, "途有可淘", WebViewActivity.FRAGMENT_KE_TAO_ARTICLE, true);
        } else {
            Log.d(TAG, "确实运行到了这里product_list.");
            // A URL matching this home pattern is loaded explicitly, yet the method still returns
            // false, like any other non-article URL.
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
        // Any RESULT_OK reloads the list whatever the request code, so a change made on a child
        // screen shows up.
        if (Activity.RESULT_OK == resultCode) {
            webview.reload();
        }
    }

}
