/*
 * Shows the merchant's own center page in a WebView under a fixed title, with the back icon
 * hidden. initLayout captures the error image, WebView and title views, and sets the title text.
 * initView then combines those views with the merchant-center URL, whose query string is type=1,
 * into a BaseWebViewUtil, and registers callbacks. Only the navigation callback acts: it opens the
 * requested URL in BaseWebActivity.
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
public class MyMerchantFragment extends BaseFragment {

    ImageView imgviewerror;
    WebView mweb_taocan1;

    private TextView mnav_title;
    private String navUrl;

    @Override
    public void destory() {

    }

    @Override
    protected void initView() {

        navUrl = "https://www.shop.example//weixin/shopUserIndex/index?type=1";
        Log.d("debugger","navUrl======12========"+navUrl);

        // Needs initLayout to have run first, since this reads the three view fields that
        // initLayout assigns.
        mBaseWebViewUtil = new BaseWebViewUtil(mweb_taocan1,
                imgviewerror, mnav_title,getActivity(), navUrl);
        mBaseWebViewUtil.setPurvarJsSetting( new BaseWebViewUtil.PurvarJsSetting() {
            @Override
            public void go2OtherActivity(String url) {
                // Null or empty URLs are skipped. Others are passed to BaseWebActivity under the
                // navUrl extra, and an exception while starting it is caught and dropped.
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

            }

            @Override
            public void payNow(String url) {

            }
        });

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
        View layout = layoutInflater.inflate(R.layout.fragment_merchantcenter, null);

        imgviewerror = (ImageView) layout.findViewById(R.id.imgviewerror);
        mweb_taocan1 = (WebView) layout.findViewById(R.id.mweb_taocan1);
        mnav_title = (TextView) layout.findViewById(R.id.mtxt_title);

        // Set once here; the changeTitle callback below leaves it untouched.
        mnav_title.setText("我的");

        layout.findViewById(R.id.mimg_left).setVisibility(View.GONE);

        return layout;
    }
}
