/*
 * Stand-in for the NetEase NOS Android SDK (com.netease.cloud.nos.android): where an upload goes
 * (bucket and object name) and the token allowing it.
 */
package com.netease.cloud.nos.android.core;

public class WanNOSObject {

    private String nosBucketName;
    private String nosObjectName;
    private String uploadToken;

    public String getNosBucketName() {
        return nosBucketName;
    }

    public void setNosBucketName(String nosBucketName) {
        this.nosBucketName = nosBucketName;
    }

    public String getNosObjectName() {
        return nosObjectName;
    }

    public void setNosObjectName(String nosObjectName) {
        this.nosObjectName = nosObjectName;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }
}
