package com.quanelio.xiagu360.main.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 页面碎片基类：依次执行 initLayout、initView、initData、initOper
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initLayout(inflater);
        initView();
        initData();
        initOper();
        return view;
    }

    @Override
    public void onDestroy() {
        destory();
        super.onDestroy();
    }

    public abstract View initLayout(LayoutInflater inflater);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initOper();

    public abstract void destory();
}
