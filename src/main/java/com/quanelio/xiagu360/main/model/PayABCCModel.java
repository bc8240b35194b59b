/*
 * Passes the url and params unchanged to BeanModel, with ABCCPayBean as the response type and
 * class token.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.ABCCPayBean;

import java.util.Map;

/**
 * 农行支付请求，结果为 ABCCPayBean
 */
public class PayABCCModel extends BeanModel<ABCCPayBean> {

    public PayABCCModel(String url, Map<String, String> params) {
        super(url, params, ABCCPayBean.class);
    }
}
