/*
 * Binds a phone number to the account named by the open_id extra: the user requests an SMS code,
 * then submits phone, code and password to User/login/weixin_bind.html. A successful code request
 * arrives in ver_success, which disables the code button and starts a thread that counts countdown
 * down once per second, posting messages that handleMessage turns into button text. The thread and
 * handleMessage share countdown, and handleMessage resets it to 60 when the count ends. On a
 * successful bind the returned UserBean is stored as the login and MainXgActivity is started,
 * while onDestroy unregisters the listener and interrupts the counting thread.
 */
package com.quanelio.xiagu360.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.bean.UserBean;
import com.quanelio.xiagu360.http.CallNet;
import com.quanelio.xiagu360.http.ConnectTask;
import com.quanelio.xiagu360.http.ParamUtil;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.tools.VerificationCodeTools;

import java.util.Map;

/**
 * 绑定手机
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener, VerificationCodeTools.Vercode_ResponseListener {

    private RelativeLayout top_bar;
    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;
    private TextView tv_getcode;
    private EditText ed_phone;
    private EditText ed_code, ed_pwd;
    private String mKey;
    /**
     * Read from the open_id extra and sent as open_id in the bind request.
     */
    private String uid;
    private int type;
    private TextView service_number;
    private TextView tv_bind;
    private TextView userName;
    /**
     * Seconds left before a new code can be requested; decremented by the counting thread and
     * reset to 60 in handleMessage.
     */
    int countdown = 60;
    public static final int MSG_TIME_CODE = 0;
    public static final int MSG_RESEND_CODE = 1;
    /**
     * Held so onDestroy can interrupt the running count; replaced on each ver_success.
     */
    private Thread codeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        Intent intent=getIntent();
        uid=intent.getStringExtra("open_id");
        String typeExtra=intent.getStringExtra("type");
        // Integer.valueOf throws NumberFormatException when the type extra is missing or not a
        // number, so the launching intent must carry a numeric string.
        type= Integer.valueOf(typeExtra);
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("绑定手机");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);
        tv_getcode=(TextView) findViewById(R.id.bding_activity_yzm_btn);
        tv_getcode.setOnClickListener(this);
        ed_phone=(EditText) findViewById(R.id.biding_activity_phoneET);
        tv_bind=(TextView) findViewById(R.id.biding_phone_activity_sureTV);
        tv_bind.setOnClickListener(this);
        ed_pwd=(EditText) findViewById(R.id.bind_pwd);
        ed_pwd.setOnClickListener(this);
        //验证码editText
       ed_code=(EditText) findViewById(R.id.bding_activity_yanzhengmaET);
    }

    //获取验证码
    private void GetCode() {
        // The untrimmed field text goes to VerificationCodeTools with 1 as the second argument,
        // and the outcome comes back through ver_success or ver_fail.
        String phonenum = ed_phone.getText().toString();
        VerificationCodeTools.GetVerificationCOde(this, 1, phonenum, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.bding_activity_yzm_btn:
                // Only an exactly empty field is refused, so a field holding only spaces still
                // requests a code.
                if (!ed_phone.getText().toString().equals("")){
                    GetCode();
                }else {
                    Toast.makeText(this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.biding_phone_activity_sureTV:
                sumbitPhoneNum();
                break;
            default:
                break;
        }
    }

    /**
     * Sends whatever the four fields hold, with no local checks, together with the open_id taken
     * from the intent.
     */
    private void sumbitPhoneNum() {
        Map<String, Object> map = ParamUtil.init();
        map.put("mobile", ed_phone.getText().toString());
        map.put("open_id", uid);
        map.put("code", ed_code.getText().toString());
        map.put("password", ed_pwd.getText().toString());
        CallNet.callNetNohttp(ParamUtil.create("User/login/weixin_bind.html", map),
                new ConnectTask<UserBean>(new TypeToken<UserBean>() {
                }, this) {
            @Override
            public void onSuccess(UserBean rsData, int eCode, String eMsg) {
                super.onSuccess(rsData, eCode, eMsg);
                Toast.makeText(BindingPhoneActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
                // The login is saved through getSpTools before MainXgActivity is started.
                NimApplication.getInstance().getSpTools().login(rsData);
                // This activity is not finished here, so it stays on the back stack under
                // MainXgActivity.
                startActivity(new Intent(BindingPhoneActivity.this, MainXgActivity.class));
            }

            @Override
            public void onFailure(int eCode, String eMsg) {
                super.onFailure(eCode, eMsg);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With countdown starting at 60, the button reads 60秒 down to 1秒 and then 重发.
        if (msg.what == MSG_TIME_CODE) {
            tv_getcode.setText(countdown + "秒");
        } else if (msg.what == MSG_RESEND_CODE) {
            tv_getcode.setText("重发");
            tv_getcode.setClickable(true);
            // Resetting here rather than in the thread lets the next ver_success count from 60
            // again.
            countdown = 60;
        }
    }

    @Override
    public void ver_success(String key) {
        mKey = key;
        // The button stays unclickable until the resend message arrives, so no second request or
        // second counting thread starts meanwhile.
        tv_getcode.setClickable(false);
        tv_getcode.setText(countdown + "");
        // Example: from 60 the loop posts 60 tick messages, one per value from 60 to 1, with a
        // one-second sleep after each, about a minute, and then one resend message.
        codeThread = new Thread(new Runnable() {
            public void run() {
                while (countdown > 0) {
                    handler.sendEmptyMessage(MSG_TIME_CODE);
                    if (countdown <= 0) {
                        break;
                    }
                    // An interrupt during the sleep returns at once, so no resend message is
                    // posted and the button keeps its last text.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;   // interrupted by onDestroy
                    }
                    // The decrement after the sleep is what ends the loop once countdown reaches
                    // 0.
                    countdown--;
                }
                // Reached only when the count ran out; handleMessage then re-enables the button
                // and resets countdown.
                handler.sendEmptyMessage(MSG_RESEND_CODE);
            }
        });
        codeThread.start();
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the current or next sleep throw, so the thread returns without
        // posting its resend message.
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
        Toast.makeText(this, "短信发送失败!", Toast.LENGTH_SHORT).show();
    }
}
