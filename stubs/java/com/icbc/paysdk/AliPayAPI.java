/*
 * Stand-in for the ICBC pay SDK's com.icbc.paysdk.AliPayAPI: pays an ICBC order through the
 * Alipay app, which is not on this device (nothing is paid).
 */
package com.icbc.paysdk;

import android.app.Activity;

import com.icbc.paysdk.model.ThirdPayReq;

public class AliPayAPI {
    private static AliPayAPI instance;

    public static synchronized AliPayAPI getInstance() {
        if (instance == null) {
            instance = new AliPayAPI();
        }
        return instance;
    }

    public void doAliPay(Activity activity, ThirdPayReq req) {
        ICBCAPI.handOver(activity, "com.eg.android.AlipayGphone", "支付宝", req.toBundle());
    }
}
