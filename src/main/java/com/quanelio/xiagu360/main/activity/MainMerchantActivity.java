/*
 * Merchant main screen on BaseTabActivity with two tabs; start brings a running instance forward
 * instead of stacking a new one.
 */
package com.quanelio.xiagu360.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.main.base.BaseTabActivity;
import com.quanelio.xiagu360.main.fragment.yw.HomeMerchantFragment;
import com.quanelio.xiagu360.main.fragment.yw.MyMerchantFragment;

/**
 * 商户主页面：店铺首页、我的
 */
public class MainMerchantActivity extends BaseTabActivity {

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        startTab(context, MainMerchantActivity.class, extras);
    }

    @Override
    protected int[] getTabTitles() {
        return new int[]{R.string.tab_home, R.string.tab_mine};
    }

    @Override
    protected Fragment createTab(int index) {
        // Any index other than 0 gives MyMerchantFragment; BaseTabActivity only asks for indices
        // below the two titles.
        return index == 0 ? new HomeMerchantFragment() : new MyMerchantFragment();
    }
}
