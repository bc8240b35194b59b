/*
 * Passes the url and params straight to BeanModel, with BannerBean as both the type argument and
 * the class token.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.BannerBean;

import java.util.Map;

/**
 * 首页顶部轮播图
 */
public class BannerModel extends BeanModel<BannerBean> {

    public BannerModel(String url, Map<String, String> params) {
        super(url, params, BannerBean.class);
    }
}
