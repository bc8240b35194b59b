/*
 * The only model in this package with extra state: the constructor stores index after the super
 * call, and the field stays public and mutable.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.MainProductDetailBean;

import java.util.Map;

/**
 * 分类下的产品；index 是该分类在列表中的位置，随请求带回
 */
public class MainProductDetailModel extends BeanModel<MainProductDetailBean> {

    public int index;

    public MainProductDetailModel(String url, Map<String, String> params, int index) {
        super(url, params, MainProductDetailBean.class);
        this.index = index;
    }
}
