package com.icbc.ndf.jft.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class ToastUtils {

    /**
     * One Toast is shared by all calls, so a new message replaces the shown text instead of
     * queuing another toast. It keeps only the application Context.
     */
    private static Toast mToast = null;

    public static void showToast(Context mContext, String showmsg) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext.getApplicationContext(), showmsg, Toast.LENGTH_LONG);
            mToast.setText(showmsg);
            mToast.show();
        } else {
            mToast.setText(showmsg);
            mToast.show();
        }
    }
}
