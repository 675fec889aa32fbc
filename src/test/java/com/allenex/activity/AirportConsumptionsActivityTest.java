/*
 * Tests the airport dining and shopping web screens, and the shop, products and product screens
 * that dining opens in turn. Each screen loads a page URL with client=android added: the first is
 * built from the airport manager id and mold, the later ones from a link with the stored uuid
 * filled in. pickThenLink is not used; pageThenLink replays the WebView's page-finished and
 * link-tap callbacks, so the test can see whether a screen took over a link, what title it set and
 * what it started next. The uuid u7 written in open() is what the later screens insert into links
 * that arrive with an empty uuid parameter.
 */
package com.allenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.allenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.allenex.TestSupport.nextStarted;
import static com.allenex.TestSupport.start;
import static com.allenex.activity.AirplaneTicketActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirportConsumptionsActivityTest {

    private static final String SITE = "http://api.airport-service.example";

    private static AirportConsumptionsActivity open(String mold) {
        // Written before the screen starts, so every screen built later in the test reads this
        // uuid.
        RuntimeEnvironment.getApplication().getSharedPreferences("tulinguuid", Context.MODE_PRIVATE).edit().putString("uuid", "u7").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirportConsumptionsActivity.class);
        // mold picks the page: 0 gives dining and 1 gives shopping, as the loaded URLs and titles
        // in the tests show.
        intent.putExtra("mold", mold);
        return start(AirportConsumptionsActivity.class, intent);
    }

    /** The page finishes loading, then the user taps a link: whether the screen kept it. */
    private static boolean pageThenLink(Activity activity, int webViewId, String link) {
        WebView page = (WebView) activity.findViewById(webViewId);
        // Page-finished is replayed with the URL the screen actually loaded, as a WebView would
        // report it, before any link is offered.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // With a null link only page-finished is replayed, and the result is false without calling
        // shouldOverrideUrlLoading.
        return link != null && shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
    }

    private static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void diningLeadsToAShopItsProductsAndAProduct() {
        AirportConsumptionsActivity dining = open("0");
        assertEquals(SITE + "//interface/airport_consumptions?airport_manager_id=6&client=android&mold=0", loaded(dining, R.id.airport_consumptions_webView));
        // A shop link is taken over: the screen returns true, sets the dining title, starts the
        // shop screen and finishes.
        assertTrue(pageThenLink(dining, R.id.airport_consumptions_webView, SITE + "/shopping/shop/31?uuid="));
        assertEquals("机场餐饮", text(dining, R.id.airport_consumptions_text_center));
        assertTrue(dining.isFinishing());

        Intent toShop = nextStarted(dining);
        // The dining title is passed on as the name extra and appears as each later screen's
        // title.
        assertEquals("机场餐饮", toShop.getStringExtra("name"));
        AirportConsumptionShopActivity shop = start(AirportConsumptionShopActivity.class, toShop);
        // The shop screen fills the stored uuid in after uuid= and appends client=android, so
        // shop/31?uuid= becomes shop/31?uuid=u7&client=android.
        assertEquals(SITE + "/shopping/shop/31?uuid=u7&client=android", loaded(shop, R.id.activity_airport_consumption_shop_webView));
        assertTrue(pageThenLink(shop, R.id.activity_airport_consumption_shop_webView, SITE + "/shopping/products/31?uuid="));
        assertEquals("机场餐饮", text(shop, R.id.activity_airport_consumption_shop_text_center));

        AirportConsumptionProductsActivity products = start(AirportConsumptionProductsActivity.class, nextStarted(shop));
        assertEquals(SITE + "/shopping/products/31?uuid=u7&client=android", loaded(products, R.id.activity_airport_consumption_products_webView));
        assertEquals("机场餐饮", text(products, R.id.activity_airport_consumption_products_text_center));
        assertTrue(pageThenLink(products, R.id.activity_airport_consumption_products_webView, SITE + "/shopping/product/208?uuid="));

        AirportConsumptionProductActivity product = start(AirportConsumptionProductActivity.class, nextStarted(products));
        WebView page = (WebView) product.findViewById(R.id.activity_airport_consumption_product_webView);
        assertEquals(SITE + "/shopping/product/208?uuid=u7&client=android", shadowOf(page).getLastLoadedUrl());
        // On the product screen, page-finished alone evaluates get_title(). The callback value
        // arrives as a JSON string with its quotes, and the title shows the text without them.
        assertFalse(pageThenLink(product, R.id.activity_airport_consumption_product_webView, null));
        assertEquals("get_title()", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"红烧牛肉面\"");
        assertEquals("红烧牛肉面", text(product, R.id.activity_airport_consumption_product_text_center));
    }

    @Test
    public void shoppingKeepsOtherLinksAndItsButtonsCallThePage() {
        AirportConsumptionsActivity shopping = open("1");
        WebView page = (WebView) shopping.findViewById(R.id.airport_consumptions_webView);
        assertEquals(SITE + "//interface/airport_consumptions?airport_manager_id=6&client=android&mold=1", shadowOf(page).getLastLoadedUrl());
        // On the shopping page a category link is not taken over and nothing is started; the
        // WebView follows it itself.
        assertFalse(pageThenLink(shopping, R.id.airport_consumptions_webView, SITE + "/shopping/category/2"));
        assertEquals("机场购物", text(shopping, R.id.airport_consumptions_text_center));
        assertNull(nextStarted(shopping));
        // The three title-bar buttons call page functions, and back also finishes the screen.
        shopping.findViewById(R.id.airport_consumptions_search).performClick();
        assertEquals("search_button_function()", shadowOf(page).getLastEvaluatedJavascript());
        shopping.findViewById(R.id.airport_consumptions_category).performClick();
        assertEquals("category_button_function()", shadowOf(page).getLastEvaluatedJavascript());
        shopping.findViewById(R.id.airport_consumptions_back).performClick();
        assertEquals("back_button_function()", shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(shopping.isFinishing());
    }

    @Test
    public void backClosesEachShopScreen() {
        // One intent with a name and url starts all three screens; this test only uses their back
        // buttons.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirportConsumptionShopActivity.class);
        intent.putExtra("name", "机场餐饮");
        intent.putExtra("url", SITE + "/shopping/shop/31?uuid=");
        Activity[] screens = {
                start(AirportConsumptionShopActivity.class, intent),
                start(AirportConsumptionProductsActivity.class, intent),
                start(AirportConsumptionProductActivity.class, intent)};
        // Back button ids are listed in the same order as screens, so index i pairs each screen
        // with its own button.
        int[] backs = {R.id.activity_airport_consumption_shop_back, R.id.activity_airport_consumption_products_back,
                R.id.activity_airport_consumption_product_back};
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(backs[i]).performClick();
            assertTrue(screens[i].isFinishing());
        }
    }
}
