/*
 * Read-only list reply with code, msg and its entries; data is null when the reply omits it.
 */
package com.quanelio.xiagu360.main.dataset;

import java.util.List;

/**
 * 广告位返回：轮播图、菜单、推荐广告、店铺、小喇叭、底部轮播共用；也是加入购物车的返回
 */
public class BannerBean {

    private String code;
    private String msg;
    private List<BannerDetailBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BannerDetailBean> getData() {
        return data;
    }
}
