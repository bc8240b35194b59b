/*
 * Holds a response whose data maps each list name to MainHangYeDetailBean entries, so one call
 * returns both lists under separate keys.
 */
package com.quanelio.xiagu360.main.dataset;

import java.util.List;
import java.util.Map;

/**
 * 行业分类和产地：data 含 "jbrOriginList"（产地）与 "categoryList"（分类）
 */
public class MainHangYeBean {

    private String code;
    private String msg;
    private Map<String, List<MainHangYeDetailBean>> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, List<MainHangYeDetailBean>> getData() {
        return data;
    }
}
