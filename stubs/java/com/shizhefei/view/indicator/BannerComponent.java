/*
 * Stand-in for the shizhefei ViewPagerIndicator (com.shizhefei.view.indicator): an indicator and
 * pager used as a carousel; once auto-play is started it turns to the next page (after the last,
 * the first) every auto-play time, while it has more than one page, until its pager leaves the
 * window.
 */
package com.shizhefei.view.indicator;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BannerComponent extends IndicatorViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoPlayTime = 3000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, autoPlayTime);
        }
    };

    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        super(indicator, viewPager, indicatorClickable);
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(turn);
            }
        });
    }

    public void setAutoPlayTime(long automaticTime) {
        autoPlayTime = automaticTime;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, autoPlayTime);
    }
}
