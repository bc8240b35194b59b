/*
 * Entry screen that uses the ShowGuide preference as a seen-once flag, either forwarding straight
 * on or building a fixed three-page ViewPager.
 */
package com.quanelio.xiagu360.main.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.main.fragment.GuidFragment;

/**
 * 启动页：首次打开显示三页引导，之后直接进入主页面
 */
public class GuideActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True means the guide was already shown; finish removes this screen so Back does not
        // return to it.
        if (Preferences.getShowGuide()) {
            MainXgActivity.start(this);
            finish();
            return;
        }
        // The flag is saved before the pager is built, so the guide appears only once even if the
        // user leaves part-way.
        Preferences.saveShowGuide(true);
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Pages are numbered from 1, so positions 0 to 2 become GuidFragment 1 to 3.
                return GuidFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }
}
