/*
 * Shows a web page in a WebView through BaseWebViewUtil and turns the page's requests into bank
 * payments. The page's bridge callbacks open further instances of this activity, set the title, or
 * start a payment. getIcbcPay posts an order request through RequestManager, and the result comes
 * back on mAHandler to handleCallBack. handleCallBack then opens the ICBC pay screen or launches
 * the ABC bank app. The ABC app returns here with "from_bankabc_param" in the intent, and onResume
 * turns that into a status toast.
 */
package com.quanelio.xiagu360.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.example.caller.BankABCCaller;
import com.icbc.ndf.jft.PayActivity;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.ABCCPayBean;
import com.quanelio.xiagu360.main.dataset.PaySignIcbcBean;
import com.quanelio.xiagu360.main.model.PayABCCModel;
import com.quanelio.xiagu360.main.model.PayIcbcModel;
import com.quanelio.xiagu360.main.utils.BaseWebViewUtil;
import com.quanelio.xiagu360.videoplay.util.StringUtil;
import com.netease.nim.avchatkit.common.util.NetworkUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;

import java.util.HashMap;
import java.util.Map;

public class BaseWebActivity extends UI{
    private TextView mnav_title;
    private ImageView mimg_left;
    private ImageView mimg_right;
    private ProgressDialog mProgressDialog;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity, normally the main thread. That lets handleCallBack touch views and show toasts
     * directly.
     */
    protected Handler mAHandler = new Handler(){
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        };
    };
    private BaseWebViewUtil mBaseWebViewUtil;
    WebView mweb_taocan1;
    ImageView imgviewerror;
    private RequestManager manager;

    public static void start(Context context) {
        start(context, null);
    }
    /**
     * CLEAR_TOP together with SINGLE_TOP means an existing instance in the task is brought
     * forward, and the activities above it are removed. Extras are copied only when a bundle is
     * given.
     */
    public static void start(Context context, Intent extras){
        final Intent intent = new Intent();
        intent.setClass(context, BaseWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(extras !=null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseweb);
        NimApplication.addActivity(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after a payment, so it does nothing unless the parameter
        // is present. The value must split into exactly three "&" parts; any other count is
        // silently ignored. For example "c=0000&a=b&d=e" gives code "0000", a success toast and
        // finish().
        String from_bankabc_param = StringUtil.getStringFromIntent(getIntent(),"from_bankabc_param");
        if(!TextUtils.isEmpty(from_bankabc_param)){
            String[] arrs = from_bankabc_param.split("&");
            if(arrs !=null && arrs.length==3){
                String code = getSplitStr(arrs[0]);//状态码
                if(code !=null){
                    if(code.equals("0000"))
                    {
                        ToastHelper.showToast(BaseWebActivity.this,"支付成功");
                        finish();
                    }
                    else if(code.equals("9999")){
                        ToastHelper.showToast(BaseWebActivity.this,"支付未完成");
                    }
                    else if(code.equals("PA500401"))
                    {
                        ToastHelper.showToast(BaseWebActivity.this,"已存在成功支付的订单");
                    }
                    else if(code.equals("AP0000")){
                        ToastHelper.showToast(BaseWebActivity.this,"调起请求异常，请重试!");
                    }
                    else if(code.equals("AP0001")){
                        ToastHelper.showToast(BaseWebActivity.this,"调用程序不在白名单");
                    }
                    else{
                        ToastHelper.showToast(BaseWebActivity.this,"非法调用");
                    }
                }
            }
        }
    }
    /**
     * Returns the trimmed text after the first "="; "k= 9999 " gives "9999". It returns "" for
     * null or empty input, when "=" is missing (index -1), or when "=" is the first character.
     */
    public String getSplitStr(String message)
    {
        if(!TextUtils.isEmpty(message)){
            int index = message.indexOf("=");
            if(index >0 && index<message.length())
                return message.substring(index+1).trim();
            else
                return "";
        }else{
            return "";
        }
    }

    private String navUrl;
    public void initUrl(){
        String navUrl_ = StringUtil.getStringFromIntent(getIntent(),"navUrl");
        if(navUrl_!=null && !navUrl_.contains("http")){
            navUrl="https://www.shop-host.example/"+navUrl_;
        }else{
            navUrl=navUrl_;
        }
    }
    /**
     * init() must call initUrl before building BaseWebViewUtil, because the visibility check and
     * the web view both read navUrl.
     */
    private void init(){
        imgviewerror = (ImageView)findViewById(R.id.imgviewerror);
        mweb_taocan1 = (WebView)findViewById(R.id.mweb_taocan1);
        mnav_title = (TextView)findViewById(R.id.mtxt_title);
        mimg_left = (ImageView)findViewById(R.id.mimg_left);
        mimg_right = (ImageView)findViewById(R.id.mimg_right);
        initUrl();
        mimg_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search icon shows only when navUrl contains the product-list address, double slash
        // included. The click listener below is attached in every case, but a GONE view cannot be
        // tapped.
        if(navUrl!=null && navUrl.contains("https://www.shop-host.example//weixin/product/prodectList2")) {
            mimg_right.setVisibility(View.VISIBLE);
            mimg_right.setImageResource(R.drawable.searchw);
        }else{
            mimg_right.setVisibility(View.GONE);
        }
        mimg_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(BaseWebActivity.this);
            }
        });
        Log.d("debugger", "navUrl=============="+navUrl);
        mBaseWebViewUtil = new BaseWebViewUtil(mweb_taocan1,imgviewerror,mnav_title,this,navUrl);
        mBaseWebViewUtil.setPurvarJsSetting(new BaseWebViewUtil.PurvarJsSetting() {

            @Override
            public void go2OtherActivity(String url) {
                // Each link opens a new stacked instance, because this intent carries none of the
                // flags that start() sets. The URL becomes the new instance's navUrl, and any
                // failure to start it is swallowed.
                if(url!=null && url.length()>0){
                    try {
                        Intent intent = new Intent(BaseWebActivity.this, BaseWebActivity.class);
                        intent.putExtra("navUrl", url);
                        startActivity(intent);
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void changeTitle(String title) {
                mnav_title.setText(title);
            }

            @Override
            public void payNow(String ord) {
                getIcbcPay(ord);
            }
        });
    }
    /**
     * 数据请求
     */
    private void getIcbcPay(String orderid_tradetype){
        // The argument must hold an order id and a trade type separated by a comma, because
        // param[1] is read with no length check. For example, "123,888abc" takes the ABC branch
        // with orderNum "123".
        String token = Preferences.getXgToken();
        String[] param = orderid_tradetype.split(",");
        if(!NetworkUtil.isNetAvailable(this)){
            ToastHelper.showToast(this, R.string.network_is_not_available);
            return;
        }
        // The result of each request arrives on mAHandler as a Message whose obj is the model.
        // handleCallBack tells the banks apart by the model's class, not by the manager's id
        // string.
        if(param[1].equals("888abc")){//农行
            Log.d("debugger", "ord==="+param[0]);
            Map<String, String> params =new HashMap<String, String>();
            params.put("orderNum",param[0]);
            params.put("paymentType","A");
            params.put("payWay","ImmediatePay");
            PayABCCModel model = new PayABCCModel("https://www.shop-host.example//api/abc/pay/unifiedPayForAndroid",params);
            manager = new RequestManager("6");
            manager.setData(model, mAHandler);
        }else{//工行
            Map<String, String> params =new HashMap<String, String>();
            params.put("orderNum",param[0]);
            params.put("tradeType",param[1]);
            params.put("token",token);
            params.put("note","1");
            PayIcbcModel model = new PayIcbcModel("https://www.shop-host.example//mobile/ntms/icbcPay",params);
            manager = new RequestManager("1");
            manager.setData(model, mAHandler);
        }
    }
    /**
     * 调用工行支付
     * @param mPaySignBean
     */
    private void initGHPay(PaySignIcbcBean mPaySignBean){
        // Copies msgId and returnCode into the msg_id and return_code setters before fastjson
        // serializes the bean. The JSON handed to PayActivity then carries those values under the
        // snake-case properties as well.
        if(mPaySignBean!=null){
            mPaySignBean.setMsg_id(mPaySignBean.getMsgId());
            mPaySignBean.setReturn_code(mPaySignBean.getReturnCode());
            String param = JSON.toJSONString(mPaySignBean);
            Log.d("debugger", "param=="+param);
            PayActivity.openPayActivity(this, param, new OrderResultCallBack() {
                @Override
                public void onSuccess(PayResultVO payResultVO) {
                    // On success the user goes to the main screen that matches the stored user
                    // type: "1" goes to MainXgActivity, anything else to MainMerchantActivity.
                    // This page then closes. An error result leaves the page open and shows
                    // nothing.
                    if(Preferences.getUserType().equals("1")){
                        MainXgActivity.start(BaseWebActivity.this);
                    }else{
                        MainMerchantActivity.start(BaseWebActivity.this);
                    }
                    finish();
                }
                @Override
                public void onError(PayResultVO payResultVO) {
                }
            });
        }
    }
    /**
     * what == -1 means the request failed and only a toast is shown. what == 0 hands the result to
     * the bank branch that matches the model class. bm stays null when obj is not a BaseModel, and
     * then neither branch runs.
     */
    public void handleCallBack(Message msg) {
        BaseModel bm = null;
        if(msg.obj!=null && msg.obj instanceof BaseModel)
            bm = (BaseModel) msg.obj;
        if(mProgressDialog!=null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        switch (msg.what) {
            case -1:// 失败
                ToastHelper.showToast(this, "服务器离家出走了...");
                break;
            case 0:// 成功
                if(bm instanceof PayIcbcModel ){//工行
                    PaySignIcbcBean mPaySignBean = (PaySignIcbcBean)bm.getResult();
                    // Only return code "10100000" opens the ICBC pay screen. Otherwise the
                    // server's message is shown if present, and a generic error if not.
                    if(mPaySignBean!=null && "10100000".equals(mPaySignBean.getReturnCode())){
                        initGHPay(mPaySignBean);
                    }else if(mPaySignBean!=null && !TextUtils.isEmpty(mPaySignBean.getReturnMsg())){
                        ToastHelper.showToast(BaseWebActivity.this, mPaySignBean.getReturnMsg());
                    }else{
                        ToastHelper.showToast(BaseWebActivity.this, "订单数据有误...");
                    }
                }else if(bm instanceof PayABCCModel ){//农行
                    ABCCPayBean mABCCPayBean = (ABCCPayBean)bm.getResult();
                    // Each step of the data chain is null-checked, and only return code "0000"
                    // proceeds to payment.
                    if(mABCCPayBean!=null && mABCCPayBean.getData()!=null && mABCCPayBean.getData().getReturnCode()!=null && mABCCPayBean.getData().getReturnCode().equals("0000")){
                        if(BankABCCaller.isBankABCAvaiable(this)){
                            // Passes this package and this activity's class name as the return
                            // target, together with the order token. The bank app later resumes
                            // this activity with the result parameter that onResume reads.
                            BankABCCaller.startBankABC(this,"com.quanelio.xiagu360","com.quanelio.xiagu360.main.activity.BaseWebActivity","pay",mABCCPayBean.getData().getToken());
                        }else{
                            ToastHelper.showToast(BaseWebActivity.this, "没安装农行掌银，或已安装农行掌银版本不支持");
                        }
                    }else if(mABCCPayBean!=null && mABCCPayBean.getData()!=null && !TextUtils.isEmpty(mABCCPayBean.getData().getErrorMessage())){
                        ToastHelper.showToast(BaseWebActivity.this, mABCCPayBean.getData().getErrorMessage());
                    }else{
                        ToastHelper.showToast(BaseWebActivity.this, "订单数据有误...");
                    }
                }
                break;
            default:
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every activity result to BaseWebViewUtil so it can handle requests it started
        // itself. mBaseWebViewUtil is set in init() during onCreate, so it exists before any
        // result can arrive.
        mBaseWebViewUtil.onActivityResult(requestCode, resultCode, intent);
    }
}
