/*
 * Holds a rename response whose data is a single string rather than a nested object, next to code
 * and msg.
 */
package com.quanelio.xiagu360.videoplay.bean;

/**
 * 给视频命名的返回：code 为 "200" 时 data 是给用户看的结果
 */
public class VideoChangeNamebean {

    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
