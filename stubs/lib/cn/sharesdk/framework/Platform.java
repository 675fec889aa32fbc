// A stand-in for ShareSDK's Platform, written from the app's calls (wxapi.WXEntryActivity).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

/** A place to share to. share() hands the title, text and link to Android's share sheet. */
public abstract class Platform {

    private final Context context;

    protected Platform(Context context) {
        this.context = context;
    }

    /** What to share. The share sheet takes the title, text and title link; the rest is not used. */
    public static class ShareParams {
        String title;
        String titleUrl;
        String text;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setShareType(int shareType) {
        }
    }

    /**
     * Nothing comes back from the share sheet here, while a ShareSDK Platform reports the outcome
     * of share() to the PlatformActionListener set on it.
     */
    public void share(ShareParams params) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, params.title + "\n" + params.text + "\n" + params.titleUrl);
        context.startActivity(Intent.createChooser(send, params.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
