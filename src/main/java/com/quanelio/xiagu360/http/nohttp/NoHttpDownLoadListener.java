/*
 * Reports how one DownFileBean download ended: either success, or failure with an error code and a
 * message.
 */
package com.quanelio.xiagu360.http.nohttp;

import com.quanelio.xiagu360.http.DownFileBean;

/**
 * 下载回调，在主线程执行，每个文件一次
 */
public interface NoHttpDownLoadListener {

    void onDownLoadSuccess(DownFileBean file);

    void onDownLoadFailure(DownFileBean file, int eCode, String eMsg);
}
