/*
 * Computes the sign for a WeChat Pay PayReq. The six fields go into a TreeMap, so they are joined
 * in ascending key order: appid, noncestr, package, partnerid, prepayid, timestamp, each as
 * key=value&. Then key= and API_KEY are appended, and the MD5 result is upper-cased.
 */
package com.quanelio.xiagu360.wx.wxpay;

import com.quanelio.xiagu360.tools.MD5Util;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付客户端签名：参数按名排序拼接，加上商户密钥后取 MD5 大写
 */
public class Sign {

    private static final String API_KEY = "YOUR_WX_API_KEY";

    public static String genPayReq(PayReq req) {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        StringBuilder sb = new StringBuilder();
        // A null field is written as the text null, not skipped, and the sign changes with it.
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(API_KEY);
        return MD5Util.MD5(sb.toString()).toUpperCase();
    }
}
