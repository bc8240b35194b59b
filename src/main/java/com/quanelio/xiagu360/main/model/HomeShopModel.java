/*
 * Uses BannerBean as its response type, the same type the banner, menu and cart models use.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.BannerBean;

import java.util.Map;

/**
 * 首页推荐店铺
 */
public class HomeShopModel extends BeanModel<BannerBean> {

    public HomeShopModel(String url, Map<String, String> params) {
        super(url, params, BannerBean.class);
    }
}
