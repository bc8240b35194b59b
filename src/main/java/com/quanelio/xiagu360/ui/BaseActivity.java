/*
 * Gives every page a main-looper Handler whose messages go to an overridable handleMessage, which
 * does nothing by default.
 */
package com.quanelio.xiagu360.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 页面基类：handler 把消息交给主线程上的 handleMessage
 */
public class BaseActivity extends Activity {

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        // A null token removes all pending callbacks and messages, so none is delivered after the
        // page is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
