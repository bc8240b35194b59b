/*
 * Plain data holder for platform figures kept as strings: current gold count, rate, annualized
 * yields for the newcomer and invitation offers, and total gold count.
 */
package com.quanelio.xiagu360.bean;

public class PlatformDataBean {

    /**
     * Every value is a string, so callers must parse it before doing arithmetic, and it stays null
     * until set.
     */
    private String current_golds;//当前金币
    private String lilv;//利率
    private String xinshou_price;//新手标的年化
    private String yaoqing_price;//邀请标的年化

    public String getCurrent_golds() {
        return current_golds;
    }

    public void setCurrent_golds(String current_golds) {
        this.current_golds = current_golds;
    }

    public String getLilv() {
        return lilv;
    }

    public void setLilv(String lilv) {
        this.lilv = lilv;
    }

    public String getXinshou_price() {
        return xinshou_price;
    }

    public void setXinshou_price(String xinshou_price) {
        this.xinshou_price = xinshou_price;
    }

    public String getYaoqing_price() {
        return yaoqing_price;
    }

    public void setYaoqing_price(String yaoqing_price) {
        this.yaoqing_price = yaoqing_price;
    }

    /**
     * Total gold count is stored in golds_num, declared at the bottom of the class, and is kept
     * apart from current_golds.
     */
    public String getGolds_num() {
        return golds_num;
    }

    public void setGolds_num(String golds_num) {
        this.golds_num = golds_num;
    }

    /**
     * 总金币数
     */
    private String golds_num;
}
