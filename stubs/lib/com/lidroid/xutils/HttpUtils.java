// A stand-in for xUtils 2's HttpUtils, written from the app's calls (CreateFootprintActivity, OrderDetailFragment).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * Sends the request over HttpURLConnection on a background thread (the params, if any, as the
     * body of a POST). On the main thread: onSuccess with the body as text for a 2xx answer,
     * onFailure for any other status or a failed connection.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Every call starts a new thread and returns nothing, where the library's send runs on its
        // thread pool and returns an HttpHandler that can cancel the request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method.name());
                    if (params != null && method == HttpRequest.HttpMethod.POST) {
                        params.writeTo(conn);
                    }
                    final int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        fail(main, callBack, new HttpException("HTTP " + code, null));
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    final String body = out.toString("UTF-8");
                    // Only onSuccess and onFailure are ever called; the library also calls onStart
                    // and onLoading.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(e.toString(), e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void fail(Handler main, final RequestCallBack<String> callBack, final HttpException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}
