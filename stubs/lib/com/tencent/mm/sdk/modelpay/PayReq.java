// A stand-in for the WeChat SDK's PayReq, written from the app's calls (WXPayEntryActivity).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A payment request for an order prepared by the server. */
public class PayReq extends BaseReq {

    /**
     * SDK's PayReq also has extData and getType.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
