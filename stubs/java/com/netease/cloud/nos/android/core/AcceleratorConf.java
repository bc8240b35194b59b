/*
 * Stand-in for the NetEase NOS Android SDK (com.netease.cloud.nos.android): the upload settings the
 * stand-in uses: the size of the pieces progress is reported by, how often a failed upload is
 * tried again, and the connect and read time-outs.
 */
package com.netease.cloud.nos.android.core;

import com.netease.cloud.nos.android.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.android.exception.InvalidParameterException;

/**
 * Holds upload settings, starting at 32 KiB chunks, 2 retries and time-outs of 10000 and 30000;
 * each setter throws on out-of-range input and keeps the old value, so a 2048-byte chunk size
 * fails.
 */
public class AcceleratorConf {

    private int chunkSize = 32 * 1024;
    private int chunkRetryCount = 2;
    private int connectionTimeout = 10000;
    private int soTimeout = 30000;

    public void setChunkSize(int chunkSize) throws InvalidChunkSizeException {
        if (chunkSize < 4 * 1024 || chunkSize > 4 * 1024 * 1024) {
            throw new InvalidChunkSizeException("chunk size must be 4 KiB to 4 MiB: " + chunkSize);
        }
        this.chunkSize = chunkSize;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public void setChunkRetryCount(int chunkRetryCount) throws InvalidParameterException {
        if (chunkRetryCount <= 0) {
            throw new InvalidParameterException("retry count must be positive: " + chunkRetryCount);
        }
        this.chunkRetryCount = chunkRetryCount;
    }

    public int getChunkRetryCount() {
        return chunkRetryCount;
    }

    public void setConnectionTimeout(int connectionTimeout) throws InvalidParameterException {
        if (connectionTimeout <= 0) {
            throw new InvalidParameterException("connection timeout must be positive: " + connectionTimeout);
        }
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSoTimeout(int soTimeout) throws InvalidParameterException {
        if (soTimeout <= 0) {
            throw new InvalidParameterException("read timeout must be positive: " + soTimeout);
        }
        this.soTimeout = soTimeout;
    }

    public int getSoTimeout() {
        return soTimeout;
    }
}
