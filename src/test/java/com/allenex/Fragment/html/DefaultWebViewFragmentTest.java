/*
 * Checks the generic web screen that a trip's 发现 link opens: its title, a right button whose label
 * the page supplies, and where both buttons lead. found opens this screen from the trip screen
 * built in MyTripFragmentTest. finished fires the page-finished callback, after which the screen
 * asks the page for the right button text. Each button click runs a page function, and its answer
 * decides whether a new screen starts and whether this one closes. The answer can be a URL, a URL
 * after a success;;; prefix, a special scheme, or null.
 */
package com.allenex.Fragment.html;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.allenex.Constans.PageUrls;
import com.allenex.R;
import com.allenex.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.allenex.Fragment.html.MyTripFragmentTest.TRIPS;
import static com.allenex.Fragment.html.MyTripFragmentTest.currentTrip;
import static com.allenex.TestSupport.nextStarted;
import static com.allenex.activity.WebViewActivityTest.answer;
import static com.allenex.activity.WebViewActivityTest.loaded;
import static com.allenex.activity.WebViewActivityTest.next;
import static com.allenex.activity.WebViewActivityTest.opens;
import static com.allenex.activity.WebViewActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultWebViewFragmentTest {
    /**
     * The URL the page answers for sharing, later checked as the pageUrl of the screen it opens.
     */
    private static final String SHARE = PageUrls.BASE_URL + "/share/5";

    /** 发现, the generic page a trip's link opens. */
    private static WebViewActivity found() {
        return opens(currentTrip(), TRIPS + "/unearthing", 0);
    }

    private static void finished(WebViewActivity screen, String url) {
        WebView page = webView(screen);
        // The shadow WebView never finishes a load by itself, so the client's callback is called
        // by hand with the given URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
    }

    @Test
    public void thePageNamesTheRightButtonAndBothButtonsGoWhereThePageAnswers() {
        WebViewActivity found = found();
        WebView page = webView(found);
        assertEquals(TRIPS + "/unearthing?uuid=me-user-1&client=android", loaded(page));
        assertEquals("发现", ((TextView) found.findViewById(R.id.tv_title)).getText().toString());
        TextView right = (TextView) found.findViewById(R.id.button_title_right);
        // The right button stays hidden until the page names it.
        assertEquals(View.GONE, right.getVisibility());
        finished(found, loaded(page));
        answer(page, "get_right_button_text()", "\"分享\"");
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("分享", right.getText().toString());

        right.performClick();
        // An answer with the success;;; prefix opens the URL after the prefix and keeps this
        // screen. A bare URL, as in the next answer, opens it and finishes this screen.
        answer(page, "trigger_right_button_click()", "\"success;;;" + SHARE + "\"");
        WebViewActivity shared = next(found, 0);
        assertEquals(SHARE, shared.getIntent().getStringExtra("pageUrl"));
        assertFalse(found.isFinishing());
        right.performClick();
        answer(page, "trigger_right_button_click()", "\"" + TRIPS + "\"");
        assertEquals(TRIPS, next(found, 0).getIntent().getStringExtra("pageUrl"));
        assertTrue(found.isFinishing());

        // The left button follows the same rule: a bare URL answer opens that page and closes the
        // shared screen.
        shared.findViewById(R.id.button_title_left).performClick();
        answer(webView(shared), "trigger_left_button_click()", "\"" + TRIPS + "/unearthing\"");
        assertEquals(TRIPS + "/unearthing", next(shared, 0).getIntent().getStringExtra("pageUrl"));
        assertTrue(shared.isFinishing());
    }

    @Test
    public void withNothingToOpenTheButtonsJustCloseAndAConfirmationPageAlsoOpensTheConfirmScreen() {
        WebViewActivity found = found();
        WebView page = webView(found);
        // A finished load of an orders/confirm URL also starts a separate screen with that URL,
        // expected with the number 25.
        finished(found, PageUrls.BASE_URL + "/orders/confirm/1002");
        assertEquals(PageUrls.BASE_URL + "/orders/confirm/1002", next(found, 25).getIntent().getStringExtra("pageUrl"));
        // A null text answer keeps the right button hidden.
        answer(page, "get_right_button_text()", "null");
        assertEquals(View.GONE, found.findViewById(R.id.button_title_right).getVisibility());
        found.findViewById(R.id.button_title_left).performClick();
        answer(page, "trigger_left_button_click()", "\"touring://index_page\"");
        assertNull(nextStarted(found));
        assertTrue(found.isFinishing());

        WebViewActivity other = found();
        other.findViewById(R.id.button_title_right).performClick();
        // A fresh screen is needed because the first one has finished. On it, a null answer to the
        // right click also just closes.
        answer(webView(other), "trigger_right_button_click()", "null");
        assertNull(nextStarted(other));
        assertTrue(other.isFinishing());
    }
}
