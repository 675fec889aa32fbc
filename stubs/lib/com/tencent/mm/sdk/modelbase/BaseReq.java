// A stand-in for the WeChat SDK's BaseReq, written from the app's calls (WXPayEntryActivity).
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {
}
