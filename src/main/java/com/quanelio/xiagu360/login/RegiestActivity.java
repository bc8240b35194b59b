/*
 * Registration screen: the user enters a phone number, requests a verification code, then submits
 * the number, the code and a password to create an account. Both requests go out as models through
 * a fresh RequestManager with mAHandler as the reply target. handleCallBack closes the progress
 * dialog and picks its branch by model type. A successful code reply runs a one-second Timer whose
 * ticks reach handler, which shows the remaining seconds on the code button and restores it when
 * the count runs out. onDestroy stops any timer left running.
 */
package com.quanelio.xiagu360.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.CheckCodeBean;
import com.quanelio.xiagu360.main.model.CheckCodeModel;
import com.quanelio.xiagu360.main.model.RegiestModel;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegiestActivity extends UI implements View.OnKeyListener {
    private static final String TAG = RegiestActivity.class.getSimpleName();
    /**
     * Intent extra key that start fills with the kickOut flag.
     */
    private static final String KICK_OUT = "KICK_OUT";
    private ClearableEditTextWithIcon loginAccountEdit;
    private ClearableEditTextWithIcon loginPasswordEdit;
    private ClearableEditTextWithIcon edit_regiest_yzm;
    // 登录
    private AbortableFuture<LoginInfo> loginRequest;
    /**
     * One dialog field serves both requests; handleCallBack dismisses it before reading any reply.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Disabled when tapped; getCode's early returns, a rejected or failed code reply, or the end
     * of the countdown enable it again.
     */
    private Button mbut_getyzm;

    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private boolean registerMode = false; // 注册登录模式
    private boolean registerPanelInited = false; // 注册面板是否完成初始化
    /**
     * Remaining seconds: the timer thread decrements it, and handler displays it and restores 60
     * once it goes negative.
     */
    private int recLen = 60;
    /**
     * Holds the running countdown timer; handler nulls it when the count finishes, and a null
     * value is what allows a new countdown to start.
     */
    private Timer timer;
    /**
     * A new manager is created for each request.
     */
    private RequestManager manager;

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and drops the activities
     * above it, rather than stacking a new copy.
     */
    public static void start(Context context, boolean kickOut) {
        Intent intent = new Intent(context, RegiestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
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

        setContentView(R.layout.p_regiest_activty);
        initRightTopBtn();
        setupLoginPanel();
    }

    private void initRightTopBtn() {

    }

    /**
     * Must run after setContentView: it looks up the fields, sets the title and icons, and
     * attaches the back, get-code and register click handlers.
     */
    private void setupLoginPanel() {
        loginAccountEdit = (ClearableEditTextWithIcon) findView(R.id.edit_regiest_zhanghao);
        loginPasswordEdit = (ClearableEditTextWithIcon) findView(R.id.edit_login_password);
        edit_regiest_yzm = (ClearableEditTextWithIcon) findView(R.id.edit_regiest_yzm);


        TextView mtxt_title = (TextView) findView(R.id.mtxt_title);
        mtxt_title.setText("注册");
        loginAccountEdit.setIconResource(R.drawable.icon_phone,
                2);
        loginPasswordEdit.setIconResource(R.drawable.icon_password,
                2);
        edit_regiest_yzm.setIconResource(R.drawable.icon_code,
                2);
        // Phone and password accept at most 32 characters; the code field is left unlimited.
        loginAccountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        loginPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        loginPasswordEdit.setOnKeyListener(this);
        mbut_getyzm = (Button) findView(R.id.mbut_getyzm);
        findView(R.id.mimg_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mbut_getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is switched off before the request so that a second tap cannot send
                // another one while this one is pending.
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

    /**
     * The phone field is only checked for being non-empty, not for its format; lowercasing does
     * not change digits.
     */
    private void getCode() {
        if (!NetworkUtil.isNetAvailable(this)) {
            ToastHelper.showToast(this, R.string.network_is_not_available);
            mbut_getyzm.setEnabled(true);
            return;
        }
        String account = loginAccountEdit.getEditableText().toString().toLowerCase();
        if (account.length() <= 0) {
            ToastHelper.showToast(this, "请输入正确的手机号");
            mbut_getyzm.setEnabled(true);
            return;
        }
        // Indeterminate progress dialog that stays up until handleCallBack receives the reply.
        mProgressDialog = ProgressDialog
                .show(RegiestActivity.this, "请稍等...", "获取中...", true);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", account);
        CheckCodeModel model = new CheckCodeModel("https://www.shop.example//api/user/checkCode", params);
        manager = new RequestManager("1");
        // mAHandler receives the reply and forwards it to handleCallBack.
        manager.setData(model, mAHandler);
    }

    /**
     * Validation stops at the first problem in the order network, phone, code, password; for
     * example an empty phone with an empty code shows only the phone prompt.
     */
    private void regiest() {
        if (!NetworkUtil.isNetAvailable(this)) {
            ToastHelper.showToast(this, R.string.network_is_not_available);
            return;
        }
        String account = loginAccountEdit.getEditableText().toString().toLowerCase();
        // The password is sent as typed, as the login screen sends it.
        String pass = loginPasswordEdit.getEditableText().toString();
        // Only the code is lowercased; the password keeps its case.
        String yzm = edit_regiest_yzm.getEditableText().toString().toLowerCase();
        if (account.length() <= 0) {
            ToastHelper.showToast(this, "请输入正确的手机号");
            return;
        }
        if (yzm.length() <= 0) {
            ToastHelper.showToast(this, "请输入验证码");
            return;
        }
        if (pass.length() <= 0) {
            ToastHelper.showToast(this, "请输入登录密码");
            return;
        }
        mProgressDialog = ProgressDialog
                .show(RegiestActivity.this, "请稍等...", "注册中...", true);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", account);
        params.put("password", pass);
        params.put("check_code", yzm);
        RegiestModel model = new RegiestModel("https://www.shop.example//api/user/register", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }


    /**
     * Field initialisation runs on the main thread, so this handler runs there too; the timer
     * thread only sends what 1 messages to it.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {    // 开始倒数
                // From 60, ticks one to 60 display 59 down to 0; tick 61 sets recLen to -1, which
                // is replaced at once by the label, so about 61 seconds pass before the button
                // returns.
                mbut_getyzm.setText("" + recLen + "");
                if (recLen < 0) {
                    // The reset prepares the next countdown, and clearing timer afterwards lets
                    // handleCallBack schedule a new one.
                    recLen = 60;
                    timer.cancel();
                    setCodeButBg(true);
                    mbut_getyzm.setText("获取验证码");
                    timer = null;
                }

            }
        }
    };

    /**
     * Task of the countdown; reassigned on every successful code reply.
     */
    TimerTask task;

    /**
     * Reply target for both requests; delegates to handleCallBack.
     */
    protected Handler mAHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCallBack(msg);

        }
    };

    /**
     * what 0 is read as a server response and -1 as a failed request; other values only close the
     * dialog. Without a BaseModel in obj, baseModel stays null and neither model branch runs.
     */
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;
        if (msg.obj != null && msg.obj instanceof BaseModel) {
            baseModel = (BaseModel) msg.obj;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                if (baseModel instanceof CheckCodeModel) {
                    CheckCodeBean mCheckBean = (CheckCodeBean) baseModel.getResult();
                    // Both reply types carry a CheckCodeBean, and only code "1" counts as success.
                    if (mCheckBean != null && mCheckBean.getCode().equals("1")) {   // 获取验证成功,判断是否开始倒计时
                        ToastHelper.showToast(this, mCheckBean.getMsg());
                        // A task is built on every success, but it is scheduled only when no timer
                        // is running.
                        task = new TimerTask() {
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
                            timer.schedule(task, 1000, 1000);
                        } else {
                            setCodeButBg(true);
                        }
                    } else {
                        // The server message is shown when the bean exists, and the button is
                        // enabled so the user can try again.
                        if (mCheckBean != null) {
                            ToastHelper.showToast(this, mCheckBean.getMsg());
                        } else {
                            ToastHelper.showToast(this, "验证码发生失败,请重新输入手机号");
                        }
                        setCodeButBg(true);
                    }

                } else if (baseModel instanceof RegiestModel) {
                    CheckCodeBean mCheckBean = (CheckCodeBean) baseModel.getResult();
                    // Success closes the screen; any other outcome keeps it open with the inputs
                    // intact.
                    if (mCheckBean != null && mCheckBean.getCode().equals("1")) {
                        // 注册成功,退回到登录页
                        ToastHelper.showToast(this, mCheckBean.getMsg());
                        finish();

                    } else {
                        if (mCheckBean != null) {
                            ToastHelper.showToast(this, mCheckBean.getMsg());
                        } else {
                            ToastHelper.showToast(this, "注册失败");
                        }
                    }
                }

                break;
            case -1:
                // Only a failed code request restores its button here.
                if (baseModel instanceof CheckCodeModel) {
                    mbut_getyzm.setEnabled(true);
                    ToastHelper.showToast(this, "服务器离家出走了");
                } else if (baseModel instanceof RegiestModel) {
                    baseModel.getResult();
                    ToastHelper.showToast(this, "注册失败");
                }


                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        if (timer != null) {
            // After cancelling, the timer posts no more ticks to handler once the activity is
            // gone.
            timer.cancel();
        }
    }

    /**
     * The enabled state and the background are always set together: true gives the normal
     * background, false the pressed one.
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
