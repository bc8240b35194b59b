/*
 * Serializable value holder for the merchant name, amount, service addresses and list of offered
 * payment methods; it has no logic.
 */
package com.icbc.ndf.jft.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 下单报文中展示给用户的信息和可用的支付方式
 */
public class DisplayBean implements Serializable {
    public String subMerName;//商户名
    public String payAmount;//金额
    public String appBankUrl;
    public String payPaltformUrl;
    public String jftGetItemUrl;
    public ArrayList<PayItemBean> payTypeSupport;
}
