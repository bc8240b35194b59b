/*
 * Application subclass that, when the process starts, publishes itself as a static instance,
 * passes its context to DemoCache, initialises NoHttp and creates the preferences helper. It also
 * keeps a static list of activities that finishActivity closes all at once.
 */
package com.quanelio.xiagu360;

import android.app.Activity;
import android.app.Application;

import com.quanelio.xiagu360.tools.SharedPreferencesTools;
import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化运行时要用到的全局对象，并记录打开的页面
 */
public class NimApplication extends Application {

    public static String WX_APPID = "YOUR_WX_APP_ID";

    private static NimApplication instance;
    private static final List<Activity> activities = new ArrayList<>();
    private SharedPreferencesTools spTools;

    public static NimApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Done in Application.onCreate, which runs before any activity, so later
        // DemoCache.getContext calls and NoHttp requests find their setup done.
        DemoCache.setContext(this);
        NoHttp.initialize(this);
        spTools = new SharedPreferencesTools(this);
    }

    public SharedPreferencesTools getSpTools() {
        return spTools;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭记录的所有页面
     */
    public static void finishActivity() {
        // Activities that are already finishing are skipped, and the list is cleared afterwards,
        // so each recorded activity is finished at most once.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
