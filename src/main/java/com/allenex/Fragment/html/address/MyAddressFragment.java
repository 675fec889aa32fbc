/*
 * Shows the address list page under the fixed title "我的地址", with a "新建" button on the right. Both
 * the new button and any link matching addresses/<digits>/edit open a separate WebViewActivity
 * screen instead of navigating in place. When a later result comes back with RESULT_OK,
 * onActivityResult refreshes the list so that new or edited addresses appear.
 */
package com.allenex.Fragment.html.address;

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

public class MyAddressFragment extends WebViewFragmentBase {
    /**
     * Hides the inherited TAG, so this class's log lines carry its own name.
     */
    private static final String TAG = "MyAddressFragment";

    public static WebViewFragmentBase newInstance(String url, String title,
                                                  boolean showToolbar) {
        MyAddressFragment fragment = new MyAddressFragment();
        fragment.setArguments(url, title, showToolbar);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "== onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void setup() {
        setTitle("我的地址");
        setRightButtonText("新建");

    }

    @Override
    public void triggerRightBtn() {
        // 结果在 onActivityResult 中处理, RESULT_OK 时刷新本页
        WebViewActivity.show(getActivity(), "http://h5.shop.example/#!/addresses/new", "新建地址", WebViewActivity.FRAGMENT_MY_ADDRESS_NEW, true);

    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        boolean result = true;

        // \d* also accepts an empty id. For example, ".../#!/addresses/42/edit" matches: it opens
        // the edit screen titled "编辑地址", and the method returns true. A URL such as
        // ".../addresses/new" does not match and returns false.
        Pattern pattern = Pattern.compile("addresses/\\d*/edit");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            Log.d(TAG, "Edit address: " + url);

            WebViewActivity.show(getActivity(), url, "编辑地址", WebViewActivity.FRAGMENT_EDIT_ADDRESS, true);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Interception is switched off for every result, including a cancel, before the RESULT_OK
        // check.
        setInterceptRequest(false);
        if (Activity.RESULT_OK == resultCode) {
            refreshWebView();
        }
    }
}
