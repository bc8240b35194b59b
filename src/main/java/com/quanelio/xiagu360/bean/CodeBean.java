/*
 * Serializable holder that exposes a key and a token through getters alone.
 */
package com.quanelio.xiagu360.bean;

import java.io.Serializable;

public class CodeBean  implements Serializable {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }
}
