/* Stand-in for NoHttp 1.0.x's Response (see NoHttp.java). */
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final String url;
    private final int responseCode;
    private final T result;
    private final long networkMillis;

    Response(String url, int responseCode, T result, long networkMillis) {
        this.url = url;
        this.responseCode = responseCode;
        this.result = result;
        this.networkMillis = networkMillis;
    }

    public String url() {
        return url;
    }

    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }
}
