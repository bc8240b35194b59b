/*
 * The menu request reuses BannerBean as its response type, passing url and params unchanged to
 * BeanModel.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.BannerBean;

import java.util.Map;

/**
 * 首页菜单
 */
public class MainMenuModel extends BeanModel<BannerBean> {

    public MainMenuModel(String url, Map<String, String> params) {
        super(url, params, BannerBean.class);
    }
}
