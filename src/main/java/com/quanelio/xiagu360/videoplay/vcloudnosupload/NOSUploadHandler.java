/*
 * Groups the three callback interfaces NOSUpload uses, one for each step: the upload request, the
 * file transfer, and the lookup of vids by object name.
 */
package com.quanelio.xiagu360.videoplay.vcloudnosupload;

import com.netease.cloud.nos.android.core.CallRet;

import java.util.List;

/**
 * NOSUpload 的回调，都在主线程
 */
public class NOSUploadHandler {

    /** 申请上传：得到 NOS 的上传 token、桶与对象名 */
    public interface UploadInitCallback {
        void onSuccess(String nosToken, String bucket, String object);

        void onFail(int code, String msg);
    }

    /** 上传文件 */
    public interface UploadCallback {
        /**
         * Receives the resume context from before and after the library creates a new one;
         * NOSUpload forwards it without the file parameter.
         */
        void onUploadContextCreate(String oldUploadContext, String newUploadContext);

        void onProcess(long current, long total);

        void onSuccess(CallRet ret);

        void onFailure(CallRet ret);

        void onCanceled(CallRet ret);
    }

    /** 按对象名查询视频 */
    public interface VideoQueryCallback {
        void onSuccess(List<QueryResItem> list);

        void onFail(int code, String msg);

        /** 一个已上传的对象与它的视频 vid */
        class QueryResItem {
            /**
             * Both fields are set by parsing the query answer, and the names match the keys of
             * that answer.
             */
            public String objectName;
            public String vid;
        }
    }
}
