/*
 * Shares the BannerBean response type with the banner, menu, shop, cart and headline models.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.BannerBean;

import java.util.Map;

/**
 * 推荐广告；参数可为 null
 */
public class MainADModel extends BeanModel<BannerBean> {

    public MainADModel(String url, Map<String, String> params) {
        super(url, params, BannerBean.class);
    }
}
