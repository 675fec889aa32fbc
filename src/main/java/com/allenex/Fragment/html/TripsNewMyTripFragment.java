/*
 * Shows the checklist selection page with a confirm button on the right. Tapping the button runs
 * the page's globalFunctions() script. When the script returns, a trip detail screen opens for the
 * cached user's travel id, and this activity finishes. overrideUrlLoading returns false for every
 * URL, so no navigation is redirected here.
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

import com.allenex.AppCenter;
import com.allenex.Constans.PageUrls;
import com.allenex.activity.WebViewActivity;
import com.allenex.javabean.MyMessageDataBean;

public class TripsNewMyTripFragment extends WebViewFragmentBase {
    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        TripsNewMyTripFragment f = new TripsNewMyTripFragment();
        f.setArguments(url, title, showToolbar);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The script's return value is only logged. The next screen depends solely on the cached user
     * record read afterwards.
     */
    @Override
    public void triggerRightBtn() {
        Log.d(TAG,"选择清单明细，点击了确定按钮");
        webview.evaluateJavascript("globalFunctions()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            Log.d(TAG, "globalFunctions value=" + value);
            // travelId is replaced only when the cache exists and its travel status is "1". For
            // example, status "1" with id "42" gives PageUrls.MY_TRIP + "/42". A null cache or any
            // other status appends nothing after the slash.
            String travelId = "";
            MyMessageDataBean bean = AppCenter.getInstance().getUserCache();
            if(bean != null && "1".equals(bean.getTravel_status())){
            travelId = bean.getTravel_id();
            }
            WebViewActivity.show(getActivity(), PageUrls.MY_TRIP + "/" + travelId, "我的行程", WebViewActivity.FRAGMENT_MY_TRIP_DETAIL, true);
            finishActivity();
            }
            });
    }

    @Override
    public void setup() {
        setTitle("出行清单");
        setRightButtonText("确定");
    }

    /**
     * Always returns false, for every URL.
     */
    @Override
    public boolean overrideUrlLoading(WebView view,String url) {
        return false;
    }
}
