// A stand-in for ShareSDK's OnekeyShare, written from the app's calls (ToastWorldSecondActivity,
// ToastWorldThirdActivity).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/** show() hands the title and the link (setUrl) to Android's share sheet; the rest is not used. */
public class OnekeyShare {

    private String title;
    private String url;

    /**
     * Empty in this stub; OnekeyShare turns off single sign-on through the platform's own client
     * when authorizing.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
