/*
 * Shows the payment-failed page and lets the user pay again or leave. getPayInfoFromServer comes
 * through ConfirmOrderFragment, so a retry runs the same server fetch as a first payment. Links
 * back to the shop send the user to MainActivity and close this screen.
 */
package com.allenex.Fragment.html.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderPayFailFragment extends ConfirmOrderFragment {

    public static WebViewFragmentBase newInstance(String pageUrl,
                                                  String title,
                                                  boolean hasToolbar) {
        OrderPayFailFragment fragment = new OrderPayFailFragment();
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
        setTitle("支付失败");
    }

    /**
     * A run_native_pay URL asks the page for a pay URL, fetches pay parameters and returns true.
     * Any URL containing "ketao" anywhere, including a product link such as
     * ".../ketao/product/47", starts MainActivity and finishes this activity. That case and every
     * other URL return false.
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {

        boolean isIntercept = true;

        Pattern pattern = Pattern.compile("run_native_pay");
        Matcher matcher = pattern.matcher(url);

        Log.d(TAG, "===== url=================== value=" + url);

        if (matcher.find()) {
            // 说明是要 开始支付了。
            webview.evaluateJavascript("global_function_weixin_pay()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.d(TAG, "global_function_weixin_pay value=" + value);
                    // A null result from the page means there is nothing to pay, so the tap has no
                    // effect.
                    if (!value.contains("null") && !value.contains("NULL")) {
                        String payUrl = translateHtmlStringToLocal(value);
                        getPayInfoFromServer(payUrl);
                    }
                }
            });

        } else {
            pattern = Pattern.compile("ketao");
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                Log.d(TAG, "OrderPayFailFragment 跳转回首页");
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                finishActivity();
            }
            isIntercept = false;
        }

        return isIntercept;
    }

}
