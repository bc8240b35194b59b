/*
 * Stand-in for the ICBC pay SDK's com.icbc.paysdk.ICBCAPI: hands the request to the ICBC app.
 * That app is not on this device, so the user is told so and nothing is paid.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.icbc.paysdk.model.PayReq;

public class ICBCAPI {

    public void sendReq(Activity activity, PayReq req) {
        handOver(activity, "com.icbc", "中国工商银行客户端", req.toBundle());
    }

    /** Starts the paying app with the request, or says it is not installed (unpaid). */
    static void handOver(Activity activity, String appPackage, String appName, Bundle request) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(appPackage);
        if (launch == null) {
            Toast.makeText(activity, "未安装" + appName + "，支付未完成", Toast.LENGTH_LONG).show();
            return;
        }
        launch.putExtras(request);
        activity.startActivity(launch);
    }
}
