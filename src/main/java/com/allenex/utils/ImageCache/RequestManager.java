/*
 * Keeps one shared Volley request queue, which caches on disk under the app's cache directory and
 * fetches through a HurlStack network, plus an ImageLoader on that queue backed by a BitmapCache.
 * Callers must first call createInstance with a non-null Context, because until then getInstance
 * returns null.
 */
package com.allenex.utils.ImageCache;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * 网络框架 Volley
 * 图片的缓存 RequestQueue
 */
public class RequestManager {

    private static RequestManager ourInstance;
    private String dir = "tuling/image";

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context)
    {
        File cacheDir = new File(context.getCacheDir(), dir);
        Network network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // 启动缓存与网络调度线程，否则加入队列的请求不会执行
        requestQueue.start();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public static RequestManager createInstance(Context context)
    {
        // A null context or an existing instance skips construction, so the first non-null context
        // wins and later contexts are ignored.
        if (context != null && ourInstance == null) {
            ourInstance = new RequestManager(context);
        }
        return ourInstance;
    }

    public static RequestManager getInstance() {
        return ourInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
