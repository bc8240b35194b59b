/*
 * Stand-in for the NetEase NOS Android SDK (com.netease.cloud.nos.android): the outcome of an
 * upload: the HTTP status, the server's answer, the stored object's name (getCallbackRetMsg) and
 * the exception of a failed one.
 */
package com.netease.cloud.nos.android.core;

public class CallRet {

    private final Object fileParam;
    private final String uploadContext;
    private final int httpCode;
    private final String callbackRetMsg;
    private final String response;
    private final Exception exception;

    public CallRet(Object fileParam, String uploadContext, int httpCode, String callbackRetMsg,
                   String response, Exception exception) {
        this.fileParam = fileParam;
        this.uploadContext = uploadContext;
        this.httpCode = httpCode;
        this.callbackRetMsg = callbackRetMsg;
        this.response = response;
        this.exception = exception;
    }

    public Object getFileParam() {
        return fileParam;
    }

    public String getUploadContext() {
        return uploadContext;
    }

    public int getHttpCode() {
        return httpCode;
    }

    /** The name the object was stored under. */
    public String getCallbackRetMsg() {
        return callbackRetMsg;
    }

    public String getResponse() {
        return response;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isOK() {
        return httpCode == 200 && exception == null;
    }
}
