/*
 * Stand-in for the NetEase NIM SDK's IM login (no IM server here): a login answers 200 for a
 * non-empty account and token, 302 (wrong account or token) otherwise, on the main looper.
 */
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallbackWrapper;

public class AuthServiceImpl implements AuthService {

    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        return new AbortableFuture<LoginInfo>() {
            @Override
            public void setCallback(final RequestCallbackWrapper<LoginInfo> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean ok = !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
                        callback.onResult(ok ? 200 : 302, ok ? info : null, null);
                    }
                });
            }
        };
    }

    @Override
    public void logout() {
        // no IM connection is kept here
    }

    @Override
    public boolean openLocalCache(String account) {
        return !TextUtils.isEmpty(account);
    }
}
