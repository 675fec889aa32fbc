/*
 * Exercises the 我的行程 screens reached from the side menu: the current trip page and its popup menu,
 * and the links it turns into native or web screens. It also covers the trip list, history, new
 * trip, packing list and footprint screens. currentTrip opens the main screen, waits for the user
 * cache and taps the menu entry, and other test classes reuse the trip screen it returns. menu,
 * opensNative and text are small drivers. The helpers from WebViewActivityTest follow links, play
 * page answers and catch the next screen, with a number saying which screen each step expects.
 * Most answers decide both what opens next and whether the current screen finishes.
 */
package com.allenex.Fragment.html;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.AppCenter;
import com.allenex.Constans.PageUrls;
import com.allenex.Fragment.TravelAssistant.TravelWebViewActivity;
import com.allenex.Fragment.TravelAssistant.TuLingBaiKeActivity;
import com.allenex.MainActivity;
import com.allenex.MainActivityTest;
import com.allenex.R;
import com.allenex.activity.AirportConsumptionsActivity;
import com.allenex.activity.AirportGuidesActivity;
import com.allenex.activity.CreateFootprintActivity;
import com.allenex.activity.GrogshopReserveActivity;
import com.allenex.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static com.allenex.activity.WebViewActivityTest.answer;
import static com.allenex.activity.WebViewActivityTest.follow;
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
public class MyTripFragmentTest {
    /**
     * Package-visible so DefaultWebViewFragmentTest can build its URLs from it.
     */
    static final String TRIPS = PageUrls.MY_TRIP;
    private static final String BASE = PageUrls.BASE_URL;
    /**
     * Prefix of the links the trip page uses to jump to native airport screens.
     */
    private static final String REDIRECT = "http://h5.travelguide.example/interface/my_travel_redirect_path/";

    /** 我的行程 from the side menu, once the user (on trip 7) has loaded. */
    static WebViewActivity currentTrip() {
        MainActivity main = MainActivityTest.open("me-user-1");
        // The trip URL depends on the cached user, which gives trip 7 here, so the tap waits until
        // the cache is filled.
        waitFor(() -> AppCenter.getInstance().getUserCache() != null);
        main.findViewById(R.id.tuling_my_xingcheng).performClick();
        // 33 is the number expected for a trip page. The list, history, new trip and other screens
        // below use their own numbers.
        return next(main, 33);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Follows a link that opens a native screen; returns the intent. */
    private static Intent opensNative(Activity screen, String url, Class<?> type) {
        // The screen must take the link over itself, which follow reports as true, and a native
        // screen must start.
        assertTrue(follow(webView(screen), url));
        Intent intent = nextStarted(screen);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the right button and the menu item of that title. */
    private static void menu(Activity screen, String item) {
        screen.findViewById(R.id.button_title_right).performClick();
        // The popup menu is read from the fragment's popupMenu field after the right button click
        // that shows it.
        Menu menu = ((MyTripFragment) ((WebViewActivity) screen).getSupportFragmentManager().findFragmentById(R.id.web_view_fragment_container)).popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are compared with equals. Every matching item is performed, and an unknown
            // title performs nothing.
            if (item.equals(menu.getItem(i).getTitle())) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
            }
        }
    }

