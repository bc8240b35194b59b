package com.quanelio.xiagu360.http;

/**
 * 只关心成败、不读数据的接口结果
 */
public class NetResult {
}
