package com.quanelio.xiagu360.constant;

import com.quanelio.xiagu360.bean.UrlBean;

import java.util.Map;

/**
 * 全局常量
 */
public class Constants {

    /** 本地网页配置，按 id 取 */
    public static Map<String, UrlBean> urlBeanMap;
}
