/*
 * Asks the server for SMS verification codes through CallNet and reports the result to a single
 * static listener. GetVerificationCOde stores the caller's listener, posts the mobile number, and
 * on a non-null response shows a toast and passes the returned key to the listener; on failure it
 * calls ver_fail. The listener is read when the callback fires, not captured at request time.
 * getYzm follows the same flow with a token and an MD5 sign but never sets the listener itself.
 */
package com.quanelio.xiagu360.tools;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quanelio.xiagu360.bean.CodeBean;
import com.quanelio.xiagu360.http.CallNet;
import com.quanelio.xiagu360.http.ConnectTask;
import com.quanelio.xiagu360.http.ParamUtil;
import com.quanelio.xiagu360.ui.BaseActivity;

import java.util.Map;

/**
 *验证码获取
 */
public class VerificationCodeTools {


    /**
     * Appended to the token before MD5 hashing to build the sign parameter in getYzm.
     */
    private static final String checkcode_key = "YOUR_CHECKCODE_KEY";
    /**
     * Static and overwritten by every request, so a late callback from an earlier request reaches
     * the listener of the latest call. A screen removes itself with removeListener when destroyed.
     */
    private static Vercode_ResponseListener mListener;

    /**
     * Clears only if the given listener is still current, so a closing screen cannot remove a
     * listener that a newer call installed.
     */
    public static void removeListener(Vercode_ResponseListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    /**
     * ver_success receives the key from the CodeBean response.
     */
    public interface Vercode_ResponseListener {
        void ver_success(String VerCode);
        void ver_fail();
    }
    /**
     * 获取短信验证码，type 未使用
     * mobile 	手机号码
     */
    public static void GetVerificationCOde(final BaseActivity activity,int type, String phone, Vercode_ResponseListener listener) {

        // Replaced before sending, so any pending earlier request now reports here; the type
        // argument is not read.
        mListener = listener;
        Map<String, Object> map = ParamUtil.init();
        map.put("mobile", phone);
        // The TypeToken tells ConnectTask to parse the response as CodeBean; the request is built
        // with ParamUtil.create and a full path.
        CallNet.callNetNohttp(ParamUtil.create("User/Register/message.html", map), new ConnectTask<CodeBean>(new TypeToken<CodeBean>() {
        }, activity) {

            @Override
            public void onSuccess(CodeBean rsData, int eCode, String eMsg) {
                // The superclass handling runs before the toast and the listener call.
                super.onSuccess(rsData, eCode, eMsg);
                // With a null body, only the toast appears; neither listener method is called, so
                // the caller gets no callback.
                if (rsData == null) {
                    Toast.makeText(activity, "获取验证码失败!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "验证码已发送!!", Toast.LENGTH_SHORT).show();
                    if(mListener != null){
                        mListener.ver_success(rsData.getKey());
                    }
                }
            }

            @Override
            public void onFailure(int eCode, String eMsg) {
                // No toast here; only the listener hears of the failure.
                super.onFailure(eCode, eMsg);
                if(mListener != null){
                    mListener.ver_fail();

                }

            }

        });
    }



    /**
     * 获取验证码
     * @param activity
     * @param token
     */
    private static void getYzm(final BaseActivity activity, String token) {
        Map<String, Object> map = ParamUtil.init();
        map.put("sms_token", token);
        // sign is the MD5 of the token followed by checkcode_key.
        map.put("sign", MD5Util.MD5(token+checkcode_key));

        CallNet.callNetNohttp(ParamUtil.createMy("chkcode2", map), new ConnectTask<CodeBean>(new TypeToken<CodeBean>() {
        }, activity) {

            // Empty override, so this request shows no loading box, while GetVerificationCOde
            // keeps the default.
            @Override
            public void openLoading() {
                // 不显示加载框
            }

            @Override
            public void onSuccess(CodeBean rsData, int eCode, String eMsg) {
                super.onSuccess(rsData, eCode, eMsg);
                // Same handling as above: a null body gets a toast but no listener callback.
                if (rsData == null) {
                    Toast.makeText(activity, "获取验证码失败!", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(activity, "验证码已发送!", Toast.LENGTH_SHORT).show();
                    if(mListener != null){
                        mListener.ver_success(rsData.getKey());
                    }
                }
            }

            @Override
            public void onFailure(int eCode, String eMsg) {
                super.onFailure(eCode, eMsg);
                // Reaches whatever listener the last GetVerificationCOde call stored, if that
                // listener was not removed.
                if(mListener != null){
                    mListener.ver_fail();

                }
            }

        });

    }
}
