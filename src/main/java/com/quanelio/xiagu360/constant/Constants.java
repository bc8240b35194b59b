package com.quanelio.xiagu360.constant;

import com.quanelio.xiagu360.bean.UrlBean;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 全局常量
 */
public class Constants {

    /** 本地网页配置，按 id 取 */
    public static Map<String, UrlBean> urlBeanMap;

    /** 本应用服务器的主机：这些站点的网页才在应用的网页里打开，拿到 token 和 JS 接口 */
    public static final List<String> APP_HOSTS = Arrays.asList("www.app-host.example", "www.shop.example",
            "www.shop-host.example", "www.mall-app.example", "www.mall.example", "www.app.example", "app.example",
            "service.example", "www.shrimp-portal.example", "www.video-app.example", "www.video.example");
}
