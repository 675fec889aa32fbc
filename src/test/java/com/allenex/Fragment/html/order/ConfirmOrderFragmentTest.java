/*
 * Drives the order screens from creating an order to paying for it. answer() plays the web page's
 * side of each JavaScript call, and the OrderDetailFragmentTest helpers play WeChat's side. Each
 * screen is reached from the one before it with opens or next, so a test builds its chain forward
 * from myOrders(). The shared APP, SHOP and PAY prefixes must match the URLs the screens load.
 */
package com.allenex.Fragment.html.order;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.allenex.Fragment.AndroidObjectInJavascript;
import com.allenex.R;
import com.allenex.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.allenex.Fragment.html.order.OrderDetailFragmentTest.APP;
import static com.allenex.Fragment.html.order.OrderDetailFragmentTest.PAY;
import static com.allenex.Fragment.html.order.OrderDetailFragmentTest.SHOP;
import static com.allenex.Fragment.html.order.OrderDetailFragmentTest.myOrders;
import static com.allenex.Fragment.html.order.OrderDetailFragmentTest.payButton;
import static com.allenex.Fragment.html.order.OrderDetailFragmentTest.weChatAnswers;
import static com.allenex.Fragment.html.order.OrderDetailFragmentTest.weChatPayStarted;
import static com.allenex.TestSupport.waitFor;
import static com.allenex.activity.WebViewActivityTest.answer;
import static com.allenex.activity.WebViewActivityTest.next;
import static com.allenex.activity.WebViewActivityTest.opens;
import static com.allenex.activity.WebViewActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderFragmentTest {

    /**
     * Reads a TextView's current text; a missing view ends in a NullPointerException and a view of
     * another type in a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewOrderIsSubmittedOnceThePageAcceptsItThenConfirmedAndPaid() {
        WebViewActivity product = opens(opens(myOrders(), APP + "orders/1002", 26), APP + "ketao/product/6", 22);
        WebViewActivity create = opens(product, APP + "orders/new/6", 23);
        assertEquals("新建订单", text(create, R.id.tv_title));
        assertEquals("提交", text(create, R.id.button_title_right));
        create.findViewById(R.id.button_title_right).performClick();
        // The first tap gets a message back instead of "success", so the screen stays open and
        // asks the page nothing more: the last script it ran is still the trigger, not
        // get_success_url().
        answer(webView(create), "trigger_right_button_click()", "\"请选择收货地址\"");
        assertEquals("trigger_right_button_click()", shadowOf(webView(create)).getLastEvaluatedJavascript());
        assertFalse(create.isFinishing());
        // Only after "success" does the screen ask the page for get_success_url(). The confirm URL
        // it gets back becomes the next screen, and the create screen finishes.
        create.findViewById(R.id.button_title_right).performClick();
        answer(webView(create), "trigger_right_button_click()", "\"success\"");
        answer(webView(create), "get_success_url()", "\"" + APP + "orders/confirm/1002\"");
        assertTrue(create.isFinishing());

        WebViewActivity confirm = next(create, 25);
        assertEquals("确认订单", text(confirm, R.id.tv_title));
        // In the paid run the pay result is followed by getPayOrderId(); its answer "1002" picks
        // the order in the paysuccess URL.
        payButton(confirm, "1002");
        weChatAnswers(confirm, true);
        answer(webView(confirm), "getPayOrderId()", "\"1002\"");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(SHOP + "orders/paysuccess/1002", next(confirm, 29).getIntent().getStringExtra("pageUrl"));
    }

    @Test
    public void thePageSetsTheTitleAndHandsThePayUrlThroughTheAndroidObject() {
        WebViewActivity confirm = opens(myOrders(), APP + "orders/confirm/1002", 25);
        AndroidObjectInJavascript android = (AndroidObjectInJavascript) shadowOf(webView(confirm)).getJavascriptInterface("android");
        assertEquals("title set in java code.", android.setTitle("确认订单 1002"));
        // setTitle returns at once, but the new title reaches the view only after the main looper
        // runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确认订单 1002", text(confirm, R.id.tv_title));

        // Handing the pay URL straight to the android object starts WeChat pay without the
        // run_native_pay link, so the test only waits for the pay screen before answering unpaid.
        assertEquals("pay url set in java code.", android.set_weixin_pay_url(PAY + "1002"));
        waitFor(() -> weChatPayStarted(confirm));
        weChatAnswers(confirm, false);
        answer(webView(confirm), "getPayOrderId()", "\"1002\"");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(SHOP + "orders/payfail/1002", next(confirm, 30).getIntent().getStringExtra("pageUrl"));
    }
}
