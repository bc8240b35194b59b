/*
 * Stand-in for the ICBC pay SDK's com.icbc.paysdk.model.ThirdPayReq: a PayReq paid through a
 * third-party wallet (client type "23" WeChat, "24" Alipay).
 */
package com.icbc.paysdk.model;

public class ThirdPayReq extends PayReq {
    private String clientType;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    @Override
    public android.os.Bundle toBundle() {
        android.os.Bundle b = super.toBundle();
        b.putString("clientType", clientType);
        return b;
    }
}