    @Test
    public void theCurrentTripsMenuShowsHistoryAndDeletesOrFinishesTheTrip() {
        WebViewActivity trip = currentTrip();
        // The id 7 comes from the cached user, and uuid and client=android are appended to the
        // loaded URL.
        assertEquals(TRIPS + "/7?uuid=me-user-1&client=android", loaded(webView(trip)));
        assertEquals("我的行程", text(trip, R.id.tv_title));
        // The right button shows a fixed label instead of one the page supplies.
        assertEquals("。。。", text(trip, R.id.button_title_right));
        menu(trip, "历史");
        // History opens under the number 18 and leaves the trip screen open.
        assertEquals("http://h5.app.example/#!/mytrips/history", next(trip, 18).getIntent().getStringExtra("pageUrl"));
        assertFalse(trip.isFinishing());
        menu(trip, "删除");
        // Delete and finish each run their own page function. A true answer opens the trip list
        // (15) and closes the trip screen.
        answer(webView(trip), "globalMytripRightDeleteButtonClick()", "true");
        assertEquals(TRIPS, next(trip, 15).getIntent().getStringExtra("pageUrl"));
        assertTrue(trip.isFinishing());

        // A new trip screen is opened because the first one is finishing.
        WebViewActivity again = currentTrip();
        menu(again, "完成");
        answer(webView(again), "globalMytripRightFinishButtonClick()", "true");
        assertEquals(TRIPS, next(again, 15).getIntent().getStringExtra("pageUrl"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void theCurrentTripsLinksOpenTheirScreens() {
        WebViewActivity trip = currentTrip();
        // Following the trip's own URL is taken over as well, and the right button label stays the
        // same.
        assertTrue(follow(webView(trip), TRIPS + "/7"));
        assertEquals("。。。", text(trip, R.id.button_title_right));
        // The packing list URL is built by replacing mytrips with triplists/new in TRIPS.
        assertEquals("出行清单", opens(trip, TRIPS.replace("mytrips", "triplists/new"), 35).getIntent().getStringExtra("title"));
        assertEquals("选择清单", opens(trip, TRIPS + "/bindtrip/7", 34).getIntent().getStringExtra("title"));
        // A ketao link is left to the page, so no screen opens and the trip screen stays.
        assertFalse(follow(webView(trip), "http://h5.travelguide.example/#!/ketao"));
        assertFalse(trip.isFinishing());

        // Opening a new trip finishes the trip screen. The later links are still followed on that
        // same activity object.
        assertEquals("创建行程", opens(trip, TRIPS + "/new", 14).getIntent().getStringExtra("title"));
        assertTrue(trip.isFinishing());
        assertEquals("我的足迹", opens(trip, "http://h5.travelguide.example/#!/footprints/5", 13).getIntent().getStringExtra("title"));
        assertEquals("发现", opens(trip, TRIPS + "/unearthing", 0).getIntent().getStringExtra("title"));
        assertEquals("我的行程", opens(trip, TRIPS + "/history", 15).getIntent().getStringExtra("title"));
        // Airport links open native screens. The guide gets the full link as guideUrl, while
        // dining and shopping share one screen told apart by mold 0 and 1.
        assertEquals(REDIRECT + "go_to_airport_guide_map?id=6", opensNative(trip, REDIRECT + "go_to_airport_guide_map?id=6", AirportGuidesActivity.class).getStringExtra("guideUrl"));
        Intent dining = opensNative(trip, REDIRECT + "go_to_airport_restaurant?id=6", AirportConsumptionsActivity.class);
        assertEquals(REDIRECT + "go_to_airport_restaurant?id=6", dining.getStringExtra("consumptionUrl"));
        assertEquals("0", dining.getStringExtra("mold"));
        assertEquals("1", opensNative(trip, REDIRECT + "go_to_airport_shopping?id=6", AirportConsumptionsActivity.class).getStringExtra("mold"));
        // Car and hotel links on that host also open native screens, and the car one is named
        // 机场租车.
        assertEquals("机场租车", opensNative(trip, "http://m.ctrip.com/webapp/car/", TravelWebViewActivity.class).getStringExtra("name"));
        opensNative(trip, "http://m.ctrip.com/webapp/hotel/", GrogshopReserveActivity.class);
        assertEquals("途铃百科", opensNative(trip, "http://h5.travelguide.example/#!/baike/2", TuLingBaiKeActivity.class).getStringExtra("name"));
    }

    @Test
    public void withNoTripUnderWayTheTripScreenOpensTheTripList() {
        AppCenter.getInstance().setUserCache(null);   // a new start of the app, by a user the server does not know
        MainActivity main = MainActivityTest.open("nobody");
        main.findViewById(R.id.tuling_my_xingcheng).performClick();
        WebViewActivity trip = next(main, 33);
        WebView page = webView(trip);
        // With no trip known, the URL is TRIPS followed by a slash and the query.
        assertEquals(TRIPS + "/?uuid=nobody&client=android", loaded(page));
        // When the list URL starts loading, the screen passes it to a list screen (15) and closes
        // itself.
        shadowOf(page).getWebViewClient().onPageStarted(page, loaded(page), null);
        assertEquals(TRIPS + "/?uuid=nobody&client=android", next(trip, 15).getIntent().getStringExtra("pageUrl"));
        assertTrue(trip.isFinishing());
    }

    @Test
    public void theTripListHistoryNewTripAndPackingListScreensLeadToATrip() {
        WebViewActivity trip = currentTrip();
        // The trip list opened from the trip screen shows the same title.
        WebViewActivity list = opens(trip, TRIPS + "/", 15);
        assertEquals("我的行程", text(list, R.id.tv_title));
        // Picking a trip in the list opens it as a trip page and closes the list.
        opens(list, TRIPS + "/8", 33);
        assertTrue(list.isFinishing());

        menu(trip, "历史");
        WebViewActivity history = next(trip, 18);
        assertEquals("历史行程", text(history, R.id.tv_title));
        opens(history, BASE + "/footprints/5", 13);
        // Creating from history keeps history open, so it can reload when the new trip screen
        // returns.
        WebViewActivity create = opens(history, TRIPS + "/new", 14);
        assertFalse(history.isFinishing());
        // The new trip screen's right button reads 取消.
        assertEquals("取消", text(create, R.id.button_title_right));
        assertEquals("行程详情", opens(create, TRIPS + "/8", 33).getIntent().getStringExtra("title"));
        // Opening the created trip sets RESULT_OK. The return below then makes history reload
        // exactly once.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        returns(create, history, 0);
        assertEquals(1, shadowOf(webView(history)).getReloadInvocations());

        WebViewActivity newList = opens(trip, BASE + "/triplists/new", 35);
        newList.findViewById(R.id.button_title_right).performClick();
        // The number answer 3 opens quick choice for list 3, under the number 36.
        answer(webView(newList), "globalFunctions()", "3");
        WebViewActivity quick = next(newList, 36);
        assertEquals(PageUrls.QUICK_CHOICE + "/3", quick.getIntent().getStringExtra("pageUrl"));
        assertEquals("快速选择", text(quick, R.id.tv_title));
        // Quick choice's trips/new link opens the item screen and closes quick choice.
        WebViewActivity items = opens(quick, BASE + "/trips/new/3", 37);
        assertTrue(quick.isFinishing());
        items.findViewById(R.id.button_title_right).performClick();
        // A true answer from the item page opens the current trip, TRIPS/7.
        answer(webView(items), "globalFunctions()", "true");
        assertEquals(TRIPS + "/7", next(items, 33).getIntent().getStringExtra("pageUrl"));

        WebViewActivity bind = opens(trip, TRIPS + "/bindtrip/7", 34);
        assertEquals("确定", text(bind, R.id.button_title_right));
        bind.findViewById(R.id.button_title_right).performClick();
        // On the bind page, the answer 3 opens trip 3 and closes the bind screen.
        answer(webView(bind), "globalFunctions()", "3");
        assertEquals(TRIPS + "/3", next(bind, 33).getIntent().getStringExtra("pageUrl"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void aChecklistThePageGivesAsTextOpensAndNoneChosenStays() {
        WebViewActivity trip = currentTrip();
        // Each row holds the choosing screen's URL, its number, the number of the screen it leads
        // to, and the pageUrl expected there.
        Object[][] screens = {{BASE + "/triplists/new", 35, 36, PageUrls.QUICK_CHOICE + "/3"}, {TRIPS + "/bindtrip/7", 34, 33, TRIPS + "/3"}};
        for (Object[] screen : screens) {
            WebViewActivity choose = opens(trip, (String) screen[0], (Integer) screen[1]);
            choose.findViewById(R.id.button_title_right).performClick();
            // A null answer starts nothing and keeps the screen. The quoted "3" below works like
            // the bare number 3 above.
            answer(webView(choose), "globalFunctions()", "null");
            assertNull(nextStarted(choose));
            assertFalse(choose.isFinishing());
            choose.findViewById(R.id.button_title_right).performClick();
            answer(webView(choose), "globalFunctions()", "\"3\"");
            assertEquals(screen[3], next(choose, (Integer) screen[2]).getIntent().getStringExtra("pageUrl"));
            assertTrue(choose.isFinishing());
        }
    }

    @Test
    public void aNewFootprintIsWrittenForThePagesTripAndTheFootprintsReload() {
        WebViewActivity footprints = opens(currentTrip(), BASE + "/footprints/7", 13);
        assertEquals("我的足迹", text(footprints, R.id.tv_title));
        assertEquals("新建", text(footprints, R.id.button_title_right));
        footprints.findViewById(R.id.button_title_right).performClick();
        // An answer that is not a plain number, such as 第7个, starts nothing.
        answer(webView(footprints), "globalFunctions()", "\"第7个\"");
        assertNull(nextStarted(footprints));
        footprints.findViewById(R.id.button_title_right).performClick();
        answer(webView(footprints), "globalFunctions()", "\"7\"");
        Intent intent = nextStarted(footprints);
        assertEquals(CreateFootprintActivity.class.getName(), intent.getComponent().getClassName());
        // The quoted 7 becomes the int extra travel_id 7.
        assertEquals(7, intent.getIntExtra("travel_id", 0));
        CreateFootprintActivity create = start(CreateFootprintActivity.class, intent);
        ((EditText) create.findViewById(R.id.et_desc)).setText("到了");
        create.findViewById(R.id.button_title_right).performClick();
        // Saving does not finish the create screen at once, so the test waits until it is
        // finishing.
        waitFor(create::isFinishing);
        // The footprints page reloads only when the result comes back, not when the create screen
        // finishes.
        assertEquals(0, shadowOf(webView(footprints)).getReloadInvocations());
        returns(create, footprints, 0);
        assertEquals(1, shadowOf(webView(footprints)).getReloadInvocations());
    }
}
