/*
 * Stand-in for MZBanner (com.zhouwei.mzbanner): makes a view holder for each page.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
