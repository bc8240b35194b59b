/*
 * Template for fragments: onCreateView returns the view from initLayout after the remaining setup
 * hooks run, destory runs before the framework's onDestroy, and activity results go on to
 * mBaseWebViewUtil when it is set.
 */
package com.quanelio.xiagu360.main.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quanelio.xiagu360.main.utils.BaseWebViewUtil;

/**
 * 页面碎片基类：依次执行 initLayout、initView、initData、initOper
 */
public abstract class BaseFragment extends Fragment {

    /** 网页标签的网页工具；页面选择的文件由它交回网页 */
    protected BaseWebViewUtil mBaseWebViewUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the view is returned, so getView is still null there and views must
        // be found from what initLayout kept.
        View view = initLayout(inflater);
        initView();
        initData();
        initOper();
        return view;
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs first, while the fragment has not yet been through the framework's
        // destroy.
        destory();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBaseWebViewUtil != null) {
            mBaseWebViewUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract View initLayout(LayoutInflater inflater);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initOper();

    public abstract void destory();
}
