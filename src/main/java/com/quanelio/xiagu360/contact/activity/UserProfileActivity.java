/*
 * Screen that shows one account id: start puts the account into the intent, onCreate reads it back
 * into a text view, and the left image closes the screen.
 */
package com.quanelio.xiagu360.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanelio.xiagu360.R;
import com.netease.nim.uikit.common.activity.UI;

/**
 * 云信用户资料页：显示 account
 */
public class UserProfileActivity extends UI {

    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    /**
     * Use start so that the extra key matches the one onCreate reads; with no extra,
     * getStringExtra returns null and the account text shows empty.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);
        ((TextView) findViewById(R.id.mtxt_title)).setText(R.string.user_profile);
        ((TextView) findViewById(R.id.user_account)).setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
        findViewById(R.id.mimg_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
