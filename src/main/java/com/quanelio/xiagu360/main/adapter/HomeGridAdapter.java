/*
 * Supplies product cells for an AdapterView. Each cell shows a picture, a title, a struck-through
 * market price, a price per unit and a buyer count. Recycled cells are reused through a ViewHolder
 * kept in each view's tag, so the child views are looked up only when a cell is first inflated.
 */
package com.quanelio.xiagu360.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.main.dataset.HomeProductDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页detail
 */

public class HomeGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * This empty list is always overwritten by the constructor, which stores whatever it is given,
     * including null.
     */
    private List<HomeProductDetailBean> dataList = new ArrayList<>();

    public HomeGridAdapter(List<HomeProductDetailBean> _dataList, Context _context) {
        context = _context;
        dataList = _dataList;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the view requests no cells. getItem and getView have
        // no such guard.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeGridAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new HomeGridAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.main_grid_item, null);
            viewHolder.productImageView = convertView.findViewById(R.id.product_detail_item_image);
            viewHolder.titleView = convertView.findViewById(R.id.product_detail_item_title);
            viewHolder.oldPriceView = convertView.findViewById(R.id.product_detail_item_oldprice);
            viewHolder.priceView = convertView.findViewById(R.id.product_detail_item_price);
            viewHolder.catImageView = convertView.findViewById(R.id.product_detail_item_cat);
            viewHolder.main_grid_item_linearlayout = convertView.findViewById(R.id.main_grid_item_linearlayout);
            viewHolder.pay_money_count = convertView.findViewById(R.id.pay_money_count);//付款人数
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeGridAdapter.ViewHolder) convertView.getTag();
        }
        // A fixed processing-style query is appended to the picture address. An address that
        // already has a query would end up with a second question mark.
        Glide.with(context)
                .load(dataList.get(position).getDefaultPic() + "?x-oss-process=style/xiagu60")
                .apply(new RequestOptions().placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .dontAnimate())
                .into(viewHolder.productImageView);
        viewHolder.titleView.setText(dataList.get(position).getProductTitle());
        viewHolder.oldPriceView.setText("￥" + dataList.get(position).getMktPrice());
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing is
        // switched back on right after it.
        viewHolder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oldPriceView.getPaint().setAntiAlias(true);//抗锯齿
        viewHolder.priceView.setText(dataList.get(position).getProductPrice() + "元/" + dataList.get(position).getProductUnit());
        // The sell count is parsed as a whole number, and a non-numeric value throws
        // NumberFormatException. Below 500 the cell shows the f_sales value instead. For example,
        // a sell count of 120 shows f_sales, while 800 shows 800人付款.
        if (Integer.valueOf(dataList.get(position).getSell_count()) < 500) {
            viewHolder.pay_money_count.setText(dataList.get(position).getF_sales() + "人付款");
        } else {
            viewHolder.pay_money_count.setText(dataList.get(position).getSell_count() + "人付款");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView productImageView;
        TextView titleView;
        TextView oldPriceView;
        TextView priceView;
        ImageView catImageView;
        TextView pay_money_count;
        LinearLayout main_grid_item_linearlayout;
    }
}
