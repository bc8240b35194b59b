/*
 * Static helpers that show a short or long Android toast, from either a plain string or a string
 * resource id.
 */
package com.quanelio.xiagu360.tools;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {
    public Context mContext;
    /**
     * Builds a new short-duration toast on every call and sets the text on it before showing it.
     */
    public static void showShortToast(Context context, String content){
        Toast mToast = null;
        if (mToast == null) {
            mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            mToast.setText(content);
        }else {
            mToast.setText(content);
        }

        mToast.show();
    }
    /**
     * Resolves the resource id to text through the context's resources first, so an unknown id
     * makes getString throw Resources.NotFoundException before any toast is built.
     */
    public static void showShortToast(Context context, int contentid){
        String content=context.getResources().getString(contentid);
        Toast mToast = null;
        if (mToast == null) {
            mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            mToast.setText(content);
        }else {
            mToast.setText(content);
        }

        mToast.show();
    }
    /**
     * Works like the short string form but uses Toast.LENGTH_LONG.
     */
    public static void showLongToast(Context context, String content){
        Toast mToast = null;
        if (mToast == null) {
            mToast = Toast.makeText(context, null, Toast.LENGTH_LONG);
            mToast.setText(content);
        }else {
            mToast.setText(content);
        }
        mToast.show();
    }
    /**
     * Resolves the resource id like the short variant, then shows the text for the long duration.
     */
    public static void showLongToast(Context context, int contentid){
        String content=context.getResources().getString(contentid);
        Toast mToast = null;
        if (mToast == null) {
            mToast = Toast.makeText(context, null, Toast.LENGTH_LONG);
            mToast.setText(content);
        }else {
            mToast.setText(content);
        }

        mToast.show();
    }
}
