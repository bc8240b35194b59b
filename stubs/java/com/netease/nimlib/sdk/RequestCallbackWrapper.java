/*
 * Stand-in for the NetEase NIM SDK's RequestCallbackWrapper: one callback with the result code
 * (200 is success), the result and the exception if any.
 */
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {

    public abstract void onResult(int code, T result, Throwable exception);
}
