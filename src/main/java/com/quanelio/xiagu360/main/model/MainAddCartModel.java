/*
 * Adding to the cart goes through BeanModel with the same BannerBean type that the banner requests
 * use.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.BannerBean;

import java.util.Map;

/**
 * 加入购物车
 */
public class MainAddCartModel extends BeanModel<BannerBean> {

    public MainAddCartModel(String url, Map<String, String> params) {
        super(url, params, BannerBean.class);
    }
}
