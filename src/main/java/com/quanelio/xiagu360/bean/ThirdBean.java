/*
 * Holds only the token returned by a third-party login.
 */
package com.quanelio.xiagu360.bean;

/**
 * 第三方登录结果
 */
public class ThirdBean {

    private String token;

    public String getToken() {
        return token;
    }
}
