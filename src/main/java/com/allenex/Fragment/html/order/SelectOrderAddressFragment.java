/*
 * Shows an address picker page and returns the user's choice to the screen that opened it. When
 * the page navigates to a new-order URL, the fragment does not load it. Instead it puts the
 * translated URL in a "url" extra, sets RESULT_OK and finishes the activity.
 * CreateOrderFragment.onActivityResult then reloads that address.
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
import android.webkit.WebView;

import com.allenex.Fragment.html.WebViewFragmentBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectOrderAddressFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String pageUrl,
                                                  String title,
                                                  boolean hasToolbar) {
        SelectOrderAddressFragment fragment = new SelectOrderAddressFragment();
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
        setTitle("选择收货地址");
    }

    /**
     * Left empty, so the picker has no right-button action.
     */
    @Override
    public void triggerRightBtn() {

    }

    @Override
    public boolean handlePageFinish(WebView view, String url) {
        return super.handlePageFinish(view, url);
    }

    /**
     * find matches anywhere, so ".../orders/new/12" ends the picker and returns true. Other URLs,
     * including ".../orders/new/" with no digits, return false and load here.
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        boolean isIntercept = true;
        Pattern pattern = Pattern.compile("orders/new/\\d+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            Log.d(TAG, "overrideUrlLoading: " + url);

            // 需要返回上一个界面, 并且带过去到url
            Intent intent = new Intent();
            // The extra key "url" is the one CreateOrderFragment reads, so renaming it on either
            // side breaks the hand-off. The value goes through translateHtmlStringToLocal first.
            intent.putExtra("url", translateHtmlStringToLocal(url));
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

        } else {
            isIntercept = false;
        }

        return isIntercept;
    }
}
