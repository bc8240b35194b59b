/*
 * Plain data holder for one product entry, with every value, including both prices and the two
 * sales counts, kept as a String behind a getter/setter pair. MenuFragment fills its grid with a
 * list of these and reads getId when an item is tapped.
 */
package com.quanelio.xiagu360.main.dataset;

public class HomeProductDetailBean {

    /**
     * Sent as the pid query value of the product detail page URL built in MenuFragment.
     */
    private String id;
    private String productTitle;
    private String defaultPic;
    /**
     * Held as text, so no numeric formatting or rounding happens here, and callers that compare or
     * sum prices must parse them first.
     */
    private String productPrice;
    private String mktPrice;
    private String productUnit;
    private String shopId;
    private String f_sales;
    private String sell_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getDefaultPic() {
        return defaultPic;
    }

    public void setDefaultPic(String defaultPic) {
        this.defaultPic = defaultPic;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getMktPrice() {
        return mktPrice;
    }

    public void setMktPrice(String mktPrice) {
        this.mktPrice = mktPrice;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getF_sales() {
        return f_sales;
    }

    public void setF_sales(String f_sales) {
        this.f_sales = f_sales;
    }

    public String getSell_count() {
        return sell_count;
    }

    public void setSell_count(String sell_count) {
        this.sell_count = sell_count;
    }
}
