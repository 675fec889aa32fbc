// A stand-in for ShareSDK's Wechat platform, written from the app's calls (wxapi.WXEntryActivity).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Shares as every Platform does, through the share sheet. */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }
}
