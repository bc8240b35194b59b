/*
 * Receives header row clicks with the clicked group's index.
 */
package com.quanelio.xiagu360.githang;

import android.view.View;

/**
 * 组头点击
 */
public interface OnGroupClickListener {
    void onGroupItemClick(View itemView, int groupPosition);
}
