/*
 * Stand-in for MZBanner (com.zhouwei.mzbanner), which Maven Central does not serve: makes the view
 * of a page and binds that page's data to it.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
