/*
 * Holds three strings, fileApi, jumpApi and refresh, each with a plain getter and setter; refresh
 * is kept as text, so any flag meaning is left to the code that reads it.
 */
package com.quanelio.xiagu360.main.dataset;

public class UpLoadImgBean {

    private String fileApi;
    private String jumpApi;
    private String refresh;

    public String getFileApi() {
        return fileApi;
    }

    public void setFileApi(String fileApi) {
        this.fileApi = fileApi;
    }

    public String getJumpApi() {
        return jumpApi;
    }

    public void setJumpApi(String jumpApi) {
        this.jumpApi = jumpApi;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

}
