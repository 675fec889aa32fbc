/*
 * Shared helpers through which other tests play the web page inside WebViewActivity. They take the
 * intent a caller started and build the screen from it, and follow links through the screen's own
 * WebViewClient. They also feed answers to the scripts it evaluated and replay a finished screen's
 * result into its caller. opens chains follow and next, so one call goes from a link to the screen
 * it opened.
 */
package com.allenex.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.allenex.R;

import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web screens' host: helpers that stand for the page (its links and its answers to the app's scripts). */
public class WebViewActivityTest {

    /** The web screen the caller opened last, started with the intent it sent; checks its type. */
    public static WebViewActivity next(Activity caller, int type) {
        Intent intent = nextStarted(caller);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The type extra falls back to -1 here, so an intent without it fails the check unless -1
        // was expected.
        assertEquals(type, intent.getIntExtra("type", -1));
        return start(WebViewActivity.class, intent);
    }

    /** Follows a link and returns the web screen it opened, of that type. */
    public static WebViewActivity opens(Activity activity, String url, int type) {
        follow(webView(activity), url);
        return next(activity, type);
    }

    /** The screen's result reaches its caller, for the request code the caller used. */
    public static void returns(Activity screen, Activity caller, int requestCode) {
        // The result is not delivered on its own; this passes the screen's code and intent to the
        // caller's onActivityResult by hand.
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    public static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.web_view);
    }

    public static String loaded(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The page follows a link: the screen's WebViewClient decides. */
    public static boolean follow(WebView page, String url) {
        // The flag is the client's own: true means the screen took over the link instead of
        // letting the page load it.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** The page answers the script the screen ran last (a JSON value: a string keeps its quotes). */
    public static void answer(WebView page, String script, String value) {
        // Checking the script first ensures the value reaches the callback of the script the test
        // expects, not an earlier one.
        assertEquals(script, shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
    }
}
