/*
 * Stand-in for the NetEase NIM SDK's AbortableFuture: the pending result of a call, answered
 * through the callback set on it.
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {

    void setCallback(RequestCallbackWrapper<T> callback);
}
