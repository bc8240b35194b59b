/*
 * Stand-in for the NetEase NIM SDK's NIMClient (com.netease.nimlib.sdk), which cannot be had here:
 * hands out the SDK services and keeps the notification settings. Written from the app's callers.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;

public class NIMClient {

    private static final AuthService AUTH = new AuthServiceImpl();

    private static boolean notification = true;

    private static StatusBarNotificationConfig statusBarNotificationConfig;

    /** The service of the given interface; only AuthService is known here. */
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return clazz.cast(AUTH);
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }

    public static void toggleNotification(boolean on) {
        notification = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }
}
