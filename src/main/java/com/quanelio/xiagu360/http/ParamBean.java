/*
 * Holds an interface name and its parameter map; the map is kept as given, so later changes to it
 * show through getParams.
 */
package com.quanelio.xiagu360.http;

import java.util.Map;

/**
 * 一次接口请求：接口名(act)与参数
 */
public class ParamBean {

    private final String act;
    private final Map<String, Object> params;

    public ParamBean(String act, Map<String, Object> params) {
        this.act = act;
        this.params = params;
    }

    public String getAct() {
        return act;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
