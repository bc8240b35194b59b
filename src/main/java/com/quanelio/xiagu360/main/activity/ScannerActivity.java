/*
 * Thin launcher around the ZXing CaptureActivity: it opens the scanner for a result, opens a
 * successful scan in BaseWebActivity, and finishes in every case.
 */
package com.quanelio.xiagu360.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

/**
 * 扫一扫：打开扫码页，扫到的地址在网页中打开；没有扫到时回到上一页
 */
public class ScannerActivity extends Activity {

    private static final int REQUEST_SCAN = 10200;

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, ScannerActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a recreation the scanner launched earlier is still
        // pending, and starting it again would stack a second one.
        if (savedInstanceState == null) {
            ZXingLibrary.initDisplayOpinion(this);
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass; a cancel, missing data or a failed decode goes straight to
        // finish.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null
                && data.getIntExtra(CodeUtils.RESULT_TYPE, 0) == CodeUtils.RESULT_SUCCESS) {
            Intent intent = new Intent(this, BaseWebActivity.class);
            intent.putExtra("navUrl", data.getStringExtra(CodeUtils.RESULT_STRING));
            startActivity(intent);
        }
        finish();
    }
}
