/*
 * Binds product entries into grid cells showing a picture, a title, a struck-through market price
 * and a price per unit, and handles two kinds of tap in each cell. Tapping the cell passes the
 * product id to the registered listener. Tapping the cart icon opens the login screen when no
 * token is stored, and otherwise posts an add-to-cart request through a RequestManager. The reply
 * arrives as a Message on mAHandler, which passes it to handleCallBack; that method closes the
 * wait dialog, then opens the cart web page or shows a toast. The dialog and the request manager
 * are single fields shared by every cell.
 */
package com.quanelio.xiagu360.main.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.BannerBean;
import com.quanelio.xiagu360.main.dataset.HomeProductDetailBean;
import com.quanelio.xiagu360.main.model.MainAddCartModel;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页detail
 */

public class HomeDetailRecycleAdapter extends RecyclerView.Adapter<HomeDetailRecycleAdapter.RecyclerHolder> {
    private Context mContext;
    /**
     * This is the caller's list. It is read on every bind and rewritten in place by setData, so
     * the caller and the adapter share one list object.
     */
    private List<HomeProductDetailBean> dataList;

    public HomeDetailRecycleAdapter(RecyclerView itemView, List<HomeProductDetailBean> dataList) {
        this.mContext = itemView.getContext();
        this.dataList = dataList;
    }

    private onRecyclerItemClickerListener mListener;

    public void setItemListener(onRecyclerItemClickerListener listener) {
        mListener = listener;
    }

    /**
     * A null argument is ignored. Otherwise the new items are copied into the shared list and
     * everything is redrawn. Do not pass the list from getDataList: it would be cleared before the
     * copy and end up empty.
     */
    public void setData(List<HomeProductDetailBean> _dataList) {
        if (_dataList != null) {
            dataList.clear();
            dataList.addAll(_dataList);
            notifyDataSetChanged();
        }
    }

    public List<HomeProductDetailBean> getDataList() {
        return dataList;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_grid_item, viewGroup, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, final int position) {
        // The listener is recreated on every bind and captures this bind's position. A tap
        // therefore acts on whatever item sits at that index in dataList when the tap happens.
        holder.catImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored token counts as logged in only if it is non-null and not empty. An
                // empty token sends the user to the login screen, just as a missing one does.
                if (Preferences.getXgToken() != null && Preferences.getXgToken().length() > 0) {
                    //加入购物车
                    mProgressDialog = ProgressDialog.show(mContext, "请稍等...", "加载中...", true);// 事务开启一个等待对话框
                    // The request fields are the item's product id and shop id, a quantity of 1,
                    // the fixed value 0 for productType, activityId and type, and the stored
                    // token.
                    Map<String, String> pairs = new HashMap<String, String>();
                    pairs.put("productId", dataList.get(position).getId());
                    pairs.put("productType", "0");
                    pairs.put("shopId", dataList.get(position).getShopId());
                    pairs.put("activityId", "0");
                    pairs.put("type", "0");
                    pairs.put("num", "1");
                    pairs.put("token", Preferences.getXgToken());
                    MainAddCartModel addCartModel = new MainAddCartModel("https://www.mall.example//api/cart/addCart", pairs);

                    // The manager receives the model and mAHandler. The result is not returned
                    // here; it is delivered later as a Message to mAHandler.
                    manager = new RequestManager("1");
                    manager.setData(addCartModel, mAHandler);
                } else {
                    //到登入页面
                    Intent intent = new Intent();
                    intent.setClass(mContext, XgLoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        Glide.with(mContext)
                .load(dataList.get(position).getDefaultPic())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .dontAnimate()
                        .centerCrop())
                .into(holder.productImageView);
        holder.titleView.setText(dataList.get(position).getProductTitle());
        holder.oldPriceView.setText("￥" + dataList.get(position).getMktPrice());
        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // has to be switched back on right after it.
        holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPriceView.getPaint().setAntiAlias(true);//抗锯齿
        // Shows the price, then the 元/ separator, then the unit. For example, a price of 12.5 with
        // unit kg displays as 12.5元/kg.
        holder.priceView.setText(dataList.get(position).getProductPrice() + "元/" + dataList.get(position).getProductUnit());

        // Only the product id reaches the listener. If no listener is set, the tap does nothing.
        holder.main_grid_item_linearlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecyclerItemClick(dataList.get(position).getId());
                }
            }
        });
    }

    /**
     * Sets the same field as setItemListener, so whichever of the two is called last wins.
     */
    public void setOnRecyclerItemClickerListener(onRecyclerItemClickerListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView productImageView;
        TextView titleView;
        TextView oldPriceView;
        TextView priceView;
        ImageView catImageView;
        LinearLayout main_grid_item_linearlayout;

        private RecyclerHolder(View itemView) {
            super(itemView);
            productImageView = itemView.findViewById(R.id.product_detail_item_image);
            titleView = itemView.findViewById(R.id.product_detail_item_title);
            oldPriceView = itemView.findViewById(R.id.product_detail_item_oldprice);
            priceView = itemView.findViewById(R.id.product_detail_item_price);
            catImageView = itemView.findViewById(R.id.product_detail_item_cat);
            main_grid_item_linearlayout = itemView.findViewById(R.id.main_grid_item_linearlayout);
        }
    }

    public interface onRecyclerItemClickerListener {
        void onRecyclerItemClick(String pid);
    }

    /**
     * Replaced on each cart tap, so the field holds only the manager of the latest request.
     */
    private RequestManager manager;
    /**
     * Created with no explicit Looper, so it binds to the Looper of the thread that constructs the
     * adapter and runs handleCallBack on that thread. The adapter must therefore be built on a
     * thread that has a Looper, normally the main thread, where dialogs and toasts may be shown.
     */
    protected Handler mAHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            handleCallBack(message);
        }
    };
    /**
     * Set by the cart tap and closed by handleCallBack. Because it is one field, a second tap
     * before the first reply overwrites it, and only the newer dialog is dismissed.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Only the what values -1 and 0 are handled. Any other value leaves the dialog showing and
     * does nothing else.
     */
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;
        // The instanceof test also rejects null, so baseModel stays null for a missing or foreign
        // payload. In that case the success branch below does nothing beyond closing the dialog.
        if (msg.obj != null && msg.obj instanceof BaseModel) {
            baseModel = (BaseModel) msg.obj;
        }

        switch (msg.what) {
            case -1: // 服务器不可用
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                ToastHelper.showToast(mContext, "服务器离家出走了");
                break;
            case 0:
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // 服务请求成功
                if (baseModel instanceof MainAddCartModel) {
                    // The add-cart result is read as a BannerBean. Code "1" opens the cart page,
                    // any other code shows the server's message, and a null result shows a
                    // connection-failure toast.
                    BannerBean basedetailbean = (BannerBean) baseModel.getResult();
                    if (basedetailbean != null && basedetailbean.getCode().equals("1")) {
                        String navUrl = "https://www.mall.example/" + "/weixin/cart/index";//跳转到购物车页面
                        Intent intent = new Intent(mContext, BaseWebActivity.class);
                        intent.putExtra("navUrl", navUrl);
                        mContext.startActivity(intent);
                    } else if (basedetailbean != null) {
                        ToastHelper.showToast(mContext, basedetailbean.getMsg());
                    } else {
                        ToastHelper.showToast(mContext, "服务器连接失败");
                    }
                }
                break;
        }
    }


}
