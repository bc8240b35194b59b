/*
 * Exposes native actions to JavaScript in a WebView: each method marked with @JavascriptInterface
 * is called by page script, and it starts an activity, dials a number, saves a screenshot, handles
 * the IM contact or logout, shares content or runs a payment. Secondary pages are local asset
 * files looked up by a numeric key in Constants.urlBeanMap and opened with the user token and page
 * parameters in the query string. WeChat payment either fetches a prepay order from the server
 * (weixinPay, then chongzhi, then wxPay) or takes one directly from page JSON (wechatpay). Alipay
 * runs on a worker thread and returns its result through mHandler on the thread that built this
 * object, which on success reloads the web view. All actions depend on mContxt, the hosting
 * activity, and the two WeChat API handles created in the constructor.
 */
package com.quanelio.xiagu360.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.bean.UrlBean;
import com.quanelio.xiagu360.bean.WXPayInfo;
import com.quanelio.xiagu360.constant.Constants;
import com.quanelio.xiagu360.http.CallNet;
import com.quanelio.xiagu360.http.ConnectTask;
import com.quanelio.xiagu360.http.ParamUtil;
import com.quanelio.xiagu360.tools.JsonUtil;
import com.quanelio.xiagu360.login.LogoutHelper;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.utils.AuthResult;
import com.quanelio.xiagu360.utils.PayResult;
import com.quanelio.xiagu360.wx.wxpay.Sign;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class YiaiWebJavaScript {

    /**
     * The what codes mHandler switches on: the Alipay thread tags its result with the pay flag,
     * and the auth flag selects the authorization branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Hosting activity, used to start intents, show toasts, return results, finish and post work
     * to the UI thread.
     */
    private Activity mContxt;
    private View titleBarView;
    private Map<String, UrlBean> beanMap;
    public static final String ANX_WEB_JS_KEY = "yiaiwebjs";
    /**
     * api serves the server-driven path (weixinPay) and msgApi serves wechatpay; both are
     * registered in the constructor.
     */
    private IWXAPI api;
    private IWXAPI msgApi;


    /**
     * webview 调用android 托管类
     *
     */
    public YiaiWebJavaScript(Activity mContxt, View titleBarView, Map<String, UrlBean> beanmap) {
        this.mContxt = mContxt;
        this.titleBarView = titleBarView;
        // If creating or registering a WeChat handle throws, the exception is only printed and the
        // field can stay null; a later sendReq then fails inside the pay methods' catch blocks,
        // which show a failure toast.
        try {
            msgApi = WXAPIFactory.createWXAPI(mContxt, null);
            msgApi.registerApp("YOUR_WX_APP_ID");
            api = WXAPIFactory.createWXAPI(mContxt, null);
            api.registerApp("YOUR_WX_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开二级页面
     */
    @android.webkit.JavascriptInterface
    public void openWin(String number, String map) {
        // Key "1" opens nothing. A null key still continues, but a page opens only if
        // Constants.urlBeanMap holds an entry for that key.
        if (number == null || !number.equals("1")) {
            String canshu = "";

            // The query always starts with the token and a trailing '&', so page parameters append
            // directly; with no parameters the URL ends in '&'.
            canshu += "?token=" + NimApplication.getInstance().getSpTools().getToken() + "&";
            Map<String, Object> paramMap = new HashMap<String, Object>();
            // 整数按整数读出（默认读成 7.0 这样的小数）
            Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
            if (map != null && map.length() > 0) {
                // The JSON object becomes a HashMap, so pairs follow that map's iteration order,
                // not the JSON text order. With the LONG_OR_DOUBLE policy, {"id":7} adds "id=7"
                // rather than "id=7.0", so a token T gives "?token=T&id=7".
                paramMap = gson.fromJson(map, paramMap.getClass());
                List<String> list = new ArrayList<String>(paramMap.keySet());
                for (int i = 0; i < list.size(); i++) {
                    // One null value, such as a JSON null, aborts the whole call and no page is
                    // opened.
                    if (paramMap.get(list.get(i)) == null) {
                        return;
                    }
                    // Only the last pair is written without a trailing '&'.
                    if (i != list.size() - 1) {
                        canshu += list.get(i) + "=" + paramMap.get(list.get(i)) + "&";
                    } else {
                        canshu += list.get(i) + "=" + paramMap.get(list.get(i));
                    }
                }
            }
            if (Constants.urlBeanMap != null && Constants.urlBeanMap.get(number) != null) {
                String netUrl = Constants.urlBeanMap.get(number).getUrl().toString();
                // Pages are loaded from the app's assets/www folder, with the bean's URL treated
                // as a path relative to it.
                String url = "file:///android_asset/www/" + netUrl + canshu;

                // The same bean's button flag and button name are passed so the new activity can
                // set up its title button.
                CommonWebThreeActivity.startAct(mContxt, url, Constants.urlBeanMap.get(number).isBtn(), Constants.urlBeanMap.get(number).getBtnname());
            }
        }
    }

    /**
     * 弹出提示语
     */
    @android.webkit.JavascriptInterface
    public void showToast(String msg) {
        if (msg != null && msg.length() > 0) {
        }
    }

    /**
     * 启动扫一扫
     */
    @android.webkit.JavascriptInterface
    public void saoyisao() {
        // Display metrics are initialised before the scanner opens. The scan result returns to the
        // host activity's onActivityResult under request code 10200, so that handler must check
        // the same code.
        ZXingLibrary.initDisplayOpinion(mContxt);
        mContxt.startActivityForResult(new Intent(mContxt, CaptureActivity.class), 10200);
    }

    /**
     * 调系统截屏
     */
    @android.webkit.JavascriptInterface
    public void Screenshot() {
        // The file name has one-second resolution, so two captures in the same second write the
        // same file and the second overwrites the first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String time = formatter.format(date);
        View dView = mContxt.getWindow().getDecorView();
        // The decor view covers the whole window, title bar included. createBitmap copies the
        // cached drawing, so the saved image does not depend on the cache staying valid.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(dView.getDrawingCache());
        if (bitmap != null) {
            try {
                // 获取内置SD卡路径
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                // 图片文件路径
                String filepath = path + File.separator + time + ".png";
                File file = new File(filepath);
                FileOutputStream os = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                Toast.makeText(mContxt, "图片保存成功！", Toast.LENGTH_SHORT).show();
                // The media-scanner broadcast makes the new PNG appear in gallery apps without a
                // rescan.
                Uri fileUri = Uri.fromFile(file);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                mContxt.sendBroadcast(scanIntent);
            } catch (Exception e) {
                Toast.makeText(mContxt, "未知错误，请重新再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 加载框
     */
    @android.webkit.JavascriptInterface
    public void showLoading() {
    }

    /**
     * 关闭加载框
     */
    @android.webkit.JavascriptInterface
    public void hideLoading() {
    }

    /**
     * 弹出上传
     */
    @android.webkit.JavascriptInterface
    public void upload(String fileSystemType) {
        // The request is passed unchanged to CommonWebView's static upload handler, which does the
        // picking and uploading.
        CommonWebView.uploadimg(fileSystemType);
    }

    /**
     * 打开登陆页面
     */
    @android.webkit.JavascriptInterface
    public void openLoginWin() {
        if (!NimApplication.getInstance().getSpTools().ifLogin()) {
        }
    }

    /**
     * 打电话操作
     */
    @android.webkit.JavascriptInterface
    public void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to press
        // call, so no call permission is needed.
        Intent tel = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        tel.setData(data);
        mContxt.startActivity(tel);
    }

    /**
     * 充值操作
     */
    @android.webkit.JavascriptInterface
    public void weixinPay(String pay_type, String order_num) {
        try {
            // This catch covers exceptions raised while the request is built and sent; server or
            // network errors arrive later through the task's onFailure.
            chongzhi(api, order_num, pay_type);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContxt,"支付异常，请稍后重试！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 充值
     */
    private void chongzhi(final IWXAPI api, String order_num, String pay_type) {

        // Base parameters from ParamUtil.init are extended with the order type and order number
        // that the pay endpoint expects.
        Map<String, Object> map = ParamUtil.init();
        map.put("order_type", pay_type);
        map.put("ordernum", order_num);
        CallNet.callNetNohttp(ParamUtil.createMy("Pay/AppWeixinPay/pay.html", map), new ConnectTask<WXPayInfo>(new TypeToken<WXPayInfo>() {
        }, mContxt) {
            @Override
            public void openLoading() {
            }

            @Override
            public void closeLoading() {
            }

            @Override
            public void onSuccess(WXPayInfo rsData, int eCode, String eMsg) {
                super.closeLoading();
                // A null response body counts as a failure, and no WeChat request is sent.
                if (rsData != null) {
                    wxPay(api, rsData);
                } else {
                    Toast.makeText(mContxt,"支付异常，数据获取失败！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int eCode, String eMsg) {
                // Failures fall back to the base task's handling; nothing extra is shown here.
                super.onFailure(eCode, eMsg);
            }
        });
    }

    /**
     * 微信支付
     */
    private void wxPay(IWXAPI api, WXPayInfo rsData) {
        // The request is filled from the server's prepay data. Sign.genPayReq runs only after
        // those fields are set, because it reads them from req.
        PayReq req = null;
        try {
            req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = rsData.getMch_id();
            req.prepayId = rsData.getPrepay_id();
            req.nonceStr = rsData.getNonce_str();
            req.timeStamp = rsData.getTime();
            req.packageValue = rsData.getPackages();
            req.sign = Sign.genPayReq(req);
            req.extData = "";
            // sendReq only hands the request to WeChat; the payment outcome is not returned to
            // this method.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContxt, "支付异常，支付失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加好友操作
     */
    @android.webkit.JavascriptInterface
    public void addHxContact(String hxUserName, String msg) {
        try {
            // Sending the request and accepting the invitation both happen here. If either throws,
            // the error is logged and the chat screen still opens.
            EMClient.getInstance().contactManager().addContact(hxUserName, msg);
            EMClient.getInstance().contactManager().acceptInvitation(hxUserName);
        } catch (HyphenateException e) {
            Log.e("error", "error==" + e.toString());
        }
        // The same user name is used as the chat account for the peer-to-peer message screen.
        Intent intent = new Intent(mContxt, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, hxUserName);
        mContxt.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void wechatpay(String data) {//微信充值
        // This path follows wxPay but takes the prepay data straight from page JSON and sends
        // through msgApi. Any parse or send exception shows the generic pay-error toast.
        Log.i("wxdatee==", "wx:" + data);
        try {
            WXPayInfo rsData = JsonUtil.jsonToObject(data, WXPayInfo.class);
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = rsData.getMch_id();
            req.prepayId = rsData.getPrepay_id();
            req.nonceStr = rsData.getNonce_str();
            req.timeStamp = rsData.getTime();
            req.packageValue = rsData.getPackages();
            req.sign = Sign.genPayReq(req);
            req.extData = "";
            msgApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContxt, "支付异常", Toast.LENGTH_SHORT).show();
        }
    }

    @android.webkit.JavascriptInterface
    public void alipay(final String data) {//支付宝
        Log.e("datee==", data);
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread; true asks the SDK
        // to show its loading view. The result map is posted to mHandler so the UI is updated on
        // the handler's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContxt);
                Map<String, String> result = alipay.payV2(data, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the current web view is reloaded with the asset page
                        // registered under key "38" in Constants.urlBeanMap.
                        String url = "file:///android_asset/www/" + Constants.urlBeanMap.get("38").getUrl().toString();
                        CommonWebView.ReLoadWeb(url);
                        Toast.makeText(mContxt, "支付成功", Toast.LENGTH_SHORT).show();
                        Log.e("pagye", "successs====" );

                    } else {
                        Toast.makeText(mContxt, "支付失败"  , Toast.LENGTH_SHORT).show();

                        Log.e("pagye", "error====" + msg.obj);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {

                    // Authorization succeeds only when both the status and the result code match;
                    // either toast shows the auth code.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(mContxt,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                        Log.e("pagye", "shoureqqq====" );
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(mContxt,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 订单处理
     */
    public void onEventMainThread(String data) {
        if (data.equals("topup")) {//充值操作
        }
    }

    /**
     * Read by shareBoardlistener: url is the thumbnail image, link the shared page, and title and
     * des the card text.
     */
    private String url;
    private String title;
    private String des;
    private String link;

    /**
     * 显示分享页面
     */
    @android.webkit.JavascriptInterface
    public void showShareWin(String id) {
        initShareNewsData(id);
    }

    @android.webkit.JavascriptInterface
    public void closeWinView(boolean bool) {
        // Local user data and app sessions are cleared first; the IM logout then runs
        // asynchronously.
        NimApplication.getInstance().getSpTools().clearUser();
        NimApplication.getInstance().getSpTools().logout();
        LogoutHelper.logout();
        // The SDK calls back off the UI thread, so the tab switch is posted through runOnUiThread,
        // and only a MainXgActivity host switches to tab 0.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                mContxt.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContxt instanceof MainXgActivity) {
                            ((MainXgActivity) mContxt).selectTab(0);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                mContxt.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        // The login screen opens right away and does not wait for the IM logout callback.
        XgLoginActivity.start(mContxt);
    }

    /**
     * 选择邀请回答
     */
    @android.webkit.JavascriptInterface
    public void chooseAnswers(String id, String name) {
        // The chosen person goes back to the activity that started this page, under
        // RESPONSE_CODE_101 with the keys yq_man_id and yq_man_name, and the page then finishes;
        // the caller must read those same keys.
        Intent intent = new Intent();//创建Intent对象
        Bundle bundle = new Bundle();
        bundle.putString("yq_man_id", id);
        bundle.putString("yq_man_name", name);
        intent.putExtras(bundle);
        mContxt.setResult(CommonWebView.RESPONSE_CODE_101, intent);
        mContxt.finish();
    }

    private void initShareNewsData(final String id) {
    }

    @android.webkit.JavascriptInterface
    public void share(String shareTitle, String shareUrl,
                      String shareIcon, String shareDescription) throws JSONException {
        // The icon string is used as the thumbnail image source, and SCALE compression shrinks it
        // to fit the share limits.
        UMImage umImage = new UMImage(mContxt, shareIcon);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        web.setThumb(umImage);  //缩略图
        web.setDescription(shareDescription);//描述

        // The share board offers QQ, Qzone, WeChat and WeChat Moments. No callback is set, so the
        // outcome is not reported back to the page.
        new ShareAction(mContxt).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).open();
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Builds a share for the platform chosen on the board from the four share fields; the
            // callbacks attached below all have empty bodies.
            UMImage image = new UMImage(mContxt, url);

            UMWeb web = new UMWeb(link);
            web.setThumb(image);
            web.setTitle(title);
            web.setDescription(des);
            new ShareAction(mContxt).setPlatform(share_media).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                }
            }).withMedia(web).share();
        }
    };

}
