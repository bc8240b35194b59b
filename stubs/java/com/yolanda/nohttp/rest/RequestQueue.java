/*
 * Stand-in for NoHttp 1.0.x's RequestQueue (see NoHttp.java): runs each request on a worker
 * thread and delivers the listener's callbacks on the main looper.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread t = new Thread(r, "NoHttp");
            t.setDaemon(true);
            return t;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        main.post(() -> listener.onStart(what));
        executor.execute(() -> {
            long begin = System.currentTimeMillis();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int code = -1;
            Exception error = null;
            T result = null;
            try {
                code = request.execute(body);
                if (request.isCanceled()) {
                    error = new Exception("canceled");
                } else if (code >= 400) {
                    error = new Exception("HTTP " + code);
                } else {
                    result = request.parseResponse(body.toByteArray());
                }
            } catch (Exception e) {
                error = e;
            }
            final long millis = System.currentTimeMillis() - begin;
            final int responseCode = code;
            final Exception failure = error;
            final Response<T> response = new Response<>(result);
            main.post(() -> {
                if (failure == null) {
                    listener.onSucceed(what, response);
                } else {
                    // The tag argument is always null in this stub, because its requests carry no
                    // tag. NoHttp passes the tag set on the request instead.
                    listener.onFailed(what, request.url(), null, failure, responseCode, millis);
                }
                listener.onFinish(what);
            });
        });
    }
}
