/*
 * Flattens a list of groups into a single RecyclerView list in which each group contributes one
 * header row followed by its child rows. Subclasses supply the holders, the binding and
 * getChildCount. getGroupChildPosition turns a flat position back into group and child indexes,
 * and view type, binding and click routing all rely on it.
 */
package com.quanelio.xiagu360.githang;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 分组列表适配器：每组一个组头，后跟 getChildCount(group) 个子项。
 * 直接使用调用方传入的列表；update 先清空它再放入新数据。
 */
public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * This is the caller's own list, so calling update with that same list clears it before
     * copying and leaves the adapter empty.
     */
    private final List<G> mGroups;
    private OnGroupClickListener mOnGroupClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupRecyclerAdapter(List<G> groups) {
        mGroups = groups;
    }

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    protected abstract int getChildCount(G group);

    public G getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public void update(List<G> groups) {
        mGroups.clear();
        mGroups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        mOnGroupClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * 列表位置对应的 {组位置, 子项位置}；组头的子项位置为 -1
     */
    public int[] getGroupChildPosition(int position) {
        // Walks the groups, each spanning 1 + child count rows: with child counts 2 and 3,
        // position 0 is {0, -1}, 2 is {0, 1}, 3 is {1, -1} and 6 is {1, 2}. The walk is linear in
        // the number of groups and runs on every type lookup and every bind.
        int start = 0;
        for (int g = 0; g < mGroups.size(); g++) {
            int size = 1 + getChildCount(mGroups.get(g));
            if (position < start + size) {
                return new int[]{g, position - start - 1};
            }
            start += size;
        }
        // Reached for any position at or past getItemCount, and for every position when there are
        // no groups.
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        // Counts a header for every group, so a group with no children still shows its header row.
        int count = 0;
        for (G group : mGroups) {
            count += 1 + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A child index of -1 marks a header row.
        return getGroupChildPosition(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The indexes are fixed at bind time and captured by the listeners, while the listener
        // fields are read only at click time, so listeners set after binding still receive clicks.
        final int[] pos = getGroupChildPosition(position);
        if (pos[1] < 0) {
            // The casts rely on onCreateViewHolder having built the holder that matches this
            // position's view type.
            onBindGroupViewHolder((GVH) holder, pos[0]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnGroupClickListener != null) {
                        mOnGroupClickListener.onGroupItemClick(v, pos[0]);
                    }
                }
            });
        } else {
            onBindChildViewHolder((CVH) holder, pos[0], pos[1]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener.onChildClick(v, pos[0], pos[1]);
                    }
                }
            });
        }
    }
}
