/*
 * Callback for NoHttp requests, reporting success with the typed response or failure with its
 * exception, HTTP code and elapsed time.
 */
package com.quanelio.xiagu360.communication.util;

import com.yolanda.nohttp.rest.Response;

/**
 * 网络请求监听
 */
public interface HttpListener<T> {
        void onSucceed(int what, Response<T> response);
        void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);
}
