/*
 * Parsed envelope of the video-list answer: a string status code, a message, and a nested ret
 * whose list holds one page of VideoRetListbean items. Any of these levels may be null, so callers
 * check each one.
 */
package com.quanelio.xiagu360.videoplay.bean;

import java.util.List;

/**
 * 视频列表的返回：code 为 "200" 时 ret.list 是这一页的视频
 */
public class Videobean {

    private String code;
    private String msg;
    private RetBean ret;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public RetBean getRet() {
        return ret;
    }

    public static class RetBean {
        private List<VideoRetListbean> list;

        public List<VideoRetListbean> getList() {
            return list;
        }
    }
}
