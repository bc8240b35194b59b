/*
 * Resets the login password by phone: the user requests an SMS code, then sends phone, code and
 * the new password to User/login/resetPwd.html and returns to the previous screen on success. The
 * code request goes through VerificationCodeTools with 2 as its second argument, and a successful
 * request in ver_success starts a thread that counts countdown down once per second. That thread
 * posts messages which handleMessage turns into button text, and when the count ends handleMessage
 * resets countdown to 60 and re-enables the button. onDestroy unregisters the listener and
 * interrupts that thread.
 */
package com.quanelio.xiagu360.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.http.CallNet;
import com.quanelio.xiagu360.http.ConnectTask;
import com.quanelio.xiagu360.http.NetResult;
import com.quanelio.xiagu360.http.ParamUtil;
import com.quanelio.xiagu360.tools.StringUtil;
import com.quanelio.xiagu360.tools.VerificationCodeTools;

import java.util.Map;

/**
 * 忘记登录密码
 */

public class ForgetLoginPasswordActivity extends BaseActivity implements VerificationCodeTools.Vercode_ResponseListener {
    private RelativeLayout top_bar;
    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;
    private TextView sureBtn;
    private TextView get_regist_yzm_btn;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText newPasswordEdit;
    /**
     * Stores the key handed to ver_success.
     */
    private String mKey;
    /**
     * Seconds left before resend, shared by the counting thread and handleMessage.
     */
    int countdown = 60;
    public static final int MSG_TIME_CODE = 0;
    public static final int MSG_RESEND_CODE = 1;
    /**
     * Kept so onDestroy can interrupt the running count.
     */
    private Thread codeThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetloginpassword);
        //初始化标题和按钮设置等
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("重设密码");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetLoginPasswordActivity.this.onBackPressed();
            }
        });
        phoneEdit=(EditText) findViewById(R.id.forgetloginpassword_phoneET);
        codeEdit=(EditText) findViewById(R.id.forgetloginpassword_yanzhengmaET);
        newPasswordEdit=(EditText) findViewById(R.id.forgetloginpassword_newpasswordET);
        get_regist_yzm_btn=(TextView) findViewById(R.id.forgettradepassword_yzm_btn);
        get_regist_yzm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed before the emptiness check and trimmed again for the
                // request, so surrounding spaces are not sent with it.
                if(!StringUtil.isEmpty(phoneEdit.getText().toString().trim())) {
                    VerificationCodeTools.GetVerificationCOde(ForgetLoginPasswordActivity.this, 2, phoneEdit.getText().toString().trim(), ForgetLoginPasswordActivity.this);
                }
                else
                {
                    Toast.makeText(ForgetLoginPasswordActivity.this, "请输入正确手机号!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        sureBtn=(TextView) findViewById(R.id.forgetloginpassword_sureTV);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetpassword();
            }
        });
    }

    /**
     * With countdown at 60 the button shows 60秒 down to 1秒, then 重发, and becomes clickable again.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_TIME_CODE) {
            get_regist_yzm_btn.setText(countdown + "秒");
        } else if (msg.what == MSG_RESEND_CODE) {
            get_regist_yzm_btn.setText("重发");
            get_regist_yzm_btn.setClickable(true);
            // The reset here lets the next ver_success count from 60 again.
            countdown = 60;
        }
    }
    private void resetpassword(){
        Map<String, Object> map = ParamUtil.init();
        // Only the untrimmed phone is checked, so a field of spaces passes; the code and password
        // are sent as typed.
        if (StringUtil.isEmpty(phoneEdit.getText().toString())){
            Toast.makeText(this,"账号不能为空",Toast.LENGTH_SHORT).show();
        }
        else {
            map.put("mobile",phoneEdit.getText().toString());
            map.put("code_num",codeEdit.getText().toString());
            map.put("password",newPasswordEdit.getText().toString());
            // password and repassword both come from the one field, so the pair sent always
            // matches.
            map.put("repassword",newPasswordEdit.getText().toString());
            CallNet.callNetNohttp(ParamUtil.createMy("User/login/resetPwd.html",map),
                    new ConnectTask<NetResult>(new TypeToken<NetResult>() {
                    }, this) {
                        @Override
                        public void onSuccess(NetResult rsData, int eCode, String eMsg) {
                            super.onSuccess(rsData, eCode, eMsg);
                            // Success just leaves the screen; with no onFailure override, failures
                            // get the ConnectTask default handling.
                            ForgetLoginPasswordActivity.this.onBackPressed();
                        }
                    });
        }
    }
    @Override
    public void ver_success(String key) {
        mKey = key;
        // The button stays unclickable until the resend message arrives, so no second count starts
        // meanwhile.
        get_regist_yzm_btn.setClickable(false);
        get_regist_yzm_btn.setText(countdown + "");
        // Example: from 60 the thread posts 60 tick messages one second apart, about a minute,
        // then a single resend message.
        codeThread = new Thread(new Runnable() {
            public void run() {
                while (countdown > 0) {
                    handler.sendEmptyMessage(MSG_TIME_CODE);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Returning here skips the resend message, so an interrupted count never
                        // re-enables the button.
                        return;   // interrupted by onDestroy
                    }
                    // The decrement after each sleep is what ends the loop once countdown reaches
                    // 0.
                    countdown--;
                }
                handler.sendEmptyMessage(MSG_RESEND_CODE);
            }
        });
        codeThread.start();
    }

    /**
     * Interrupting makes the current or next sleep throw, so the thread returns without its resend
     * message.
     */
    @Override
    protected void onDestroy() {
        VerificationCodeTools.removeListener(this);
        if (codeThread != null) {
            codeThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * A failed request leaves the button clickable, since only ver_success disables it.
     */
    @Override
    public void ver_fail() {
        Toast.makeText(this, "获取验证码失败!", Toast.LENGTH_SHORT).show();
    }
}
