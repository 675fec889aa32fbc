/*
 * Shows the travel-checklist page. Its confirm button reads the id of the chosen list from the
 * page's globalFunctions(). When the answer parses as a number, it opens the quick-choice page for
 * that list and closes this screen. A non-numeric answer is printed and leaves the page open, and
 * overrideUrlLoading answers false for every URL.
 */
package com.allenex.Fragment.html;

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

public class CreateQingDanMyTripFragment extends WebViewFragmentBase {


    public static WebViewFragmentBase newInstance(String pageUrl, String title, boolean showToolbar) {
        CreateQingDanMyTripFragment fragment = new CreateQingDanMyTripFragment();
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
        setTitle("出行清单");
        setRightButtonText("确定");
    }

    @Override
    public void triggerRightBtn() {
        Log.d(TAG, "新建清单，点击了确定按钮");
        // The callback runs only after the JavaScript returns, and each button press starts a
        // separate evaluation.
        webview.evaluateJavascript("globalFunctions()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "globalFunctions value=" + value);
                // The result is a JSON value: 7 or "7" opens QUICK_CHOICE + "/7". With nothing
                // chosen (null) or any other text nothing opens and this screen stays.
                int listId;
                try {
                    listId = Integer.parseInt(translateHtmlStringToLocal(value));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // Example: id 7 builds PageUrls.QUICK_CHOICE + "/7", shown with the quick-choice
                // fragment. The current activity then finishes, so only the new screen remains
                // from this flow.
                WebViewActivity.show(getActivity(),PageUrls.QUICK_CHOICE +"/"+listId, "快速选择", WebViewActivity.FRAGMENT_QUICK_CHOICE_MY_TRIP,true);
                finishActivity();
            }
        });
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }
}
