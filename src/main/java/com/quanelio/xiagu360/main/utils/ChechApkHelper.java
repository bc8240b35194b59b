/*
 * Shows a modal update dialog as soon as the helper is constructed, with the given text in its
 * message view. The confirm button passes the download address to the system as an ACTION_VIEW
 * intent, so whichever app handles that URI does the download and nothing is fetched here. The
 * cancel button dismisses the dialog, which otherwise stays up because it is not cancelable.
 */
package com.quanelio.xiagu360.main.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelio.xiagu360.R;

public class ChechApkHelper {
    private Activity context;
    private Dialog mprogressDialog;
    /**
     * Constructing the helper is enough to show the dialog, so the activity must be able to show
     * windows at that moment.
     */
    public ChechApkHelper(Activity context,String downPath,String updataText){
        this.context=context;
        needUpdata(downPath,updataText);
    }

    private void needUpdata(String downPath,String updatatext) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata, null);
        TextView mdialog_sure=(TextView)view.findViewById(R.id.mdialog_sure);
        TextView mdialog_cancle=(TextView)view.findViewById(R.id.mdialog_cancle);
        TextView mtxt_updatacontext=(TextView)view.findViewById(R.id.mtxt_updatacontext);
        mtxt_updatacontext.setText(updatatext);
        mdialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(downPath);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);
            }
        });
        mdialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is assigned further down before show(), so it is already set when any
                // click can arrive.
                mprogressDialog.dismiss();
            }
        });
         /* 取得当前显示设备的宽、高，宽取3/4，高取1/2。 */
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int tempWidth = dm.widthPixels;
        int tempHeight = dm.heightPixels;
        // For a 1080x1920 screen the dialog content is 810 wide and 960 tall.
        int width = tempWidth * 3 / 4;
        int height = tempHeight * 1 / 2;
        // 定义一个Dialog
        mprogressDialog = new Dialog(context,
                R.style.add_dialog);
        // It must be requested before setContentView.
        mprogressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width,
                height);
        mprogressDialog.setContentView(view, p);
        mprogressDialog.setCancelable(false); //设置点击不可以消失
        mprogressDialog.show();
    }
}
