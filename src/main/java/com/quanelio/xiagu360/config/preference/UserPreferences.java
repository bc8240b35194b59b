/*
 * Reads and writes message notification settings in shared preferences: a boolean toggle, and a
 * status bar config stored as Gson JSON under its own key. Because the config makes a round trip
 * through JSON, each read returns a new object rather than the one that was saved.
 */
package com.quanelio.xiagu360.config.preference;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信消息提醒的偏好设置：提醒开关与状态栏提醒配置
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";

    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    /**
     * 默认开启
     */
    public static boolean getNotificationToggle() {
        return Preferences.getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /**
     * 未保存过时为 null
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = Preferences.getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        return json == null ? null : new Gson().fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // commit writes synchronously and returns only after the value has been stored.
        Preferences.getSharedPreferences().edit()
                .putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, new Gson().toJson(config)).commit();
    }
}
