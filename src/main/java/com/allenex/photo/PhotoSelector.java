/*
 * Opens a multi-select photo picker through GalleryFinal with a limit of six. init must run once
 * before selectPhoto, because selectPhoto uses the context that init stores.
 */
package com.allenex.photo;

import android.content.Context;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * 图片选择器：通过 GalleryFinal 多选，最多 6 张，保留已选的图片
 */
public class PhotoSelector {
    private static final int MAX_SIZE = 6;
    /**
     * Created eagerly, so every caller shares one instance and the context it holds.
     */
    private static PhotoSelector instance = new PhotoSelector();
    private Context context;

    public static PhotoSelector getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Stores the application context, so keeping it in this static instance does not pin any
        // Activity.
        this.context = context.getApplicationContext();
    }

    public void selectPhoto(int requestCode, List<PhotoInfo> selected, GalleryFinal.OnHanlderResultCallback callback) {
        GalleryFinal.open(context, requestCode, MAX_SIZE, selected, callback);
    }
}
