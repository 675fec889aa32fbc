// A stand-in for xUtils 2's HttpRequest, written from the app's calls (HttpUtils.send): only its methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * The library's enum also has PUT, DELETE and others.
         */
        GET, POST
    }
}
