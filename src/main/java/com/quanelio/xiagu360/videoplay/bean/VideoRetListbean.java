/*
 * Read-only holder for one video entry of a list answer; it has no setters, so its five string
 * fields can only be filled by reflection, for example when parsed from JSON.
 */
package com.quanelio.xiagu360.videoplay.bean;

/**
 * 列表中的一个视频：vid、名字、播放地址、封面与播放量
 */
public class VideoRetListbean {

    private String vid;
    private String videoName;
    private String origUrl;
    private String snapshotUrl;
    private String playNum;

    public String getVid() {
        return vid;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getPlayNum() {
        return playNum;
    }
}
