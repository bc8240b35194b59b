/*
 * Static entry points that hand requests and downloads to NoHttpController singletons. The two
 * request methods differ only in the address. One appends the ParamBean action to a fixed base
 * address, and the other uses the action as the whole address. Both pass on the ParamBean
 * parameters, the ConnectTask that receives the outcome and the constant 1, then log the address.
 */
package com.quanelio.xiagu360.http;

import android.util.Log;

import com.quanelio.xiagu360.http.nohttp.NoHttpController;
import com.quanelio.xiagu360.http.nohttp.NoHttpDownLoadListener;

import java.util.ArrayList;

public class CallNet {

    /***
     * 以nohttp方式进行调用
     * @param paramBean
     * @param connectTask
     * @param <T>
     */
    public static <T> void callNetNohttp(ParamBean paramBean, final ConnectTask connectTask) {
        NoHttpController.getRequestInstance().requestNet("https://app.example/weixin/index.php/" + paramBean.getAct(), paramBean.getParams(), connectTask, 1);
        Log.i("MyTag", "接口请求地址：https://app.example/weixin/index.php/" + paramBean.getAct());
    }

    /***
     * 以nohttp方式进行调用
     * @param paramBean
     * @param connectTask
     * @param <T>
     */
    public static <T> void callNetNohttpNoUrl(ParamBean paramBean, final ConnectTask connectTask) {
        NoHttpController.getRequestInstance().requestNet(paramBean.getAct(), paramBean.getParams(), connectTask, 1);
        Log.i("MyTag", "接口请求地址：" + paramBean.getAct());
    }

    /***
     * nonhttp 下载
     * @param getFile  存放文件
     * @param downloadListener  下载监听器
     */
    public static void downNetNohttp(ArrayList<DownFileBean> getFile, NoHttpDownLoadListener downloadListener) {
        // Passes the whole list of files to the download instance, which reports progress and
        // results through the listener.
        NoHttpController.getDownloadInstance().downLoadNet(getFile, downloadListener);
    }

}
