/*
 * Holds the WeChat Pay signing response. DataBean carries the six string values an app payment
 * request needs: app id, partner id, prepay id, nonce, timestamp and signature.
 */
package com.quanelio.xiagu360.main.dataset;

/**
 * 微信支付签名：data 为 PayReq 的各项
 */
public class PaySignBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The field names are all lowercase because a name-based binder matches each field to the JSON
     * key of the same name. The timestamp is kept as a string, not a number.
     */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
