/*
 * A plain mutable holder of four strings, title, id1, title1 and id2, filled through its setters.
 * Unlike the response beans, it has no code or msg.
 */
package com.quanelio.xiagu360.main.dataset;

/**
 * 新闻滚动栏的一行：两条新闻
 */
public class NewsItem {

    private String title;
    private String id1;
    private String title1;
    private String id2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getId2() {
        return id2;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }
}
