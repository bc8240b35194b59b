/*
 * Stand-in for the NIM UIKit's StringUtil (com.netease.nim.uikit), written from the app's
 * callers: only the members the app calls.
 */
package com.netease.nim.uikit.common.util.string;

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
}
