/*
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing), which Maven Central does not serve: keeps the
 * screen's size, which the scanner uses to size what its camera sees.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    static int screenWidth;
    static int screenHeight;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
