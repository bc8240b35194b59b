/*
 * Creates a new Gson on each call to bind the json string to an instance of cls.
 */
package com.quanelio.xiagu360.tools;

import com.google.gson.Gson;

/**
 * json 工具
 */
public class JsonUtil {

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
