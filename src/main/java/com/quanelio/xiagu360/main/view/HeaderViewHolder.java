/*
 * Wraps a group header row for a RecyclerView; update takes a product class bean but binds nothing
 * from it to the view.
 */
package com.quanelio.xiagu360.main.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanelio.xiagu360.main.dataset.HomeProductClassBean;

/**
 * 分组头视图
 */
class HeaderViewHolder extends RecyclerView.ViewHolder {

    HeaderViewHolder(View itemView) {
        super(itemView);
    }

    void update(HomeProductClassBean bean) {
    }
}
