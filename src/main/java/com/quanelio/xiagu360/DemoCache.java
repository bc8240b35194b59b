/*
 * Static holder for the application context, the signed-in account, a video token and a lazily
 * created notification config. Values are set through the setters. clear resets only the account
 * and the token and leaves the context and the config in place.
 */
package com.quanelio.xiagu360;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 运行时缓存：应用上下文与当前账号
 */
public class DemoCache {

    private static Context context;

    private static String account;

    private static String vodtoken;

    private static StatusBarNotificationConfig notificationConfig;

    public static void clear() {
        account = null;
        vodtoken = null;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context instead of the one passed in, so an activity handed in
        // here is not held by this static field.
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setVodtoken(String vodtoken) {
        DemoCache.vodtoken = vodtoken;
    }

    /**
     * 默认的状态栏提醒配置
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }
}
