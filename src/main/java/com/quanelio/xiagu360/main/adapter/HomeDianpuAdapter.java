/*
 * BaseAdapter over a list of BannerDetailBean, showing each as a picture and a title, with
 * pictures loaded by Glide.
 */
package com.quanelio.xiagu360.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.main.dataset.BannerDetailBean;

import java.util.List;

/**
 * 首页店铺横排：图片与店名
 */
public class HomeDianpuAdapter extends BaseAdapter {

    /**
     * The caller's list is kept, not copied; count and items read it directly, so changes show
     * after notifyDataSetChanged.
     */
    private final List<BannerDetailBean> dataList;
    private final Context context;

    public HomeDianpuAdapter(List<BannerDetailBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; image and title are set on every call, so nothing is left
            // over from an earlier position.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_dianpu_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.dianpu_item_image);
        TextView title = (TextView) convertView.findViewById(R.id.dianpu_item_title);
        // A fixed image-style query is appended to every path, so picturePath must not carry its
        // own query string; default_img covers loading and errors, and dontAnimate swaps images at
        // once on recycled rows.
        Glide.with(context)
                .load(dataList.get(position).getPicturePath() + "?x-oss-process=style/xiagu60")
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .dontAnimate())
                .into(image);
        title.setText(dataList.get(position).getTitle());
        return convertView;
    }
}
