/*
 * Builds a horizontal tab strip bound to a ViewPager. setViewPager inflates one tab per adapter
 * page into the inner TabStrip, wires each tap to setCurrentItem and wires page changes back to
 * TabStrip.select. The selected index lives in TabStrip: select marks the matching child as
 * selected and requests a redraw, and onDraw paints the indicator under that child. The width,
 * custom tab view and even-distribution setters must be called before setViewPager, because the
 * tabs are built only there.
 */
package com.quanelio.xiagu360.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签条：每页一个标签（标题取自 getPageTitle），点击切换页面，选中标签下画指示线
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only direct child of this scroll view, created in the constructor; it holds every tab
     * view and draws the indicator.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private int mTabWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the scroll view's width, which the weighted even layout needs
        // when the tabs are narrower than the screen.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 每个标签的宽度（dp），均分时不用
     */
    public void setWidth(int widthDp) {
        // Converts dp to pixels, for example 80 dp at density 2.0 gives 160 px, and the cast
        // truncates any fraction. The value is read only while tabs are built, so a later call
        // does not resize existing tabs.
        mTabWidth = (int) (widthDp * getResources().getDisplayMetrics().density);
    }

    /**
     * Must be called before setViewPager; otherwise both ids are still 0 and inflating the tab
     * layout fails.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first color is used, and calling this with no arguments throws
        // ArrayIndexOutOfBoundsException.
        mTabStrip.mIndicatorPaint.setColor(colors[0]);
        mTabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears any earlier tabs, so calling this again rebuilds the strip from the current
        // adapter.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabStrip.select(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // The ViewPager must already have an adapter, because getAdapter returns null when none is
        // set.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            ((TextView) tab.findViewById(mTabViewTextViewId)).setText(adapter.getPageTitle(i));
            // With even distribution, every tab gets zero width and weight 1, so 4 tabs on a 360
            // px strip get 90 px each. Otherwise a positive mTabWidth fixes the width, and 0 lets
            // the tab wrap its content.
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(mTabWidth > 0 ? mTabWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Copied into a final local so that each click listener keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, lp);
        }
        // Marks the first tab, because onPageSelected fires only on later page changes.
        mTabStrip.select(viewPager.getCurrentItem());
    }

    private static class TabStrip extends LinearLayout {
        final Paint mIndicatorPaint = new Paint();
        private int mSelected;

        TabStrip(Context context) {
            super(context);
            // A ViewGroup skips onDraw unless this flag is cleared; without it the indicator would
            // never be painted.
            setWillNotDraw(false);
        }

        void select(int position) {
            mSelected = position;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // getChildAt returns null for a position with no child, for example before any tab is
            // added, so no line is drawn then.
            View tab = getChildAt(mSelected);
            if (tab != null) {
                // The bar is 3 dp tall, which is 9 px at density 3.0. It sits on the strip's
                // bottom edge and spans from the selected tab's left edge to its right edge.
                float thickness = 3 * getResources().getDisplayMetrics().density;
                canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), mIndicatorPaint);
            }
        }
    }
}
