package com.quanelio.xiagu360.videoplay.util;

import android.content.Intent;
import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * intent 中 key 对应的字符串，没有时为 null
     */
    public static String getStringFromIntent(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }
}
