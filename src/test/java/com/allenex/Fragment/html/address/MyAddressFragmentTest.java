/*
 * Covers the address screens opened from the main screen's 我的地址 entry: the list, the new and edit
 * screens reached from it, and when the list reloads. save clicks the right button and plays the
 * page's answer to global_function(). That answer decides whether the screen warns, stays open or
 * closes. The list WebView is kept across all steps. An about:blank load on it shows whether a
 * returning screen reloaded the list.
 */
package com.allenex.Fragment.html.address;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.allenex.MainActivity;
import com.allenex.MainActivityTest;
import com.allenex.R;
import com.allenex.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.allenex.TestSupport.nextStarted;
import static com.allenex.activity.WebViewActivityTest.answer;
import static com.allenex.activity.WebViewActivityTest.loaded;
import static com.allenex.activity.WebViewActivityTest.next;
import static com.allenex.activity.WebViewActivityTest.opens;
import static com.allenex.activity.WebViewActivityTest.returns;
import static com.allenex.activity.WebViewActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAddressFragmentTest {
    /**
     * The exact URL the list first loads, which the reload asserts compare against.
     */
    private static final String LIST = "http://h5.app.example/#!/addresses?uuid=me-user-1&client=android";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Saves through the right button; the page answers global_function(). */
    private static void save(Activity screen, String answer) {
        screen.findViewById(R.id.button_title_right).performClick();
        answer(webView(screen), "global_function()", answer);
    }

    @Test
    public void aNewOrEditedAddressIsSavedOnlyOnceCompleteAndTheListReloads() {
        MainActivity main = MainActivityTest.open("me-user-1");
        main.findViewById(R.id.tuling_my_address).performClick();
        // The list opens under the number 10, and its right button leads to the new address screen
        // (11).
        WebViewActivity list = next(main, 10);
        WebView page = webView(list);
        assertEquals(LIST, loaded(page));
        assertEquals("我的地址", text(list, R.id.tv_title));
        assertEquals("新建", text(list, R.id.button_title_right));

        list.findViewById(R.id.button_title_right).performClick();
        WebViewActivity create = next(list, 11);
        assertEquals("http://h5.shop.example/#!/addresses/new?uuid=me-user-1&client=android", loaded(webView(create)));
        assertEquals("新建地址", text(create, R.id.tv_title));
        assertEquals("保存", text(create, R.id.button_title_right));
        // A fail answer shows a toast asking for the full address and keeps the screen open.
        save(create, "\"fail\"");
        assertEquals("请填写完地址信息再点击保存", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        page.loadUrl("about:blank");   // the list page moves on; a reload brings it back
        returns(create, list, 0);
        // Returning from an unsaved screen leaves the list page where it was.
        assertEquals("about:blank", loaded(page));
        save(create, "\"success\"");
        assertTrue(create.isFinishing());
        returns(create, list, 0);
        // After a success answer the screen closes, and its return loads the list URL again.
        assertEquals(LIST, loaded(page));

        WebViewActivity edit = opens(list, "http://h5.app.example/#!/addresses/3/edit", 12);
        assertEquals("编辑地址", text(edit, R.id.tv_title));
        // The toast is reset so the null check below sees only toasts from this save.
        ShadowToast.reset();
        // A null answer neither warns nor closes.
        save(edit, "null");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        save(edit, "\"success\"");
        assertTrue(edit.isFinishing());
        page.loadUrl("about:blank");
        returns(edit, list, 0);
        assertEquals(LIST, loaded(page));
    }

    @Test
    public void backOnTheListThePageStaysWhereTheUserTookIt() {
        MainActivity main = MainActivityTest.open("me-user-1");
        main.findViewById(R.id.tuling_my_address).performClick();
        // Built through a controller so the lifecycle can be stepped below.
        ActivityController<WebViewActivity> list = Robolectric.buildActivity(WebViewActivity.class, nextStarted(main)).setup();
        WebView page = webView(list.get());
        shadowOf(page).pushEntryToHistory("http://h5.app.example/#!/addresses/3");   // the page moves on by itself
        // A full stop and restart does not reload the list. loaded still gives the first URL, and
        // getUrl gives the page's own later entry.
        list.pause().stop().restart().start().resume();
        assertEquals(LIST, loaded(page));
        assertEquals("http://h5.app.example/#!/addresses/3", page.getUrl());
    }
}
