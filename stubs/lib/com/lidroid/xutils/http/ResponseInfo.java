// A stand-in for xUtils 2's ResponseInfo, written from the app's calls (HttpUtils.send callbacks).
package com.lidroid.xutils.http;

/** The answer of a request: its body in result. */
public class ResponseInfo<T> {

    /**
     * Only the body; the library's class also carries statusCode and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
