/*
 * Runs the web form for editing an existing address and mirrors the create screen's save flow. The
 * title comes from the arguments, and the right button reads "保存". Saving runs the page's
 * global_function() and checks the returned string, which either closes the activity with
 * RESULT_OK or shows a toast asking for the address to be finished.
 */
package com.allenex.Fragment.html.address;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.allenex.Fragment.html.WebViewFragmentBase;

public class EditAddressFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        EditAddressFragment fragment = new EditAddressFragment();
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

        // The title was stored by newInstance through setArguments, and it is read back here under
        // the "title" key.
        String title = getArguments().getString("title");
        setTitle(title);
        setRightButtonText("保存");
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        // Returning false leaves every URL to the base handling, so nothing is redirected from the
        // edit page.
        return false;
    }

    @Override
    public void triggerRightBtn() {

        // The callback runs later on the UI thread, and value is the JSON encoding of what
        // global_function() returned.
        webview.evaluateJavascript("global_function()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "triggerRightBtn value=" + value);
                // The success check comes before the fail check; a result that contains neither
                // word leaves the screen open and silent.
                if (value.contains("success")) {
                    Activity activity = getActivity();
                    // RESULT_OK tells the opening address list to refresh; MyAddressFragment
                    // reloads its page when it receives this code.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (value.contains("fail")) {
                    Toast.makeText(getActivity(), "请填写完地址信息再点击保存", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public boolean handlePageFinish(WebView webview, String url) {

        return super.handlePageFinish(webview, url);
    }
}
