/*
 * Shows the quick choice page. The only URLs it intercepts are those containing "trips/new": they
 * open in a new checklist screen with the FRAGMENT_TRIP_NEW_MY_TRIP type, and this activity then
 * finishes. Every other URL returns false. The right button action is not overridden here.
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

public class QuickChoiceFragment extends WebViewFragmentBase {
    public static WebViewFragmentBase newInstance(String url, String title, boolean showToolbar) {
        QuickChoiceFragment f = new QuickChoiceFragment();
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
        setTitle("快速选择");
        setRightButtonText("");
    }

    @Override
    public boolean overrideUrlLoading(WebView view,String url) {
        Log.d(TAG, "拦截到了哈, overrideUrlLoading===url===" + url);
        // find matches a substring, so both ".../trips/new" and ".../mytrips/new" take this
        // branch.
        Pattern tripsNewPattern = Pattern.compile("trips/new");
        Matcher tripsNewMatcher = tripsNewPattern.matcher(url);
        if (tripsNewMatcher.find()) {
            WebViewActivity.show(getActivity(), url, "出行清单", WebViewActivity.FRAGMENT_TRIP_NEW_MY_TRIP, true);
            finishActivity();
        } else {
            // False only when "trips/new" is absent; the matched branch returns true.
            return false;
        }
        return true;
    }
}
