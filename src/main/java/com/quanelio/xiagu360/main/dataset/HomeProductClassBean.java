/*
 * Mutable holder for one product group (title, class id and product list), with plain getters and
 * setters so it can be filled by parsing or built in code.
 */
package com.quanelio.xiagu360.main.dataset;

import java.util.List;

/**
 * 首页一个产品楼层：分类标题、分类 id 与其产品
 */
public class HomeProductClassBean {

    private String title;
    private String classID;
    /**
     * Stored as given; getProductData returns the same list, so changes to it change this object.
     */
    private List<HomeProductDetailBean> productData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public List<HomeProductDetailBean> getProductData() {
        return productData;
    }

    public void setProductData(List<HomeProductDetailBean> productData) {
        this.productData = productData;
    }
}
