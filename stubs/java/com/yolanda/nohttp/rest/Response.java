/* Stand-in for NoHttp 1.0.x's Response (see NoHttp.java). */
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final T result;

    Response(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
