/*
 * Binds the url and params to BeanModel, with MainProductClassBean.class as the token for the
 * map-based response.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.MainProductClassBean;

import java.util.Map;

/**
 * 产品分类
 */
public class MainProductClassModel extends BeanModel<MainProductClassBean> {

    public MainProductClassModel(String url, Map<String, String> params) {
        super(url, params, MainProductClassBean.class);
    }
}
