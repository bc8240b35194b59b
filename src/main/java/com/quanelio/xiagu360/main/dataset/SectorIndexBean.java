/*
 * Holds a price-index response. min and max sit at the top level beside data, not inside it, and
 * every price value is an int.
 */
package com.quanelio.xiagu360.main.dataset;

import java.util.List;

/**
 * 行情指数：价格走势与纵轴范围
 */
public class SectorIndexBean {

    private String code;
    private String msg;
    /**
     * Stays 0 when the response does not supply it, because that is the default value of an unset
     * int field.
     */
    private int min;
    private int max;
    private List<PriceBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public List<PriceBean> getData() {
        return data;
    }

    /**
     * 一天一种虾的价格；type 为 "红虾" 或 "青虾"，priceTime 形如 yyyy-MM-dd
     */
    public static class PriceBean {
        private String type;
        private String priceTime;
        /**
         * A whole-number price, which reads as 0 when the point has none.
         */
        private int price;

        public String getType() {
            return type;
        }

        public String getPriceTime() {
            return priceTime;
        }

        public int getPrice() {
            return price;
        }
    }
}
