/*
 * Serializable record of one picked video, so it can travel in an Intent or Bundle. Its path, name
 * and byte size are fixed at construction. The three upload fields start null and have only
 * getters here, so they change only through reflection or deserialization.
 */
package com.quanelio.xiagu360.videoplay.upload.model;

import java.io.Serializable;

/**
 * 相册中选中的一个视频：文件路径、名字与大小；上传用的桶、对象与 token 在申请上传前为空
 */
public class VideoItem implements Serializable {

    private final String filePath;
    private final String displayName;
    private final long size;
    private String uploadBucket;
    private String uploadObject;
    private String uploadToken;

    public VideoItem(String filePath, String displayName, long size) {
        this.filePath = filePath;
        this.displayName = displayName;
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public String getUploadBucket() {
        return uploadBucket;
    }

    public String getUploadObject() {
        return uploadObject;
    }

    public String getUploadToken() {
        return uploadToken;
    }
}
