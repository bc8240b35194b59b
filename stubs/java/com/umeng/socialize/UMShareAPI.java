/*
 * Stand-in for Umeng share's UMShareAPI, which cannot be had here. A third-party sign-in answers
 * the platform's user on this device: an id made on the first sign-in with that platform and kept
 * in the device's preferences, so each later sign-in answers the same user.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** The action code of a user-info answer. */
    private static final int ACTION_INFO = 2;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    /** All state is in the device's preferences, so each call may hand out a new instance. */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                SharedPreferences prefs = context.getSharedPreferences("umeng_socialize_users", Context.MODE_PRIVATE);
                String id = prefs.getString(platform.name(), null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(platform.name(), id).commit();
                }
                Map<String, String> data = new HashMap<>();
                data.put("uid", id);
                data.put("openid", id);
                data.put("unionid", id);
                listener.onComplete(platform, ACTION_INFO, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform app answers through the activity result here
    }

    public void release() {
        // nothing held per activity
    }
}
