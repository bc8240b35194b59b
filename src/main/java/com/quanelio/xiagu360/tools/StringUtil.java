package com.quanelio.xiagu360.tools;

/**
 * 字符串工具
 */
public class StringUtil extends com.quanelio.xiagu360.videoplay.util.StringUtil {
}
