/*
 * Shows a web page in a WebView built in code, with no layout. The fragment must be created with
 * arguments holding the "url" string.
 */
package com.allenex.Fragment.TravelAssistant.BaiBaoXiangDetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allenex.utils.WebViewUtils;

/**
 * 百宝箱工具页：在WebView中显示参数"url"的网页（万年历、尺码对照表、汇率、单位换算）
 */
public class WanNianLiFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        WebViewUtils.setWebviewAttr(webView, getActivity());
        WebViewUtils.setWebViewNEW(webView, getActivity());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new WebView is made each time the view is created, so each one is destroyed along with
        // its view.
        webView.destroy();
    }
}
