// A stand-in for ShareSDK's WechatHandlerActivity, written from the app's calls (wxapi.WXEntryActivity).
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by WeChat with a request. The intent carries the WXMediaMessage as the Serializable
 * extra EXTRA_MESSAGE; the boolean extra EXTRA_SHOW tells which request it is: true, WeChat asks
 * the app to show the message (onShowMessageFromWXReq); false or absent, WeChat asks the app for
 * content (onGetMessageFromWXReq). The activity finishes after handing the message on.
 */
public abstract class WechatHandlerActivity extends Activity {

    public static final String EXTRA_MESSAGE = "wx_message";
    public static final String EXTRA_SHOW = "wx_show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage message = (WXMediaMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (getIntent().getBooleanExtra(EXTRA_SHOW, false)) {
            onShowMessageFromWXReq(message);
        } else {
            onGetMessageFromWXReq(message);
        }
        finish();
    }

    public abstract void onGetMessageFromWXReq(WXMediaMessage message);

    public abstract void onShowMessageFromWXReq(WXMediaMessage message);
}
