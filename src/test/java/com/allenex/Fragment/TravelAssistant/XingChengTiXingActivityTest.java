/*
 * Tests the itinerary screens: a list, a show page, an edit page and a new page, each a WebView
 * loading an address built from a page path, the stored uuid and a client marker. logIn stores the
 * uuid before every test because every address carries it. Moving between screens always finishes
 * the screen being left, which next() asserts. Saving on the new and edit screens waits for the
 * page's JavaScript callback before returning to the list.
 */
package com.allenex.Fragment.TravelAssistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.allenex.Fragment.TravelAssistant.xingchengtixing.XingChengTiXingEditActivity;
import com.allenex.Fragment.TravelAssistant.xingchengtixing.XingChengTiXingNewActivity;
import com.allenex.Fragment.TravelAssistant.xingchengtixing.XingChengTiXingShowActivity;
import com.allenex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XingChengTiXingActivityTest {
    /**
     * Base address for the show, edit and new pages; the list page uses a different host and a
     * different path form.
     */
    private static final String PAGES = "https://h5.itinerary.example/#!/itineraries/";

    @Before
    public void logIn() {
        // Writes uuid u1 into the preferences file the screens read. commit is synchronous, so the
        // value is stored before any screen starts, and every expected address ends in uuid=u1.
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", "u1").commit();
    }

    private static String loaded(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    /** The next screen started, checked to be of that type, and started as it is sent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The sender must already be finishing, so each move replaces the current screen rather
        // than stacking on it.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return start(type, intent);
    }

    private static XingChengTiXingActivity openList() {
        return start(XingChengTiXingActivity.class, new Intent(RuntimeEnvironment.getApplication(), XingChengTiXingActivity.class));
    }

    @Test
    public void anItineraryOpenedInTheListShowsUnderItsIdAlone() {
        XingChengTiXingActivity list = openList();
        assertEquals("http://h5.travelguide.example/#!itineraries?uuid=u1&client=android", loaded(list, R.id.xingchengtixing_webView));
        WebView webView = (WebView) list.findViewById(R.id.xingchengtixing_webView);
        // Handing onPageFinished an address containing itineraries/12 makes the list open the show
        // screen. That screen rebuilds the address on the other base from the id alone: 12 gives
        // PAGES + "12" plus the uuid and client query.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://h5.travelguide.example/#!itineraries/12?uuid=u1&client=android");
        XingChengTiXingShowActivity show = next(list, XingChengTiXingShowActivity.class);
        assertEquals(PAGES + "12?uuid=u1&client=android", loaded(show, R.id.xingchengtixing_show_webView));
        // File access must be turned off in the show page's WebView settings.
        assertFalse(((WebView) show.findViewById(R.id.xingchengtixing_show_webView)).getSettings().getAllowFileAccess());
    }

    @Test
    public void showGoesToEditAndEditBackToShow() {
        // Started directly with id 12 as an extra, in the same form the list sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XingChengTiXingShowActivity.class).putExtra("id", "12");
        XingChengTiXingShowActivity show = start(XingChengTiXingShowActivity.class, intent);
        show.findViewById(R.id.xingchengtixing_show_right_button).performClick();
        XingChengTiXingEditActivity edit = next(show, XingChengTiXingEditActivity.class);
        // The edit address puts edit/ in front of the same id.
        assertEquals(PAGES + "edit/12?uuid=u1&client=android", loaded(edit, R.id.xingchengtixing_edit_webView));
        edit.findViewById(R.id.xingchengtixing_edit_back).performClick();
        // Back from edit starts a fresh show screen for the same id rather than popping the stack,
        // since edit has finished.
        show = next(edit, XingChengTiXingShowActivity.class);
        assertEquals(PAGES + "12?uuid=u1&client=android", loaded(show, R.id.xingchengtixing_show_webView));
    }

    @Test
    public void newAndEditSaveThroughThePageAndReturnToTheList() {
        XingChengTiXingActivity list = openList();
        list.findViewById(R.id.xingchengtixing_title_iv_image3).performClick();
        XingChengTiXingNewActivity create = next(list, XingChengTiXingNewActivity.class);
        assertEquals(PAGES + "new?uuid=u1&client=android", loaded(create, R.id.xingchengtixing_new_webView));
        assertFalse(((WebView) create.findViewById(R.id.xingchengtixing_new_webView)).getSettings().getAllowFileAccess());
        // Pressing save asks the page to run a script; the screen must not move on until the
        // callback has answered.
        create.findViewById(R.id.xingchengtixing_new_right_button).performClick();
        // the page saves on globalFunctions('result'), then hands its time on globalFunctions('time');
        // the screen stays until the page has answered
        answer(create, R.id.xingchengtixing_new_webView, "globalFunctions('time')");
        // Once the callback answers, the new screen finishes and returns to the list.
        next(create, XingChengTiXingActivity.class);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XingChengTiXingEditActivity.class).putExtra("id", "12");
        XingChengTiXingEditActivity edit = start(XingChengTiXingEditActivity.class, intent);
        edit.findViewById(R.id.xingchengtixing_edit_right_button).performClick();
        // Edit asks for globalFunctions('result') instead and, once answered, also returns to the
        // list.
        answer(edit, R.id.xingchengtixing_edit_webView, "globalFunctions('result')");
        next(edit, XingChengTiXingActivity.class);
    }

    /** Checks the page was last asked this script, that the screen waits for it, then answers it. */
    private static void answer(Activity activity, int webView, String script) {
        WebView page = (WebView) activity.findViewById(webView);
        // Only the last script given to evaluateJavascript is checked, so any earlier request is
        // not covered.
        assertEquals(script, shadowOf(page).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
        // nextStarted gives null when nothing has been started, which shows the screen is still
        // waiting.
        assertNull(nextStarted(activity));
        // Calling the stored callback with the JSON string "ok" is what lets the screen finish and
        // start the next one.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"ok\"");
    }
}
