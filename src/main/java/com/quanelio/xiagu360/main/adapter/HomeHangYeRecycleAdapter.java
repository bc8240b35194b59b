/*
 * Supplies category labels for an AdapterView, one text view per entry, styled by whether the
 * entry is marked selected. Tapping a label reports the view, the entry's name and its position to
 * the registered listener. Nothing here changes the selection; any new selection has to be written
 * into the list by other code, and the view redrawn, before it shows.
 */
package com.quanelio.xiagu360.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.main.dataset.MainHangYeDetailBean;

import java.util.List;

public class HomeHangYeRecycleAdapter extends BaseAdapter {
    Context context;
    /**
     * Read directly by every method with no null check, so a non-null list must be given before
     * the view asks for items.
     */
    List<MainHangYeDetailBean> list;

    public HomeHangYeRecycleAdapter(Context _context, List<MainHangYeDetailBean> _list) {
        list = _list;
        context = _context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored. Every cell therefore
        // starts fresh, and no styling carries over from another entry.
        View view = LayoutInflater.from(context).inflate(R.layout.main_hangye_item, null);
        TextView hangye_item_title = view.findViewById(R.id.hangye_item_title);
        // Selected entries get the rounded coloured background and white text, while all others
        // get the plain white background and black text. Each branch sets both the background and
        // the text colour.
        if (list.get(position).isSelected()) {
            hangye_item_title.setBackground(context.getResources().getDrawable(R.drawable.corner_5_hangye));
            hangye_item_title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            hangye_item_title.setBackground(context.getResources().getDrawable(R.drawable.corner_0_white));
            hangye_item_title.setTextColor(context.getResources().getColor(R.color.black));
        }
        hangye_item_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (mListener != null && v != null) {
                    mListener.onRecyclerCategoryItemClick(v, list.get(position).getName(), position);
                }
            }
        });
        hangye_item_title.setText(list.get(position).getName());

        return view;
    }

    private onRecyclerCategoryItemClickerListener mListener;

    public void setItemListener(onRecyclerCategoryItemClickerListener listener) {
        mListener = listener;
    }

    private View.OnClickListener getOnClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && v != null) {
                    mListener.onRecyclerCategoryItemClick(v, list.get(position).getName(), position);
                }
            }
        };
    }

    public interface onRecyclerCategoryItemClickerListener {
        void onRecyclerCategoryItemClick(View v, String name, int position);
    }
}
