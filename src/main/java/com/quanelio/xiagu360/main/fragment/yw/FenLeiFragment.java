/*
 * Shows the shop's product-category page in a WebView under a fixed title, with the back icon
 * hidden. initLayout captures the error image, WebView and title views. initView then builds a
 * BaseWebViewUtil from them and the category URL, so initLayout must have run first. Of the
 * installed callbacks, only navigation does anything: it opens the requested URL in
 * BaseWebActivity, while title changes and payment requests from the page are ignored.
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
public class FenLeiFragment extends BaseFragment {

    ImageView imgviewerror;
    WebView mweb_taocan1;

    private TextView mtxt_title;
    private String navUrl;

    @Override
    public void destory() {

    }

    @Override
    protected void initView() {

        navUrl = "https://www.shop.example//weixin/product/productClass";
        Log.d("debugger","navUrl=============="+navUrl);

        // Null is passed in the title-view position, so the helper gets no title view, and the
        // title keeps the text initLayout sets.
        mBaseWebViewUtil = new BaseWebViewUtil(mweb_taocan1,
                imgviewerror, null,getActivity(), navUrl);
        mBaseWebViewUtil.setPurvarJsSetting( new BaseWebViewUtil.PurvarJsSetting() {
            @Override
            public void go2OtherActivity(String url) {
                // Only a non-null, non-empty URL starts BaseWebActivity, and it is carried in the
                // navUrl extra.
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
        // Inflated with no parent, so the returned root is not attached to any container here.
        View layout = layoutInflater.inflate(R.layout.fragment_fenlei, null);

        imgviewerror = (ImageView) layout.findViewById(R.id.imgviewerror);
        mweb_taocan1 = (WebView) layout.findViewById(R.id.mweb_taocan1);
        mtxt_title = (TextView) layout.findViewById(R.id.mtxt_title);

        mtxt_title.setText("分类");

        layout.findViewById(R.id.mimg_left).setVisibility(View.GONE);


        return layout;
    }
}
