/*
 * Starts WXEntryActivity with a message and a show flag in the intent and checks its two paths. A
 * show request whose message carries an app extension toasts the extension's extInfo and finishes.
 * A content request brings SplashActivity forward, opens a share chooser, then finishes.
 */
package com.allenex.wxapi;

import android.content.Intent;

import com.allenex.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import static com.allenex.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat starts the entry with its message; show tells a request to show it from a request for content. */
    private static WXEntryActivity fromWeChat(WXMediaMessage message, boolean show) {
        return start(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wx_message", message).putExtra("wx_show", show));
    }

    @Test
    public void aMessageWithAnAppExtensionToastsItsExtInfo() {
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject app = new WXAppExtendObject();
        app.extInfo = "order=1001";
        message.mediaObject = app;
        assertTrue(fromWeChat(message, true).isFinishing());
        assertEquals("order=1001", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestSharesThroughWechatAndBringsTheAppForward() {
        WXEntryActivity entry = fromWeChat(new WXMediaMessage(), false);
        // The splash start is recorded on the entry itself, but the chooser is started from the
        // application, so it is read from the application's shadow.
        Intent launch = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Title, text and link are joined by newlines into one plain text.
        assertEquals("测试的标题\n测试的文本\nhttp://sharesdk.cn", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(entry.isFinishing());
    }
}
