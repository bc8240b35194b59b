/*
 * Passes the url and params unchanged to BeanModel, with PaySignIcbcBean.class as the class token
 * for the response.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.PaySignIcbcBean;

import java.util.Map;

/**
 * 工行支付签名请求，结果为 PaySignIcbcBean
 */
public class PayIcbcModel extends BeanModel<PaySignIcbcBean> {

    public PayIcbcModel(String url, Map<String, String> params) {
        super(url, params, PaySignIcbcBean.class);
    }
}
