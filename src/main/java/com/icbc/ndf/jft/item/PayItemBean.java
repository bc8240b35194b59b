/*
 * Serializable description of one payment method: code, display text, request address and
 * selection flag.
 */
package com.icbc.ndf.jft.item;

import java.io.Serializable;

/**
 * 一种支付方式：01 e支付，02 微信，03 支付宝，04 钱包
 */
public class PayItemBean implements Serializable {
    public String payMethodDict;
    public String payMethodText;
    public String requestUrl;
    public boolean isChecked;
}
