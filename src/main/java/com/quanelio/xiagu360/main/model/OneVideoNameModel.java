/*
 * Binds the url and params to BeanModel, with the VideoOnebean class from the videoplay bean
 * package as the type token.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.videoplay.bean.VideoOnebean;

import java.util.Map;

/**
 * 上传后查询单个视频信息，结果为 VideoOnebean
 */
public class OneVideoNameModel extends BeanModel<VideoOnebean> {

    public OneVideoNameModel(String url, Map<String, String> params) {
        super(url, params, VideoOnebean.class);
    }
}
