/*
 * Binds a phone number to an account identified by the union_id and type from the launching
 * Intent, then logs the user in. Tapping the code button sends the mobile number to the check-code
 * endpoint. Tapping the bind tip sends mobile, code, union_id and type to the bind endpoint. Each
 * request goes through a fresh RequestManager that reports to mAHandler, and handleCallBack picks
 * the branch from the model's class. A successful bind triggers loginWeiXin, whose successful
 * reply hands the account data to Preferences and starts imLogin. A Timer and a second Handler
 * share recLen to count down before another code can be requested.
 */
package com.quanelio.xiagu360.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanelio.xiagu360.DemoCache;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.config.preference.UserPreferences;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.CheckCodeBean;
import com.quanelio.xiagu360.main.dataset.LoginBackBean;
import com.quanelio.xiagu360.main.model.CheckCodeModel;
import com.quanelio.xiagu360.main.model.LoginModel;
import com.quanelio.xiagu360.main.model.RegiestModel;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnKeyListener, but onKey always returns false, so the default key handling runs.
 */
public class BindPhoneActivity extends UI implements View.OnKeyListener{

	private static final String TAG = BindPhoneActivity.class.getSimpleName();
	private static final String KICK_OUT = "KICK_OUT";
    private ClearableEditTextWithIcon loginAccountEdit;// 账号
    private RequestManager manager;
    private AbortableFuture<LoginInfo> loginRequest;
	private ProgressDialog mProgressDialog;
    private ClearableEditTextWithIcon edit_bindphone_yzm;
    private Button mbut_getyzm;
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private boolean registerMode = false; // 注册模式
    private boolean registerPanelInited = false; // 注册面板是否已经初始化
    /**
     * Both are read from the launching Intent in onCreate and sent unchanged with the bind and
     * login requests. getStringExtra gives null when an extra is absent, which replaces these
     * empty defaults.
     */
    private String union_id="";
    private String type="";

	public static void start(Context context) {
		start(context, false);
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP brings forward an existing instance and closes the activities
	 * above it, rather than stacking a second copy.
	 */
	public static void start(Context context, boolean kickOut) {
		Intent intent = new Intent(context, BindPhoneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(KICK_OUT, kickOut);
		context.startActivity(intent);
	}

    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		union_id = intent.getStringExtra("union_id");
		type = intent.getStringExtra("type");
		
		setContentView(R.layout.bindphone_activty);
		initRightTopBtn();
		setupLoginPanel();
	}

	private void initRightTopBtn(){
	}

    // 初始化登录界面
    private void setupLoginPanel() {
        loginAccountEdit = (ClearableEditTextWithIcon) findView(R.id.edit_bindphone_zhanghao);
        edit_bindphone_yzm = (ClearableEditTextWithIcon) findView(R.id.edit_bindphone_yzm);
        TextView mtxt_title = (TextView) findView(R.id.mtxt_title);
        mtxt_title.setText("绑定手机号");
        loginAccountEdit.setIconResource(R.drawable.phone_icon3x);

        // 限制帐号输入长度
        loginAccountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        mbut_getyzm = (Button) findView(R.id.mbut_getyzm);
    
        findView(R.id.mimg_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BindPhoneActivity.this.finish();
			}
		});
        
