/*
 * Read-only holder for one user photo's path, full path and URL.
 */
package com.quanelio.xiagu360.bean;

public class UserPhoteBean {

    private String path;
    private String all_path;
    private String url;

    public String getAll_path() {
        return all_path;
    }

    public String getUrl() {
        return url;
    }
    public String getPath(){
        return path;
    }
}
