/*
 * Passes the url and params unchanged to BeanModel, with BannerBean as the response type and class
 * token.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.BannerBean;

import java.util.Map;

/**
 * 底部轮播广告
 */
public class MainBottomBannerModel extends BeanModel<BannerBean> {

    public MainBottomBannerModel(String url, Map<String, String> params) {
        super(url, params, BannerBean.class);
    }
}
