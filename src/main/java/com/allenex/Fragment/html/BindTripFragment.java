/*
 * Shows a checklist-picking web page and turns its confirm button into navigation. setup sets the
 * title and button text, and triggerRightBtn asks the page's globalFunctions() for the chosen id.
 * A numeric answer opens the trip detail screen for that id and closes this one.
 * overrideUrlLoading answers false for every URL, and a RESULT_OK from a screen started for result
 * reloads the page.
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

import com.allenex.Constans.PageUrls;
import com.allenex.activity.WebViewActivity;

public class BindTripFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String pageUrl, String title, boolean showToolbar) {
        BindTripFragment fragment = new BindTripFragment();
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
        setTitle("选择清单");
        setRightButtonText("确定");
    }

    @Override
    public void triggerRightBtn() {
        Log.d(TAG, "绑定清单，点击了确定按钮");
        // evaluateJavascript is asynchronous: the callback runs later on the UI thread with the
        // function's return value serialized as JSON, or the text null when it returns nothing.
        webview.evaluateJavascript("globalFunctions()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "globalFunctions value=" + value);
                // The result is a JSON value: 12 or "12" opens MY_TRIP + "/12". With no checklist
                // chosen (null) or any other text nothing opens and this screen stays.
                int tripId;
                try {
                    tripId = Integer.parseInt(translateHtmlStringToLocal(value));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // Example: id 12 opens PageUrls.MY_TRIP + "/12" with the trip detail fragment, and
                // only then does this activity finish.
                WebViewActivity.show(getActivity(), PageUrls.MY_TRIP + "/" + tripId, "我的行程", WebViewActivity.FRAGMENT_MY_TRIP_DETAIL, true);
                finishActivity();
            }
        });
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first. The reload happens only for RESULT_OK, so a cancelled
        // child screen leaves the page as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            webview.reload();
        }
    }
}
