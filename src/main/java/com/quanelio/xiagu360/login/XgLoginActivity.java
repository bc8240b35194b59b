/*
 * A login screen that signs users in three ways: by phone and password, by phone and SMS code, or
 * through QQ or WeChat authorization via the share library. Each login or code request puts its
 * parameters in a map, wraps the map in a model and hands it to a new RequestManager with
 * mAHandler; handleCallBack then receives the reply, dismisses the progress dialog and branches on
 * the model's class. Click listeners set the shared fields userType, loginType, type and union_id,
 * and handleCallBack reads them when the reply arrives, so their values at reply time decide the
 * outcome. A successful login saves the returned credentials to Preferences and opens the personal
 * or merchant main screen. On creation the screen also asks for storage permissions and builds a
 * share board.
 */
package com.quanelio.xiagu360.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.icbc.ndf.jft.PayNoActivity;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.quanelio.xiagu360.DemoCache;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.config.preference.UserPreferences;
import com.quanelio.xiagu360.main.activity.MainMerchantActivity;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.BindPhoneBean;
import com.quanelio.xiagu360.main.dataset.CheckCodeBean;
import com.quanelio.xiagu360.main.dataset.LoginBackBean;
import com.quanelio.xiagu360.main.dataset.BingPhoneModel;
import com.quanelio.xiagu360.main.model.CheckCodeModel;
import com.quanelio.xiagu360.main.model.LoginModel;
import com.lijiankun24.shadowlayout.ShadowLayout;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class XgLoginActivity extends UI implements View.OnKeyListener{
    private static final String TAG = XgLoginActivity.class.getSimpleName();
    /**
     * Intent extra key under which start(Context, boolean) records whether the launch follows a
     * kick-out.
     */
    private static final String KICK_OUT = "KICK_OUT";
    /**
     * Used both by requestBasicPermission and by the annotated result methods, so MPermission can
     * send this request's grant or denial to onBasicPermissionSuccess or onBasicPermissionFailed.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private ClearableEditTextWithIcon loginAccountEdit;
    private ClearableEditTextWithIcon loginPasswordEdit;
    private ClearableEditTextWithIcon edit_regiest_yzm;
    private TextView switchModeBtn;
    private TextView person_item;//个人
    private TextView business_item;//商家
    private ImageView person_sj;
    private ImageView business_sj;
    private Button mbut_getyzm;
    private TextView mtext_zhuce;
    private TextView findpass_tv;
    private TextView codelogin_tv;//短信验证码登陆
    private TextView merchant_login_tip;//商家登录
    private ProgressDialog mProgressDialog;
    private Spinner spinner;
    private boolean registerMode = false;
    private boolean registerPanelInited = false;
    private int loginType = 1;//0为短信验证码登陆 1为用户名密码登陆
    private int userType = 1;//区分用户类型，1为个人（默认） 2为商家
    private RelativeLayout mlinear_yzm;
    /**
     * Replaced by a fresh instance for every request; replies come back through mAHandler, not
     * through this reference.
     */
    private RequestManager manager;
    /**
     * Holds the openid from the last successful QQ or WeChat authorization; handleCallBack passes
     * it on to BindPhoneActivity when that social login comes back with code 0.
     */
    private String union_id = "";
    /**
     * switchMode resets this to 0, so a failed phone login is never treated as a social one.
     */
    private int type = 0 ;//1表示微信 2表示qq
    private ImageView QQ_login,weixin_login;//分别为qq登陆 微信登陆
    private ShadowLayout SlRadius=null;
    private AbortableFuture<LoginInfo> loginRequest;

    private static final String[] BASIC_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Seconds left on the verification-code countdown; the timer thread decrements it and the
     * handler below puts it back to 60 once it drops below zero.
     */
    private int recLen = 60;
    //友盟分享
    private ShareAction mShareAction;
    protected UMShareAPI umShareAPI;
    private UMShareListener mShareListener;
    TimerTask task;
    private Timer timer;
    /**
     * Bound to the thread that created the activity, so the TimerTask, which runs on the Timer's
     * own thread, posts what=1 messages here instead of touching the button itself. Trace: recLen
     * starts at 60, the first tick makes it 59 and the button shows 59; after 61 ticks it is -1,
     * which shows briefly before the reset puts back 60, re-enables the button and clears timer so
     * the next code request can create a new one.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                mbut_getyzm.setText("" + recLen);
                if (recLen < 0) {
                    recLen = 60;
                    timer.cancel();
                    timer.purge();
                    setCodeButBg(true);
                    mbut_getyzm.setText("获取验证码");
                    timer = null;
                }
            }
        }
    };



    /**
     * Launches without the kick-out flag.
     */
    public static void start(Context context) {
        start(context, false);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP together, an existing login screen is brought to the front and
     * the activities above it are removed, instead of a second copy being stacked.
     */
    public static void start(Context context, boolean kickOut) {
        Intent intent = new Intent(context, XgLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KICK_OUT, kickOut);
        context.startActivity(intent);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        // No up arrow; the user leaves through the close button wired in setupRegisterPanel.
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Registered on the password field; returning false leaves every key event to the default
        // handling.
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginxg_activity);
        umShareAPI=UMShareAPI.get(this);
        requestBasicPermission();
        initRightTopBtn();
        setupLoginPanel();
        setupRegisterPanel();
        shareInit();
    }
    //权限开启
    private void requestBasicPermission() {
        // Asks once at startup for storage read and write access; the result comes back through
        // onRequestPermissionsResult.
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to MPermission, which calls the annotated method that matches
        // the request code and outcome.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Nothing needs to happen after a grant.
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        //有了权限，你要做的事情.

    }

    /**
     * An outright denial and a never-ask-again denial both end in the same failure toast.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        ToastHelper.showToast(this, "授权失败");
    }


    private void initRightTopBtn() {

    }

    private void setupLoginPanel() {
        loginAccountEdit = (ClearableEditTextWithIcon) findView(R.id.edit_login_account);
        loginPasswordEdit = (ClearableEditTextWithIcon) findView(R.id.edit_login_password);
        findpass_tv = (TextView) findView(R.id.findpass_tv);
        codelogin_tv = (TextView) findView(R.id.codelogin_tv);
        mlinear_yzm = (RelativeLayout) findView(R.id.mlinear_yzm);
        edit_regiest_yzm = (ClearableEditTextWithIcon) findView(R.id.edit_regiest_yzm);
        loginAccountEdit.setIconResource(R.drawable.icon_phone,2);
        loginPasswordEdit.setIconResource(R.drawable.icon_password,2);
        edit_regiest_yzm.setIconResource(R.drawable.icon_code,2);
        mbut_getyzm = (Button) findView(R.id.mbut_getyzm);
        // The button is disabled before the request so repeated taps cannot send several codes;
        // getCode re-enables it on each early exit, and handleCallBack sets its state once the
        // server answers.
        mbut_getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbut_getyzm.setEnabled(false);
                getCode();
            }
        });
        // The two tabs set userType, which the password and code logins send as loginType and
        // which chooses the personal or merchant main screen after success. person_sj and
        // business_sj are looked up further down, yet the listeners can use them because listeners
        // run only after this method returns.
        person_item = (TextView) findViewById(R.id.person_item);
        person_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userType = 1;
                person_item.setTextColor(ContextCompat.getColor(XgLoginActivity.this,R.color.color_register));
                person_sj.setVisibility(View.VISIBLE);
                business_item.setTextColor(ContextCompat.getColor(XgLoginActivity.this,R.color.black75PercentColor));
                business_sj.setVisibility(View.GONE);
            }
        });
        business_item = (TextView) findViewById(R.id.business_item);
        business_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userType = 2;
                person_item.setTextColor(ContextCompat.getColor(XgLoginActivity.this,R.color.black75PercentColor));
                person_sj.setVisibility(View.GONE);
                business_item.setTextColor(ContextCompat.getColor(XgLoginActivity.this,R.color.color_register));
                business_sj.setVisibility(View.VISIBLE);
            }
        });
        person_sj = (ImageView) findViewById(R.id.person_sj);
        business_sj = (ImageView) findViewById(R.id.business_sj);

        // 限制帐号、密码输入长度
        loginAccountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        loginPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        loginPasswordEdit.setOnKeyListener(this);

        // 设置手机号/密码 显示
        String account = Preferences.getXgAccount();
        String pass = Preferences.getXgPass();
        // Prefills from the values handleCallBack saved at the last successful login; the password
        // stored there is the hxPwd field of the server reply.
        if (!TextUtils.isEmpty(account)) {
            loginAccountEdit.setText(account);
        }
        if (!TextUtils.isEmpty(pass)) {
            loginPasswordEdit.setText(pass);
        }

        // Toggles the mode. From password mode (1) it sets 0, shows the code row, hides the
        // password field and relabels the link with the other mode's name; a second tap reverses
        // each step. switchMode reads loginType to choose between loginCode and loginNew.
        codelogin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginType == 0) {
                    loginType = 1;
                    codelogin_tv.setText("短信验证码登录");
                    mlinear_yzm.setVisibility(View.GONE);
                    loginPasswordEdit.setVisibility(View.VISIBLE);
                } else {
                    loginType = 0;
                    codelogin_tv.setText("用户名密码登录");
                    mlinear_yzm.setVisibility(View.VISIBLE);
                    loginPasswordEdit.setVisibility(View.GONE);
                }
            }
        });

        merchant_login_tip = (TextView) findViewById(R.id.merchant_login_tip);
        // Forces the merchant user type and submits at once in whichever mode is active.
        merchant_login_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 userType = 2;
                 switchMode();
            }
        });
        QQ_login = (ImageView) findViewById(R.id.QQ_login);
        QQ_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the share library for the QQ profile. On completion the openid becomes
                // union_id and type becomes 2, so a code-0 reply in handleCallBack leads to phone
                // binding labelled qq.
                umShareAPI.getPlatformInfo(XgLoginActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        String uid = map.get("uid");
                        String openid = map.get("openid");
                        String unionid = map.get("unionid");
                        type = 2;
                        union_id = map.get("openid");
                        loginWeiXin(union_id,"qq");
                    }



                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // An authorization error shows the throwable's text; start and cancel
                        // events are ignored.
                        Toast.makeText(XgLoginActivity.this, throwable.toString(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
            }
        });

        weixin_login = (ImageView) findViewById(R.id.weixin_login);
        weixin_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as QQ, but sets type to 1 and sends the platform label weixin.
                umShareAPI.getPlatformInfo(XgLoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        String uid = map.get("uid");
                        String openid = map.get("openid");
                        String unionid = map.get("unionid");
                        type = 1;
                        union_id = map.get("openid");
                        loginWeiXin(union_id,"weixin");
                    }


                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        Toast.makeText(XgLoginActivity.this, throwable.getLocalizedMessage().toString(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {

                    }
                });
            }
        });

    }

    /**
     * Sends the account as mobile to the check-code endpoint. Each early return re-enables the
     * button that the click listener disabled. Only an empty field is rejected; no format check is
     * made here. The CheckCodeModel reply reaches handleCallBack, which starts the countdown when
     * the code is 1.
     */
    private void getCode() {
        //检查网络是否可用
        if (!NetworkUtil.isNetAvailable(XgLoginActivity.this)) {
            ToastHelper.showToast(XgLoginActivity.this, R.string.network_is_not_available);
            mbut_getyzm.setEnabled(true);
            return;
        }

        final String account = loginAccountEdit.getEditableText().toString().toLowerCase();
        if (account.length() <= 0) {
            ToastHelper.showToast(XgLoginActivity.this, "请输入正确的手机号");
            mbut_getyzm.setEnabled(true);
            return;
        }
        // Indeterminate progress dialog; handleCallBack dismisses it for any reply, success or
        // failure.
        mProgressDialog = ProgressDialog.show(XgLoginActivity.this, "请稍等...", "获取中...", true);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", account);
        CheckCodeModel model=new CheckCodeModel("https://www.app-host.example//api/user/checkCode", params);
        manager=new RequestManager("1");
        manager.setData(model,mAHandler);
    }

    private void setupRegisterPanel() {
        // register_login_tip acts as the submit control: it calls switchMode, which runs loginCode
        // or loginNew depending on loginType.
        switchModeBtn = (TextView) findView(R.id.register_login_tip);
        mtext_zhuce = (TextView) findView(R.id.mtext_zhuce);
        switchModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode();
            }
        });
        mtext_zhuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegiestActivity.start(XgLoginActivity.this);
            }
        });
        // findpass_tv was looked up in setupLoginPanel, so that method has to run first.
        findpass_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasswordActivity.start(XgLoginActivity.this);
            }
        });
        // Closing skips login: it opens the personal main screen with no extras and removes this
        // screen.
        findView(R.id.mimg_closelogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainXgActivity.start(XgLoginActivity.this,null);
                finish();
            }
        });
    }



    /**
     * Applies the stored notification toggle, then the stored status-bar config. When no config is
     * stored it takes the default from DemoCache and saves it, so later calls find a stored value.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * Stores the account and token that imLogin passes along on a code-200 result.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Reads the appKey meta-data entry from the manifest. Any exception is caught and yields null;
     * that includes the one thrown when the application declares no meta-data and metaData is
     * null. A null ApplicationInfo also yields null.
     */
    private static String readAppKey(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData.getString("com.netease.nim.appKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用户名密码 登录
     */
    private void loginNew() {
        //检查网络是否可用
        if (!NetworkUtil.isNetAvailable(XgLoginActivity.this)) {
            ToastHelper.showToast(XgLoginActivity.this, R.string.network_is_not_available);
            return;
        }

        // The account is lowercased, while the password is sent as typed. Each is checked only for
        // emptiness, and the length filters set earlier cap each at 32 characters.
        final String account = loginAccountEdit.getEditableText().toString().toLowerCase();
        final String passw = loginPasswordEdit.getEditableText().toString();
        if (account.length() <= 0) {
            ToastHelper.showToast(XgLoginActivity.this, "请输入正确的手机号");
            return;
        }
        if (passw.length() <= 0) {
            ToastHelper.showToast(XgLoginActivity.this, "请输入密码");
            return;
        }
        mProgressDialog = ProgressDialog.show(XgLoginActivity.this, "请稍等...", "登录中...", true);
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", passw);
        // Sends a fixed type value of weixin together with the current userType as loginType; the
        // reply is handled in the LoginModel branch of handleCallBack.
        params.put("type", "weixin");
        params.put("loginType", userType + "");
        LoginModel model=new LoginModel("https://www.app-host.example//api/user/userlogin",params);
        manager=new RequestManager("1");
        manager.setData(model,mAHandler);
    }


    /**
     *  微信/QQ 登录
     *   */
    private void loginWeiXin(String union_id,String type) {
        //检查网络是否可用
        if (!NetworkUtil.isNetAvailable(XgLoginActivity.this)) {
            ToastHelper.showToast(XgLoginActivity.this, R.string.network_is_not_available);
            return;
        }

        // Both social buttons share this path: type is the platform label and union_id the openid.
        // The reply goes through the same LoginModel branch as the phone logins, where a code-0
        // reply with a message leads to phone binding.
        mProgressDialog = ProgressDialog.show(XgLoginActivity.this, "请稍等...", "登录中...", true);
        Map<String, String> params = new HashMap<>();
        params.put("union_id", union_id);
        params.put("type", type);
        LoginModel model=new LoginModel("https://www.app-host.example//api/user/fastuserlogin",params);
        manager=new RequestManager("1");
        manager.setData(model,mAHandler);
    }

    private void loginCode() {
        //检查网络是否可用
        if (!NetworkUtil.isNetAvailable(XgLoginActivity.this)) {
            ToastHelper.showToast(XgLoginActivity.this, R.string.network_is_not_available);
            return;
        }

        // Lowercases both the account and the code before sending, and requires both to be
        // non-empty; the request carries mobile, check_code and loginType.
        final String account = loginAccountEdit.getEditableText().toString().toLowerCase();
        String yzm = edit_regiest_yzm.getEditableText().toString().toLowerCase();
        if (account.length() <= 0) {
            ToastHelper.showToast(XgLoginActivity.this, "请输入正确的手机号");
            return;
        }
        if (yzm.length() <= 0) {
            ToastHelper.showToast(XgLoginActivity.this, "请输入验证码");
            return;
        }
        mProgressDialog = ProgressDialog.show(XgLoginActivity.this, "请稍等...", "登录中...", true);

        Map<String, String> params = new HashMap<>();
        params.put("mobile", account);
        params.put("check_code", yzm);
        params.put("loginType", userType + "");
        LoginModel model=new LoginModel("https://www.app-host.example//api/user/mobilelogin",params);
        manager=new RequestManager("1");
        manager.setData(model,mAHandler);
    }

    /**
     * 设置验证控件颜色和背景图片
     * */
    private void setCodeButBg(final boolean isclick) {
        if (isclick) {
            mbut_getyzm.setEnabled(true);
            mbut_getyzm.setBackgroundResource(R.drawable.regitin_login_bg);
        } else {
            mbut_getyzm.setEnabled(false);
            mbut_getyzm.setBackgroundResource(R.drawable.regitin_login_bgpress);
        }
    }

    /**
     * Receives every RequestManager reply through mAHandler. The dialog is dismissed first,
     * whatever the outcome. what -1 is handled as a failed request: only a check-code failure
     * re-enables the code button, and then a generic server toast is shown. what 0 carries a model
     * whose class picks the branch. Any other what value only dismisses the dialog.
     */
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;
        // If obj is not a model, baseModel stays null and every instanceof below fails, so for
        // what 0 no branch runs, while what -1 still shows its toast.
        if (msg.obj != null&&msg.obj instanceof BaseModel) {
            baseModel = (BaseModel) msg.obj;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        switch (msg.what) {
            case -1:
                if (baseModel instanceof CheckCodeModel) {
                    mbut_getyzm.setEnabled(true);
                }
                ToastHelper.showToast(XgLoginActivity.this, "服务器离家出走了");
                break;
            case 0:
                if (baseModel instanceof LoginModel) {
                    // Code 1 means success: the reply's mobile, hxPwd, token and id are saved
                    // along with userType. userType 1 then opens the personal main screen and 2
                    // opens the merchant one.
                    LoginBackBean mLoginBackBean = (LoginBackBean) baseModel.getResult();
                    if (mLoginBackBean != null&&mLoginBackBean.getCode().equals("1")) {
                        Preferences.savXgAccount( mLoginBackBean.getData().getMobile());
                        Preferences.saveXgPass( mLoginBackBean.getData().getHxPwd());
                        Preferences.savXgToken( mLoginBackBean.getData().getToken());
                        Preferences.saveXGID( mLoginBackBean.getData().getId());
                        Preferences.saveUserType( userType+"");
                        if(userType == 1){
                            MainXgActivity.start(this,null);
                        }else {
                            MainMerchantActivity.start(this, null);
                        }
                        finish();
                    } else if (mLoginBackBean != null&&!TextUtils.isEmpty(mLoginBackBean.getMsg())) {
                        // A failure that has a message. Code 0 after a social login (type 1 or 2)
                        // is treated as an unbound social account, so BindPhoneActivity receives
                        // union_id and the platform label. This screen is not finished and stays
                        // underneath. Any other failure shows the server's message.
                        if(mLoginBackBean.getCode().equals("0") && (type == 1 || type ==2)){
                             Intent intent = new Intent(this,BindPhoneActivity.class);
                             intent.putExtra("union_id",union_id);
                            if(type == 1){
                                intent.putExtra("type","weixin");
                           } else{
                                intent.putExtra("type","qq");
                            }
                            startActivity(intent);
                    }else{
                            ToastHelper.showToast(XgLoginActivity.this, mLoginBackBean.getMsg());
                        }
                    } else {
                        // A null body or an empty message falls back to a generic toast.
                        ToastHelper.showToast(XgLoginActivity.this,
                                "登录数据有误，请重新登录");
                    }
                } else if (baseModel instanceof CheckCodeModel) {
                    // Code 1 means the code was sent. A new task is always built, but it is
                    // scheduled only when no timer exists; if a countdown is already running, the
                    // button is re-enabled instead and the existing timer keeps counting.
                    CheckCodeBean mCheckBean = (CheckCodeBean) baseModel.getResult();
                    if (mCheckBean != null&&mCheckBean.getCode().equals("1")) {
                        ToastHelper.showToast(XgLoginActivity.this, mCheckBean.getMsg());
                        task = new TimerTask() {
                            @Override
                            public void run() {

                                recLen--;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);

                            }
                        };
                        if (timer == null) {
                            setCodeButBg(false);
                            timer = new Timer();
                            timer.schedule(task, 1000, 1000);// 1s后启动任务,每1s执行一次
                        } else {
                            setCodeButBg(true);
                        }
                    } else {
                        // On failure, the server's message is shown when there is a body,
                        // otherwise a generic one, and the button is re-enabled so the user can
                        // retry.
                        if (mCheckBean != null) {
                            ToastHelper.showToast(XgLoginActivity.this,mCheckBean.getMsg());
                        } else {
                            ToastHelper.showToast(XgLoginActivity.this,
                                    "验证码发送失败,请重新输入手机号");
                        }
                        setCodeButBg(true);
                    }
                } else if (baseModel instanceof BingPhoneModel) { // 绑定手机号
                    // Bind-phone replies: success is only logged, and failures are shown as in the
                    // login branch.
                    BindPhoneBean bindBean = (BindPhoneBean) baseModel.getResult();
                    if (bindBean != null&&bindBean.getCode().equals("1")) {
                        Log.e("aetee==",bindBean.getMsg());
                    } else if (bindBean != null&&!TextUtils.isEmpty(bindBean.getMsg())) {
                        ToastHelper.showToast(XgLoginActivity.this,bindBean.getMsg());
                    } else {
                        ToastHelper.showToast(XgLoginActivity.this,
                                "登录数据有误，请重新登录");
                    }
                }
                break;
        }
    }

     /**
      * Needs both account and token; if either is empty it only shows a toast. Otherwise it opens
      * the local cache for the account, records the account in DemoCache and tells UIKit the login
      * succeeded. It then posts a task through getHandler() that opens the main screen for
      * userType and finishes, and attaches a callback to loginRequest that, on code 200, saves the
      * credentials and opens the main screen again.
      */
     private void imLogin(final String account, final String token) {
         if(TextUtils.isEmpty(account)||TextUtils.isEmpty(token)){
             ToastHelper.showToast(XgLoginActivity.this, "通讯账户数据有误，请重新登录");
         }else {
             // 打开本地缓存并通知 UIKit 登录成功
             NIMClient.getService(AuthService.class).openLocalCache(account);
             DemoCache.setAccount(account);
             NimUIKit.loginSuccess(account);
             getHandler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     if(userType == 1){
                         MainXgActivity.start(XgLoginActivity.this,null);
                     }else {
                         MainMerchantActivity.start(XgLoginActivity.this, null);
                     }
                     finish();
                     // 登录
                     loginRequest.setCallback(new RequestCallbackWrapper() {
                         @Override
                         public void onResult(int code, Object result, Throwable exception) {
                             Log.i("test", "real login, code=" + code);
                             if (code == 200) {
                                 saveLoginInfo(account, token);
                                 if(userType == 1){
                                     MainXgActivity.start(XgLoginActivity.this,null);
                                 }else {
                                     MainMerchantActivity.start(XgLoginActivity.this, null);
                                 }
                                 finish();
                             }
                         }
                     });
                 }
             }, 0);
         }
    }

    /**
     * Resetting type here means a later code-0 reply is not treated as a social login; loginType
     * then picks the SMS-code path (0) or the password path (1).
     */
    private void switchMode() {
        type = 0;// 手机号登录,不是微信/QQ 登录
        if (loginType == 0) {
            loginCode();
        } else {
            loginNew();
        }
    }


    private void initGHPay(){
        // Starts a PayNoActivity payment and, on success and on error alike, only logs the
        // result's tranCode, payMethod and walletRCode.
        PayNoActivity.payForItem("01", XgLoginActivity.this, "", new OrderResultCallBack() {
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


    /**
     * ----------------友盟分享--------------------
     */

    public void shareInit() {
        // Builds the share board once, at creation, with the listed platforms and two custom
        // buttons. The custom buttons are told apart by their show word and only show a toast; any
        // other platform shares a titled web page with the app logo as its thumbnail and reports
        // through mShareListener. This method never opens the board.
        mShareListener = new CustomShareListener(XgLoginActivity.this);
        /*增加自定义按钮的分享面板*/

        mShareAction = new ShareAction(XgLoginActivity.this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.ALIPAY,SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
                SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL, SHARE_MEDIA.YNOTE, SHARE_MEDIA.EVERNOTE, SHARE_MEDIA.LAIWANG,
                SHARE_MEDIA.LAIWANG_DYNAMIC,SHARE_MEDIA.LINKEDIN,SHARE_MEDIA.YIXIN,SHARE_MEDIA.YIXIN_CIRCLE,
                SHARE_MEDIA.TENCENT,SHARE_MEDIA.FACEBOOK,SHARE_MEDIA.TWITTER,SHARE_MEDIA.WHATSAPP,SHARE_MEDIA.GOOGLEPLUS,
                SHARE_MEDIA.LINE,SHARE_MEDIA.INSTAGRAM,SHARE_MEDIA.KAKAO, SHARE_MEDIA.PINTEREST,SHARE_MEDIA.POCKET, SHARE_MEDIA.TUMBLR,
                SHARE_MEDIA.FLICKR,SHARE_MEDIA.FOURSQUARE,SHARE_MEDIA.MORE)
                .addButton("复制文本","复制文本", "umeng_socialize_copy", "umeng_socialize_copy")
                .addButton("复制链接","复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("复制文本")){
                            Toast.makeText(XgLoginActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("复制链接")){
                            Toast.makeText(XgLoginActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else{
                            UMWeb web = new UMWeb("http://mobile.umeng.com/social");
                            web.setTitle("来自分享面板标题");
                            web.setDescription("来自分享面板内容");
                            web.setThumb(new UMImage(XgLoginActivity.this, R.drawable.logo));
                            new ShareAction(XgLoginActivity.this).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();

                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the share library can finish the QQ and WeChat
        // authorizations started by the login buttons, as well as any share in progress.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity through a weak reference, so a pending share callback does not keep a
     * finished screen in memory.
     */
    private class CustomShareListener implements UMShareListener{

        private WeakReference<XgLoginActivity> mActivity;

        private CustomShareListener(XgLoginActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {}

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Favorites get their own success toast; the platforms listed below get no toast at
            // all, and every other platform gets a generic success toast.
            if (platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(mActivity.get(),platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }else{
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(),platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors use the same exclusion list as onResult: the listed platforms stay silent.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(),platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancellation shows a toast for every platform, with no exclusions.
            Toast.makeText(mActivity.get(),platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board when the configuration changes, for example on rotation.
        mShareAction.close();
    }

    @Override
    protected void onDestroy() {
        // Releases the share API and stops a running countdown so the timer thread stops posting
        // to the handler; a null timer means no countdown is running.
        super.onDestroy();
        // 释放友盟分享资源
        UMShareAPI.get(this).release();
        // 停止验证码倒计时
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Converts dp to pixels using the display density; the added 0.5 makes a later int cast round
     * to the nearest value. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0.
     */
    private float dip2px(float dpValue) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scale = dm.density;

        return dpValue * scale + 0.5f;

    }

    /**
     * Every RequestManager in this class receives this handler, so all replies reach
     * handleCallBack on the thread that built the activity, where views may be changed.
     */
    protected Handler mAHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        }
    };
}
