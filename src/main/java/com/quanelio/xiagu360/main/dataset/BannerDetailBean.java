/*
 * Read-only entry with three string fields, filled only by parsing since it has no setters.
 */
package com.quanelio.xiagu360.main.dataset;

/**
 * 一个广告位条目：图片、链接、标题
 */
public class BannerDetailBean {

    private String picturePath;
    private String adUrl;
    private String title;

    public String getPicturePath() {
        return picturePath;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getTitle() {
        return title;
    }
}
