/*
 * Tests the 途有可淘 shop tab of the main screen and the web screens it leads to. shopTab gives the
 * main screen a location fix, opens the tab and waits until the title shows the city. shop finds
 * the tab's view among the manager's fragments, and city reads the right button, which holds the
 * city name. The first test checks the city id in the shop and search URLs, the city picker round
 * trip, and how each ketao link maps to a screen type. The second walks those screens into each
 * other and checks that the search box runs a page function as text is typed.
 */
package com.allenex.Fragment.html.ketao;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.AppCenter;
import com.allenex.Constans.PageUrls;
import com.allenex.Fragment.ToastWorld.searchList.ToastSearchCityActivity;
import com.allenex.MainActivity;
import com.allenex.MainActivityTest;
import com.allenex.R;
import com.allenex.activity.WebViewActivity;
import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.allenex.TestSupport.start;
import static com.allenex.TestSupport.waitFor;
import static com.allenex.activity.WebViewActivityTest.follow;
import static com.allenex.activity.WebViewActivityTest.loaded;
import static com.allenex.activity.WebViewActivityTest.next;
import static com.allenex.activity.WebViewActivityTest.opens;
import static com.allenex.activity.WebViewActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeTaoFragmentTest {
    private static final String PAGES = "https://h5.travelguide.example/#!/ketao/";
    private static final String SHOP = "https://h5.travelguide.example/#!/ketao?uuid=me-user-1&client=android";

    /** The shop tab, opened from the main screen after a location fix in Shanghai; its view once the city shows. */
    static View shopTab(final MainActivity activity) {
        AMapLocation fix = new AMapLocation("gps");
        // An error code of 0 marks the fix as usable. The city is given with the 市 suffix, and the
        // tab shows it without the suffix.
        fix.setErrorCode(0);
        fix.setCity("上海市");
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        activity.onLocationChanged(fix);
        activity.findViewById(R.id.btn_tuyouketao).performClick();
        // The tab may show its city later than the click, so the test waits for the label.
        waitFor(() -> shop(activity) != null && "上海".equals(city(shop(activity))));
        return shop(activity);
    }

    private static View shop(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KeTaoFragment) {
                return fragment.getView();
            }
        }
        // Null until a KeTaoFragment is added, which the waitFor above relies on.
        return null;
    }

    private static String city(View shop) {
        return ((TextView) shop.findViewById(R.id.button_title_right)).getText().toString();
    }

    @Test
    public void theShopLoadsForTheLocatedOrPickedCityAndOpensMenuSearchAndItsScreens() {
        MainActivity activity = MainActivityTest.open("me-user-1");
        View shop = shopTab(activity);
        WebView page = (WebView) shop.findViewById(R.id.web_view);
        // Shanghai gives cityId 2, appended after the user query.
        assertEquals(SHOP + "&cityId=2", loaded(page));

        shop.findViewById(R.id.button_title_left).performClick();
        // The left button brings the main screen's message panel into view.
        assertTrue(activity.findViewById(R.id.my_jiemian_message_linear).isShown());

        shop.findViewById(R.id.toast_search_goods_titleSearch_layout_titleSearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The search URL carries the city id as a path part and an empty searchText, and its
        // screen has type 32.
        assertEquals(PAGES + "search/2?client=android&searchText=", search.getStringExtra("pageUrl"));
        assertEquals(32, search.getIntExtra("type", 0));

        shop.findViewById(R.id.button_title_right).performClick();
        // The city button starts the picker for a result, passing the current name and id.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("上海", pick.intent.getStringExtra("city_name"));
        assertEquals("2", pick.intent.getStringExtra("city_id"));
        ToastSearchCityActivity picker = start(ToastSearchCityActivity.class, pick.intent);
        waitFor(() -> ((ListView) picker.findViewById(R.id.toast_search_city_listview)).getChildCount() > 1);
        GridView hot = (GridView) ((ListView) picker.findViewById(R.id.toast_search_city_listview)).getChildAt(1).findViewById(R.id.toast_search_list_gridview);
        // Picks the third hot-city cell, position 2 of the grid in the list's second row. The
        // asserts show it is 广州 with id 3.
        hot.performItemClick(hot.getChildAt(2), 2, 2);
        // The picker's result code and intent are handed back to the main screen by hand.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广州", city(shop));
        assertEquals(SHOP + "&cityId=3", loaded(page));
        // The picked city is also stored in AppCenter, and the later search and picker calls use
        // id 3.
        assertEquals("3", AppCenter.getInstance().getCityId());
        assertEquals("广州", AppCenter.getInstance().getCityName());
        shop.findViewById(R.id.toast_search_goods_titleSearch_layout_titleSearch).performClick();
        assertEquals(PageUrls.SEARCH_URL + "3?client=android&searchText=", shadowOf(activity).getNextStartedActivity().getStringExtra("pageUrl"));
        shop.findViewById(R.id.button_title_right).performClick();
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("广州", again.getStringExtra("city_name"));
        assertEquals("3", again.getStringExtra("city_id"));

        // Each pair is a ketao path and the type its screen must carry. Every one keeps the full
        // URL as pageUrl and the title 途有可淘.
        String[][] routes = {{"slider/3", "19"}, {"products/4", "20"}, {"article/5", "21"}, {"product/6", "22"}};
        for (String[] route : routes) {
            assertTrue(follow(page, PAGES + route[0]));
            Intent screen = shadowOf(activity).getNextStartedActivity();
            assertEquals(PAGES + route[0], screen.getStringExtra("pageUrl"));
            assertEquals(Integer.parseInt(route[1]), screen.getIntExtra("type", 0));
            assertEquals("途有可淘", screen.getStringExtra("title"));
        }
        // A search link inside the page is not taken over.
        assertFalse(follow(page, PAGES + "search/3"));
    }

    @Test
    public void sliderListArticleAndProductScreensOpenEachOtherAndTheOrderAndSearchSearchesAsYouType() {
        MainActivity activity = MainActivityTest.open("me-user-1");
        View shop = shopTab(activity);
        follow((WebView) shop.findViewById(R.id.web_view), PAGES + "slider/3");
        WebViewActivity slider = next(activity, 19);
        // A screen opened from a ketao link adds the user query when it loads.
        assertEquals(PAGES + "slider/3?uuid=me-user-1&client=android", loaded(webView(slider)));
        assertEquals("途有可淘", ((TextView) slider.findViewById(R.id.tv_title)).getText().toString());
        follow(webView(slider), PAGES + "product/6");
        next(slider, 22);
        follow(webView(slider), PAGES + "article/5");
        next(slider, 21);
        WebViewActivity list = opens(slider, PAGES + "products/4", 20);
        WebViewActivity article = opens(list, PAGES + "article/5", 21);
        WebViewActivity product = opens(article, PAGES + "product/6", 22);
        follow(webView(product), PAGES + "article/5");
        next(product, 21);
        // An orders/new link opens an order screen of type 23 with its URL unchanged.
        assertEquals("https://h5.travelguide.example/#!/orders/new/6", opens(product, "https://h5.travelguide.example/#!/orders/new/6", 23).getIntent().getStringExtra("pageUrl"));

        shop.findViewById(R.id.toast_search_goods_titleSearch_layout_titleSearch).performClick();
        WebViewActivity search = next(activity, 32);
        WebView results = webView(search);
        EditText box = (EditText) search.findViewById(R.id.toast_search_goods_edittext_layout_edittext);
        assertTrue(box.isShown());
        box.setText("颈枕");
        // Typing does not reload the results page, which stays on the empty search for city 2.
        assertEquals(PageUrls.SEARCH_URL + "2?client=android&searchText=", loaded(results));
        // Each change runs keTaoSearch with the city id and the box text.
        assertEquals("keTaoSearch('2', '颈枕')", shadowOf(results).getLastEvaluatedJavascript());
        box.append("'s");
        assertEquals(PageUrls.SEARCH_URL + "2?client=android&searchText=", loaded(results));
        // A quote in the text is escaped with a backslash so the script string stays closed: 颈枕's
        // becomes 颈枕\'s.
        assertEquals("keTaoSearch('2', '颈枕\\'s')", shadowOf(results).getLastEvaluatedJavascript());
        follow(results, PAGES + "product/6");
        // Product links in the results open a screen of type 22.
        next(search, 22);
    }
}
