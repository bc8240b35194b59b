/*
 * Passes the url and params unchanged to BeanModel, with CheckCodeBean.class as the class token
 * for the response.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.CheckCodeBean;

import java.util.Map;

/**
 * 获取验证码请求，结果为 CheckCodeBean
 */
public class CheckCodeModel extends BeanModel<CheckCodeBean> {

    public CheckCodeModel(String url, Map<String, String> params) {
        super(url, params, CheckCodeBean.class);
    }
}
