/*
 * Sends a form POST through one shared NoHttp request queue and hands either the response body or
 * the error text to a caller-supplied HttpHandler. The queue is created lazily on the first post,
 * every request is added with identifier 0, and start and finish events are ignored.
 */
package com.icbc.ndf.jft.httpclient;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

/**
 * 表单 POST：在后台线程请求，结果在主线程回调。
 */
public class AsyncHttp {

    public interface HttpHandler {
        void success(String results);

        void fail(String msg);
    }

    private static RequestQueue queue;

    public void post(final String url, final Map<String, String> params, final HttpHandler handler) {
        // Locking on the class object means concurrent first calls still create only one queue.
        synchronized (AsyncHttp.class) {
            if (queue == null) {
                queue = NoHttp.newRequestQueue();
            }
        }
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.set(params);
        queue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                handler.success(response.get());
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // String.valueOf turns a null exception message into the text "null", so fail
                // never receives a null string.
                handler.fail(String.valueOf(exception.getMessage()));
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
