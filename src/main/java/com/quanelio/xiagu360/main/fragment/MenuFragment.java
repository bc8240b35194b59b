/*
 * One tab of a product grid: newInstance puts a category id under classID, and onCreateView
 * inflates the layout once, finds the grid and requests page data for that category.
 * RequestManager delivers the outcome as a Message to mAHandler, which passes it to handleCallBack
 * on the looper of the thread that created the fragment. On success with code "1" the grid gets a
 * HomeGridAdapter over the returned list, and tapping an item opens BaseWebActivity on that
 * product's detail page; failures show a toast.
 */
package com.quanelio.xiagu360.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.adapter.HomeGridAdapter;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.HomeProductDetailBean;
import com.quanelio.xiagu360.main.dataset.MainProductDetailBean;
import com.quanelio.xiagu360.main.model.MainProductDetailModel;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuFragment extends Fragment {

    private View mView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    /**
     * Replaced by a new RequestManager on each load, so only the latest one is referenced.
     */
    private RequestManager manager;

    // 专门的成功回调Hadnler
    protected Handler mAHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        }
    };

    private GridView main_home_product_recycle;//商品列表item
    private List<HomeProductDetailBean> productlistData;

    public MenuFragment() {
        Log.i("INFO", "TestFragment non-parameter constructor");
    }

    public static MenuFragment  newInstance(String arg) {
        MenuFragment  fragment = new MenuFragment ();
        Bundle bundle = new Bundle();
        bundle.putString("classID", arg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused, yet every onCreateView call still starts a fresh
        // request.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_tabmain_item, container, false);
        }

        main_home_product_recycle= (GridView) mView.findViewById(R.id.main_home_product_recycle);
        // Requires the fragment to have been made with newInstance, because without arguments
        // getArguments() is null and this throws.
        loadProductDetail(getArguments().getString("classID"), 1);
        return mView;
    }

    private void loadProductDetail(String classid ,int index) {
        Map<String, String> params = new HashMap<>();
        params.put("topClassId", classid);
        MainProductDetailModel model = new MainProductDetailModel("https://www.shop.example//api/home/product", params, index);

        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 处理回调数据
     *
     * @param msg 返回的消息
     */
    public void handleCallBack(Message msg) {

        // Stays null when msg.obj is not a BaseModel, so the success branch below then does
        // nothing.
        BaseModel baseModel = null;

        if (msg.obj != null && msg.obj instanceof BaseModel) {
            baseModel = (BaseModel) msg.obj;
        }

        // Only -1 and 0 are handled, and any other what value is ignored.
        switch (msg.what) {
            case -1: // 请求失败
                ToastHelper.showToast(getContext(), "服务器离家出走了");
                break;
            case 0: // 成功
                if (baseModel instanceof MainProductDetailModel) {

                    MainProductDetailBean bannerBean = (MainProductDetailBean) baseModel.getResult();
                    if (bannerBean != null) {

                        // Only code "1" counts as success, and any other code shows the server's
                        // own message.
                        if (bannerBean.getCode().equals("1")) {

                            // Kept in a field so the click listener reads the same list the
                            // adapter shows, indexed by grid position.
                            productlistData = bannerBean.getData();//商品列表
                            main_home_product_recycle.setAdapter(new HomeGridAdapter(productlistData, getContext()));

                            main_home_product_recycle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // For a tapped item with id 42 the URL ends in
                                    // productDetail?pid=42&token= followed by the stored token,
                                    // and both values are appended without encoding.
                                    String navUrl = "https://www.shop.example//weixin/product/productDetail?pid=" + productlistData.get(position).getId() + "&token=" + Preferences.getXgToken();
                                    Intent intent = new Intent(getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", navUrl);
                                    startActivity(intent);
                                }
                            });

                        } else {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        }
                    } else {
                        ToastHelper.showToast(getContext(), "服务器连接失败");
                    }

                }
                break;
        }
    }
}
