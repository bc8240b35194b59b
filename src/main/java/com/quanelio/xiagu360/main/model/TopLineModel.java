/*
 * Shares the BannerBean response type with the other home-page models, passing url and params
 * unchanged.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.BannerBean;

import java.util.Map;

/**
 * 首页小喇叭
 */
public class TopLineModel extends BeanModel<BannerBean> {

    public TopLineModel(String url, Map<String, String> params) {
        super(url, params, BannerBean.class);
    }
}
