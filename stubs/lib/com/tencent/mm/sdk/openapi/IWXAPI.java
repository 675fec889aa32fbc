// A stand-in for the WeChat SDK's IWXAPI, written from the app's calls (WXPayEntryActivity).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /**
     * The SDK's handleIntent returns a boolean.
     */
    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
