/*
 * Runs a web form for entering a new address, behind a toolbar whose right button is labelled
 * "保存". Pressing that button calls the page's global_function() script. The string the script
 * returns decides the outcome: the host activity closes with RESULT_OK, or a toast asks the user
 * to finish the address.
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

public class CreateAddressFragment extends WebViewFragmentBase {

    /**
     * The url, title and toolbar flag go through the base setArguments; setup later reads the
     * title back under the "title" key.
     */
    public static WebViewFragmentBase newInstance(String url, String title,
                                                  boolean showToolbar) {
        CreateAddressFragment fragment = new CreateAddressFragment();
        fragment.setArguments(url, title, showToolbar);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setup() {
        String title = getArguments().getString("title");
        setTitle(title);
        setRightButtonText("保存");
    }

    @Override
    public void triggerRightBtn() {


        // evaluateJavascript hands back its result asynchronously on the UI thread as a
        // JSON-encoded string, so a returned success word arrives in quotes; contains still
        // matches it where equals would not.
        webview.evaluateJavascript("global_function()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "triggerRightBtn value=" + value);
                // "success" is tested first, so a value holding both words counts as a success. A
                // value holding neither word does nothing at all.
                if (value.contains("success")) {
                    Activity activity = getActivity();
                    // A caller that checks for RESULT_OK, as MyAddressFragment.onActivityResult
                    // does, refreshes its page when this screen finishes.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (value.contains("fail")) {
                    Toast.makeText(getActivity(), "请填写完地址信息再点击保存", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        // Returning false hands every link back to the base handling, so no URL opens a new screen
        // from this form.
        return false;
    }

    @Override
    public boolean handlePageFinish(WebView view, String url) {

        return super.handlePageFinish(view, url);
    }

}
