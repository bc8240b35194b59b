/*
 * Receives child row clicks with group and within-group child indexes.
 */
package com.quanelio.xiagu360.githang;

import android.view.View;

/**
 * 子项点击
 */
public interface OnChildClickListener {
    void onChildClick(View itemView, int groupPosition, int childPosition);
}
