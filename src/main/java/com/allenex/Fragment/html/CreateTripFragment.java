/*
 * Hosts the trip-creation page and watches the URLs it navigates to. Once the page moves to a
 * mytrips address with a numeric id, that URL is reopened as the trip detail screen and this
 * screen ends through finishActivityWithOk. The right button is labelled cancel and simply calls
 * finishActivity.
 */
package com.allenex.Fragment.html;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.allenex.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateTripFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String pageUrl, String title, boolean showToolbar) {
        CreateTripFragment fragment = new CreateTripFragment();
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
        setTitle("创建行程");
        setRightButtonText("取消");
    }

    @Override
    public void triggerRightBtn() {
        finishActivity();
    }

    @Override
    public boolean handlePageFinish(WebView view, String url) {
        return super.handlePageFinish(view, url);
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        // find() matches anywhere in the URL: /api/mytrips/42?x=1 matches, while /api/mytrips/new
        // or /api/mytrips/ do not, because at least one digit must follow the slash. The method
        // returns true only on a match.
        Pattern pattern = Pattern.compile("mytrips/\\d+");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            Log.d(TAG, "overrideUrlLoading: " + url);
            WebViewActivity.show(getActivity(), url, "行程详情", WebViewActivity.FRAGMENT_MY_TRIP_DETAIL, true);
            finishActivityWithOk();
            return true;
        }
        return false;
    }
}
