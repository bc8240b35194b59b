package com.quanelio.xiagu360.common.ui.viewpager;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Alpha falls linearly with distance from the centre: position -0.25 or 0.25 gives 0.75, and at -1
 * or 1 the page is fully transparent.
 */
public class FadeInOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View page, float position) {

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);

        } else if (position < 0) { // [-1,0)
            page.setAlpha(1 + position);

        } else if (position < 1) { // [0,1)
            page.setAlpha(1 - position);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }

}
