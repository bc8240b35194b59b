/*
 * Callback pair through which a payment result reaches the merchant.
 */
package com.icbc.ndf.jft.utils;

import com.icbc.ndf.jft.contants.PayResultVO;

/**
 * 商户接收支付结果
 */
public interface OrderResultCallBack {
    void onSuccess(PayResultVO payResultVO);

    void onError(PayResultVO payResultVO);
}
