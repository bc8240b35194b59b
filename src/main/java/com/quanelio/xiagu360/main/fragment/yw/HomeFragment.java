/*
 * Shows the shop's home page in a WebView that has no title view of its own. initLayout captures
 * the error image and the WebView. initView then builds a BaseWebViewUtil aimed at the home URL,
 * using the four-argument constructor that takes no title view, and registers its callbacks. Only
 * the navigation callback acts: it opens the requested URL in a new BaseWebActivity. initData and
 * initOper forward to empty hooks.
 */
package com.quanelio.xiagu360.main.fragment.yw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.base.BaseFragment;
import com.quanelio.xiagu360.main.utils.BaseWebViewUtil;

@SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
public class HomeFragment extends BaseFragment {

    ImageView imgviewerror;
    WebView mweb_taocan1;

    private String navUrl;

    @Override
    public void destory() {

    }

    @Override
    protected void initView() {

        navUrl = "https://www.shop.example//weixin/index/index";
        Log.d("debugger","navUrl=============="+navUrl);
        // Relies on initLayout having already assigned mweb_taocan1 and imgviewerror; if it has
        // not, nulls reach the helper.
        mBaseWebViewUtil = new BaseWebViewUtil(mweb_taocan1,
                imgviewerror,getActivity(), navUrl);
        mBaseWebViewUtil.setPurvarJsSetting( new BaseWebViewUtil.PurvarJsSetting() {
            @Override
            public void go2OtherActivity(String url) {
                // A null or empty URL leaves the page where it is. Otherwise the URL travels to
                // BaseWebActivity in the navUrl extra.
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
        View layout = layoutInflater.inflate(R.layout.fragment_home, null);

        imgviewerror = (ImageView) layout.findViewById(R.id.imgviewerror);
        mweb_taocan1 = (WebView) layout.findViewById(R.id.mweb_taocan1);

        return layout;
    }
}
