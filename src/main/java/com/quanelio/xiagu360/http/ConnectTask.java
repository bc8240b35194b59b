/*
 * Base callback for one network request. It carries the Gson TypeToken that describes how to parse
 * the response into T, and it ties the request to a loading indicator. Building a task registers
 * its context with the shared DialogManager at once. Both onSuccess and onFailure route through
 * showErrorTips, which unregisters the context. Subclasses override the callbacks to use rsData;
 * if they skip the super call, they must call closeLoading themselves or the context stays
 * registered.
 */
package com.quanelio.xiagu360.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;

/**
 * 访问接口，返回的数据处理
 *
 * @param <T>
 */
public abstract class ConnectTask<T> {
    /**
     * Context whose loading state is tracked; the constructor stores the passed Activity here.
     */
    private Context mContext;
    private DialogManager dialogManager;
    protected TypeToken<T> rsType;
    protected Activity mActivity;


    public ConnectTask(TypeToken<T> typeToken, Activity mContext) {
        this.mContext = mContext;
        this.rsType = typeToken;
        this.dialogManager = DialogManager.getInstance();
        // Registration happens as soon as the task exists, before any request is sent.
        openLoading();
    }

    public void openLoading() {
        if (null != mContext) {
            dialogManager.show(mContext);
        }
    }

    public void closeLoading() {
        if (null != mContext) {
            dialogManager.dismiss(mContext);
        }
    }

    /***
     * 接口收到响应执行的方法
     */
    public void onSuccess(T rsData, int eCode, String eMsg) {
        showErrorTips(eCode, eMsg);
    }


    /***
     * 接口没有收到响应执行的方法
     * @param eCode
     * @param eMsg
     */
    public void onFailure(int eCode, String eMsg) {
        showErrorTips(eCode, eMsg);
    }

    public void showErrorTips(int eCode, String eMsg) {
        // Closing first means every response or failure ends the loading state, whatever its code.
        closeLoading();
        if (mActivity != null) {
            switch (eCode) {
                case Code.NET_NOT_CONN:
                    break;
                case Code.URL_BROKEN:
                    break;
                case Code.NET_CONN_TIMEOUT:
                    break;
                case Code.JSON_ERROR:
                    break;
                case Code.EXCEPTION_ERROR:
                    break;
                case Code.PARAM_ERROR:
                    break;
                case Code.NO_DATA_ERROR:
                    break;
                case Code.SUCCEED:
                    break;
                case Code.FAIL:
                    break;
                case Code.DATA_ERROR:
                    break;
                case Code.UNCERTIFICATION:
                    break;
                case Code.UNREGIST:
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Exposes the TypeToken given at construction, which keeps the generic type T available at
     * runtime for response parsing.
     */
    public TypeToken<T> doGetBackClass() {
        return rsType;
    }
}
