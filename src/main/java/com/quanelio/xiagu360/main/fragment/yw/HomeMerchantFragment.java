/*
 * Shows the merchant payment page in a WebView and carries out the payments it requests through
 * the ICBC payment SDK. When the page calls payNow, getIcbcPay posts the order number, trade type
 * and stored token to the server through RequestManager. The reply arrives as a Message on
 * mAHandler, which hands it to handleCallBack. On a successful reply with the expected return
 * code, initGHPay serialises the signed bean to JSON and passes it to PayNoActivity.payForItem,
 * whose result callbacks only log. Navigation requests from the page open BaseWebActivity.
 */
package com.quanelio.xiagu360.main.fragment.yw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.PayNoActivity;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.base.BaseFragment;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.PaySignIcbcBean;
import com.quanelio.xiagu360.main.model.PayIcbcModel;
import com.quanelio.xiagu360.main.utils.BaseWebViewUtil;
import com.netease.nim.avchatkit.common.util.NetworkUtil;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
public class HomeMerchantFragment extends BaseFragment {

    ImageView imgviewerror;
    WebView mweb_taocan1;
    private String navUrl;

    private ProgressDialog mProgressDialog;
    // Replaced on each payment request, so it refers only to the latest one.
    private RequestManager manager;

    @Override
    public void destory() {

    }

    @Override
    protected void initView() {

        navUrl = "https://www.shop.example//mobile/ntms/indexPay";
        Log.d("debugger","navUrl=============="+navUrl);

        mBaseWebViewUtil = new BaseWebViewUtil(mweb_taocan1,
                imgviewerror,getActivity(), navUrl);
        mBaseWebViewUtil.setPurvarJsSetting( new BaseWebViewUtil.PurvarJsSetting() {
            @Override
            public void go2OtherActivity(String url) {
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
                // The string the page supplies is passed to getIcbcPay unchanged.
                getIcbcPay(url);
            }
        });

    }

    private void getIcbcPay(String url){
        String token= Preferences.getXgToken();

        // Expects at least two comma-separated fields, order number first and trade type second.
        // For example, "A100,2" gives orderNum A100 and tradeType 2, and any further fields are
        // ignored. With no comma, param has one element and reading param[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] param=url.split(",");

        boolean isNetAvailable = NetworkUtil.isNetAvailable(getContext());
        // Without a network connection, a toast is shown and no request is sent.
        if (!isNetAvailable) {
            ToastHelper.showToast(getContext(), R.string.network_is_not_available);
            return ;
        }

        Map<String,String> params=new HashMap<>();
        params.put("orderNum",param[0]);
        params.put("tradeType",param[1]);
        params.put("token",token);
        params.put("note","1");

        PayIcbcModel model = new PayIcbcModel(
                "https://www.shop.example//mobile/ntms/icbcPay", params);
        manager = new RequestManager("1");
        // Nothing is returned here; the reply is delivered later to mAHandler, which routes it to
        // handleCallBack.
        manager.setData(model, mAHandler);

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
        View layout = layoutInflater.inflate(R.layout.fragment_wuliu, null);

        imgviewerror = (ImageView) layout.findViewById(R.id.imgviewerror);
        mweb_taocan1 = (WebView) layout.findViewById(R.id.mweb_taocan1);

        return layout;
    }

    private void initGHPay(PaySignIcbcBean mPaySignBean){
        if(mPaySignBean!=null) {
            // Copies msgId and returnCode into their underscore-named counterparts, so both
            // property pairs carry the same values when fastjson serialises the bean.
            mPaySignBean.setMsg_id(mPaySignBean.getMsgId());
            mPaySignBean.setReturn_code(mPaySignBean.getReturnCode());
            String param= JSON.toJSONString(mPaySignBean);
            Log.d("debugger","param=="+param);
            // Both SDK callbacks only write the transaction code, pay method and wallet code to
            // the log; nothing is shown to the user or sent back to the page.
            PayNoActivity.payForItem("01", getActivity(), param, new OrderResultCallBack() {
                @Override
                public void onSuccess(PayResultVO payResultVO) {
                    Log.d("debugger","payResultVO.tranCod=1="+payResultVO.tranCode);
                    Log.d("debugger","payMethod="+payResultVO.payMethod);
                    Log.d("debugger","walletRCode="+payResultVO.walletRCode);
                }

                @Override
                public void onError(PayResultVO payResultVO) {
                    Log.d("debugger","payResultVO.tranCod=="+payResultVO.tranCode);
                    Log.d("debugger","payMethod="+payResultVO.payMethod);
                    Log.d("debugger","walletRCode="+payResultVO.walletRCode);
                }
            });
        }
    }

    //处理所有接口的返回
    public void handleCallBack(Message msg) {
        BaseModel bm = null;
        // bm stays null when msg.obj is missing or is not a BaseModel. The success branch then
        // does nothing, because instanceof is false for null.
        if (msg.obj!=null&&msg.obj instanceof BaseModel) {
            bm = (BaseModel) msg.obj;
        }
        // 关闭进度条
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // what is -1 for a failed request and 0 for success; any other value is ignored.
        switch (msg.what) {
            case -1: // 异常
                ToastHelper.showToast(getContext(), "服务器离家出走了...");
                break;
            case 0: // 成功
                if(bm instanceof PayIcbcModel){
                    PaySignIcbcBean mPaySignBean=( (PaySignIcbcBean)bm.getResult());
                    // Only the return code 10100000 starts the payment. Otherwise the server's
                    // returnMsg is shown if it is non-empty, and a generic order-data message if
                    // it is empty or the result is null.
                    if (mPaySignBean != null&&"10100000".equals(mPaySignBean.getReturnCode())) {
                        Log.e("mapasiete==", mPaySignBean.toString());
                        initGHPay( mPaySignBean );
                    }else if(mPaySignBean != null&&!TextUtils.isEmpty(mPaySignBean.getReturnMsg())){
                        ToastHelper.showToast(getContext(), mPaySignBean.getReturnMsg());
                    } else {
                        ToastHelper.showToast(getContext(), "订单数据有误...");
                    }
                }
                break;
            default:
                break;
        }

    }

    // Created with the no-argument constructor, so it is bound to the Looper of the thread that
    // constructs the fragment, and handleCallBack runs on that thread.
    protected Handler mAHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            handleCallBack(msg);
        }
    };
}
