/*
 * Keeps the signed-in user's profile, session token, gesture-lock settings, guide flags and
 * app-close flags in one preference store named NAME_USER, through SharedPreferencesBase. Each
 * getter and setter is one read or write of one key. login and thirdlogin set the login flag and
 * token, logout only flips the login flag and red dot, and clearUser removes identity and gesture
 * keys. Several getters read the same key under different names, and some keys are only read here.
 */
package com.quanelio.xiagu360.tools;

import android.content.Context;

import com.quanelio.xiagu360.bean.ThirdBean;
import com.quanelio.xiagu360.bean.UserBean;

public class SharedPreferencesTools {
    /**
     * Static but assigned in the constructor, so building a new instance replaces the base that
     * every existing instance uses.
     */
    private static SharedPreferencesBase spBase;

    private static final String NAME_USER = "driver_user";


    private static final String KEY_USER_GUIDE = "guide";
    private static final String KEY_USER_YINDAO = "yindao";

    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_USER_PHONE = "user_phone";
    private static final String KEY_USER_RG_TIME = "user_regist_time";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_ID_NUMBER = "id_number";
    /**
     * Holds whatever string saveUrlBean was given; this class does not parse it.
     */
    private static final String KEY_USER_URLBEAN = "key_user_urlbean";
    private static final String KEY_USER_LOGIN = "login";

    private static final String KEY_USER_GSON = "user_gson";

    /**
     * Read as an int by getUserIsRealnameatt; this class never writes it.
     */
    private static final String KEY_USER_ISREALNAMEATT = "user_isrealnameatt";

    private static final String RECOMMEND_CODE = "recommend_code";

    private static final String KEY_USER_ACCOUNT_NAME = "account_name";
    private static final String KEY_USER_PHOTO = "key_user_photo";
    private static final String KEY_USER_EMAIL = "email";
    private static final String KEY_USER_COMPANY = "company";
    private static final String KEY_USER_JOB = "job";
    private static final String KEY_USER_OWNER_PROVINCE = "owner_province";
    private static final String KEY_USER_OWNER_PROVINCE_ID = "owner_province_id";

    private static final String KEY_USER_SELECT_PROVINCE_NAME = "user_select_province_name";
    private static final String KEY_USER_SELECT_PROVINCE_ID = "user_select_province_id";

    /**
     * Read by getRole_tag only; no setter for it exists here.
     */
    private static final String KEY_USER_ROLE_TAG = "role_tag";

    /**
     * Boolean set true by login, false by logout, and freely by SetRedDotStatus.
     */
    private static final String REDDOT_STATUS = "reddot_status";

    //*************************设置手势密码*****************************
    private static final String KEY_GESTURE_STATUS = "gesture_status";
    private static final String KEY_GESTURE_WORD = "gesture";
    /**
     * Gesture attempt count, stored as an int beside the gesture string.
     */
    private static final String KEY_GESTURE_WORD_NUM = "gesture_num";
    private static final String KEY_GESTURE_SHOW = "gesture_show";
    //*************************设置手势密码*****************************

    private static final String KEY_USER_CLOSEAPP = "closeapp";
    private static final String KEY_USER_CLOSEAPPSTR = "closeappstr";

    public SharedPreferencesTools(Context activity) {
        spBase = new SharedPreferencesBase(activity);
    }
    /**
     * @Description 清除用户信息
     */
    public void clearUser(){
        // Leaves KEY_USER_LOGIN as it was, so ifLogin still returns the last written flag; logout
        // must be called as well to clear it.
        spBase.clearPreferences(NAME_USER,KEY_USER_PHONE);
        spBase.clearPreferences(NAME_USER,KEY_USER_TOKEN);
        spBase.clearPreferences(NAME_USER,KEY_USER_NAME);
        spBase.clearPreferences(NAME_USER,KEY_USER_ID_NUMBER);
        spBase.clearPreferences(NAME_USER, KEY_GESTURE_STATUS);
        spBase.clearPreferences(NAME_USER,KEY_GESTURE_SHOW);
        spBase.clearPreferences(NAME_USER,KEY_GESTURE_WORD);
        spBase.clearPreferences(NAME_USER,KEY_GESTURE_WORD_NUM);
    }

    /**
     * @Description 登出时候  1.修改登录状态  2.修改红点状态
     */
    public void logout(){
        // The login flag is stored as the string "true" or "false", not a boolean, to match the
        // string comparison in ifLogin; token and profile stay stored.
        spBase.writeStringPreferences(NAME_USER, KEY_USER_LOGIN, "false");
        spBase.writeBooleanPreferences(NAME_USER,REDDOT_STATUS,false);
    }


