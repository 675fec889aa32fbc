/*
 * Shows the footprint list page with a button labelled new. The button asks the page's
 * globalFunctions() for an id and, if it parses as a number, opens CreateFootprintActivity with
 * that id and 0. A failure is only printed and leaves the screen as it is. The page reloads
 * whenever a screen started for result returns RESULT_OK.
 */
package com.allenex.Fragment.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.allenex.activity.CreateFootprintActivity;

/**
 * Description 足迹
 */
public class FootprintFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String pageUrl, String title, boolean showToolbar) {
        FootprintFragment fragment = new FootprintFragment();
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
        setTitle("我的足迹");
        setRightButtonText("新建");
    }

    @Override
    public void triggerRightBtn() {
        webview.evaluateJavascript("globalFunctions()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try {
                    // Unlike BindTripFragment, null results are filtered out before parsing. The
                    // broad catch also absorbs any exception thrown by the launch itself, and the
                    // log below runs in every case.
                    if (!value.contains("null") && !value.contains("NULL")) {
                        String idText = translateHtmlStringToLocal(value);
                        CreateFootprintActivity.show(getActivity(), Integer.parseInt(idText), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "trigger_right_button_click value=" + value);
            }
        });
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            // The base handling runs first, then a successful child result refreshes this page in
            // place instead of closing it.
            webview.reload();
        }
    }
}
