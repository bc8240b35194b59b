/*
 * Uses Object as both the type argument and the class token, so no concrete response class is
 * given.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;

import java.util.Map;

/**
 * 播放量加一；返回不读
 */
public class VideoCountModel extends BeanModel<Object> {

    public VideoCountModel(String url, Map<String, String> params) {
        super(url, params, Object.class);
    }
}
