/*
 * Shows a list of banner entries, each row one third of the screen wide, with a title and a
 * picture. Once Glide delivers a picture, the picture's view is resized to match its proportions.
 * The adapter reads the list given to the constructor, and setData rewrites that same list in
 * place, so the caller and the adapter share one list object.
 */
package com.quanelio.xiagu360.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.main.dataset.BannerDetailBean;

import java.util.List;

public class HomeBottomRecycleAdapter extends RecyclerView.Adapter<HomeBottomRecycleAdapter.RecyclerHolder> {
    private Context mContext;
    /**
     * This is the caller's own list, and getDataList returns it as is. setData clears and refills
     * it rather than replacing the reference, so a caller holding it sees every change.
     */
    private List<BannerDetailBean> dataList;
    private HomeDetailRecycleAdapter detailRecycleAdapter;
    private onRecyclerItemClickerListener mListener;

    public HomeBottomRecycleAdapter(RecyclerView itemView, List<BannerDetailBean> dataList) {
        this.mContext = itemView.getContext();
        this.dataList = dataList;
    }

    public void setItemListener(onRecyclerItemClickerListener listener) {
        mListener = listener;
    }

    /**
     * A null argument is ignored and the current items stay. Otherwise the new items are copied
     * into the shared list and the whole list is redrawn. Do not pass the list from getDataList:
     * clearing it first would leave nothing to copy, and the adapter would end up empty.
     */
    public void setData(List<BannerDetailBean> _dataList) {
        if (_dataList != null) {
            dataList.clear();
            dataList.addAll(_dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Both branches redraw the whole list, so any position, in range or not, has the same effect
     * as calling notifyDataSetChanged directly.
     */
    public void updateItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public List<BannerDetailBean> getDataList() {
        return dataList;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_recycleview_bottom_item, viewGroup, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, final int position) {
        Log.e("hombotepo===", "psoete==" + position);
        // The row width is recomputed from the current screen width on every bind, so a rebound
        // row follows a change in screen width. Example: a 1080-pixel-wide screen gives rows of
        // 360 pixels, and integer division drops any remainder, so 1081 also gives 360.
        ViewGroup.LayoutParams linearParams = holder.main_recycler_botttom_item_linearlayout.getLayoutParams();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); // 为获取屏幕宽、高
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        linearParams.width = dm.widthPixels / 3;// 控件的宽设成屏幕宽度的三分之一
        holder.main_recycler_botttom_item_linearlayout.setLayoutParams(linearParams); // 使设置好的宽、高缓存在Layout中

        holder.main_recycler_bottom_item1_title1.setText(dataList.get(position).getTitle());

        // A SimpleTarget is used so the image view can be sized from the loaded picture before the
        // picture is shown. The holder keeps it, so a rebind cancels the load of its earlier item.
        Glide.with(mContext).clear(holder.target);
        holder.target = Glide.with(mContext)
                .load(dataList.get(position).getPicturePath())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        double image_w = resource.getIntrinsicWidth();
                        double image_h = resource.getIntrinsicHeight();
                        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); // 为获取屏幕宽、高
                        DisplayMetrics dm = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(dm);
                        double one_width = dm.widthPixels;
                        // This is the scale factor that brings the picture's height to 60 pixels.
                        // The division is done in doubles, so it yields a fraction rather than
                        // truncating. Example: a 200 by 100 picture gives 0.6.
                        double bili = 60 / image_h;

                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.main_recycler_botttom_item1_image1.getLayoutParams(); // 取控件imageView当前的布局参数
                        // Continuing the example, 0.6 times 200 plus 10 gives a view 130 pixels
                        // wide, which is the scaled width with 10 extra pixels. Layout params are
                        // in pixels, not dp, so the 60 and the 10 do not scale with screen
                        // density.
                        linearParams.width = (int) (bili * image_w + 10);// 按图片比例缩放到高60后的宽度
                        linearParams.height = 60;// 控件的高强制设成60
                        holder.main_recycler_botttom_item1_image1.setLayoutParams(linearParams);
                        holder.main_recycler_botttom_item1_image1.setImageDrawable(resource);
                    }
                });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView main_recycler_bottom_item1_title1;
        LinearLayout main_recycler_botttom_item_linearlayout;
        ImageView main_recycler_botttom_item1_image1;
        /**
         * Holds the Glide target of the item currently bound to this holder. It is null before the
         * first bind and is replaced on every later bind, after the previous target has been
         * cleared.
         */
        SimpleTarget<Drawable> target;

        private RecyclerHolder(View itemView) {
            super(itemView);
            main_recycler_botttom_item_linearlayout = itemView.findViewById(R.id.main_recycler_botttom_item_linearlayout);
            main_recycler_bottom_item1_title1 = itemView.findViewById(R.id.main_recycler_bottom_item1_title1);
            main_recycler_botttom_item1_image1 = itemView.findViewById(R.id.main_recycler_botttom_item1_image1);
        }
    }

    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(View v, Object obj, int position);
    }


}
