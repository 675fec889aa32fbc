/*
 * Runs a WeChat Pay round trip in one activity. Callers start it with show and a WeiXinPayBean,
 * and onCreate stores the bean's app id in AppCenter and sends a PayReq built from the bean's
 * fields. When WeChat later delivers the result, the intent carries no bean, so onCreate or
 * onNewIntent passes it to handleIntent. That call reaches onResp, which marks only success as
 * RESULT_OK and then closes the activity.
 */
package com.allenex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.allenex.AppCenter;
import com.allenex.R;
import com.allenex.javabean.WeiXinPayBean;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

	private WeiXinPayBean weiXinPayBean;

	/**
	 * The bean travels as a Serializable extra under the key that onCreate reads, and the result
	 * comes back to the caller under requestCode.
	 */
	public static void show(Activity context, WeiXinPayBean weiXinPayBean, int requestCode){
		Intent intent = new Intent(context, WXPayEntryActivity.class);
		intent.putExtra("weiXinPayBean", weiXinPayBean);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Starting from the fragment sends the result to the fragment's own onActivityResult, not only
	 * to its host activity.
	 */
	public static void show(Fragment fragment, WeiXinPayBean weiXinPayBean, int requestCode){
		Intent intent = new Intent(fragment.getActivity(), WXPayEntryActivity.class);
		intent.putExtra("weiXinPayBean", weiXinPayBean);
		fragment.startActivityForResult(intent, requestCode);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

		weiXinPayBean = (WeiXinPayBean) getIntent().getSerializableExtra("weiXinPayBean");

		api = WXAPIFactory.createWXAPI(getApplicationContext(), AppCenter.getInstance().WeiXinPayAppId);

		// A bean means a new payment is starting, while no bean means this intent is WeChat's
		// callback, which handleIntent routes to onReq or onResp.
		if (weiXinPayBean != null) {
			// The app id is saved before the api is rebuilt so that this api and any later
			// callback handling use the bean's id.
			AppCenter.getInstance().setWeiXinPayAppId(weiXinPayBean.getAppId());
			api = WXAPIFactory.createWXAPI(getApplicationContext(), AppCenter.getInstance().WeiXinPayAppId);
			pay(this, weiXinPayBean);
		}else {
			api = WXAPIFactory.createWXAPI(getApplicationContext(), AppCenter.getInstance().WeiXinPayAppId);
			api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // When the activity already exists, WeChat's callback arrives here and is handled by the
        // api built in onCreate.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Only success (errCode 0) sets RESULT_OK. The caller opens the pay result page.
	 */
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: pay-by-WeChat response type
		if (resp.getType() == 5) {
			if (resp.errCode == 0){
				setResult(RESULT_OK);
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			}
			// Success, failure and cancellation all finish the activity, and non-zero codes leave
			// the result at its default, RESULT_CANCELED.
			finish();
		}
	}

	public void pay(Context context, WeiXinPayBean weiXinPayBean){
		// The request is sent through a separate api created with no app id, which registers the
		// bean's app id before sending.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

		msgApi.registerApp(weiXinPayBean.getAppId());

		PayReq request = new PayReq();
		request.appId = weiXinPayBean.getAppId();
		request.partnerId = weiXinPayBean.getPartnerid();
		request.prepayId = weiXinPayBean.getPrepay_id();
		request.packageValue = weiXinPayBean.getPackageX();
		request.nonceStr= weiXinPayBean.getNonceStr();
		request.timeStamp= weiXinPayBean.getTimeStamp();
		request.sign= weiXinPayBean.getSign();
		boolean isSuccess = msgApi.sendReq(request);
		// If sending fails, the activity closes at once without setting a result.
		if(!isSuccess)
			finish();
	}
}
