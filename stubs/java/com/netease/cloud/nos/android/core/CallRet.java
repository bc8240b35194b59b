/*
 * Stand-in for the NetEase NOS Android SDK (com.netease.cloud.nos.android): the outcome of an
 * upload. It is OK when the server answered 200 and no exception ended it; the app reads nothing
 * else, so of the file, upload context, stored name and server answer it keeps none.
 */
package com.netease.cloud.nos.android.core;

public class CallRet {

    private final int httpCode;
    private final Exception exception;

    public CallRet(Object fileParam, String uploadContext, int httpCode, String callbackRetMsg,
                   String response, Exception exception) {
        this.httpCode = httpCode;
        this.exception = exception;
    }

    public boolean isOK() {
        return httpCode == 200 && exception == null;
    }
}
