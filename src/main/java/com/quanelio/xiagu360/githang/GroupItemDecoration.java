/*
 * Item decoration that overrides nothing, so it adds no offsets and draws nothing.
 */
package com.quanelio.xiagu360.githang;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组列表的分隔装饰；未设置分隔线时不占空间也不绘制
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    public GroupItemDecoration(GroupRecyclerAdapter adapter) {
    }
}
