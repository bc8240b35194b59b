/*
 * Binds the shop request's url and params to BeanModel, with MainMerchantBean.class as the class
 * token.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.MainMerchantBean;

import java.util.Map;

/**
 * 商铺
 */
public class MainMerchantModel extends BeanModel<MainMerchantBean> {

    public MainMerchantModel(String url, Map<String, String> params) {
        super(url, params, MainMerchantBean.class);
    }
}
