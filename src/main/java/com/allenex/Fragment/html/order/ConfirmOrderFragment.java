/*
 * Confirms an order and starts a payment. The payment-info address reaches getPayInfoFromServer in
 * one of two ways: as the String object of a message posted to weixin_pay_handler, or by
 * intercepting a run_native_pay link and asking the page's global_function_weixin_pay(). The
 * fetched JSON is parsed into a WeiXinPayBean, and a SUCCESS return code starts WXPayEntryActivity
 * for result. onActivityResult then asks the page for the order id, opens the success or fail
 * page, and finishes the host activity.
 */
package com.allenex.Fragment.html.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.allenex.Fragment.html.WebViewFragmentBase;
import com.allenex.activity.WebViewActivity;
import com.allenex.base.TulingBaseActivity;
import com.allenex.javabean.WeiXinPayBean;
import com.allenex.wxapi.WXPayEntryActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 确认订单：页面给出支付信息地址（run_native_pay 或 android.set_weixin_pay_url），取得支付参数后发起微信支付
 */
public class ConfirmOrderFragment extends WebViewFragmentBase {

    public static final String BASE_URL = "https://h5.shop.example/#!";
    /**
     * The order id is appended straight after the trailing slash of these two result addresses.
     */
    private static final String PAY_SUCCESS_URL = BASE_URL + "/orders/paysuccess/";
    private static final String PAY_FAIL_URL = BASE_URL + "/orders/payfail/";
    /**
     * Passed to WXPayEntryActivity.show; onActivityResult ignores every other request code.
     */
    private static final int REQUEST_WEIXIN_PAY = 100;

    /**
     * 页面通过 js 接口传来的支付信息地址
     */
    private Handler weixin_pay_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be the address String; any other type throws ClassCastException on this
            // cast.
            getPayInfoFromServer((String) msg.obj);
        }
    };

    /**
     * Exposes the handler so another object can post the address to it. A Handler built with no
     * looper argument runs messages on the thread that created it.
     */
    public Handler get_weixin_pay_handler() {
        return weixin_pay_handler;
    }

    public static WebViewFragmentBase newInstance(String pageUrl, String title, boolean hasToolbar) {
        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
        fragment.setArguments(pageUrl, title, hasToolbar);
        return fragment;
    }

    @Override
    public void setup() {
        setTitle("确认订单");
    }

    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        // Starts true so that both the pay link and the product link are swallowed. Only the last
        // branch lets the WebView load the address.
        boolean isIntercept = true;
        Matcher matcher = Pattern.compile("run_native_pay").matcher(url);
        if (matcher.find()) {
            // evaluateJavascript delivers the result JSON-encoded, so a page function returning
            // nothing yields the text null.
            webview.evaluateJavascript("global_function_weixin_pay()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // A value containing null or NULL anywhere means no pay address, and nothing
                    // is requested. Otherwise the value goes through translateHtmlStringToLocal
                    // before use.
                    if (!value.contains("null") && !value.contains("NULL")) {
                        getPayInfoFromServer(translateHtmlStringToLocal(value));
                    }
                }
            });
        } else if (Pattern.compile("ketao/product/\\d+").matcher(url).find()) {
            WebViewActivity.show(getActivity(), url, "途有可淘", WebViewActivity.FRAGMENT_MY_PRODUCT, true);
        } else {
            isIntercept = false;
        }
        return isIntercept;
    }

    void getPayInfoFromServer(String payUrl) {
        // The loading dialog is shown only while a TulingBaseActivity is attached. Both onSuccess
        // and onFailure dismiss it the same way.
        if (null != getActivity()) {
            ((TulingBaseActivity) getActivity()).showLoadingDialog();
        }
        // 支付参数只走 https
        new HttpUtils().send(HttpRequest.HttpMethod.GET, payUrl.replaceFirst("^http://", "https://"), null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (null != getActivity()) {
                    ((TulingBaseActivity) getActivity()).dismissLoadingDialog();
                }
                // A null response or null body skips parsing and shows the generic failure toast,
                // but only if an activity is still attached.
                if (null != responseInfo && null != responseInfo.result) {
                    WeiXinPayBean weiXinPayBean = JSON.parseObject(responseInfo.result, WeiXinPayBean.class);
                    // Upper-casing makes the check case-insensitive, so success and SUCCESS both
                    // start the payment screen. Any other code toasts the server's error
                    // description.
                    if (weiXinPayBean.getReturn_code().toUpperCase().equals("SUCCESS")) {
                        WXPayEntryActivity.show(ConfirmOrderFragment.this, weiXinPayBean, REQUEST_WEIXIN_PAY);
                    } else {
                        Toast.makeText(getActivity(), weiXinPayBean.getErr_code_des(), Toast.LENGTH_SHORT).show();
                    }
                } else if (null != getActivity()) {
                    Toast.makeText(getActivity(), "获取支付信息失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (null != getActivity()) {
                    ((TulingBaseActivity) getActivity()).dismissLoadingDialog();
                }
                // A network failure only dismisses the dialog and logs the exception; no toast is
                // shown.
                e.printStackTrace();
            }
        });
    }

    /**
     * 支付结果：向页面取订单号后打开支付成功或失败页
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass alone.
        if (requestCode != REQUEST_WEIXIN_PAY) {
            return;
        }
        // Any result other than RESULT_OK, including RESULT_CANCELED from backing out, is treated
        // as a failed payment.
        final boolean paid = resultCode == Activity.RESULT_OK;
        // The order id is read from the page after returning, so the WebView must still hold the
        // confirm page at this point.
        webview.evaluateJavascript("getPayOrderId()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String orderId = translateHtmlStringToLocal(value);
                Toast.makeText(getActivity(), paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
                // For order id 123 and a paid result, this opens PAY_SUCCESS_URL followed by 123
                // with FRAGMENT_ORDER_PAY_SUCCESS. finishActivityWithOk then closes this screen.
                WebViewActivity.show(getActivity(), (paid ? PAY_SUCCESS_URL : PAY_FAIL_URL) + orderId,
                        paid ? "支付成功" : "支付失败", paid ? WebViewActivity.FRAGMENT_ORDER_PAY_SUCCESS : WebViewActivity.FRAGMENT_ORDER_PAY_FAIL, true);
                finishActivityWithOk();
            }
        });
    }
}
