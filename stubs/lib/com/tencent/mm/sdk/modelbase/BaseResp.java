// A stand-in for the WeChat SDK's BaseResp, written from the app's calls (WXPayEntryActivity).
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer: its type (5 for a payment) and errCode (0 for success). */
public abstract class BaseResp {

    /**
     * The SDK's class also has errStr.
     */
    public int errCode;

    public abstract int getType();
}
