/*
 * Wraps a product row for a RecyclerView; update takes a product detail bean but binds nothing
 * from it to the view.
 */
package com.quanelio.xiagu360.main.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanelio.xiagu360.main.dataset.HomeProductDetailBean;

class MemberViewHolder extends RecyclerView.ViewHolder {

    MemberViewHolder(View itemView) {
        super(itemView);
    }

    void update(HomeProductDetailBean bean) {
    }
}
