// A stand-in for ShareSDK, written from the app's calls (ToastWorldSecondActivity,
// ToastWorldThirdActivity, wxapi.WXEntryActivity). Sharing is a service: this stand-in shares
// through Android's share sheet.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /** Nothing to set up: the share sheet needs no key. */
    public static void initSDK(Context context, String appKey) {
    }

    /** The platform of that name (only Wechat.NAME), or null. */
    public static Platform getPlatform(Context context, String name) {
        return Wechat.NAME.equals(name) ? new Wechat(context) : null;
    }
}
