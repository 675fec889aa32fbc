/*
 * Checks the web-view screen that the home grid opens by name. The "name" extra chooses both the
 * title and the content: either a page loaded into the WebView or, for the treasure-chest name, a
 * list of tools whose rows start a details screen. The back-key test seeds the WebView's history
 * through its shadow, so that back first steps back in the page and only then closes the screen.
 */
package com.allenex.Fragment.TravelAssistant;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.Fragment.TravelAssistant.BaiBaoXiangDetails.BaiBaoXiangDetailsActivity;
import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.texts;
import static com.allenex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelWebViewActivityTest {

    // as the home grid starts it: a Bundle with the name
    private static TravelWebViewActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelWebViewActivity.class);
        intent.putExtra("name", name);
        return start(TravelWebViewActivity.class, intent);
    }

    /**
     * Reads the text of any activity's TextView by id; used for this screen's title and for the
     * tool screen's title alike.
     */
    private static String title(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void carRentalLoadsItsPageUnderItsName() {
        TravelWebViewActivity activity = open("机场租车");
        WebView webView = (WebView) activity.findViewById(R.id.travel_webView_webView);
        assertEquals("机场租车", title(activity, R.id.travel_webView_title_textview));
        // The shadow records the URL passed to the last loadUrl, so this proves which address the
        // name maps to without any network.
        assertEquals("http://car.ctrip.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryThenLeavesAndOtherKeysLeaveThePageOpen() {
        TravelWebViewActivity activity = open("机场租车");
        WebView webView = (WebView) activity.findViewById(R.id.travel_webView_webView);
        // Two history entries give the WebView somewhere to go back to, so the first back press is
        // taken by goBack rather than closing the screen.
        shadowOf(webView).pushEntryToHistory("http://car.ctrip.com/");   // the page, then a link followed in it
        shadowOf(webView).pushEntryToHistory("http://car.ctrip.com/list");
        // A true return means the key was handled, and the shadow must have counted exactly one
        // goBack.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // A key other than back must neither go back nor finish the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(activity.isFinishing());
        // A second back press ends with the screen finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void treasureChestListsItsToolsAndARowOpensThatTool() throws Exception {
        TravelWebViewActivity activity = open("百宝箱");
        // For this name the WebView is hidden and the tool list takes its place.
        assertEquals(View.GONE, activity.findViewById(R.id.travel_webView_webView).getVisibility());
        final ListView list = (ListView) activity.findViewById(R.id.travel_webView_baibaoxiang_listView);
        // Waits until both the adapter count and the laid-out rows reach 4, because getChildAt
        // below needs real row views, not just an adapter count.
        waitFor(() -> list.getCount() == 4 && list.getChildCount() == 4);
        assertEquals(Arrays.asList("万年历", "尺码对照表", "汇率", "单位换算"), texts(list));

        // Clicks the third row (position 2, id 2), the exchange-rate tool; the intent it starts
        // carries that name and a url extra.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = nextStarted(activity);
        assertEquals(BaiBaoXiangDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("汇率", next.getStringExtra("name"));
        BaiBaoXiangDetailsActivity tool = start(BaiBaoXiangDetailsActivity.class, next);
        assertEquals("汇率", title(tool, R.id.travel_webView_baibaoxiang_details_title_textview));
        // The tool screen holds its WebView as the first child of that layout rather than under an
        // id, and it must load exactly the url extra it was sent.
        WebView page = (WebView) ((ViewGroup) tool.findViewById(R.id.travel_webView_baibaoxiang_linear)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(next.getStringExtra("url"), url);
    }
}
