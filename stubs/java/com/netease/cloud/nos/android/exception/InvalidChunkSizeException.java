/*
 * Stand-in for the NetEase NOS Android SDK (com.netease.cloud.nos.android): the chunk size is not
 * between 4 KiB and 4 MiB.
 */
package com.netease.cloud.nos.android.exception;

public class InvalidChunkSizeException extends Exception {

    public InvalidChunkSizeException(String message) {
        super(message);
    }
}
