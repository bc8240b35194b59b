/*
 * ViewFlipper that turns a BaseAdapter's items into child views and cycles through them with
 * slide-up animations. setAdapter registers an observer, so every change or invalidation stops
 * flipping, rebuilds all children from the adapter, and restarts flipping only when there is more
 * than one item.
 */
package com.quanelio.xiagu360.customerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

/**
 * 竖向滚动栏：逐行显示 adapter 的条目，每 3 秒向上滚动一行；adapter 数据变化时重建各行
 */
public class VerticalScrollLayout extends ViewFlipper {

    private BaseAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupViews();
        }

        @Override
        public void onInvalidated() {
            setupViews();
        }
    };

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The incoming line starts one full height below and slides into place, while the outgoing
        // line slides one full height up; each slide takes 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering the previous adapter stops its changes from rebuilding this view; the new
        // adapter must not be null, since it is registered straight away.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        setupViews();
    }

    private void setupViews() {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // convertView is always null, so the adapter builds a fresh view for every item on
            // every rebuild.
            addView(mAdapter.getView(i, null, this));
        }
        // With zero or one item nothing flips, so a single line stays still.
        if (mAdapter.getCount() > 1) {
            startFlipping();
        }
    }
}
