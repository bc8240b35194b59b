/*
 * Stand-in for the NetEase NIM UIKit's user-info provider. With no IM server here, every
 * non-empty account is a known IM user (named by its account); an empty one is unknown. Answers
 * on the main looper.
 */
package com.netease.nim.uikit.api.model.user;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class IUserInfoProvider {

    public void getUserInfoAsync(final String account, final SimpleCallback<NimUserInfo> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NimUserInfo info = TextUtils.isEmpty(account) ? null : new NimUserInfo() {
                    @Override
                    public String getAccount() {
                        return account;
                    }
                };
                callback.onResult(true, info, 200);
            }
        });
    }
}
