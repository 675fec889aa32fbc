/*
 * Shows the trip history page. URLs for creating a trip or for a numbered footprint open in new
 * WebViewActivity screens without finishing this one; every other URL returns false. A RESULT_OK
 * from a started screen reloads the page.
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
import android.webkit.WebView;

import com.allenex.activity.WebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTripsHistoryFragment extends WebViewFragmentBase {

    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        MyTripsHistoryFragment f = new MyTripsHistoryFragment();
        f.setArguments(url, title, showToolbar);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setup() {
        setTitle("历史行程");
    }



    /**
     * The right button has no action on this screen.
     */
    @Override
    public void triggerRightBtn() {

    }

    @Override
    public boolean overrideUrlLoading(WebView view,String url) {
        // Only two patterns are tested: "mytrips/new", then "footprints/" followed by digits, e.g.
        // "footprints/3". Any other URL returns false.
        Pattern newTripPattern =  Pattern.compile( "mytrips/new" );
        Matcher newTripMatcher = newTripPattern.matcher( url );
        if( newTripMatcher.find() ){
            Log.d(TAG, "overrideUrlLoading" + url);
            // No finishActivity here, so the history screen stays beneath the new one.
            WebViewActivity.show(getActivity(), url, "创建行程", WebViewActivity.FRAGMENT_TRIP_NEW, true);
        } else {
            Pattern footprintPattern =  Pattern.compile( "footprints/\\d+" );
            Matcher footprintMatcher = footprintPattern.matcher( url );
            if( footprintMatcher.find() ){
                Log.d(TAG, "overrideUrlLoading: " + url);
                WebViewActivity.show(getActivity(), url, "我的足迹", WebViewActivity.FRAGMENT_FOOTPRINT, true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * A RESULT_OK reloads the history page; other results leave it as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            webview.reload();
        }
    }
}
