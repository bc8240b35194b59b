/*
 * Stores and reads login, messaging-account, city and guide-shown settings in one private
 * SharedPreferences file named "Demo". Every public method maps a fixed key to one of four private
 * helpers that read or write a string or boolean. The file is reached through
 * DemoCache.getContext(), so that context must be set before any method here is called. Reads
 * never fail for a missing key: strings come back as "" and booleans as false.
 */
package com.quanelio.xiagu360.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanelio.xiagu360.DemoCache;

/**
 * 偏好设置存取类
 */
public class Preferences {

    /**
     * 当前登录用户
     */
    private static final String KEY_USER_ACCOUNT = "account";

    /**
     * 当前城市名称
     */
    private static final String CITYNAME = "cityname";

    /**
     * 当前城市ID
     */
    private static final String CITYID = "cityId";

    /**
     * Key for the value stored by saveXGID and read by getXGID.
     */
    private static final String XGID = "xgid";


    /**
     * 是否显示过新手向导
     */
    private static final String SHOWGUIDE = "showguide";

    /**
     * 当前登录用户token
     */
    private static final String KEY_USER_TOKEN = "token";

    /**
     * Keys for the user type and the messaging account, password and token, each saved as a plain
     * string.
     */
    private static final String USERTYPE = "usertype";
    private static final String XGACCOUNT = "xgaccount";
    private static final String XGPASSWORD = "xgpassword";
    private static final String XGTOKEN = "xgtoken";

    public static void saveCityName(String city) {
        saveString(CITYNAME, city);
    }
    public static String getCityName() {
        return getString(CITYNAME);
    }

    public static void saveCityId(String cityId) {
        saveString(CITYID, cityId);
    }
    public static String getCityId() {
        return getString(CITYID);
    }

    public static void saveXGID(String xgid) {
        saveString(XGID, xgid);
    }
    public static String getXGID() {
        return getString(XGID);
    }

    //usertype 保存用户权限
    public static void saveUserType(String userType) {
        saveString(USERTYPE, userType);

    }
    public static String getUserType() {
        return getString(USERTYPE);
    }

    //xgToken 保存云信token
    public static void savXgToken(String token) {
        saveString(XGTOKEN, token);

    }
    public static String getXgToken() {
        return getString(XGTOKEN);
    }

    public static void savXgAccount(String account) {
        saveString(XGACCOUNT, account);

    }

    /**
     * showGuide must be non-null, because saveBoolean unboxes it into the primitive that
     * putBoolean takes.
     */
    public static void saveShowGuide(Boolean showGuide) {
        saveBoolean(SHOWGUIDE, showGuide);

    }

    /**
     * Returns false until saveShowGuide has stored a value, so a first run can be detected.
     */
    public static boolean getShowGuide() {
        return getBoolean(SHOWGUIDE);

    }

    public static String getXgAccount() {
        return getString(XGACCOUNT);
    }
    //xgpassword  云信msg密码
    public static void saveXgPass(String password) {
        saveString(XGPASSWORD,password);
    }
    public static String getXgPass() {
        return getString(XGPASSWORD);
    }


    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    private static void saveString(String key, String value) {
        // Each save opens its own editor and commits a single key.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit writes to storage synchronously on the calling thread before returning.
        editor.commit();
    }

    private static String getString(String key) {
        // A key that was never saved yields "" rather than null, so callers check for an empty
        // string.
        return getSharedPreferences().getString(key, "");
    }

    private static void saveBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static Boolean getBoolean(String key) {
        // A key that was never saved yields false.
        return getSharedPreferences().getBoolean(key,false);
    }

    /**
     * Package-visible so other classes in this package use the same "Demo" file; MODE_PRIVATE
     * keeps it readable only by this app.
     */
    static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
