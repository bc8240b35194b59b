/*
 * Pairs a download address with the file path its bytes are written to; both are set in the
 * constructor and only read afterwards.
 */
package com.quanelio.xiagu360.http;

/**
 * 一个要下载的文件：地址与保存路径
 */
public class DownFileBean {

    private String url;
    private String savePath;

    public DownFileBean(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }
}
