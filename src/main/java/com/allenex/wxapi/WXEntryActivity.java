/*
 * Handles messages that WeChat sends to this app through the ShareSDK handler activity. A
 * get-message request shares a fixed title, text, image and site through the Wechat platform, then
 * brings the app's launcher activity to the front. A show-message request only acts on an
 * app-extend object and toasts its extInfo.
 */
package com.allenex.wxapi;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    private Platform platform;

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage message) {
                final Wechat.ShareParams shareParams = new Wechat.ShareParams();
                shareParams.setTitle("测试的标题");
                shareParams.setTitleUrl("http://sharesdk.cn");
                shareParams.setText("测试的文本");
                shareParams.setImageUrl("http://www.baidu.com/img/bdlogo.gif");
                shareParams.setSite("呵呵");
                shareParams.setSiteUrl("http://www.baidu.com");
                // The platform is looked up again on each request, and the field holding it is
                // only read inside this method.
                platform = ShareSDK.getPlatform(getApplicationContext(), Wechat.NAME);

                shareParams.setShareType(4);
                platform.share(shareParams);
                // The launch intent comes from the package manager for this app's own package, so
                // control returns to the app's main entry after sharing.
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        // Null messages and other media types are ignored without any feedback to the user.
        if (message != null && message.mediaObject != null
                && (message.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) message.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
