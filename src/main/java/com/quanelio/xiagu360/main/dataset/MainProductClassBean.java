/*
 * Keeps each class entry as an untyped Map, so a caller must cast or convert every value it takes
 * from a map.
 */
package com.quanelio.xiagu360.main.dataset;

import java.util.List;
import java.util.Map;

/**
 * 产品分类：data 每项含字符串 "id" 与 "productClassTitle"
 */
public class MainProductClassBean {

    private String code;
    private String msg;
    private List<Map<String, Object>> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }
}
