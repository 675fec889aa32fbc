// A stand-in for xUtils 2's RequestCallBack, written from the app's calls (HttpUtils.send).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Told on the main thread how a request ended. */
public abstract class RequestCallBack<T> {

    /**
     * The library's class also has onStart, onLoading, onCancelled.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
