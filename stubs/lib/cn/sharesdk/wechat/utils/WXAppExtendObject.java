// A stand-in for ShareSDK's WXAppExtendObject, written from the app's calls (wxapi.WXEntryActivity).
package cn.sharesdk.wechat.utils;

import java.io.Serializable;

/** App data carried by a WXMediaMessage. */
public class WXAppExtendObject implements Serializable {

    public String extInfo;
}
