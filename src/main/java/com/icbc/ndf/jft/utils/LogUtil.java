/*
 * Writes debug, error, info and warning logs under one fixed tag, but only while isTestLog is
 * true.
 */
package com.icbc.ndf.jft.utils;

import android.util.Log;

/**
 * 日志类
 */
public class LogUtil
{
    private static String Tag="HONGDAPAY";

    //输出日志标识，控制是否输出日志
    public static boolean isTestLog = false;

    public static void d(String msg){
        if(isTestLog){
            Log.d(Tag,msg);
        }
    }
    public static void e(String msg){
        if(isTestLog){
            Log.e(Tag,msg);
        }
    }
    public static void i(String msg){
        if(isTestLog){
            Log.i(Tag,msg);
        }
    }
    public static void w(String msg){
        if(isTestLog){
            Log.w(Tag,msg);
        }
    }
}
