/*
 * Integer result codes shared by the HTTP layer. They cover server statuses such as success,
 * missing data or an unregistered user, plus local ones for no network, a bad URL, a timeout and
 * parse errors.
 */
package com.quanelio.xiagu360.http;

public class Code {
    public static final int SUCCEED = 1;//成功
    public static final int FAIL = 0;//失败
    public static final int NO_DATA_ERROR = 101;//数据为空
    public static final int PARAM_ERROR = 102;//参数为空
    public static final int USER_EXIST = 104;//用户存在
    public static final int USER_NO_LOGIN = 200;//用户未登录
    public static final int BANKCARDALREADYEXITS = 105;//用户开户已经存在
    public static final int ACCOUNTNOTEXITS = 106;//用户没有直投账户
    public static final int CREDITLOW = 99;//信用过低

    public static final int UNCERTIFICATION = 10000;//未认证

    public static final int UNREGIST = 10003;//未注册
    public static final int DATA_ERROR = 1111;//解析数据异常
    public static final int EXCEPTION_ERROR = 500;//未知异常
    /**
     * The local network codes reuse the HTTP status numbers 404, 406, 408 and 500, so they can
     * coincide with real HTTP statuses.
     */
    public static final int NET_NOT_CONN = 404;//未联网
    public static final int URL_BROKEN = 406;//链接地址有误
    public static final int NET_CONN_TIMEOUT = 408;//联网超时
    public static final int JSON_ERROR = 5001;//json解析异常
}
