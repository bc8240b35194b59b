/*
 * Passes the url and params unchanged to BeanModel, with the videoplay Videobean as the response
 * type.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.videoplay.bean.Videobean;

import java.util.Map;

/**
 * 视频列表，结果为 Videobean
 */
public class VideoModel extends BeanModel<Videobean> {

    public VideoModel(String url, Map<String, String> params) {
        super(url, params, Videobean.class);
    }
}
