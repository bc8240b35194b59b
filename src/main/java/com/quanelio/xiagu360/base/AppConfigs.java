/*
 * Holds app-wide settings (a log tag, a debug switch and a root path) on one lazily created shared
 * instance.
 */
package com.quanelio.xiagu360.base;

public class AppConfigs {
    public static final String TAG = "golds";
    public String APP_PATH_ROOT;
    public final static boolean CHECK_DEBUG_ENABLE = true;

    private static AppConfigs appConfig;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static AppConfigs getInstance() {
        if (appConfig == null) {
            appConfig = new AppConfigs();
        }
        return appConfig;
    }


    private AppConfigs() {
    }

}
