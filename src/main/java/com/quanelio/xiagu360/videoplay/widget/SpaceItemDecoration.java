/*
 * Passes spanCount and spacing through unchanged and sets the parent's third argument to true for
 * every grid built with it.
 */
package com.quanelio.xiagu360.videoplay.widget;

import com.quanelio.xiagu360.main.adapter.GridSpacingItemDecoration;

/**
 * 网格的等距间隔：每列左右、每行上下都留 spacing 像素，边上的与中间的一样宽
 */
public class SpaceItemDecoration extends GridSpacingItemDecoration {

    public SpaceItemDecoration(int spanCount, int spacing) {
        super(spanCount, spacing, true);
    }
}
