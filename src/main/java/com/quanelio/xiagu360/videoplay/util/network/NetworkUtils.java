/*
 * Checks connectivity through the app-wide context kept by DemoCache and returns the result,
 * showing a short toast on failure only when asked to.
 */
package com.quanelio.xiagu360.videoplay.util.network;

import android.widget.Toast;

import com.quanelio.xiagu360.DemoCache;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 是否有可用网络；showToast 为 true 且无网络时提示用户
     */
    public static boolean isNetworkConnected(boolean showToast) {
        boolean connected = NetworkUtil.isNetAvailable(DemoCache.getContext());
        if (!connected && showToast) {
            // Toast needs a thread with a Looper, so callers passing true should call from such a
            // thread.
            Toast.makeText(DemoCache.getContext(), "当前网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
