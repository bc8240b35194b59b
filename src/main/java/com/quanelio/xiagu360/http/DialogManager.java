/*
 * Process-wide list of contexts currently waiting on a request, with at most one entry per
 * context. show and initCommonLoading add a context unless it is already present, and dismiss
 * removes it.
 */
package com.quanelio.xiagu360.http;

import android.content.Context;

import java.util.ArrayList;

/**
 * 网络请求时记录需要展示等待框的Context
 */
public class DialogManager {
    private static DialogManager instance;
    private ArrayList<Context> contextAl = new ArrayList<>();

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void initCommonLoading(Context mContext) {
        // Unlike show, this also skips null contexts.
        if (mContext != null && !contextAl.contains(mContext)) {
            contextAl.add(mContext);
        }
    }

    public void show(Context mContext) {
        if (!contextAl.contains(mContext)) {
            contextAl.add(mContext);
        }
    }

    public void dismiss(Context mContext) {
        // contains compares with equals, while the loop removes only entries that are the very
        // same object.
        if (contextAl.contains(mContext)) {
            for (int i = 0; i < contextAl.size(); i++) {
                if (contextAl.get(i) == mContext) {
                    contextAl.remove(i);
                }
            }
        }
    }
}
