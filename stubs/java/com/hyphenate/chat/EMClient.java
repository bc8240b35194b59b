/*
 * Stand-in for Hyphenate's EMClient (com.hyphenate.chat), which cannot be had here: gives the
 * contact manager, and signs out (there is no IM server session to end, so it always succeeds).
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMContactManager contactManager = new EMContactManager();

    public static EMClient getInstance() {
        return instance;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        callback.onSuccess();
    }
}
