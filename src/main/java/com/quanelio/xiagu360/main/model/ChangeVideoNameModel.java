/*
 * Hands the rename request's url and params to BeanModel, using the VideoChangeNamebean class from
 * the videoplay bean package.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.videoplay.bean.VideoChangeNamebean;

import java.util.Map;

/**
 * 给上传的视频命名，结果为 VideoChangeNamebean
 */
public class ChangeVideoNameModel extends BeanModel<VideoChangeNamebean> {

    public ChangeVideoNameModel(String url, Map<String, String> params) {
        super(url, params, VideoChangeNamebean.class);
    }
}
