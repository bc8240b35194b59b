/*
 * Passes the url and params unchanged to BeanModel, with SectorIndexBean.class as the class token
 * for the index response.
 */
package com.quanelio.xiagu360.main.model;

import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.main.dataset.SectorIndexBean;

import java.util.Map;

/**
 * 行情指数
 */
public class SectorIndexModel extends BeanModel<SectorIndexBean> {

    public SectorIndexModel(String url, Map<String, String> params) {
        super(url, params, SectorIndexBean.class);
    }
}
