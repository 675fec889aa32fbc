// A stand-in for the GalleryFinal library, written from the app's calls (CreateFootprintActivity)
// and the one call its photo selector needs.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    // the pick under way, read by PickPhotoActivity
    static int requestCode;
    static int maxSize;
    static List<PhotoInfo> selected;
    static OnHanlderResultCallback callback;

    /**
     * Lets the user pick images with the system picker (PickPhotoActivity). The callback gets the
     * current selection followed by the picked files, maxSize at most in all, or a failure when the
     * user picks nothing.
     */
    public static void open(Context context, int requestCode, int maxSize, List<PhotoInfo> selected,
                            OnHanlderResultCallback callback) {
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.maxSize = maxSize;
        GalleryFinal.selected = new ArrayList<>(selected);
        GalleryFinal.callback = callback;
        context.startActivity(new Intent(context, PickPhotoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
