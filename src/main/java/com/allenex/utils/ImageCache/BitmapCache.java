/*
 * Gives Volley's ImageLoader a memory cache keyed by URL that evicts least recently used bitmaps.
 * Size is measured in bitmap bytes, not entry count.
 */
package com.allenex.utils.ImageCache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片的内存缓存，按图片字节数计算，占用最多八分之一的可用内存
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        // The budget is one eighth of the maximum heap, in bytes. A 64 MB heap, for example, gives
        // 8 MB.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Row bytes times height. A 100×100 ARGB_8888 bitmap counts 400 × 100 = 40,000
                // bytes against the budget.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
