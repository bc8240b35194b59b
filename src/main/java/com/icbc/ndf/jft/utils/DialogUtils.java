/*
 * Shows and hides a full-screen loading dialog. showProgressDialog builds a non-cancellable dialog
 * whose image plays a looping four-frame animation and returns it. Callers must keep that Dialog
 * and later pass it to hideProgressDialog, which dismisses it only if it is non-null and showing.
 */
package com.icbc.ndf.jft.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.icbc.ndf.jft.R;

public class DialogUtils{
    public DialogUtils() {
    }

    public static void hideProgressDialog(Dialog progressDialog) {
        // Null-safe and skips dialogs that are already dismissed, so calling it twice is harmless.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    public static Dialog showProgressDialog(Context context) {
        Dialog progressDialog = new Dialog(context, R.style.payProgressDialog);
        // Back press and outside taps cannot close it; only hideProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
        View view = View.inflate(context, R.layout.payprogressdialog, null);
        progressDialog.setContentView(view);
        ImageView iv_loading = (ImageView)view.findViewById(R.id.iv_loading);
        AnimationDrawable frameAnim = new AnimationDrawable();
        // Four frames of 400 ms each give a 1600 ms cycle, repeated because one-shot is off.
        frameAnim.addFrame(context.getResources().getDrawable(R.drawable.loading1), 400);
        frameAnim.addFrame(context.getResources().getDrawable(R.drawable.loading2), 400);
        frameAnim.addFrame(context.getResources().getDrawable(R.drawable.loading3), 400);
        frameAnim.addFrame(context.getResources().getDrawable(R.drawable.loading4), 400);
        frameAnim.setOneShot(false);
        iv_loading.setBackgroundDrawable(frameAnim);
        frameAnim.start();
        return progressDialog;
    }
}
