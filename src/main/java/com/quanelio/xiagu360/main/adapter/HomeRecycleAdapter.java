/*
 * Lists product floors. Each row shows a category title, a two-column grid of that category's
 * products, a floor image and title colour chosen by row position, and a "more" link. The nested
 * grid gets a new HomeDetailRecycleAdapter on every bind; a product tap in it opens the product
 * detail web page with the product id and the stored token. The "more" link opens that category's
 * product list in BaseWebActivity by class id. setData rewrites the caller's list in place, so the
 * caller and the adapter share it.
 */
package com.quanelio.xiagu360.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.dataset.HomeProductClassBean;

import java.util.List;

/**
 * 首页detail
 */

public class HomeRecycleAdapter extends RecyclerView.Adapter<HomeRecycleAdapter.RecyclerHolder> {
    private Context mContext;
    private List<HomeProductClassBean> dataList;
    /**
     * Holds only the grid adapter of the most recently bound row. Each bind replaces it, so it
     * does not stand for any particular row.
     */
    private HomeDetailRecycleAdapter detailRecycleAdapter;

    public HomeRecycleAdapter(RecyclerView itemView, List<HomeProductClassBean> dataList) {
        this.mContext = itemView.getContext();
        this.dataList = dataList;
    }

    private onRecyclerItemClickerListener mListener;


    public void setItemListener(onRecyclerItemClickerListener listener) {
        mListener = listener;
    }

    /**
     * A null argument is ignored. Otherwise the new items are copied into the shared list and
     * everything is redrawn. Passing the list from getDataList would clear it before the copy and
     * leave it empty.
     */
    public void setData(List<HomeProductClassBean> _dataList) {
        if (_dataList != null) {
            dataList.clear();
            dataList.addAll(_dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Both branches redraw the whole list, so the position argument has no effect on the result.
     */
    public void updateItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public List<HomeProductClassBean> getDataList() {
        return dataList;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_recycleview_item, viewGroup, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, final int position) {
        holder.textView.setText(dataList.get(position).getTitle());
        // A null or empty product list skips building the nested grid for this row.
        if (dataList.get(position).getProductData() != null && dataList.get(position).getProductData().size() > 0) {
            // A new grid adapter is built on every bind, so a recycled row never keeps the
            // previous floor's products.
            detailRecycleAdapter = new HomeDetailRecycleAdapter(holder.gridView, dataList.get(position).getProductData());
            detailRecycleAdapter.setOnRecyclerItemClickerListener(new HomeDetailRecycleAdapter.onRecyclerItemClickerListener() {
                @Override
                public void onRecyclerItemClick(String pid) {
                    // The product id and the stored token are added to the detail page address as
                    // query values.
                    String navUrl = "https://www.mall.example//weixin/product/productDetail?pid=" + pid + "&token=" + Preferences.getXgToken();
                    Intent intent = new Intent(mContext, BaseWebActivity.class);
                    intent.putExtra("navUrl", navUrl);
                    mContext.startActivity(intent);
                }
            });
            // Two columns, scrolling vertically and not reversed. This matches the span count of 2
            // given to the spacing decoration in the holder.
            holder.gridView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
            holder.gridView.setAdapter(detailRecycleAdapter);
        } else {
            // A recycled row drops the grid of the floor it showed before.
            holder.gridView.setAdapter(null);
        }
        // Indexed by position. Both arrays hold eight entries, so from the ninth floor on the
        // images repeat from the first; the colours repeat every four floors.
        holder.floodimageView.setImageResource(floodImg[position % floodImg.length]);
        holder.main_flood_right_title.setTextColor(mContext.getResources().getColor(floodColor[position % floodColor.length]));
        holder.grid_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the first page, at five items per page, of the product list for the class
                // id of the item at this bind's position.
                String navUrl = "https://www.mall.example//weixin/product/prodectList1?size=5&page=1&class_id=" + dataList.get(position).getClassID();
                Intent intent = new Intent(mContext, BaseWebActivity.class);
                intent.putExtra("navUrl", navUrl);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView floodimageView;
        RecyclerView gridView;
        TextView main_flood_right_title;
        RelativeLayout grid_more;

        private RecyclerHolder(View itemView) {
            super(itemView);
            grid_more = itemView.findViewById(R.id.grid_more);
            textView = itemView.findViewById(R.id.main_recycler_item_title);
            main_flood_right_title = itemView.findViewById(R.id.main_flood_right_title);
            floodimageView = itemView.findViewById(R.id.main_recycler_item_image);
            gridView = itemView.findViewById(R.id.main_product_detail);
            // The decoration is added once per holder, when the holder is created, rather than on
            // each bind. Recycled rows therefore do not stack extra decorations.
            gridView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        }
    }

    private static final int[] floodImg = {R.drawable.floor_01, R.drawable.floor_02,
            R.drawable.floor_03, R.drawable.floor_04,
            R.drawable.floor_05, R.drawable.floor_06,
            R.drawable.floor_07, R.drawable.floor_08};

    private static final int[] floodColor = {R.color.main_flood1, R.color.main_flood2,
            R.color.main_flood3, R.color.main_flood4,
            R.color.main_flood1, R.color.main_flood2,
            R.color.main_flood3, R.color.main_flood4};

    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(String pid);
    }


}
