package com.quanelio.xiagu360.videoplay.util;

import android.content.Intent;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * intent 中 key 对应的字符串；没有时为 null
     */
    public static String getStringFromIntent(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }
}
