/*
 * A ViewPager whose swipe paging can be switched off: while the flag is set, both touch hooks
 * return false so the pager ignores drags, yet setCurrentItem still changes pages from code.
 */
package com.quanelio.xiagu360.main.xgview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    /**
     * Starts as true, so swiping stays off until setNoScroll(false) is called.
     */
    private  boolean noScroll = true;
    public MyViewPager(Context context) {
        super(context);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    /**
     * ViewPager不消费触摸事件,让父View消费
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep the gesture instead of the pager claiming it as a
        // drag.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
