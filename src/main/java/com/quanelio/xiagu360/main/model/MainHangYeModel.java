/*
 * Binds the url and params to BeanModel, with MainHangYeBean.class as the type token for the
 * response.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.MainHangYeBean;

import java.util.Map;

/**
 * 行业分类和产地
 */
public class MainHangYeModel extends BeanModel<MainHangYeBean> {

    public MainHangYeModel(String url, Map<String, String> params) {
        super(url, params, MainHangYeBean.class);
    }
}
