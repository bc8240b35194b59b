/*
 * Static helpers for scroll-driven UI: clamping a float into a range, and running code once after
 * the next layout pass.
 */
package com.quanelio.xiagu360.ksoichiro;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 滚动相关的小工具
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /**
     * value 限制在 [minValue, maxValue] 之间
     */
    public static float getFloat(float value, float minValue, float maxValue) {
        // getFloat(150, 0, 100) gives 100 and getFloat(-5, 0, 100) gives 0; if minValue exceeds
        // maxValue, the result is always maxValue.
        return Math.min(maxValue, Math.max(minValue, value));
    }

    /**
     * view 下一次布局完成后执行一次 runnable
     */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires repeatedly, so the listener removes itself before running
                // the runnable, which keeps it to a single run.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
