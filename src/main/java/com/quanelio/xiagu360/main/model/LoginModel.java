/*
 * Passes the login url and params unchanged to BeanModel, with LoginBackBean.class as the class
 * token.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.LoginBackBean;

import java.util.Map;

/**
 * 登录请求，结果为 LoginBackBean
 */
public class LoginModel extends BeanModel<LoginBackBean> {

    public LoginModel(String url, Map<String, String> params) {
        super(url, params, LoginBackBean.class);
    }
}
