/*
 * PowerMenu adapter whose rows are plain strings shown in the item_center_menu layout.
 */
package com.quanelio.xiagu360.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanelio.xiagu360.R;
import com.skydoves.powermenu.MenuBaseAdapter;

/**
 * 居中弹出菜单的文字条目
 */
public class CenterMenuAdapter extends MenuBaseAdapter<String> {

    public CenterMenuAdapter() {
        super();
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when one is given and inflates only when view is null.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_center_menu, viewGroup, false);
        }
        TextView title = (TextView) view.findViewById(R.id.item_center_menu_title);
        title.setText((String) getItem(index));
        // The filled row then goes through MenuBaseAdapter.getView, and its return value is what
        // the menu shows.
        return super.getView(index, view, viewGroup);
    }
}
