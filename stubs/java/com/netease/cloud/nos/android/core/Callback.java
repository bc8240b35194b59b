/*
 * Stand-in for the NetEase NOS Android SDK (com.netease.cloud.nos.android): what an upload reports,
 * on the main thread.
 */
package com.netease.cloud.nos.android.core;

public interface Callback {

    /** A new upload context was made for the file (the old one, possibly null, is done with). */
    void onUploadContextCreate(Object fileParam, String oldUploadContext, String newUploadContext);

    void onProcess(Object fileParam, long current, long total);

    void onSuccess(CallRet ret);

    void onFailure(CallRet ret);
}
