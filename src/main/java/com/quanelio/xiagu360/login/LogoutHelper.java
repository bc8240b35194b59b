/*
 * Logs out through the UI kit, then clears the app's cached data.
 */
package com.quanelio.xiagu360.login;

import com.quanelio.xiagu360.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;

/**
 * 注销帮助类
 */
public class LogoutHelper {

    public static void logout() {
        // 清理缓存&注销监听
        NimUIKit.logout();
        DemoCache.clear();
    }
}
