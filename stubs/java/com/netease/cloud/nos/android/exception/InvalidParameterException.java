/*
 * Stand-in for the NetEase NOS Android SDK (com.netease.cloud.nos.android), which Maven Central
 * does not serve: a setting or an upload's parameter is out of range or missing.
 */
package com.netease.cloud.nos.android.exception;

public class InvalidParameterException extends Exception {

    public InvalidParameterException(String message) {
        super(message);
    }
}