        mbut_getyzm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled before the request so repeated taps cannot queue several code requests.
				// The early returns in getCode and the failure branches in handleCallBack enable
				// it again.
				mbut_getyzm.setEnabled(false);
				getCode();
			}
		});
        
        findView(R.id.register_login_tip).setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   regiest();
			   }
			});
    }

    // 获取验证码
    private void getCode() {	
    	
    	if (!NetworkUtil.isNetAvailable(this)) {
			ToastHelper.showToast(this , R.string.network_is_not_available);
			mbut_getyzm.setEnabled(true);
			return;
		}

        // Lowercasing leaves digits unchanged. An empty field stops here with a toast and the
        // button re-enabled.
        final String account = loginAccountEdit.getEditableText().toString().toLowerCase();
        if (account.length()<=0) {
			ToastHelper.showToast(this , "请输入正确的手机号");
			mbut_getyzm.setEnabled(true);
			return;
		}
        // The dialog stays up until handleCallBack dismisses it when the reply arrives.
        mProgressDialog = ProgressDialog.show(BindPhoneActivity.this, "请稍等...",  "获取中...", true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", account);
		CheckCodeModel model = new CheckCodeModel("https://service.example//api/user/checkCode",params);
		// A new RequestManager replaces the field for every request. Replies reach mAHandler,
		// where the model's class tells which request answered.
		manager = new RequestManager("1");
		manager.setData(model, mAHandler);
    }
    
    // 微信登陆
    private void loginWeiXin( String union_id) {

    	if (!NetworkUtil.isNetAvailable(this)) {
			ToastHelper.showToast(this , R.string.network_is_not_available);
			return;
		}

        mProgressDialog = ProgressDialog.show(BindPhoneActivity.this, "请稍等...", "登录中...", true);
        Map<String, String> params = new HashMap<String, String>();
     
		params.put("union_id", union_id);
		params.put("type", type);
		LoginModel model = new LoginModel("https://service.example//api/user/fastuserlogin",params);
		manager = new RequestManager("1");
		manager.setData(model, mAHandler);
   
    }
    
    // 注册
    private void regiest(){
    	
    	if (!NetworkUtil.isNetAvailable(this)) {
			ToastHelper.showToast(this , R.string.network_is_not_available);
			return;
		}
    	
    	final String account = loginAccountEdit.getEditableText().toString().toLowerCase();
    	final String yzm = edit_bindphone_yzm.getEditableText().toString().toLowerCase();
    	
        // Both fields must be non-empty before binding. The phone is checked first, so an empty
        // phone is reported even when the code is also empty.
        if (account.length()<=0) {
 			ToastHelper.showToast(this , "请输入正确的手机号");
 			return;
 		}
    
    	if (yzm.length()<= 0) {
			ToastHelper.showToast(this , "请输入验证码");
			return;
		}
    	mProgressDialog = ProgressDialog.show(BindPhoneActivity.this, "请稍等...", "绑定中...", true);
    
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", account);
		params.put("check_code", yzm);
		params.put("union_id", union_id);
		params.put("type", type);
		RegiestModel model = new RegiestModel("https://service.example//api/user/unionMobile",params);
		manager = new RequestManager("1");
		manager.setData(model, mAHandler);
		
    }
    

   	/**
   	 * Created during construction on the main thread, so handleCallBack runs there and may update
   	 * views directly.
   	 */
   	protected Handler mAHandler = new Handler() {

   		@Override
   		public void handleMessage(Message msg) {
   				handleCallBack(msg);
   		}
   	};

   	public void handleCallBack(Message msg) {
   		BaseModel baseModel = null;
   		if (msg.obj != null) {
   			if (msg.obj instanceof BaseModel) {
   				baseModel = (BaseModel) msg.obj;
   			}
   		}
   		// Dismissed before any branch, because each request method shows a dialog before sending.
   		if (mProgressDialog != null&& mProgressDialog.isShowing()) {
   			this.mProgressDialog.dismiss();
   		}
   		
   		// A what of 0 is handled as a received response and -1 as a failed request. Any other
   		// value only closes the dialog.
   		switch (msg.what) {
   		case 0:
   			if (baseModel instanceof CheckCodeModel) {
   				CheckCodeBean mCheckBean = (CheckCodeBean) baseModel.getResult();
   				if(null != mCheckBean && mCheckBean.getCode().equals("1")){
   					ToastHelper.showToast(this, mCheckBean.getMsg());
   					// 启动定时器 计算并提示用户距离下次使用短信验证的时间
   					task = new TimerTask() {
   			  			public void run() {
   			  				recLen--;
   			  				Message message = new Message();
   			  				message.what = 1;
   			  				handler.sendMessage(message);
   			  			}
   			  		};
   			  		
   					// A countdown starts only when none is running. If a timer is already active,
   					// this new task is never scheduled and the button is enabled, while the
   					// running count carries on.
   					if (timer == null) {
   						setCodeButBg(false);
   						timer = new Timer();
   						// The first tick comes after 1000 ms, then one every 1000 ms.
   						timer.schedule(task, 1000, 1000);
   					}else {
   						setCodeButBg(true);
   					}
   				}else {
   					if(null != mCheckBean){
   						ToastHelper.showToast(this, mCheckBean.getMsg());
   	   				}else {
   	   					ToastHelper.showToast(this, "验证码发生失败,请重新输入手机号");
   	   				}
   					setCodeButBg(true);
   				}
   				break;
   			} else if (baseModel instanceof RegiestModel) {
   				// The bind reply is also read as a CheckCodeBean. Code "1" means the phone was
   				// bound, and the flow moves straight on to the login request.
   				CheckCodeBean mCheckBean = (CheckCodeBean) baseModel.getResult();
   				if (mCheckBean != null && mCheckBean.getCode().equals("1")) {
   	   				loginWeiXin(union_id);	
	   			}else {
					if(null != mCheckBean){
						ToastHelper.showToast(this, mCheckBean.getMsg());
		   			}else {
		   				ToastHelper.showToast(this, "手机号绑定失败");
		   			}
				}
	   			break;
   			}else if (baseModel instanceof LoginModel) {
				LoginBackBean mLoginBackBean = (LoginBackBean) baseModel.getResult();
				if (mLoginBackBean != null && mLoginBackBean.getCode().equals("1")) {
					
					// Four values from the login reply go to Preferences before the IM login
					// starts, and this path always sets the user type to "1".
					Preferences.savXgAccount(mLoginBackBean.getData().getMobile());
					Preferences.saveXgPass(mLoginBackBean.getData().getHxPwd());
					Preferences.savXgToken(mLoginBackBean.getData().getToken());
					Preferences.saveXGID(mLoginBackBean.getData().getId());

					Preferences.saveUserType("1");
					
					imLogin(mLoginBackBean.getData().getAccid(), mLoginBackBean.getData().getImToken());
					// finish() runs right after imLogin has posted its login task. The later SDK
					// callback is what starts MainXgActivity.
					finish();
				} else {
					if (mLoginBackBean != null && !TextUtils.isEmpty(mLoginBackBean.getMsg())) {
						ToastHelper.showToast(this, mLoginBackBean.getMsg());
					} else {
						ToastHelper.showToast(this, "登录数据有误，请重新登录");
					}
				}
			}
   			break;
   		case -1:
   			if (baseModel instanceof CheckCodeModel) {
   				mbut_getyzm.setEnabled(true);
   				ToastHelper.showToast(this, "服务器离家出走了");
   			}else if (baseModel instanceof RegiestModel) {
   				baseModel.getResult();
   				ToastHelper.showToast(this, "注册失败");
   			}
   			break;
   		default:
   			break;
   		}
   	}

    private int recLen = 60;
    private Timer timer;
    TimerTask task;
    // 计算并提示距下次获取验证码的剩余时间
  	final Handler handler = new Handler() {
	  	public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mbut_getyzm.setText( recLen + "");
				if (recLen < 0) {
					recLen = 60;
					timer.cancel();
					setCodeButBg(true);
					mbut_getyzm.setText("获取验证码");
					timer = null;
				}
			}
      }
   };

    private void imLogin(final String account, final String token) {
		// Both accid and imToken from the login reply must be non-empty; otherwise only a toast is
		// shown.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
	  		// 云信sdk相关业务初始化
   			// 设置登录信息
   			NIMClient.getService(AuthService.class).openLocalCache(account);
			// The local cache, account cache, notification settings and UI kit are set up for this
			// account before the SDK login itself is issued.
			DemoCache.setAccount(account);
			initNotificationConfig();
			NimUIKit.loginSuccess(account);
            // Posted with zero delay, so the login call runs on a later turn of the main looper
            // rather than inside handleCallBack.
            getHandler().postDelayed(new Runnable() {
		          @Override
		          public void run() {
		          // 云信sdk登录
		            loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
		            loginRequest.setCallback(new RequestCallbackWrapper() {
		                @Override
		                public void onResult(int code, Object result, Throwable exception) {
		                    Log.i("test", "real login, code=" + code);
		                    // Only code 200 saves the credentials and opens the main screen. Any
		                    // other code is just logged.
		                    if (code == 200) {
		                    		saveLoginInfo(account, token);
		                    		MainXgActivity.start(BindPhoneActivity.this, null);
		                            finish();
		                    	}
		            	}
		        	});
		        }
		    }, 0);
		}else {
			ToastHelper.showToast(this, "通讯账户数据有误，请重新登录");
		}
	}
    
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no saved status-bar config, the default from DemoCache is stored through
        // UserPreferences so later reads find it.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }
    
    private void saveLoginInfo(final String account, final String token) {
    	Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * true enables the button with its normal background; false disables it with the pressed
     * background shown during a countdown.
     */
    private void setCodeButBg(boolean isclick) {
		if (isclick) {
			mbut_getyzm.setEnabled(true);
			mbut_getyzm.setBackgroundResource(R.drawable.regitin_login_bg);
		} else {
			mbut_getyzm.setEnabled(false);
			mbut_getyzm.setBackgroundResource(R.drawable.regitin_login_bgpress);
		}
	}
 
}
