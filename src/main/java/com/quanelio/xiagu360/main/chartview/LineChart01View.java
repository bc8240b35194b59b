/*
 * Plain View with only the two standard constructors, so it draws nothing itself and only holds
 * its place in a layout.
 */
package com.quanelio.xiagu360.main.chartview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页折线图占位视图：布局中保留，行情由 chart1 绘制
 */
public class LineChart01View extends View {

    public LineChart01View(Context context) {
        super(context);
    }

    public LineChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
