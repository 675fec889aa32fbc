// A stand-in for xUtils 2's HttpException, written from the app's calls (HttpUtils.send callbacks).
package com.lidroid.xutils.exception;

/** A failed connection, or an answer whose status is not 2xx. */
public class HttpException extends Exception {

    /**
     * No exception code, unlike the library's getExceptionCode.
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
