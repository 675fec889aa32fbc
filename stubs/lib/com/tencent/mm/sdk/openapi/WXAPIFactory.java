// A stand-in for the WeChat SDK's WXAPIFactory, written from the app's calls (WXPayEntryActivity).
// WeChat pay is a payment service: this stand-in answers every payment unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /**
     * FOR TESTS ONLY: a test sets this to make payments answer paid (errCode 0). Off by default,
     * when every payment answers unpaid (errCode -1); no app code sets it. A test that sets it
     * sets it back to false when done.
     */
    public static boolean answerPaidForTestsOnly = false;

    // the extras of the answer's intent
    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";

    /** The payment response type. */
    private static final int TYPE_PAY = 5;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true, with no check of the app id, where the SDK can return false, for
                // one when WeChat is not installed.
                return true;
            }

            /**
             * A PayReq is answered, as the WeChat app answers, by starting
             * <package>.wxapi.WXPayEntryActivity with the response in the intent.
             */
            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                // No WeChat app is opened: the answer comes at once, errCode -1 unless the test
                // flag is set, where the SDK hands the request to WeChat, which answers after the
                // user pays or cancels.
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, TYPE_PAY)
                        .putExtra(EXTRA_ERR_CODE, answerPaidForTestsOnly ? 0 : -1);
                context.startActivity(answer);
                return true;
            }

            /** Calls onResp with the response the intent carries; an intent without one is ignored. */
            @Override
            public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return;
                }
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
            }
        };
    }
}
