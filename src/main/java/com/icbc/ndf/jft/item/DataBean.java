/*
 * Plain public-field holder for the return code, message version and display data.
 */
package com.icbc.ndf.jft.item;

/**
 * 下单报文（商户服务端返回，由宿主应用转成 JSON 传入）
 */
public class DataBean {
    public String return_code;
    public String version;
    public DisplayBean displayData;
}
