/*
 * Shows a product page under the title "途有可淘", and its right button does nothing. After every load
 * it calls getTitleFromHtml. Article links and new-order links (orders/new/<digits>) open their
 * own WebViewActivity screens; other URLs load in place. When a child screen returns RESULT_OK,
 * for example a finished order, this page reloads.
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

public class KeTaoProductFragment extends WebViewFragmentBase {
    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        KeTaoProductFragment fragment = new KeTaoProductFragment();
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
        // Fixed title that setup sets first; the title passed to newInstance is not read here.
        setTitle("途有可淘");

    }

    /**
     * Left empty, so the right button does nothing on a product page.
     */
    @Override
    public void triggerRightBtn() {

    }

    @Override
    public boolean handlePageFinish(WebView webview, String url) {

        // Runs on every finished load, before the base handling, so each new page is handled
        // again.
        getTitleFromHtml();
        return super.handlePageFinish(webview, url);
    }


    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        boolean result = true;
        Log.d(TAG, "overrideUrlLoading: " + url);

        // Article links are tested first. A URL such as ".../ketao/article/5" opens the article
        // screen and returns true.
        Pattern pattern = Pattern.compile("ketao/article/\\d+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            WebViewActivity.show(getActivity(), url, "途有可淘", WebViewActivity.FRAGMENT_KE_TAO_ARTICLE, true);
        } else {
            Pattern newOrderPattern = Pattern.compile("orders/new/\\d+");
            Matcher newOrderMatcher = newOrderPattern.matcher(url);
            // For example, ".../orders/new/15" opens the order screen titled "新建订单" and returns
            // true; anything else returns false and loads here.
            if (newOrderMatcher.find()) {
                Log.d(TAG, "overrideUrlLoading: " + url);
                WebViewActivity.show(getActivity(), url, "新建订单", WebViewActivity.FRAGMENT_CREATE_ORDER, true);
            } else {
                result = false;
            }

        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // The request code is not checked, so any RESULT_OK from a child screen reloads the
            // product page.
            webview.reload();
        }
    }

}
