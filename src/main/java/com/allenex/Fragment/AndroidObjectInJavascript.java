/*
 * Exposes methods to page JavaScript that pass strings to handlers owned by the hosting fragment.
 * Each value travels as a Message, so the handler, not the JavaScript bridge thread, runs the
 * work.
 */
package com.allenex.Fragment;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.Fragment.html.order.ConfirmOrderFragment;

public class AndroidObjectInJavascript {
    private WebViewFragmentBase fragment;

    public AndroidObjectInJavascript(WebViewFragmentBase fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public String setTitle(String title) {
        Message m = fragment.get_title_handler().obtainMessage();
        m.obj = title;
        m.sendToTarget();
        return("title set in java code.");
    }

    @JavascriptInterface
    public String set_weixin_pay_url(String pay_url) {
        // The cast means this method works only when the bridge was built for a
        // ConfirmOrderFragment; for any other fragment it throws ClassCastException.
        Message m = ((ConfirmOrderFragment)fragment).get_weixin_pay_handler().obtainMessage();
        m.obj = pay_url;
        m.sendToTarget();
        return("pay url set in java code.");
    }
}
