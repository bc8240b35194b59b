package com.quanelio.xiagu360.contact.constant;

/**
 * 用户常量
 */
public class UserConstant {

    /**
     * Each key is a distinct int from 1 to 7.
     */
    public final static int KEY_NICKNAME = 1; //昵称
    public final static int KEY_GENDER = 2; //性别
    public final static int KEY_BIRTH = 3;//生日
    public final static int KEY_PHONE = 4;//手机
    public final static int KEY_EMAIL = 5;//邮箱
    public final static int KEY_SIGNATURE = 6; //签名
    public final static int KEY_ALIAS = 7; //别名

}