    /**
     * Reads the same key as getUserToken.
     */
    public String getToken(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_TOKEN);
    }

    public void putAccount_name(String account_name){
        spBase.writeStringPreferences(NAME_USER,KEY_USER_ACCOUNT_NAME,account_name);
    }
    public void putUserPhoto(String photo){
        spBase.writeStringPreferences(NAME_USER,KEY_USER_PHOTO,photo);
    }
    public void putReal_name(String real_name){
        spBase.writeStringPreferences(NAME_USER,KEY_USER_NAME,real_name);
    }
    public void putMobile(String mobile){
        spBase.writeStringPreferences(NAME_USER,KEY_USER_PHONE,mobile);

    }
    public String getAccount_name(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_ACCOUNT_NAME);
    }
    public String getUserPhoto(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_PHOTO);
    }
    public String getReal_name(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_NAME);
    }
    public String getMobile(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_PHONE);
    }
    /**
     * Email, company and job are only read here; this class writes none of them.
     */
    public String getEmail(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_EMAIL);
    }
    public String getCompany(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_COMPANY);
    }
    public String getJob(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_JOB);
    }
    public String getOwner_province(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_OWNER_PROVINCE);
    }
    public void putOwner_province(String  owner_province){
        spBase.writeStringPreferences(NAME_USER,KEY_USER_OWNER_PROVINCE,owner_province);
    }

    public String getSelect_provinceName(){
        return spBase.readStringPreferences(NAME_USER,KEY_USER_SELECT_PROVINCE_NAME);
    }
    public void putSelect_provinceName(String  provinceName){
        spBase.writeStringPreferences(NAME_USER,KEY_USER_SELECT_PROVINCE_NAME,provinceName);
    }

    /**
     * Owner and selected province ids are separate int keys, distinct from the name strings.
     */
    public void putOwner_provinceId(int provinceId){
        spBase.writeIntPreferences(NAME_USER,KEY_USER_OWNER_PROVINCE_ID,provinceId);
    }
    public int getOwner_provinceId(){
        return spBase.readIntPreferences(NAME_USER,KEY_USER_OWNER_PROVINCE_ID);
    }
    public void putselect_provinceId(int provinceId){
        spBase.writeIntPreferences(NAME_USER,KEY_USER_SELECT_PROVINCE_ID,provinceId);
    }
    public int getselect_provinceId(){
        return spBase.readIntPreferences(NAME_USER,KEY_USER_SELECT_PROVINCE_ID);
    }
    public int getRole_tag(){
        return spBase.readIntPreferences(NAME_USER,KEY_USER_ROLE_TAG);
    }

    public String getRecommendCode(){
        return spBase.readStringPreferences(NAME_USER,RECOMMEND_CODE);
    }

    /**
     * @Description 登录时存储用户信息  初始化红点状态
     */
    public void login(UserBean bean){
        // Writes the login flag, then phone, name, ID number and token from the bean, and turns
        // the red dot on.
        spBase.writeStringPreferences(NAME_USER, KEY_USER_LOGIN, "true");
        spBase.writeStringPreferences(NAME_USER, KEY_USER_PHONE,bean.getMobile());
        spBase.writeStringPreferences(NAME_USER, KEY_USER_NAME,bean.getName());
        spBase.writeStringPreferences(NAME_USER, KEY_USER_ID_NUMBER,bean.getIdcard());
        spBase.writeStringPreferences(NAME_USER, KEY_USER_TOKEN, bean.getToken());
        spBase.writeBooleanPreferences(NAME_USER, REDDOT_STATUS, true);
    }
    public void thirdlogin(ThirdBean bean) {
        // Sets only the flag and token, so phone, name and ID number keep whatever an earlier
        // login stored.
        spBase.writeStringPreferences(NAME_USER, KEY_USER_LOGIN, "true");
        spBase.writeStringPreferences(NAME_USER,KEY_USER_TOKEN,bean.getToken());
    }

    public void saveUrlBean(String str){
        spBase.writeStringPreferences(NAME_USER, KEY_USER_URLBEAN, str);

    }
    public String getUrlBean(){
        return spBase.readStringPreferences(NAME_USER, KEY_USER_URLBEAN);
    }


    public String getUserIdNum() {
        return spBase.readStringPreferences(NAME_USER,KEY_USER_ID_NUMBER);
    }
    public String getUserPhone() {
        return spBase.readStringPreferences(NAME_USER,KEY_USER_PHONE);
    }
    public String getUserToken() {
        return spBase.readStringPreferences(NAME_USER,KEY_USER_TOKEN);
    }
    /**
     * Overwrites the token without touching the login flag.
     */
    public void SetUserToken(String token) {
        spBase.writeStringPreferences(NAME_USER,KEY_USER_TOKEN,token);
    }
    public void SetRedDotStatus(boolean redDotStatus){
        spBase.writeBooleanPreferences(NAME_USER, REDDOT_STATUS,redDotStatus);
    }
    public boolean GetRedDotStatus(){
        return spBase.readBooleanPreferences(NAME_USER,REDDOT_STATUS);
    }

    public int getUserIsRealnameatt(){
        return spBase.readIntPreferences(NAME_USER,KEY_USER_ISREALNAMEATT);

    }

    /**
     * Same key as getReal_name, which login fills from bean.getName().
     */
    public String getUserNickName() {
        return spBase.readStringPreferences(NAME_USER,KEY_USER_NAME);
    }

    public boolean ifLogin(){
        boolean flag = false;
        // Exact comparison with "true"; any other stored string, such as "false", yields false.
        if(spBase.readStringPreferences(NAME_USER, KEY_USER_LOGIN).equals("true")){
            flag = true;
        }
        return flag;
    }
    public boolean ifGuide() {
        return spBase.readBooleanPreferences(NAME_USER, KEY_USER_GUIDE);
    }

    /**
     * Only ever sets true; nothing in this class resets the guide flag, so ifGuide stays true once
     * set.
     */
    public void guide() {
        spBase.writeBooleanPreferences(NAME_USER, KEY_USER_GUIDE, true);
    }

    public boolean ifYindao() {
        return spBase.readBooleanPreferences(NAME_USER, KEY_USER_YINDAO);
    }

    /**
     * Like guide, a one-way flag read by ifYindao.
     */
    public void yindao() {
        spBase.writeBooleanPreferences(NAME_USER, KEY_USER_YINDAO, true);
    }

