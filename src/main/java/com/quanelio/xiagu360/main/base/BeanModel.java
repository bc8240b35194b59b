/*
 * Generic BaseModel that keeps the path and parameters it was given, and parses a reply into
 * beanClass through StringUtil.getParseData, holding the result for getResult.
 */
package com.quanelio.xiagu360.main.base;

import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.Map;

/**
 * 把返回的 JSON 解析成 beanClass 的请求模型
 */
public class BeanModel<T> extends BaseModel {

    public String path;   //请求地址
    Map<String, String> params;
    private final Class<T> beanClass;
    private T bean;

    public BeanModel(String path, Map<String, String> params, Class<T> beanClass) {
        this.path = path;
        this.params = params;
        this.beanClass = beanClass;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Map<String, String> getParam() {
        return params;
    }

    @Override
    public T getResult() {
        // Null until parsModel runs, and null again after a reply that cannot be parsed.
        return bean;
    }

    @Override
    public Object getType() {
        // No type is given; parsing relies on beanClass instead.
        return null;
    }

    @Override
    public void parsModel(String data) {
        bean = StringUtil.getParseData(data, beanClass);
    }
}
