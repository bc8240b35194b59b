/*
 * Shared keys and command codes: a web right-button service key, a WeChat pay command and the
 * WebView extras keys.
 */
package com.quanelio.xiagu360.constant;

public class ConstantsKey {
    public static final String RIGHT_BTN_SERVICE = "web_right_btn_service";

    public static final int COMMAND_PAY_BY_WX = 5;

    /***
     * 传递到webview的key值
     */
    public static final String WBTITLE="wbtitle";
    public static final String WBURL="wburl";
}
