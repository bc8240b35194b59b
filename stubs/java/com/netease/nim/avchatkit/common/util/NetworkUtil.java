/*
 * Stand-in for the NetEase NIM AVChatKit's NetworkUtil: whether a network is available, as the
 * UIKit's NetworkUtil tells it.
 */
package com.netease.nim.avchatkit.common.util;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetAvailable(Context context) {
        return com.netease.nim.uikit.common.util.sys.NetworkUtil.isNetAvailable(context);
    }
}
