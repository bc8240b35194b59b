/*
 * Shows the user-center page in a WebView with the back icon hidden, and asks its helper to
 * restart each time the fragment resumes. initLayout captures the error image, WebView and title
 * views. initView builds a BaseWebViewUtil from those views and the user-center URL, and registers
 * callbacks. Only the navigation callback acts, opening the requested URL in BaseWebActivity.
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
public class MyFragment extends BaseFragment {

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
        // Depends on initView having created mBaseWebViewUtil before the first resume; if it has
        // not, this call throws NullPointerException.
        mBaseWebViewUtil.restart_();
    }

    @Override
    protected void initView() {

        navUrl = "https://www.shop.example//weixin/userIndex/index";
        Log.d("debugger","navUrl======12========"+navUrl);

        // The title view is passed to the helper, but no title text is set in this class, and the
        // changeTitle callback below is empty.
        mBaseWebViewUtil = new BaseWebViewUtil(mweb_taocan1,
                imgviewerror, mnav_title,getActivity(), navUrl);
        mBaseWebViewUtil.setPurvarJsSetting( new BaseWebViewUtil.PurvarJsSetting() {
            @Override
            public void go2OtherActivity(String url) {
                // Non-empty URLs open BaseWebActivity with the URL in the navUrl extra; null or
                // empty ones are skipped.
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
        View layout = layoutInflater.inflate(R.layout.fragment_usercenter, null);

        imgviewerror = (ImageView) layout.findViewById(R.id.imgviewerror);
        mweb_taocan1 = (WebView) layout.findViewById(R.id.mweb_taocan1);
        mnav_title = (TextView) layout.findViewById(R.id.mtxt_title);

        layout.findViewById(R.id.mimg_left).setVisibility(View.GONE);

        return layout;
    }
}
