package com.icbc.ndf.jft.contants;

/**
 * 支付结果，交给 OrderResultCallBack
 */
public class PayResultVO {
    public String tranCode;//结果码，见 Constants.JFT_PAY_*
    public String walletRCode;//钱包页面返回的 returnCode
    public String payMethod;//支付方式 01..04
}
