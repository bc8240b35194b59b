/*
 * Binds an Android WebView to the app. It configures the view, adds the stored login token to the
 * start URL and as a cookie, and exposes a JavaScript bridge named xiaguAndroid through which the
 * page asks for payments, navigation, city changes, sharing, calls, logout and dialogs. Bridge
 * calls arrive off the UI thread: some act directly, others post integer-coded Messages to
 * uiHandler, which does the UI work. Payment calls send a request model through RequestManager,
 * whose reply reaches handleCallBack via mAHandler and then starts a WeChat PayReq or an Alipay
 * PayTask, the latter reporting back through mHandler. Loading starts only when setPurvarJsSetting
 * is called, and the host activity must forward onActivityResult so file-chooser results reach the
 * page.
 */
package com.quanelio.xiagu360.main.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.common.popupwindow.GetPicturePopupWindow;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.contact.activity.UserProfileActivity;
import com.quanelio.xiagu360.login.LogoutHelper;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.activity.ImageChooseActivity;
import com.quanelio.xiagu360.main.activity.MainMerchantActivity;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.AliPayBean;
import com.quanelio.xiagu360.utils.PayResult;
import com.quanelio.xiagu360.main.dataset.PaySignBean;
import com.quanelio.xiagu360.main.dataset.PaySignIcbcBean;
import com.quanelio.xiagu360.main.model.AliPayModel;
import com.quanelio.xiagu360.main.model.PayIcbcModel;
import com.quanelio.xiagu360.main.model.PayModel;
import com.quanelio.xiagu360.tools.MyURLUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebViewUtil {
    /**
     * Requests the host screen handles itself: the bridge forwards titles from changeNavTitle,
     * targets from openGo and jumpPage, and order strings from payNow, icbcPay and abcPay, the
     * last two by way of uiHandler case 1012.
     */
    public interface PurvarJsSetting{
        void changeTitle(String title);
        void go2OtherActivity(String url);
        void payNow(String order);
    }
    /**
     * Request code that tags the image chooser started by openImageChooserActivity, so
     * onActivityResult can tell its result from other results the host activity receives.
     */
    private final int FILE_CHOOSER_RESULT_CODE = 10000;
    private IWXAPI api;
    private WebView mWebView;
    private TextView mtxtView;
    private Activity mContext;
    private ImageView errorImage;
    private String url;
    private PurvarJsSetting mPurvarJsSetting;
    /**
     * Pending callback from the older openFileChooser path. It is set when the page opens a file
     * input and cleared once a value has been delivered.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser. When it is set, onActivityResult prefers it over
     * uploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    private GetPicturePopupWindow picturePopupWindow;
    private ProgressDialog mProgressDialog;
    private RequestManager manager;
    /**
     * True once the main URL has returned an HTTP error, so onPageFinished leaves the error image
     * showing instead of revealing the WebView; loadUrl clears it again.
     */
    private boolean isLoadFinish;
    /**
     * Sent as the type parameter of the search URL built in Js2Java.search; it stays empty until
     * setSearchKey is called.
     */
    private String searchKey="";
    /**
     * Stores the view references and adds the token to url through synCookies before initView
     * registers the bridge and clients. It does not load anything; loading waits for
     * setPurvarJsSetting.
     */
    public BaseWebViewUtil(WebView web, ImageView imageView, Activity context,String url_){
        mWebView=web;
        mContext=context;
        url=url_;
        synCookies(context,url);
        errorImage=imageView;
        // Tapping the error image hides it and reloads the same token-bearing url, which is how
        // the user retries after a failed load.
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorImage.setVisibility(View.GONE);
                loadUrl();
            }
        });
        initView();
    }
    /**
     * Same as the first constructor, but also keeps a TextView that onReceivedTitle fills with
     * each page title.
     */
    public BaseWebViewUtil(WebView web, ImageView imageView,TextView txtView, Activity context,String url_){
        mWebView=web;
        mContext=context;
        mtxtView=txtView;
        url=url_;
        synCookies(context,url);
        errorImage=imageView;
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorImage.setVisibility(View.GONE);
                loadUrl();
            }
        });
        initView();
    }
    public void setSearchKey(String searchKey){this.searchKey=searchKey;}
    /**
     * Setting the callbacks is what starts the first load, so the page cannot reach payNow or
     * go2OtherActivity before the host has supplied them.
     */
    public void setPurvarJsSetting(PurvarJsSetting mPurvarJsSetting){
        this.mPurvarJsSetting=mPurvarJsSetting;
        loadUrl();
    }
    /**
     * Reloads url from the network. It drops the WebView cache, the form data and the two WebView
     * database files each time, so going back or reloading never serves stale pages.
     */
    public void loadUrl(){
        Log.e("debugger", "loadUrl=====================");
        // Posts what=0, the same code showAppLoading sends.
        Message msg=new Message();msg.what=0;uiHandler.sendMessage(msg);
        //清除网页访问留下的缓存
//因为调用web.goBack()的时候，WebView可能就会加载缓存
//而不是向网站服务器重新请求页面。缓存也可以save data，做离线浏览
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
//清除数据库存取的缓存
        mContext.deleteDatabase("WebView.db");mContext.deleteDatabase("WebViewCache.db");
//清除WebView的缓存
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mContext.getCacheDir().delete();
        mWebView.loadUrl(url);
        // WebView callbacks are posted to the UI thread, so when loadUrl runs there, clearing the
        // flag after starting the load still happens before onPageFinished or onReceivedHttpError
        // can see it.
        isLoadFinish=false;
    }

    /**
     * Runs only when a token is stored. It appends the token to this.url as a query parameter,
     * then wipes every cookie and stores the token as the cookie for the url argument, which is
     * the address before the parameter was added. Each call appends the parameter again; the
     * constructors call it once.
     */
    public void synCookies(Context context, String url) {
        String token= Preferences.getXgToken();
        if (!TextUtils.isEmpty(token)) {
            if(this.url!=null&&this.url.contains("?")){
                this.url+="&token="+token;
            }else{
                this.url+="?token="+token;
            }
            // Any exception from the cookie calls is swallowed, so the token is still in the URL
            // even when storing the cookie fails.
            try {
                CookieSyncManager.createInstance(context);  //Create a singleton CookieSyncManager within a context
                CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
                cookieManager.setAcceptCookie(true); // Ensure that the browser does not reject the cookie
                cookieManager.removeSessionCookie();// Remove all session cookies
                cookieManager.removeAllCookie();   // Remove all cookies
                cookieManager.setCookie(url,token);  // Store the token as cookie for the original url
                CookieSyncManager.getInstance().sync(); // To synchronize cookies to memory
            } catch (Exception e) {
            }
        }
    }
    @SuppressLint("JavascriptInterface")
    private void initView(){
        mWebView.getSettings().setJavaScriptEnabled(true);  //设置支持javascript脚本
        mWebView.getSettings().setSupportZoom(false); //关闭缩放
        mWebView.getSettings().setBuiltInZoomControls(false);//不显示缩放按钮
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        mWebView.getSettings().setLoadsImagesAutomatically(true); //设置自动加载图片
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
        mWebView.getSettings().setUseWideViewPort(true);//自适应屏幕
        // 注册供网页调用的JS接口
        mWebView.addJavascriptInterface(new Js2Java(), "xiaguAndroid");
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // The argument is a percentage, so pages first render at 70 percent scale.
        mWebView.setInitialScale(70);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(mtxtView!=null)
                    mtxtView.setText(title);
                Log.e("debugger","title==========="+title);
            }

            // 旧版本WebView的文件选择回调
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        // Mixed-content modes exist from Lollipop on; compatibility mode lets an HTTPS page load
        // some HTTP resources, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
    /**
     * Asks the system for any openable image. The result goes to the host activity's
     * onActivityResult, tagged with FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mContext.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /** 选择页面的结果交回网页：所在的页面（网页页面或主页面的标签）在 onActivityResult 里调用 */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled chooser or a missing intent gives null, which the WebView treats as "no
            // file chosen".
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Always answers the callback, even with null, then drops it so later choosers can start.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Bridge object the page calls through. Its methods run on a WebView background thread, which
     * is why many of them post to uiHandler instead of touching views.
     */
    private class Js2Java{
        @JavascriptInterface
        public void doCityAddress(String id, String name){
            Log.d("debugger", "id=====================" + id);
            Log.d("debugger", "name=====================" + name);
            if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(name)){
                Message msg=new Message();
                msg.what=1013;
                msg.obj=id+","+name;
                uiHandler.sendMessage(msg);
            }else{ToastHelper.showToast(mContext, "城市切换失败...");}
        };
        @JavascriptInterface
        public void icbcPay(String param, String type) {
            Log.d("debugger", "uploadImg=====================" + param);
            if (!TextUtils.isEmpty(param)) {
                Message msg = new Message();msg.what = 1012;msg.obj = param + "," + type;
                uiHandler.sendMessage(msg);
            } else {ToastHelper.showToast(mContext, "订单号获取失败...");}
        }

        @JavascriptInterface
        public void abcPay(String param) {
            Log.d("debugger", "uploadImg=====================" + param);
            if (!TextUtils.isEmpty(param)) {
                Message msg = new Message();msg.what = 1012;msg.obj = param + ",888abc";
                uiHandler.sendMessage(msg);
            } else {ToastHelper.showToast(mContext, "订单号获取失败...");}
        }
        @JavascriptInterface
        public void uploadImg(String param) {
            Log.d("debugger", "uploadImg=====================" + param);
            if (!TextUtils.isEmpty(param)) {
                Message msg = new Message();msg.what = 1011;msg.obj = param;
                uiHandler.sendMessage(msg);
            } else {ToastHelper.showToast(mContext, "订单号获取失败...");}
        }
        @JavascriptInterface
        public void ABCweixinPay(String orderNum) {
            Log.d("debugger", "ABCweixinPay=====================" + orderNum);
            if (!NetworkUtil.isNetAvailable(mContext)) {ToastHelper.showToast(mContext, R.string.network_is_not_available);return;}
            // The dialog stays up until handleCallBack dismisses it when any reply arrives through
            // mAHandler.
            mProgressDialog = ProgressDialog.show(mContext, "请稍等...", "登录中...", true);
            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("orderNum", orderNum);
            params2.put("paymentType", "8");
            params2.put("payWay", "APP");
            params2.put("paymentLinkType", "2");
            params2.put("openId", NimApplication.WX_APPID);
            PayModel model2 = new PayModel("https://www.mall-app.example//api/abc/pay/unifiedPayForAndroid", params2);
            // Each payment call replaces manager with a new instance; the reply comes back as a
            // Message on mAHandler.
            manager = new RequestManager("1");
            manager.setData(model2, mAHandler);
        }

        @JavascriptInterface
        public void weixinPay(String orderNum) {
            Log.d("debugger", "weixinPay=====================" + orderNum);
            if (!NetworkUtil.isNetAvailable(mContext)) {ToastHelper.showToast(mContext, R.string.network_is_not_available);return;}
            mProgressDialog = ProgressDialog.show(mContext, "请稍等...", "登录中...", true);
            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("orderNum", orderNum);
            PayModel model2 = new PayModel("https://www.mall-app.example//pay/weixin/pay-sign", params2);
            manager = new RequestManager("1");
            manager.setData(model2, mAHandler);
        }

        @JavascriptInterface
        public void zhifubaoPay(String orderNum) {
            if (!NetworkUtil.isNetAvailable(mContext)) {ToastHelper.showToast(mContext, R.string.network_is_not_available);return;}
            mProgressDialog = ProgressDialog.show(mContext, "请稍等...", "登录中...", true);
            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("orderNum", orderNum);
            AliPayModel model2 = new AliPayModel("https://www.mall-app.example//pay/alipay/getPayInfo", params2);
            manager = new RequestManager("1");
            manager.setData(model2, mAHandler);
        }
        @JavascriptInterface
        public void yunstWeichartPay(String orderNum) {
            if (!NetworkUtil.isNetAvailable(mContext)) {ToastHelper.showToast(mContext, R.string.network_is_not_available);return;}
            mProgressDialog = ProgressDialog.show(mContext, "请稍等...", "请求中...", true);
            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("orderNum", orderNum);
            PayModel model2 = new PayModel("https://www.mall-app.example//yunst/getWeixinPayInfo", params2);
            manager = new RequestManager("1");
            manager.setData(model2, mAHandler);
        }
        @JavascriptInterface
        public void yunsyAliPay(String orderNum) {
            if (!NetworkUtil.isNetAvailable(mContext)) {ToastHelper.showToast(mContext, R.string.network_is_not_available);return;}
            mProgressDialog = ProgressDialog.show(mContext, "请稍等...", "请求中...", true);
            Map<String, String> params2 = new HashMap<String, String>();
            params2.put("orderNum", orderNum);
            AliPayModel model2 = new AliPayModel("https://www.mall-app.example//yunst/getAliPayInfo", params2);
            manager = new RequestManager("1");
            manager.setData(model2, mAHandler);
        }

        @JavascriptInterface
        public void loginout() {
            Log.d("debugger", "saoyisao=====================");
            Message msg = new Message();
            msg.what = 999;
            uiHandler.sendMessage(msg);
        }
        @JavascriptInterface
        public void share() {

        }
        @JavascriptInterface
        public void addHxContact(String mobile, String s_name, String accid) {
            if(!TextUtils.isEmpty(accid)){
                NimUIKit.startP2PSession(mContext,accid);
            }else{
                ToastHelper.showToast(mContext, "账户信息有误...");
            }
        }
        @JavascriptInterface
        public void share(String title, String url, String imageUrl, String des) throws JSONException {
            UMImage image = new UMImage(mContext, imageUrl);
            image.compressStyle = UMImage.CompressStyle.SCALE;
            UMMin umMin = new UMMin(imageUrl);
            //兼容低版本的网页链接
            umMin.setThumb(image);
            // 标题
            umMin.setTitle(title);
            //描述
            umMin.setDescription(des);
            //路径
            umMin.setPath(url);
            //原始ID
            umMin.setUserName("YOUR_MINI_PROGRAM_ORIGINAL_ID");
            new ShareAction(mContext).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        }

        @JavascriptInterface
        public void login(String param) {
            XgLoginActivity.start(mContext);
            mContext.finish();
        }

        @JavascriptInterface
        public void saoyisao() {
            Log.d("debugger", "saoyisao=====================");
        }

        @JavascriptInterface
        public void search(String keySearch) throws UnsupportedEncodingException {
            // Example: keySearch " red tea " is trimmed to "red tea" and encoded to "red+tea", so
            // with an empty searchKey the query ends in "?type=&keyword=red+tea".
            String navUrl="https://www.mall-app.example//weixin/product/prodectList2?type="+searchKey+"&keyword="+ URLEncoder.encode(StringUtil.getDefalutString(keySearch).trim(), "UTF-8");
            Intent intent=new Intent(mContext,BaseWebActivity.class);
            intent.putExtra("navUrl",navUrl);
            mContext.startActivity(intent);
        }

        @JavascriptInterface
        public void openGo(String param) {
            Log.d("debugger", "openGo=====================" + param);
            if(mPurvarJsSetting!=null)
                mPurvarJsSetting.go2OtherActivity(param);
        }

        @JavascriptInterface
        public void showAppLoading(String param) {
            Log.d("debugger", "showAppLoading=====================" + param);
            Message msg = new Message();
            msg.what = 0;
            uiHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void hideAppLoading(String param) {
            Log.d("debugger", "hideAppLoading=====================" + param);
            Message msg = new Message();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void logOutApp(String param) {
            Log.d("debugger", "logOutApp=====================" + param);
            Message msg=new Message();msg.what=886;uiHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void jumpPage(String param) {
            Log.d("debugger", "jumpPage=====================" + param);
            if(mPurvarJsSetting!=null)
                mPurvarJsSetting.go2OtherActivity(param);
        }

        @JavascriptInterface
        public void payNow(String param) {
            Log.d("debugger", "payNow=====================" + param);
            if(mPurvarJsSetting!=null)
                mPurvarJsSetting.payNow(param);
        }

        @JavascriptInterface
        public void changeNavTitle(String param) {
            Log.d("debugger", "payNow=====================" + param);
            if(mPurvarJsSetting!=null&&param!=null&&param.length()>0){
                try {
                    JSONObject js=new JSONObject(param);
                    mPurvarJsSetting.changeTitle(js.getString("navTitle"));
                }catch (Exception e){

                }
            }
        }

        @JavascriptInterface
        public void reloadPage(String param) {
            Log.d("debugger", "reloadPage=====================" + param);
            Message msg=new Message();msg.what=3;uiHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void alertApp(String param) {
            Log.d("debugger", "reloadPage=====================" + param);
            Message msg=new Message();msg.what=2;
            try {msg.obj=new JSONObject(param).getString("msg");uiHandler.sendMessage(msg);}catch (Exception e){}
        }

        @JavascriptInterface
        public void callPhone(String param) {
            Log.d("debugger", "reloadPage=====================" + param);
            if(param!=null&&param.length()>0){
                call_Phone(param);
            }
        }
    }

    /**
     * Turns bridge and page-load events into UI work. It is built without an explicit Looper, so
     * it runs on the thread that constructs this object. The what values come from several
     * sources: small codes from the bridge, HTTP status codes from onReceivedHttpError, and
     * WebViewClient error constants.
     */
    public Handler uiHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 3:
                    loadUrl();
                    break;
                case 2:
                    Toast mToast= Toast.makeText(mContext,msg.obj.toString(),Toast.LENGTH_SHORT);
                    mToast.setText(msg.obj.toString());
                    mToast.show();
                    break;
                // HTTP 500 for the main URL hides the page and shows the server-error image.
                case 500:
                    mWebView.setVisibility(View.GONE);errorImage.setVisibility(View.VISIBLE);
                    errorImage.setImageResource(R.drawable.errorfive);
                    break;
                // HTTP 404 hides the page but keeps whatever image the error view already has.
                case 404:
                    mWebView.setVisibility(View.GONE);errorImage.setVisibility(View.VISIBLE);
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    mWebView.setVisibility(View.GONE);errorImage.setVisibility(View.VISIBLE);
                    errorImage.setImageResource(R.drawable.errorchaoshi);
                    break;
                // Connection failures and failed host lookups share the no-network image.
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_HOST_LOOKUP:
                    mWebView.setVisibility(View.GONE);errorImage.setVisibility(View.VISIBLE);
                    errorImage.setImageResource(R.drawable.errornonet);
                    break;
                case 1000:
                    break;
                // msg.obj is the combined "param,type" string from icbcPay or abcPay.
                case 1012:
                    mPurvarJsSetting.payNow(msg.obj.toString());
                    break;
                case 1013:
                    // Splits "id,name" and acts only when there are exactly two parts. For
                    // example, "12,Beijing" saves id 12 and name Beijing and restarts
                    // MainXgActivity, while a name containing a comma gives three parts and
                    // nothing happens.
                    String []params=msg.obj.toString().split(",");
                    if(params!=null&&params.length==2){
                        Preferences.saveCityId(params[0]);Preferences.saveCityName(params[1]);
                        Intent intent1=new Intent(mContext,MainXgActivity.class);
                        mContext.startActivity(intent1);mContext.finish();
                        NimApplication.finishActivity();
                    }
                    break;
                case 1011:
                    Intent intent=new Intent(mContext,ImageChooseActivity.class);
                    intent.putExtra("param",msg.obj.toString());
                    mContext.startActivity(intent);
                    break;
                case 886:
                    restart_();
                    break;
                case 999:
                    onLogout();
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run after this callback.
            return false;
        }
    });
    //退出登录
    private void onLogout() {
        // 清理缓存&注销监听&清除状态
        Preferences.saveUserToken("");
        Preferences.savXgAccount("");
        Preferences.saveXgPass("");
        Preferences.savXgToken("");
        Preferences.saveUserType("");
        Preferences.saveUserAccount("");
        Preferences.saveUserType("");
        // Stored values are blanked before the IM service and LogoutHelper log out, and only then
        // does the login screen open and the other activities finish.
        NIMClient.getService(AuthService.class).logout();
        LogoutHelper.logout();
        XgLoginActivity.start(mContext, true);
        NimApplication.finishActivity();
    }
    /**
     * ACTION_CALL dials at once without a confirmation screen. The platform requires the
     * CALL_PHONE permission for this, and startActivity throws a SecurityException when it is
     * missing.
     */
    public void call_Phone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        mContext.startActivity(intent);
    }
    /**
     * Reached from uiHandler code 886; it just reloads the current url.
     */
    public void restart_(){
        loadUrl();
    }
    /**
     * Looks up the account asynchronously: a found user opens UserProfileActivity, a successful
     * lookup with no user shows a one-button dialog, and each failure code gets its own toast.
     */
    private void addFriendToWy(String account) {
        // 查询用户信息，存在则打开资料页
        NimUIKit.getUserInfoProvider().getUserInfoAsync(account, new SimpleCallback<NimUserInfo>() {
            @Override
            public void onResult(boolean success, NimUserInfo result, int code) {
                if (success) {
                    if (result == null) {
                        EasyAlertDialogHelper.showOneButtonDiolag(mContext, R.string.user_not_exsit,
                                R.string.user_tips, R.string.ok, false, null);
                    } else {
                        UserProfileActivity.start(mContext, account);
                    }
                } else if (code == 408) {// 超时
                    ToastHelper.showToast(mContext, R.string.network_is_not_available);
                } else if (code == 1000) {// 异常
                    ToastHelper.showToast(mContext, "on exception");
                } else {
                    ToastHelper.showToast(mContext, "on failed:" + code);
                }
            }
        });
    }
    /**
     * Listener for the mini-program share; start and result are only logged, and errors and
     * cancels are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("staret--==","stae");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.e("reustee==","reeeee");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }};
    /**
     * Content that shareBoardlistener reads when a platform is picked.
     */
    private String shareURL,shareImageURL,shareDes,shareTitle;
    /**
     * Builds a web-link share from the share fields for whichever platform was tapped on the share
     * board, and shows a toast with the throwable if sharing fails.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image = new UMImage(mContext, shareImageURL);//网络图片
            UMWeb web = new UMWeb(shareURL);
            web.setThumb(image);  //缩略图
            web.setTitle(shareTitle);//标题
            web.setDescription(shareDes);//描述
            new ShareAction(mContext).setPlatform(share_media)
                    .setCallback(new UMShareListener() {
                          @Override
                          public void onStart(SHARE_MEDIA share_media) {}
                          @Override
                          public void onResult(SHARE_MEDIA share_media) {}
                          @Override
                          public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                              Toast.makeText(mContext, " 分享失败"+throwable, Toast.LENGTH_SHORT).show();
                          }
                          @Override
                          public void onCancel(SHARE_MEDIA share_media) {}
                      }).withMedia(web)
                    .share();
        }};
    /**
     * Marks messages that carry the Map returned by PayTask.payV2.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==SDK_PAY_FLAG){
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    Log.e("pagye", "successs====");
                    // User type "1" goes to MainXgActivity; every other value goes to
                    // MainMerchantActivity.
                    if(Preferences.getUserType().equals("1")){
                        MainXgActivity.start(mContext);
                        mContext.finish();
                    }else{
                        MainMerchantActivity.start(mContext);
                        mContext.finish();
                    }
                    mContext.finish();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(mContext, "支付失败"+msg.obj, Toast.LENGTH_SHORT).show();
                    Log.e("pagye", "error===="+msg.obj);
                }
            }
        }};
    /**
     * Handles every RequestManager reply for the payment calls. It first dismisses the progress
     * dialog whatever the outcome, then treats -1 as a connection failure and 0 as success,
     * choosing the branch by the concrete model class.
     */
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;
        // A missing or non-BaseModel obj leaves baseModel null, so a what of 0 matches none of the
        // branches and only the dialog is dismissed.
        if (msg.obj != null && msg.obj instanceof BaseModel) {
            baseModel = (BaseModel) msg.obj;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        switch (msg.what) {
            case -1:// 连接失败
                ToastHelper.showToast(mContext, "服务器离家出走了...");
                break;
            case 0:
                // 数据请求成功, 根据请求类型获取数据进行展示
                if (baseModel instanceof PayModel) {
                    PaySignBean mPaySignBean = (PaySignBean) baseModel.getResult();
                    // Codes "1" and "200" both count as success for the WeChat signature; anything
                    // else shows the server's msg, or a fallback text when msg is empty.
                    if (mPaySignBean != null && (mPaySignBean.getCode().equals("1") || mPaySignBean.getCode().equals("200"))) {
                        try {
                            // The API is registered with the app id before each request, and the
                            // PayReq fields are copied one-to-one from the signed data the server
                            // returned.
                            api = WXAPIFactory.createWXAPI(mContext, NimApplication.WX_APPID);
                            api.registerApp(NimApplication.WX_APPID);
                            PayReq req = new PayReq();
                            req.appId = mPaySignBean.getData().getAppid();
                            req.partnerId = mPaySignBean.getData().getPartnerid();
                            req.prepayId = mPaySignBean.getData().getPrepayid();
                            req.nonceStr = mPaySignBean.getData().getNoncestr();
                            req.timeStamp = mPaySignBean.getData().getTimestamp();
                            // The package field is a fixed string and does not come from the
                            // server response.
                            req.packageValue = "Sign=WXPay";
                            req.sign = mPaySignBean.getData().getSign();
                            api.sendReq(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("erroer=", e.toString());
                            Toast.makeText(mContext, "支付异常，支付失败！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (mPaySignBean != null && !TextUtils.isEmpty(mPaySignBean.getMsg())) {
                            ToastHelper.showToast(mContext, mPaySignBean.getMsg());
                        } else {
                            ToastHelper.showToast(mContext, "登录数据有误，请重新登录");
                        }
                    }
                } else if (baseModel instanceof AliPayModel) {
                    AliPayBean mPaySignBean = (AliPayBean) baseModel.getResult();
                    // Only "200" counts as success here; the data string is the order info that
                    // PayTask.payV2 needs.
                    if (mPaySignBean != null && mPaySignBean.getCode().equals("200")) {
                        final String data = mPaySignBean.getData();
                        try {
                            Log.e("datee==", mPaySignBean.getData());
                            // payV2 blocks while the Alipay flow runs, so it runs on a new Thread
                            // and hands its result Map to mHandler under SDK_PAY_FLAG.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(mContext);
                                    Map<String, String> result = alipay.payV2(data, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }};
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("erroer=", e.toString());
                            Toast.makeText(mContext, "支付异常，支付失败！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (mPaySignBean != null && !TextUtils.isEmpty(mPaySignBean.getMsg())) {
                            ToastHelper.showToast(mContext, mPaySignBean.getMsg());
                        } else {
                            ToastHelper.showToast(mContext, "登录数据有误，请重新登录");
                        }
                    }
                } else if (baseModel instanceof PayIcbcModel) {
                    PaySignIcbcBean mPaySignBean = (PaySignIcbcBean) baseModel.getResult();
                    // Success needs no follow-up; any other return code shows returnMsg, or
                    // "订单数据有误..." when it is empty.
                    if (mPaySignBean != null && mPaySignBean.getReturnCode().equals("10100000")) {
                        // 成功时无需处理
                    } else {
                        if (mPaySignBean != null && !TextUtils.isEmpty(mPaySignBean.getReturnMsg())) {
                            ToastHelper.showToast(mContext, mPaySignBean.getReturnMsg());
                        } else {
                            ToastHelper.showToast(mContext, "订单数据有误...");
                        }
                    }
                }
                break;
        }
    }
    /**
     * Target Handler passed to RequestManager.setData; it only forwards each reply to
     * handleCallBack.
     */
    protected Handler mAHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        }
    };
    /**
     * Page-level callbacks: clears history, opens foreign links outside, switches between the page
     * and the error image, and hides loading when a page finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing history after every visit leaves the WebView with no back stack, so goBack
            // has nothing to return to.
            view.clearHistory();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("debugger","shouldOverrideUrlLoading======1====="+url);
            // 其他站点的链接交给系统浏览器，不在带 JS 接口的本WebView里打开
            if (MyURLUtils.openIfForeign(mContext, url, BaseWebViewUtil.this.url)) return true;
            // Links that openIfForeign does not take over fall through to the default, which loads
            // them in this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("debugger","onPageFinished======2====="+url);
            Log.e("debugger","isLoadFinish======2====="+isLoadFinish);
            super.onPageFinished(view, url);
            // The page is revealed only if the main URL did not return an HTTP error during this
            // load.
            if(!isLoadFinish){
                mWebView.setVisibility(View.VISIBLE);errorImage.setVisibility(View.GONE);
            }
            // Posts what=1 after every finished page, the same code hideAppLoading sends.
            Message msg=new Message();msg.what=1;uiHandler.sendMessage(msg);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Only errors whose request URL equals the token-bearing url exactly are acted on, so
         * failing images or scripts leave the page visible. For a 404 on the main page, the flag
         * is set and uiHandler shows the error image.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view,WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.e("debugger","onReceivedHttpError==========="+errorResponse.getStatusCode());
            if(request.getUrl().toString().equals(url)){
                isLoadFinish=true;
                Message msg=new Message();msg.what=errorResponse.getStatusCode();uiHandler.sendMessage(msg);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            try {
                return super.shouldInterceptRequest(view, request);
            }catch (Exception e){
                e.printStackTrace();
                // If the default interception throws, the request gets an empty response with null
                // type, encoding and data instead of the exception reaching the WebView.
                return new WebResourceResponse(null,null,null);
            }
        }
    }
}
