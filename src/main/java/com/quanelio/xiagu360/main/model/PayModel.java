/*
 * Passes the url and params unchanged to BeanModel, with PaySignBean as the response type and
 * class token.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.PaySignBean;

import java.util.Map;

/**
 * 微信支付签名请求，结果为 PaySignBean
 */
public class PayModel extends BeanModel<PaySignBean> {

    public PayModel(String url, Map<String, String> params) {
        super(url, params, PaySignBean.class);
    }
}
