/*
 * Stand-in for NoHttp 1.0.x (com.yolanda.nohttp), written from the app's callers: real HTTP over
 * HttpURLConnection. When the system property "stub.server" is set (http://127.0.0.1:PORT), every
 * request goes to that server instead, keeping its path and query.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.ByteArrayRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

public class NoHttp {

    /** This stand-in keeps no cache and needs no context. */
    public static void initialize(Context ctx) {
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static Request<byte[]> createByteArrayRequest(String url, RequestMethod method) {
        return new ByteArrayRequest(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }
}
