package com.quanelio.xiagu360;

import android.content.Context;

/**
 * 运行时缓存：应用上下文与当前账号
 */
public class DemoCache {

    private static Context context;

    private static String account;

    private static String vodtoken;

    public static void clear() {
        account = null;
        vodtoken = null;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static String getVodtoken() {
        return vodtoken;
    }

    public static void setVodtoken(String vodtoken) {
        DemoCache.vodtoken = vodtoken;
    }
}
