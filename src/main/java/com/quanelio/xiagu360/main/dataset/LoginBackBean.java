/*
 * Holds a login response: code and msg strings plus a nested DataBean with the account id, mobile,
 * API token and messaging credentials. There are no setters, so the fields can only be filled by
 * reflective binding such as Gson's fromJson in JsonUtil.
 */
package com.quanelio.xiagu360.main.dataset;

/**
 * 登录的返回：code、msg 与登录数据 data
 */
public class LoginBackBean {

    private String code;
    private String msg;
    /**
     * Stays null when the bound JSON has no data object, so check it before reading any DataBean
     * field.
     */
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
     * Every field is a string, including id, and a field that is absent from the response stays
     * null.
     */
    public static class DataBean {
        private String id;
        private String mobile;
        private String hxPwd;     //环信密码
        private String token;
        private String accid;     //云信账号
        private String imToken;   //云信 token
        private String appKey;

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHxPwd() {
            return hxPwd;
        }

        public String getToken() {
            return token;
        }

        public String getAccid() {
            return accid;
        }

        public String getImToken() {
            return imToken;
        }

        public String getAppKey() {
            return appKey;
        }
    }
}
