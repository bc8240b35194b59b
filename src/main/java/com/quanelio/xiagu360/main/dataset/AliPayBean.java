/*
 * Read-only holder for an order reply with code, msg and the order string; its fields are set only
 * by parsing.
 */
package com.quanelio.xiagu360.main.dataset;

/**
 * 支付宝订单信息：data 为交给 PayTask.payV2 的订单串
 */
public class AliPayBean {

    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
