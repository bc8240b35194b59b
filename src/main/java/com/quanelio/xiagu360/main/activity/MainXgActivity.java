/*
 * Personal-user main screen on BaseTabActivity with four tabs; the order of titles in getTabTitles
 * must match the cases in createTab.
 */
package com.quanelio.xiagu360.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.main.base.BaseTabActivity;
import com.quanelio.xiagu360.main.fragment.yw.CarFragment;
import com.quanelio.xiagu360.main.fragment.yw.FenLeiFragment;
import com.quanelio.xiagu360.main.fragment.yw.HomeTwoFragment;
import com.quanelio.xiagu360.main.fragment.yw.MyFragment;

/**
 * 个人用户主页面：首页、分类、购物车、我的
 */
public class MainXgActivity extends BaseTabActivity {

    /**
     * Also reached from GuideActivity; extras are copied onto the intent, and startTab's CLEAR_TOP
     * and SINGLE_TOP flags reuse a running instance.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        startTab(context, MainXgActivity.class, extras);
    }

    @Override
    protected int[] getTabTitles() {
        return new int[]{R.string.tab_home, R.string.tab_fenlei, R.string.tab_car, R.string.tab_mine};
    }

    @Override
    protected Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeTwoFragment();
            case 1:
                return new FenLeiFragment();
            case 2:
                return new CarFragment();
            case 3:
                return new MyFragment();
            // Not reached for the four indices BaseTabActivity asks for; a null tab would be
            // selected but never added.
            default:
                return null;
        }
    }
}
