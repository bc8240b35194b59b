/*
 * Shows the shop's cart page in a WebView under a title bar whose back icon is hidden. initLayout
 * inflates the layout and captures the error image, WebView and title views. initView only records
 * the cart URL. onResume then builds a BaseWebViewUtil from those views and that URL, and
 * registers callbacks through which the page can open a URL in BaseWebActivity or replace the
 * title text. initData and initOper forward to empty hooks.
 */
package com.quanelio.xiagu360.main.fragment.yw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.base.BaseFragment;
import com.quanelio.xiagu360.main.utils.BaseWebViewUtil;

@SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
public class CarFragment extends BaseFragment {

    ImageView imgviewerror;
    WebView mweb_taocan1;

    private TextView mnav_title;
    private String navUrl;

    @Override
    public void destory() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("debugger","navUrl=============="+navUrl);
        // A new helper is built on every resume rather than once. It reads the views from
        // initLayout and the navUrl from initView, so both must have run first or it receives
        // nulls.
        mBaseWebViewUtil = new BaseWebViewUtil(mweb_taocan1,
                imgviewerror, mnav_title,getActivity(), navUrl);
        mBaseWebViewUtil.setPurvarJsSetting( new BaseWebViewUtil.PurvarJsSetting() {
            @Override
            public void go2OtherActivity(String url) {
                // Null or empty URLs are ignored. Any other URL is handed to BaseWebActivity under
                // the extra key navUrl, and an exception thrown while starting it is caught and
                // dropped.
                if(url!=null&&url.length()>0) {
                    try {
                        Intent mIntent = new Intent(getActivity(), BaseWebActivity.class);
                        mIntent.putExtra("navUrl", url);
                        startActivity(mIntent);
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void changeTitle(String title) {

                // Writes straight into the title view captured in initLayout, replacing the fixed
                // text set there.
                mnav_title.setText(title);
            }

            @Override
            public void payNow(String url) {

            }
        });
    }

    @Override
    protected void initView() {

        navUrl = "https://www.shop.example//weixin/cart/index";

    }

    @Override
    protected void initData() {
        initDatas();

    }

    @Override
    protected void initOper() {
        initViewOper();
    }

    public void initDatas() {
    }

    public void initViewOper() {
    }

    @Override
    public View initLayout(LayoutInflater layoutInflater) {
        View layout = layoutInflater.inflate(R.layout.fragment_cart, null);

        imgviewerror = (ImageView) layout.findViewById(R.id.imgviewerror);
        mweb_taocan1 = (WebView) layout.findViewById(R.id.mweb_taocan1);
        mnav_title = (TextView) layout.findViewById(R.id.mtxt_title);

        // Initial title text, shown until the page calls changeTitle.
        mnav_title.setText("购物车");

        layout.findViewById(R.id.mimg_left).setVisibility(View.GONE);

        return layout;
    }
}
