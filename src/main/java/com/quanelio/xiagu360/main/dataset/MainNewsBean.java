/*
 * Holds the hot-news response: code, msg and a list of NewsDetailBean entries. Each entry carries
 * only a string id and a title.
 */
package com.quanelio.xiagu360.main.dataset;

import java.util.List;

/**
 * 首页热门新闻
 */
public class MainNewsBean {

    private String code;
    private String msg;
    private List<NewsDetailBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewsDetailBean> getData() {
        return data;
    }

    /**
     * Only getters exist, so an entry is read-only once it has been bound.
     */
    public static class NewsDetailBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
