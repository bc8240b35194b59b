/*
 * Lazy-loading tab that shows a search web page for a keyword passed in the arguments under type.
 * onCreateView reads the keyword, inflates fragment_search and finds the WebView and error image;
 * it does not call super, so any view setup in the base onCreateView is bypassed, and initLayout
 * returns null. Each onResume builds the search URL from the keyword and hands it, with both views
 * and the activity, to a new BaseWebViewUtil that loads it. The other overrides only delegate to
 * the base class.
 */
package com.quanelio.xiagu360.main.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.main.base.LazyFragment;
import com.quanelio.xiagu360.main.utils.BaseWebViewUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class MyOrderFragment extends LazyFragment {


    private WebView mweb_taocan1;//界面图片加载
    private ImageView imgviewerror;//提示
    String type;//搜索关键字

    private BaseWebViewUtil mBaseWebViewUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Read each time the view is created, and onResume uses the value captured here.
        type = StringUtil.getStringFromBundle(getArguments(),"type");
        Log.e("----------------------", "start===" + type);

        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_search, null);

        mweb_taocan1 = (WebView) view.findViewById(R.id.mweb_taocan1);
        imgviewerror = (ImageView) view.findViewById(R.id.imgviewerror);

        return view;
    }

    @Override
    public View initLayout(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initOper() {

    }

    @Override
    public void DialogDismiss() {
        super.DialogDismiss();
    }

    @Override
    protected void Log(String message, int level) {
        super.Log(message, level);
    }

    @Override
    protected void dismisstxyzshopLoad() {
        super.dismisstxyzshopLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void destory() {

    }

    @Override
    protected void showtxyzshopLoad() {
        super.showtxyzshopLoad();
    }

    @Override
    protected void startActivity(Class<?> clazz) {
        super.startActivity(clazz);
    }

    @Override
    protected void toastL(String text) {
        super.toastL(text);
    }

    @Override
    protected void toastS(String text) {
        super.toastS(text);
    }

    @Override
    protected <T extends View> T findView(View view, int resId) {
        return super.findView(view, resId);
    }

    @Override
    public void unbindDrawables(View view) {
        super.unbindDrawables(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        StringUtil.getDefalutString(Preferences.getXgToken());
        // The keyword is appended unencoded, so type shoes gives ...search?type=shoes, and a null
        // type would appear as the text null.
        String navUrl = "https://www.shop.example//weixin/index/search?type="+type;
        Log.e("----------------------","navUrl==="+navUrl);
        // A new helper is built on every resume, so returning to this tab loads the page again,
        // and the previous helper is simply dropped.
        mBaseWebViewUtil = new BaseWebViewUtil(mweb_taocan1,imgviewerror,getActivity(),navUrl);
        mBaseWebViewUtil.setSearchKey(type);
        mBaseWebViewUtil.loadUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initListen() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    /**
     * Left empty, since loading is driven from onResume instead of this hook.
     */
    @Override
    protected void lazyLoad() {

    }


}
