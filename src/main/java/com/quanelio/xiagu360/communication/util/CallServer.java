/*
 * Lazily created singleton that owns one NoHttp request queue. add puts a request on that queue
 * and forwards only its success and failure callbacks to an HttpListener; start and finish events
 * are dropped.
 */
package com.quanelio.xiagu360.communication.util;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * 请求队列：把 NoHttp 的回调转给 HttpListener
 */
public class CallServer {

    private static CallServer callServer;

    private RequestQueue requestQueue;

    /**
     * The constructor is private, so getRequestInstance is the only way to reach the shared queue.
     */
    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public synchronized static CallServer getRequestInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    /**
     * context 可以为空；canCancel、isLoading 保留给需要加载框的调用方
     */
    public <T> void add(Context context, int what, Request<T> request, final HttpListener<T> callback,
                        boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<T> response) {
                // The what value given to add comes back here unchanged, which lets one listener
                // tell several requests apart.
                callback.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
