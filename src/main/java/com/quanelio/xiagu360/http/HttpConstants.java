/*
 * Shared HTTP constant: a default page size of 10 items for paged requests.
 */
package com.quanelio.xiagu360.http;

/**
 * 功能:http请求的一些静态常量
 */

public class HttpConstants {
    public static final int DEFAULT_PAGE_SIZE = 10;

}
