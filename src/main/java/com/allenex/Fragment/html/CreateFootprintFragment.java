/*
 * Hosts the footprint-creation web page with the toolbar hidden and a finish button that only
 * closes the hosting activity. It adds no page-load behaviour of its own, since handlePageFinish
 * just defers to the base, and it answers false for every URL in overrideUrlLoading.
 */
package com.allenex.Fragment.html;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Description 创建足迹
 */
public class CreateFootprintFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String pageUrl, String title, boolean showToolbar) {
        CreateFootprintFragment fragment = new CreateFootprintFragment();
        fragment.setArguments(pageUrl, title, showToolbar);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setup() {
        setTitle("");
        setRightButtonText("完成");
        showOrHideToolbar(false);
    }

    @Override
    public void triggerRightBtn() {
        // Closes without calling into the page, unlike the confirm buttons of the checklist
        // fragments, which query globalFunctions() first.
        finishActivity();
    }

    @Override
    public boolean handlePageFinish(WebView view, String url) {
        return super.handlePageFinish(view, url);
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }
}