//****************************修改手势密码***********************************

    //保存密码
    public void putGesturePassword(String password){
        // Written as given; clearUser removes it together with the status, show flag and count.
        spBase.writeStringPreferences(NAME_USER, KEY_GESTURE_WORD, password);
    }
    //保存手势状态
    public void putGesturePasswordStatus(Boolean bol){
        spBase.writeBooleanPreferences(NAME_USER, KEY_GESTURE_STATUS, bol);
    }

    //获取手势状态
    public boolean getGesturePasswordStatus(){
       return spBase.readBooleanPreferences(NAME_USER, KEY_GESTURE_STATUS);
    }

    //获取手势密码
    public String getGesturePassword(){
        return spBase.readStringPreferences(NAME_USER, KEY_GESTURE_WORD);
    }

    //保存手势密码输入的次数
    public void putGesturePasswordNum(int num){
        spBase.writeIntPreferences(NAME_USER, KEY_GESTURE_WORD_NUM,num);
    }

    //获取手势密码输入次数
    public int getGesturePasswordNum(){
        return spBase.readIntPreferences(NAME_USER, KEY_GESTURE_WORD_NUM);
    }

    //保存是否要求手势锁的标志
    public void putGesturePasswordShow(boolean bol){
        spBase.writeBooleanPreferences(NAME_USER, KEY_GESTURE_SHOW, bol);
    }

    //获取是否要求手势锁的标志
    public boolean getGesturePasswordShow(){
        return spBase.readBooleanPreferences(NAME_USER, KEY_GESTURE_SHOW);
    }
    //获取是否关闭APP
    public boolean ifCloseAPP(){
        return spBase.readBooleanPreferences(NAME_USER, KEY_USER_CLOSEAPP);
    }

    //存储是否关闭APP
    public void putCloseAPP(boolean bol){
        // The close flag and the close type string are separate keys, and clearUser touches
        // neither.
        spBase.writeBooleanPreferences(NAME_USER, KEY_USER_CLOSEAPP, bol);
    }

    //存储关闭APP的类型
    public void putCloseAPPStr(String str){
        spBase.writeStringPreferences(NAME_USER, KEY_USER_CLOSEAPPSTR, str);
    }
    //获取关闭APP的类型
    public String getCloseAPPStr(){
        return spBase.readStringPreferences(NAME_USER, KEY_USER_CLOSEAPPSTR);
    }



}
