/*
 * Read-only holder of prepay data: merchant id, prepay id, random string, time and package value.
 * The class offers getters only and contains no logic.
 */
package com.quanelio.xiagu360.bean;

/**
 * 微信支付预下单信息
 */
public class WXPayInfo {

    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String time;
    private String packages;

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTime() {
        return time;
    }

    public String getPackages() {
        return packages;
    }
}
