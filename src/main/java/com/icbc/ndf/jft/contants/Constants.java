/*
 * Shared values for the payment module: two addresses left non-final so they can be reassigned at
 * run time, a fixed version string, and the result codes stored in PayResultVO.tranCode. Codes 0
 * to 2 are outcomes, and each E code marks one point where processing failed.
 */
package com.icbc.ndf.jft.contants;

/**
 * 聚富通支付模块的地址与结果码
 */
public class Constants {
    //取支付流水的服务地址，由下单报文的 displayData.jftGetItemUrl 覆盖
    public static String JFT_SERVER_URL = "https://jft.icbc.example";
    //钱包支付页面地址，取自支付方式 "04" 的 requestUrl
    public static String JFT_SERVER_WALLETRURL;
    public static final String JFT_VERSION = "1.0";

    //支付结果码（PayResultVO.tranCode）
    public static final String JFT_PAY_SUCESS = "0";
    public static final String JFT_PAY_FAIL = "1";
    public static final String JFT_PAY_CANCEL = "2";
    public static final String JFT_PAY_ERROR_01 = "E01";//下单报文返回码不成功
    public static final String JFT_PAY_ERROR_03 = "E03";//支付流水解析异常
    public static final String JFT_PAY_ERROR_04 = "E04";//支付流水请求失败
    public static final String JFT_PAY_ERROR_05 = "E05";//支付流水返回码不成功
    public static final String JFT_PAY_ERROR_06 = "E06";//下单报文缺少版本号
    public static final String JFT_PAY_ERROR_07 = "E07";//商户信息解析异常
}
