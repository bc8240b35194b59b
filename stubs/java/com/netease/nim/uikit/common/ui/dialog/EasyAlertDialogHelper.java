/*
 * Stand-in for the NetEase NIM UIKit's EasyAlertDialogHelper: an alert with a title, a message and
 * one button, which closes it and then calls the listener if any.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class EasyAlertDialogHelper {

    public static AlertDialog showOneButtonDiolag(Context context, int titleResId, int msgResId, int btnResId,
                                                  boolean cancelable, final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(msgResId)
                .setCancelable(cancelable)
                .setPositiveButton(btnResId, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialog;
    }
}
