/*
 * Shared helpers and tests for the order detail flow. myOrders() signs in and opens the order
 * list. payButton() plays the page's pay button up to the point where WeChat pay is requested, and
 * weChatAnswers() plays WeChat and hands its result back to the screen. They must run in that
 * order, because payButton only peeks at the started pay request while weChatAnswers consumes it.
 * ConfirmOrderFragmentTest reuses the URL prefixes declared here.
 */
package com.allenex.Fragment.html.order;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.allenex.MainActivity;
import com.allenex.MainActivityTest;
import com.allenex.R;
import com.allenex.activity.WebViewActivity;
import com.allenex.javabean.WeiXinPayBean;
import com.allenex.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.allenex.TestSupport.backend;
import static com.allenex.TestSupport.waitFor;
import static com.allenex.activity.WebViewActivityTest.answer;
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
public class OrderDetailFragmentTest {
    static final String APP = "https://h5.app.example/#!/";
    static final String SHOP = "https://h5.shop.example/#!/";
    /**
     * The page answers with this http form, yet payButton expects the backend to have seen the
     * same URL over https.
     */
    static final String PAY = "http://h5.shop.example/interface/orders/weixin_pay?order_id=";

    /** 我的订单, from the side menu. */
    static WebViewActivity myOrders() {
        MainActivity main = MainActivityTest.open("me-user-1");
        main.findViewById(R.id.tuling_my_dingdan).performClick();
        // 27 is the same value MainActivityTest expects in the type extra of the side menu's
        // orders intent.
        return next(main, 27);
    }

    /** The page's pay button: run_native_pay, then the pay URL as the page answers it; waits for the pay parameters. */
    static WeiXinPayBean payButton(WebViewActivity screen, String order) {
        final WebView page = webView(screen);
        // The pay link must be taken by the screen, which then asks the page for
        // global_function_weixin_pay(); the answer is a quoted string, as JavaScript would return
        // it.
        assertTrue(follow(page, APP + "orders/" + order + "/run_native_pay"));
        answer(page, "global_function_weixin_pay()", "\"" + PAY + order + "\"");
        waitFor(() -> weChatPayStarted(screen));
        assertTrue(backend().seen.contains("GET " + PAY.replace("http:", "https:") + order));
        // Peeking leaves the pay request in place, so weChatAnswers can still take it.
        return (WeiXinPayBean) shadowOf(screen).peekNextStartedActivityForResult().intent.getSerializableExtra("weiXinPayBean");
    }

    static boolean weChatPayStarted(Activity screen) {
        // Peeks without consuming; returns false when nothing was started for a result or when the
        // latest request targets another screen.
        ShadowActivity.IntentForResult last = shadowOf(screen).peekNextStartedActivityForResult();
        return last != null && WXPayEntryActivity.class.getName().equals(last.intent.getComponent().getClassName());
    }

    /** WeChat answers the pay request (unpaid unless the test makes it pay) and the screen gets WXPayEntryActivity's result. */
    static void weChatAnswers(WebViewActivity screen, boolean paid) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<WXPayEntryActivity> weChat;
        // The paid flag is read while the pay screen is set up. The finally resets it, so a
        // failing setup cannot leave later builds answering paid.
        WXAPIFactory.answerPaidForTestsOnly = paid;
        try {
            weChat = Robolectric.buildActivity(WXPayEntryActivity.class, request.intent).setup();
        } finally {
            WXAPIFactory.answerPaidForTestsOnly = false;
        }
        // The pay screen's own started intent is fed back to it as a new intent, after which it
        // must be finishing, with its result code and intent set.
        weChat.newIntent(shadowOf(weChat.get()).getNextStartedActivity());
        assertTrue(weChat.get().isFinishing());
        // the last screen started is the pay screen itself: it opens no result page of its own
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(weChat.get()).getNextStartedActivity().getComponent().getClassName());
        // The screen receives exactly the result the pay screen set, under the request code of the
        // original pay request.
        shadowOf(screen).callOnActivityResult(request.requestCode, shadowOf(weChat.get()).getResultCode(), shadowOf(weChat.get()).getResultIntent());
    }

    @Test
    public void myOrdersOpenAnOrderItsLogisticsAndAConfirmation() {
        WebViewActivity orders = myOrders();
        assertEquals(APP + "myorders?uuid=me-user-1&client=android", loaded(webView(orders)));
        opens(orders, APP + "orders/confirm/1002", 25);
        WebViewActivity detail = opens(orders, APP + "orders/1001", 26);
        // follow reports false for the logistics link. The detail screen starts the logistics
        // screen instead, which next then picks up.
        assertFalse(follow(webView(detail), APP + "orders/logistics/1001"));
        WebViewActivity logistics = next(detail, 28);
        opens(logistics, APP + "ketao/product/6", 22);
        opens(detail, APP + "ketao/product/6", 22);
    }

    @Test
    public void anUnpaidOrderOpensTheFailPageWhosePayButtonPaysIt() {
        WebViewActivity detail = opens(myOrders(), APP + "orders/1001", 26);
        WeiXinPayBean bean = payButton(detail, "1001");
        // The pay parameters come from the backend's answer for order 1001: the order id, the
        // fixed package value and a 32-character sign.
        assertEquals("1001", bean.getOrder_id());
        assertEquals("Sign=WXPay", bean.getPackageX());
        assertEquals(32, bean.getSign().length());
        weChatAnswers(detail, false);
        answer(webView(detail), "getPayOrderId()", "\"1001\"");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment still ends the detail screen with RESULT_OK and opens the payfail page.
        // That page's own pay button starts the same flow again.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        WebViewActivity failed = next(detail, 30);
        assertEquals(SHOP + "orders/payfail/1001", failed.getIntent().getStringExtra("pageUrl"));

        payButton(failed, "1001");
        weChatAnswers(failed, true);
        answer(webView(failed), "getPayOrderId()", "\"1001\"");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        WebViewActivity paid = next(failed, 29);
        assertEquals(SHOP + "orders/paysuccess/1001", paid.getIntent().getStringExtra("pageUrl"));
        opens(paid, APP + "orders/1001", 26);
        // The ketao link on the paysuccess page leaves for the main screen and closes this one.
        follow(webView(paid), APP + "ketao");
        assertEquals(MainActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(paid.isFinishing());
    }

    @Test
    public void anUnknownOrderToastsTheServersReasonAndComingBackFromAnotherScreenIsNoPayment() {
        WebViewActivity detail = opens(myOrders(), APP + "orders/9999", 26);
        WebView page = webView(detail);
        follow(page, APP + "orders/9999/run_native_pay");
        answer(page, "global_function_weixin_pay()", "\"" + PAY + "9999\"");
        // For an order the backend does not know, the server's reason is toasted and no pay screen
        // is requested.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(weChatPayStarted(detail));

        follow(page, APP + "orders/logistics/9999");
        Intent logistics = shadowOf(detail).getNextStartedActivity();
        // A cancelled result from a non-pay screen must not count as a payment: no getPayOrderId()
        // call follows, and the screen stays open.
        shadowOf(detail).receiveResult(logistics, Activity.RESULT_CANCELED, null);
        assertEquals("global_function_weixin_pay()", shadowOf(page).getLastEvaluatedJavascript());
        assertFalse(detail.isFinishing());
    }
}
