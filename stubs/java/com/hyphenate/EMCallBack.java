/*
 * Stand-in for Hyphenate's EMCallBack (com.hyphenate): the answer of an asynchronous call.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
