/*
 * BaseFragment that calls lazyLoad through onVisible each time setUserVisibleHint reports it
 * visible, and adds shared helpers: one reusable progress dialog, logging, toasts, view lookup and
 * recursive drawable release.
 */
package com.quanelio.xiagu360.main.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 可见时才加载数据的页面碎片：变为可见时调用 onVisible → lazyLoad
 */
public abstract class LazyFragment extends BaseFragment {

    private ProgressDialog mLoadDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyLoad runs on every change to visible, not only the first, so it must cope with
        // repeated calls.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();

    protected void showtxyzshopLoad() {
        // The dialog is created once and shown again later, so repeated calls do not stack
        // dialogs.
        if (mLoadDialog == null) {
            mLoadDialog = ProgressDialog.show(getActivity(), null, "加载中...", true);
        } else {
            mLoadDialog.show();
        }
    }

    protected void dismisstxyzshopLoad() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    public void DialogDismiss() {
        dismisstxyzshopLoad();
    }

    protected void Log(String message, int level) {
        // level is an android.util.Log priority such as Log.DEBUG; the tag is the runtime subclass
        // name.
        Log.println(level, getClass().getSimpleName(), message);
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    protected void toastL(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    protected void toastS(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View view, int resId) {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
        // result.
        return (T) view.findViewById(resId);
    }

    /**
     * 释放 view 及其子 view 的图片与背景
     */
    public void unbindDrawables(View view) {
        Drawable background = view.getBackground();
        if (background != null) {
            // Clearing the callback detaches the background drawable from the view so it no longer
            // refers back to it.
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion reaches every descendant, depth first.
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }
}
