/*
 * Registration, password recovery and phone binding share this one model and the CheckCodeBean
 * type.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.CheckCodeBean;

import java.util.Map;

/**
 * 注册、找回密码、绑定手机号请求，结果为 CheckCodeBean
 */
public class RegiestModel extends BeanModel<CheckCodeBean> {

    public RegiestModel(String url, Map<String, String> params) {
        super(url, params, CheckCodeBean.class);
    }
}
