/*
 * Builds and caches an identifier string made of the host app's package name, its version name and
 * the device brand read from system properties. The first successful call stores the result in a
 * static field, and later calls return it unchanged. Example: package "com.example.app", version
 * "2.1" and brand "xyz" give "com.example.app2.1_xyz".
 */
package com.huawei.updatesdk.support.a;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemProperties;

import com.huawei.updatesdk.sdk.a.c.f;

public final class UserAgentUtil {
    private static final String LOG_TAG = UserAgentUtil.class.getSimpleName();
    /**
     * Stays null until a build succeeds, so a failed lookup is retried on the next call.
     */
    private static String userAgent = null;

    private UserAgentUtil() {
    }

    public static String getSdkPackageName() {
        return "com.huawei.updatesdk";
    }

    private static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        }
        try {
            String packageName = com.huawei.updatesdk.sdk.service.a.a_2.a().b().getPackageName();
            // Passing 0 as the flags asks only for basic package fields; only versionName is read
            // here.
            PackageInfo packageInfo = com.huawei.updatesdk.sdk.service.a.a_2.a().b().getPackageManager().getPackageInfo(com.huawei.updatesdk.sdk.service.a.a_2.a().b().getPackageName(), 0);
            if (packageInfo != null) {
                packageName = packageName + packageInfo.versionName;
            }
            // A missing brand property yields the empty default, and that value then takes the
            // branch that substitutes "other".
            String brand = SystemProperties.get("ro.product.brand", "");
            StringBuilder builder = new StringBuilder().append(packageName).append("_");
            if (f.a(brand)) {
                brand = "other";
            }
            setUserAgent(builder.append(brand).toString());
            return userAgent;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged and null is returned without caching, so callers must handle a
            // null agent.
            com.huawei.updatesdk.sdk.a.b.a.a.a_2.d(LOG_TAG, "getUserAgent() " + e.toString());
            return null;
        }
    }
}
