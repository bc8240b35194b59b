/*
 * Record with public mutable fields for one video file: an id plus the path, size, duration and
 * title described below.
 */
package com.quanelio.xiagu360.domain;

public class VideoEntity {

    public int ID;

    /**
     * 视频文件路径
     */
    public String filePath;

    /**
     * 视频文件大小
     */
    public int size;

    /**
     * 视频文件长度
     */
    public int duration;

    /**
     * 视频文件名称
     */
    public String title;

}
