/*
 * Read-only holder for the signed-in user's mobile number, name, identity card number and token;
 * it offers getters only.
 */
package com.quanelio.xiagu360.bean;

/**
 * 登录用户
 */
public class UserBean {

    private String mobile;
    private String name;
    private String idcard;
    private String token;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getToken() {
        return token;
    }
}
