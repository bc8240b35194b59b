/*
 * Passes the url and params unchanged to BeanModel, with MainNewsBean as the response type and
 * class token.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.MainNewsBean;

import java.util.Map;

/**
 * 首页热门新闻
 */
public class MainNewsModel extends BeanModel<MainNewsBean> {

    public MainNewsModel(String url, Map<String, String> params) {
        super(url, params, MainNewsBean.class);
    }
}
