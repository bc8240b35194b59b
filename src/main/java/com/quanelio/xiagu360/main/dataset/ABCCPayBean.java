/*
 * Read-only holder for a payment order reply; there are no setters, so its fields are filled only
 * by parsing.
 */
package com.quanelio.xiagu360.main.dataset;

/**
 * 农行支付下单结果：data.returnCode 为 "0000" 时 data.token 交给农行掌银
 */
public class ABCCPayBean {

    /**
     * Null when the reply has no data object, so check it before reading returnCode or token.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String returnCode;
        private String token;
        private String errorMessage;

        public String getReturnCode() {
            return returnCode;
        }

        public String getToken() {
            return token;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
