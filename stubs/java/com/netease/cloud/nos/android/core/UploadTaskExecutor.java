/*
 * Stand-in for the NetEase NOS Android SDK (com.netease.cloud.nos.android): a running upload.
 */
package com.netease.cloud.nos.android.core;

public class UploadTaskExecutor {

    private final Thread thread;

    UploadTaskExecutor(Thread thread) {
        this.thread = thread;
    }

    /** Waits until the upload has ended (its last callback is then posted to the main thread). */
    public void join() {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
