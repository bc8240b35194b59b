/*
 * Read-only holder for one local web page entry: numeric id, name, address, whether a button is
 * shown and the button label. It offers getters only.
 */
package com.quanelio.xiagu360.bean;

/**
 * 本地网页配置：{"id", "name", "url", "btn", "btnname"}
 */
public class UrlBean {

    private int id;
    private String name;
    private String url;
    private boolean btn;
    private String btnname;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBtn() {
        return btn;
    }

    public String getBtnname() {
        return btnname;
    }
}
