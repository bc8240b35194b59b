/*
 * Holds one category's products as HomeProductDetailBean items next to the shared code and msg
 * strings.
 */
package com.quanelio.xiagu360.main.dataset;

import java.util.List;

/**
 * 分类下的产品列表
 */
public class MainProductDetailBean {

    private String code;
    private String msg;
    private List<HomeProductDetailBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<HomeProductDetailBean> getData() {
        return data;
    }
}
