/*
 * Starts a payment from a JSON order string and a method code. It first records the method on the
 * application singleton, then reads the signed request fields from the JSON. Codes "01" to "03"
 * build a request and hand it to the matching SDK. Code "04" opens the wallet page for a result
 * instead. The payment outcome is not returned by this method.
 */
package com.icbc.ndf.jft.utils;

import android.app.Activity;
import android.content.Intent;

import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.ndf.jft.QianBaoActivity;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.WXPayAPI;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.ThirdPayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class PayUtils {
    public static OrderResultCallBack callBack;

    public static void gotoPay(String payJson, String payMethod, Activity mContext){
        try {
            // Set before parsing, so the method is recorded even when payJson fails to parse.
            PhoneApplication.getInstance().payMethod = payMethod;
            // Only this constructor can throw JSONException here. optString returns "" for a
            // missing key, so absent fields reach the SDK as empty strings.
            JSONObject jsonObject = new JSONObject(payJson);
            String appid = jsonObject.optString("appid");
            String tranData = jsonObject.optString("tranData");//请求报文明文
            String merSignMsg = jsonObject.optString("merSignMsg");//电子签名
            String merCert = jsonObject.optString("merCert");//商户证书
            String interfaceName = jsonObject.optString("interfaceName");
            String interfaceVersion = jsonObject.optString("interfaceVersion");
            // A null payMethod makes the String switch throw a NullPointerException that is not
            // caught. Any code other than "01" to "04" does nothing.
            switch (payMethod) {
                case "01"://e支付
                    //新建支付实例
                    ICBCPAPIFactory factory = new ICBCPAPIFactory();
                    factory.getVersion();
                    // The API exists only for this request: it is created here, used by sendReq,
                    // then released.
                    ICBCAPI api = factory.createICBCAPI(mContext);
                    PayReq req = new PayReq();
                    req.setInterfaceName(interfaceName);
                    req.setInterfaceVersion(interfaceVersion);
                    req.setTranData(tranData);
                    req.setMerSignMsg(merSignMsg);
                    req.setMerCert(merCert);
                    //调用支付接口，发送支付请求
                    api.sendReq(mContext, req);
                    factory.releaseICBCAPI(mContext);
                    break;
                case "02"://微信
                    // Init with the JSON's appid and the application context must come before
                    // getInstance is used for the payment.
                    WXPayAPI.init(mContext.getApplicationContext(), appid);
                    ThirdPayReq wxreq = new ThirdPayReq();
                    wxreq.setInterfaceName(interfaceName);
                    wxreq.setInterfaceVersion(interfaceVersion);
                    wxreq.setTranData(tranData);
                    wxreq.setMerSignMsg(merSignMsg);
                    wxreq.setMerCert(merCert);
                    wxreq.setClientType("23");
                    WXPayAPI.getInstance().doWXPay(mContext, wxreq);
                    break;
                case "03"://支付宝
                    // Carries the same fields as the "02" request but with a different client
                    // type, and appid is not used.
                    ThirdPayReq alireq = new ThirdPayReq();
                    alireq.setInterfaceName(interfaceName);
                    alireq.setInterfaceVersion(interfaceVersion);
                    alireq.setTranData(tranData);
                    alireq.setMerSignMsg(merSignMsg);
                    alireq.setMerCert(merCert);
                    alireq.setClientType("24");
                    AliPayAPI.getInstance().doAliPay(mContext, alireq);
                    break;
                case "04"://钱包支付，直接跳转到钱包支付页面
                    // Passes the raw payJson and the wallet server URL. The outcome returns to the
                    // calling Activity's onActivityResult with request code 1234.
                    Intent intent = new Intent(mContext, QianBaoActivity.class);
                    intent.putExtra("payJson",payJson);
                    intent.putExtra("payUrl", Constants.JFT_SERVER_WALLETRURL);
                    mContext.startActivityForResult(intent, 1234);
                    break;
            }
        } catch (JSONException e) {
            // On a parse failure the trace is only printed, no payment starts and the caller is
            // not told.
            e.printStackTrace();
        }
    }
}
