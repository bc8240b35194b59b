/*
 * Builds ParamBean objects from an action name and a parameter map, and createMy adds the saved
 * user token when there is one.
 */
package com.quanelio.xiagu360.http;

import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.tools.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 组装接口参数
 */
public class ParamUtil {

    public static Map<String, Object> init() {
        return new HashMap<>();
    }

    /** 不需要登录的接口 */
    public static ParamBean create(String act, Map<String, Object> map) {
        return new ParamBean(act, map);
    }

    /** 与当前用户相关的接口：已登录时带上 token */
    public static ParamBean createMy(String act, Map<String, Object> map) {
        String token = NimApplication.getInstance().getSpTools().getUserToken();
        // A token key already in the map is left untouched; the map is changed in place, so it
        // must be mutable, such as one from init.
        if (!StringUtil.isEmpty(token) && !map.containsKey("token")) {
            map.put("token", token);
        }
        return new ParamBean(act, map);
    }
}
