/*
 * Hands the Alipay order request's url and params to BeanModel, with AliPayBean.class as the type
 * token.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.AliPayBean;

import java.util.Map;

/**
 * 支付宝订单信息请求，结果为 AliPayBean
 */
public class AliPayModel extends BeanModel<AliPayBean> {

    public AliPayModel(String url, Map<String, String> params) {
        super(url, params, AliPayBean.class);
    }
}
