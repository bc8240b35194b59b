/*
 * Stand-in for the ICBC pay SDK's com.icbc.paysdk.WXPayAPI: pays an ICBC order through the
 * WeChat app, which is not on this device (nothing is paid).
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Context;

import com.icbc.paysdk.model.ThirdPayReq;

public class WXPayAPI {
    private static WXPayAPI instance;
    private String appId;

    public static void init(Context context, String appId) {
        getInstance().appId = appId;
    }

    public static synchronized WXPayAPI getInstance() {
        if (instance == null) {
            instance = new WXPayAPI();
        }
        return instance;
    }

    public void doWXPay(Activity activity, ThirdPayReq req) {
        android.os.Bundle request = req.toBundle();
        request.putString("appid", appId);
        ICBCAPI.handOver(activity, "com.tencent.mm", "微信", request);
    }
}
