/*
 * Acts as a byte-sized LRU bitmap cache. Bitmaps pushed out by size limits move into a
 * caller-supplied map of soft references, where the garbage collector may still reclaim them.
 */
package com.allenex.utils.ImageCache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片的内存缓存，被挤出的图片以软引用存入二级缓存（可为 null，此时不保留）
 */
public class MyLruCache extends LruCache<String, Bitmap> {
    private HashMap<String, SoftReference<Bitmap>> cacheMap;

    /**
     * maxSize is in bytes, because sizeOf reports bytes. cacheMap may be null.
     */
    public MyLruCache(int maxSize, HashMap<String, SoftReference<Bitmap>> cacheMap) {
        super(maxSize);
        this.cacheMap = cacheMap;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // evicted is true only for removals caused by the size limit. Replacing a key with put or
        // calling remove does not copy the old bitmap into cacheMap.
        if (evicted && cacheMap != null && oldValue != null) {
            cacheMap.put(key, new SoftReference<Bitmap>(oldValue));
        }
    }
}
