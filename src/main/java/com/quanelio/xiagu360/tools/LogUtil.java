/*
 * d logs under the tag the caller passes, while e always logs under the fixed xiagu360 tag.
 */
package com.quanelio.xiagu360.tools;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "xiagu360";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
