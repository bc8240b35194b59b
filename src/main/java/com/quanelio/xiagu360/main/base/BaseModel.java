/*
 * Abstract request model: subclasses supply the address, parameters and parsing, while code and
 * the request flag are plain state set by whoever runs the request.
 */
package com.quanelio.xiagu360.main.base;

import java.util.Map;

/**
 * 一次请求的数据模型：地址、参数与解析结果。code 0 表示返回了 JSON，-1 表示失败
 */
public abstract class BaseModel {

    private int code;

    /**
     * A flag with plain accessors; nothing here reads it.
     */
    private boolean request;

    public abstract String getPath();

    public abstract Map<String, String> getParam();

    public abstract Object getResult();

    public abstract Object getType();

    /**
     * data 为 "" 或无法解析时结果为 null
     */
    public abstract void parsModel(String data);

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isRequest() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }
}
