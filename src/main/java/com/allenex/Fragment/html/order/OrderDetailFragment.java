/*
 * Shows one order and drives its native payment flow. A page link containing run_native_pay makes
 * the fragment ask the page for a pay URL, fetch pay parameters over HTTPS, and start
 * WXPayEntryActivity for a result. When that result comes back, the order id is read from the
 * page. A pay-success or pay-fail WebViewActivity then opens with the id appended to the matching
 * URL, and this screen finishes. Product and logistics links open their own screens.
 */
package com.allenex.Fragment.html.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class OrderDetailFragment extends WebViewFragmentBase {

    public static final String BASE_URL = "https://h5.shop.example/#!";
    /**
     * These are the result-page addresses, and the order id read from the page is appended
     * directly. For example, "/orders/paysuccess/" plus "88" gives ".../orders/paysuccess/88".
     */
    private static final String PAY_SUCCESS_URL = BASE_URL + "/orders/paysuccess/";
    private static final String PAY_FAIL_URL = BASE_URL + "/orders/payfail/";
    /**
     * Request code passed to WXPayEntryActivity; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_WEIXIN_PAY = 100;
    /**
     * Last order id read by getPayOrderId. It keeps its previous value when the page returns null.
     */
    private String orderId;

    public static WebViewFragmentBase newInstance(String pageUrl,
                                                  String title,
                                                  boolean hasToolbar) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(pageUrl, title, hasToolbar);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setup() {
        setTitle("订单详情");
    }

    /**
     * Left empty, so this screen has no right-button action.
     */
    @Override
    public void triggerRightBtn() {

    }

    @Override
    public boolean handlePageFinish(WebView view, String url) {
        return super.handlePageFinish(view, url);
    }

    /**
     * Handles three cases. A URL containing run_native_pay is consumed (returns true) while the
     * pay URL is fetched asynchronously through page JavaScript. A ketao/product/<digits> URL,
     * e.g. ".../ketao/product/47", opens the product screen and is consumed. A
     * /orders/logistics/<digits> URL opens the logistics screen but still returns false, as every
     * other URL does.
     */
    @Override
    public boolean overrideUrlLoading(WebView view, String url) {
        boolean isIntercept = true;
        Pattern pattern = Pattern.compile("run_native_pay");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            // 说明是要 开始支付了。
            Log.d(TAG, "detail order 开始支付");
            webview.evaluateJavascript("global_function_weixin_pay()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.d(TAG, "global_function_weixin_pay value=" + value);
                    // Either spelling of null means the page has no pay URL, and the tap then does
                    // nothing.
                    if (!value.contains("null") && !value.contains("NULL")) {
                        String payUrl = translateHtmlStringToLocal(value);
                        getPayInfoFromServer(payUrl);
                    }
                }
            });

        } else {
            // 点击 产品图片的时候，进入到产品详情页面, 这个时候会走 ketao/product/47 这一步。
            pattern = Pattern.compile("ketao/product/\\d+");
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                Log.d(TAG, "OrderDetailFragment-----ketao/product");
                WebViewActivity.show(getActivity(),
                        url,
                        "途有可淘",
                        WebViewActivity.FRAGMENT_MY_PRODUCT,
                        true);
            } else {
                // 点击 查看物流的url，打开新页面但不拦截
                pattern = Pattern.compile("/orders/logistics/\\d+");
                matcher = pattern.matcher(url);
                if (matcher.find()) {
                    WebViewActivity.show(getActivity(),
                            url,
                            "查看物流",
                            WebViewActivity.FRAGMENT_ORDER_LOGISTICS,
                            true);
                }
                isIntercept = false;
            }
        }
        return isIntercept;
    }

    /**
     * Works alongside overrideUrlLoading. A run_native_pay request sets the base class's intercept
     * flag and is reported as handled; every other request is left alone.
     */
    @Override
    public boolean shouldInterceptUrlRequest(WebView view, String url) {
        boolean isIntercept = true;
        Pattern pattern = Pattern.compile("run_native_pay");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            setInterceptRequest(true);
        } else {
            isIntercept = false;
        }
        return isIntercept;
    }

    /**
     * Shows the loading dialog before the request and dismisses it in both callbacks, so every
     * path must keep its dismiss call. The casts assume the host activity is a TulingBaseActivity,
     * and they are skipped when the fragment is detached.
     */
    private void getPayInfoFromServer(String payUrl) {
        if (null != getActivity()) {
            ((TulingBaseActivity) getActivity()).showLoadingDialog();
        }
        HttpUtils http = new HttpUtils();
        // 支付参数只走 https
        http.send(HttpRequest.HttpMethod.GET,
                payUrl.replaceFirst("^http://", "https://"),
                null,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        if (null != getActivity()) {
                            ((TulingBaseActivity) getActivity()).dismissLoadingDialog();
                        }

                        if (null != responseInfo && null != responseInfo.result) {
                            WeiXinPayBean weiXinPayBean = JSON.parseObject(responseInfo.result, WeiXinPayBean.class);
                            // The check ignores case, so "success" and "SUCCESS" both start
                            // payment. WXPayEntryActivity is given this fragment and
                            // REQUEST_WEIXIN_PAY, the code onActivityResult waits for. Any other
                            // return code shows the server's err_code_des text.
                            if (weiXinPayBean.getReturn_code().toUpperCase().equals("SUCCESS")) {
                                // 成功
                                WXPayEntryActivity.show(OrderDetailFragment.this, weiXinPayBean, REQUEST_WEIXIN_PAY);
                            } else {
                                Toast.makeText(getActivity(), weiXinPayBean.getErr_code_des(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An empty response shows a generic toast, but only while the fragment
                            // is attached.
                            if (null != getActivity()) {
                                Toast.makeText(getActivity(), "获取支付信息失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // 请求失败
                        if (null != getActivity()) {
                            ((TulingBaseActivity) getActivity()).dismissLoadingDialog();
                        }
                        // A network failure only closes the dialog and logs the error. The user
                        // sees no message and the page stays as it was.
                        e.printStackTrace();
                    }
                });
    }


    /**
     * Any result other than RESULT_OK, such as a cancel, counts as a failed payment. Other request
     * codes are ignored, and the base class is not called for them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 只有微信支付的结果才是支付结果（从商品页、物流页返回不算）
        if (REQUEST_WEIXIN_PAY == requestCode) {
            this.getPayOrderId(Activity.RESULT_OK == resultCode);
        }
    }

    /**
     * 向页面取订单号，取到后再打开支付结果页
     */
    public void getPayOrderId(final boolean paid) {
        // The pay-result screen is opened inside the callback, so it waits for the order id. Both
        // branches call finishActivityWithOk, so this screen closes the same way whether payment
        // succeeded or failed.
        webview.evaluateJavascript("getPayOrderId()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "getPayOrderId value=" + value);
                if (!value.contains("null") && !value.contains("NULL")) {
                    Log.d(TAG, "运行到了这里getPayOrderId()" + value);
                    orderId = translateHtmlStringToLocal(value);
                }
                if (paid) {
                    Log.d(TAG, "WeiXin Pay success.");
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    WebViewActivity.show(getActivity(),
                            (PAY_SUCCESS_URL + orderId),
                            "支付成功",
                            WebViewActivity.FRAGMENT_ORDER_PAY_SUCCESS,
                            true);
                    finishActivityWithOk();
                } else {
                    Log.d(TAG, "WeiXin Pay fail.");
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    WebViewActivity.show(getActivity(),
                            (PAY_FAIL_URL + orderId),
                            "支付失败",
                            WebViewActivity.FRAGMENT_ORDER_PAY_FAIL,
                            true);
                    finishActivityWithOk();
                }
            }
        });
    }
}
