/*
 * Holds the single-video response. Unlike the other beans, its payload sits under ret, not data,
 * and RetBean keeps both vid and typeId as strings.
 */
package com.quanelio.xiagu360.videoplay.bean;

/**
 * 单个视频信息的返回：ret 中有 vid 与类型 typeId
 */
public class VideoOnebean {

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
        private String vid;
        private String typeId;

        public String getVid() {
            return vid;
        }

        public String getTypeId() {
            return typeId;
        }
    }
}
