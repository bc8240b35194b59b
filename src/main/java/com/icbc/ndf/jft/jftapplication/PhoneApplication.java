/*
 * Lazily created process-wide singleton that holds the current payment method; getInstance is
 * synchronized, so only one instance is ever created.
 */
package com.icbc.ndf.jft.jftapplication;

/**
 * 支付模块的全局状态。宿主应用的 Application 是 NimApplication，所以这里不依赖它，首次使用时创建。
 */
public class PhoneApplication {
    private static PhoneApplication instance;
    //当前支付方式，钱包页面回传结果时带上
    public String payMethod = "";

    public static synchronized PhoneApplication getInstance() {
        if (instance == null) {
            instance = new PhoneApplication();
        }
        return instance;
    }
}
