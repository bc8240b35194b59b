/*
 * Stand-in for the NetEase NIM UIKit's NimUIKit (com.netease.nim.uikit.api), which cannot be had
 * here: opens the one-to-one chat screen and gives the user-info provider. Nothing here reads the
 * IM account back, so login and logout keep none. Written from the app's callers.
 */
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

public class NimUIKit {

    private static final IUserInfoProvider userInfoProvider = new IUserInfoProvider();

    public static void loginSuccess(String account) {
    }

    public static void logout() {
    }

    /** Opens the one-to-one chat with account. */
    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }
}
