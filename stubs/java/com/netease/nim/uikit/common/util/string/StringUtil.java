/*
 * Stand-in for the NIM UIKit's StringUtil (com.netease.nim.uikit), written from the app's
 * callers: only the members the app calls.
 */
package com.netease.nim.uikit.common.util.string;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

public class StringUtil {

    /** Parses JSON into clazz; null for an empty or unparsable text. */
    public static <T> T getParseData(String data, Class<T> clazz) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new Gson().fromJson(data, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The value, or "" for null. */
    public static String getDefalutString(String value) {
        return value == null ? "" : value;
    }

    /** The string under key, or "" when the bundle or the value is missing. */
    public static String getStringFromBundle(Bundle bundle, String key) {
        String value = bundle == null ? null : bundle.getString(key);
        return value == null ? "" : value;
    }

    /** The number the text holds, or 0 when it holds none. */
    public static int string2int(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
