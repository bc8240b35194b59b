/*
 * Stand-in for the NetEase NIM SDK's FileAttachment: a message attachment that carries a file
 * (local path, MD5, download url, size) and writes itself as JSON.
 */
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment {

    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public FileAttachment() {
    }

    public abstract String toJson(boolean send);
}
