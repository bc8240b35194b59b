/*
 * Banner view that stacks a ViewPager with a row of dots along its bottom edge. Callers add pages
 * with addBean, may change dot size, spacing and delay, and then call commit. commit builds the
 * adapter and the dots and starts a main-thread Runnable that moves forward one page per delay and
 * wraps back to the first page. Each page change recolours the dots, and detaching from the window
 * stops the timer. Dot settings changed after commit apply only at the next commit, but delay is
 * read again on every tick.
 */
package com.quanelio.xiagu360.customerview.BottomBanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanelio.xiagu360.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部轮播：每页一组图片与标题（每行 3 个），下方圆点指示当前页，commit 后按 delay 自动翻页
 */
public class ImageSlideshow extends FrameLayout {

    private static final int COLUMNS = 3;

    /**
     * Pages in the order they were added; the adapter, the dot count and the auto-advance all read
     * this list, so it must be filled before commit.
     */
    private final List<ImageTitleBean> imageTitleBeanList = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    /**
     * Dot size and spacing are in dp and are converted to pixels in commit; delay is in
     * milliseconds.
     */
    private int dotSpace = 8;
    private int dotSize = 8;
    private int delay = 3000;
    /**
     * Bound to the main looper, so every page change posted by next runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one page the Runnable stops rescheduling itself, so the timer ends
            // after a single check.
            if (imageTitleBeanList.size() > 1) {
                // The modulo wraps the last page back to the first: with 3 pages, index 2 becomes
                // (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageTitleBeanList.size());
                // Reposting from inside run keeps the cycle going and reads delay afresh each
                // time.
                handler.postDelayed(this, delay);
            }
        }
    };

    public ImageSlideshow(Context context) {
        this(context, null);
    }

    public ImageSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        dotParams.bottomMargin = dp(4);
        // The dot row is added after the pager, so FrameLayout draws it on top, anchored to the
        // bottom.
        addView(dotLayout, dotParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for both timer moves and swipes, so the white dot always follows the page
                // shown.
                selectDot(position);
            }
        });
    }

    /**
     * 添加一页
     */
    public void addBean(List<String> imageUrls, List<String> titles) {
        // The two lists are stored as given, not copied, and the new page appears only after the
        // next commit.
        imageTitleBeanList.add(new ImageTitleBean(imageUrls, titles));
    }

    public List<ImageTitleBean> getImageTitleBeanList() {
        return imageTitleBeanList;
    }

    public void setDotSpace(int dotSpace) {
        this.dotSpace = dotSpace;
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * 按已添加的页建立轮播并开始自动翻页
     */
    public void commit() {
        // A fresh adapter makes the pager rebuild every page from the current list.
        viewPager.setAdapter(new PageAdapter());
        dotLayout.removeAllViews();
        // One dot per page; with no pages the dot row stays empty.
        for (int i = 0; i < imageTitleBeanList.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(dotSize), dp(dotSize));
            // Half the spacing goes on each side, so neighbouring dots end up dotSpace apart;
            // integer division drops an odd pixel, e.g. 9 px gives 4 + 4.
            params.leftMargin = dp(dotSpace) / 2;
            params.rightMargin = dp(dotSpace) / 2;
            dotLayout.addView(dot, params);
        }
        // Colours the dots for the current page at once instead of waiting for a page change.
        selectDot(viewPager.getCurrentItem());
        // Removing any pending post first means repeated commits leave exactly one timer running.
        handler.removeCallbacks(next);
        handler.postDelayed(next, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so that pending posts stop holding this view once it is detached; only a
        // later commit restarts it.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Each call builds a new oval per dot, white at position and grey elsewhere; a
            // position beyond the dot count leaves every dot grey.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : Color.GRAY);
            dotLayout.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 8 dp gives
        // (int)(12.0 + 0.5) = 12 and 3 dp gives (int)(4.5 + 0.5) = 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 一页：图片地址与标题一一对应
     */
    public static class ImageTitleBean {
        /**
         * Images and titles are read by the same index, so titles must be at least as long as
         * imageUrls, or instantiateItem fails at titles.get.
         */
        private final List<String> imageUrls;
        private final List<String> titles;

        ImageTitleBean(List<String> imageUrls, List<String> titles) {
            this.imageUrls = imageUrls;
            this.titles = titles;
        }
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageTitleBeanList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is its own key object, because instantiateItem returns the view
            // itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageTitleBean bean = imageTitleBeanList.get(position);
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            // A new row starts at every index divisible by COLUMNS, and index 0 always starts one,
            // so row is set before any tile is added.
            LinearLayout row = null;
            for (int i = 0; i < bean.imageUrls.size(); i++) {
                // For example, 7 images produce rows at indexes 0, 3 and 6, holding 3, 3 and 1
                // tiles.
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(getContext());
                    // Height 0 with weight 1 splits the page height equally among the rows.
                    page.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                }
                LinearLayout tile = new LinearLayout(getContext());
                tile.setOrientation(LinearLayout.VERTICAL);
                tile.setGravity(Gravity.CENTER);
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide shows the default image while loading and also when loading fails.
                Glide.with(getContext()).load(bean.imageUrls.get(i))
                        .apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img).dontAnimate())
                        .into(image);
                tile.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                TextView title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setSingleLine(true);
                title.setText(bean.titles.get(i));
                tile.addView(title);
                // Width 0 with weight 1 gives each tile a third of a full row; a last row holding
                // a single tile stretches it across the whole width.
                row.addView(tile, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem returned, so the pager can drop pages far
            // from the current one.
            container.removeView((View) object);
        }
    }
}
