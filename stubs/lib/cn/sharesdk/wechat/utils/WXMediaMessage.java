// A stand-in for ShareSDK's WXMediaMessage, written from the app's calls (wxapi.WXEntryActivity).
package cn.sharesdk.wechat.utils;

import java.io.Serializable;

/** A message from WeChat; mediaObject is what it carries, e.g. a WXAppExtendObject. */
public class WXMediaMessage implements Serializable {

    public Serializable mediaObject;
}
