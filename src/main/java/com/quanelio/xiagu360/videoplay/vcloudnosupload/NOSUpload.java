/*
 * Runs a three-step video upload: fileUploadInit asks the API server for an NOS token, bucket and
 * object name; putFileByHttps sends the file with them through WanAccelerator; videoQuery then
 * maps finished object names to vids. Both server calls read the Config credentials when they are
 * made, so setConfig should come first. A single shared instance keeps the context from the latest
 * getInstace call, and uploads and the preferences that hold resume contexts both use it. Replies
 * from the server calls, and parameter failures, reach their callbacks through a main-looper
 * Handler.
 */
package com.quanelio.xiagu360.videoplay.vcloudnosupload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.main.base.BeanModel;
import com.quanelio.xiagu360.videoplay.config.DemoServers;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.UploadTaskExecutor;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点播上传：先向点播服务申请上传（得到 NOS 的上传 token、桶与对象名），再把文件传到 NOS，
 * 最后按对象名查询视频的 vid。点播服务的凭证（appKey、accid、token）由 setConfig 给出；
 * 回调都在主线程。
 */
public class NOSUpload {

    /**
     * Paths appended to DemoServers.apiServer() to form the two request URLs.
     */
    private static final String UPLOAD_INIT = "/app/vod/upload/init";
    private static final String VIDEO_QUERY = "/app/vod/video/query";

    /**
     * Process-wide singleton, created lazily under the class lock in getInstace.
     */
    private static NOSUpload instance;
    /**
     * Replaced on every getInstace call, so the most recent caller's context is used for uploads
     * and for the preferences file.
     */
    private Context mContext;
    /**
     * All three credentials are null until setConfig replaces this object. The object is kept by
     * reference, so later edits to the Config that was passed in reach the next requests.
     */
    private Config mConfig = new Config();

    /** 点播服务的凭证 */
    public static class Config {
        public String appKey;
        public String accid;
        public String token;
    }

    /** 进行中的一次上传 */
    public static class UploadExecutor {
        /**
         * Null when the library rejected the parameters and no upload started; join then returns
         * at once.
         */
        private final UploadTaskExecutor task;

        UploadExecutor(UploadTaskExecutor task) {
            this.task = task;
        }

        /** 等到上传结束 */
        public void join() {
            if (task != null) {
                task.join();
            }
        }
    }

    /**
     * 可在 Activity 的字段初始化时调用：此处只记下 context，用到时才取它的资源
     */
    public static synchronized NOSUpload getInstace(Context context) {
        // The synchronized method stops two threads from creating separate instances. The context
        // is overwritten even when the instance already exists.
        if (instance == null) {
            instance = new NOSUpload();
        }
        instance.mContext = context;
        return instance;
    }

    /**
     * A null config makes the next fileUploadInit or videoQuery throw NullPointerException in
     * credentials().
     */
    public void setConfig(Config config) {
        mConfig = config;
    }

    public void setAcceConfig(AcceleratorConfig config) {
        // Sets the library's static accelerator configuration, which every later upload uses, not
        // only the uploads of this instance.
        WanAccelerator.setConf(config);
    }

    /**
     * 申请上传。typeId 为 -1 时用服务的默认类型；userFileName 为空时视频名取 originFileName。
     * presetId、callbackUrl、callbackUserData、transcodeFlag、description 为点播的转码与回调选项，此处不用
     */
    public void fileUploadInit(String originFileName, String userFileName, long typeId, long presetId,
                               String callbackUrl, String callbackUserData, int transcodeFlag, String description,
                               final NOSUploadHandler.UploadInitCallback callback) {
        // A fresh map that holds the current appKey, accid and token; the init parameters are
        // added to it below.
        Map<String, String> params = credentials();
        params.put("originFileName", originFileName);
        // Only a null userFileName is left out; an empty string is still sent.
        if (userFileName != null) {
            params.put("userFileName", userFileName);
        }
        // Any negative typeId is left out, not only -1; 0 and above are sent as decimal text, so 7
        // becomes "7".
        if (typeId >= 0) {
            params.put("typeId", String.valueOf(typeId));
        }
        // The model is final so the handler can read the parsed answer from it after request type
        // "1" completes.
        final InitModel model = new InitModel(DemoServers.apiServer() + UPLOAD_INIT, params);
        // The Handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread sends the message.
        new RequestManager("1").setData(model, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                InitBean bean = model.getResult();
                // Success needs what 0, a parsed bean, code "200" and a non-null ret. The three
                // ret fields are passed on unchecked and may be null.
                if (msg.what == 0 && bean != null && "200".equals(bean.code) && bean.ret != null) {
                    callback.onSuccess(bean.ret.xNosToken, bean.ret.bucket, bean.ret.object);
                } else if (bean != null) {
                    callback.onFail(StringUtil.string2int(bean.code), bean.msg);
                } else {
                    // Nothing was parsed, so the message's what value becomes the failure code.
                    callback.onFail(msg.what, "服务器无响应");
                }
            }
        });
    }

    /**
     * 上传文件；uploadContext 为上次未传完时记下的上下文，没有时为 null。参数不全时以 onFailure 回报
     */
    public UploadExecutor putFileByHttps(File file, String uploadContext, String bucket, String object,
                                         String nosToken, final NOSUploadHandler.UploadCallback callback) {
        // Bucket, object and token are expected from a successful fileUploadInit; they are not
        // checked here, and bad values are reported by the library.
        WanNOSObject nosObject = new WanNOSObject();
        nosObject.setNosBucketName(bucket);
        nosObject.setNosObjectName(object);
        nosObject.setUploadToken(nosToken);
        try {
            // The file is passed both as the upload source and as the callback's fileParam, and
            // the wrappers below drop fileParam. Library callbacks are forwarded as they arrive,
            // without being posted to the main looper.
            return new UploadExecutor(WanAccelerator.putFileByHttps(mContext, file, file, uploadContext, nosObject,
                    new Callback() {
                        @Override
                        public void onUploadContextCreate(Object fileParam, String oldUploadContext, String newUploadContext) {
                            // The caller can store newUploadContext, for example with
                            // setUploadContext, and pass it back later as uploadContext to resume
                            // this file.
                            callback.onUploadContextCreate(oldUploadContext, newUploadContext);
                        }

                        @Override
                        public void onProcess(Object fileParam, long current, long total) {
                            callback.onProcess(current, total);
                        }

                        @Override
                        public void onSuccess(CallRet ret) {
                            callback.onSuccess(ret);
                        }

                        @Override
                        public void onFailure(CallRet ret) {
                            callback.onFailure(ret);
                        }
                    }));
        } catch (InvalidParameterException e) {
            // Wraps the rejection in a CallRet that carries the file, the old upload context and
            // the exception.
            final CallRet ret = new CallRet(file, uploadContext, 0, null, null, e);
            // Posted rather than called directly, so onFailure runs on the main thread and only
            // after putFileByHttps has returned its executor.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ret);
                }
            });
            // An executor with no task, so join returns immediately.
            return new UploadExecutor(null);
        }
    }

    /** 文件上次上传记下的上下文，没有时为 null */
    public String getUploadContext(File file) {
        // Keyed by absolute path, so two relative paths that point to the same file share one
        // entry; null when nothing has been stored.
        return contexts().getString(file.getAbsolutePath(), null);
    }

    public void setUploadContext(File file, String uploadContext) {
        // apply writes asynchronously; a null uploadContext removes the key, because
        // SharedPreferences treats putString with null as remove.
        contexts().edit().putString(file.getAbsolutePath(), uploadContext).apply();
    }

    private SharedPreferences contexts() {
        // One private preferences file, looked up through the current mContext on each call.
        return mContext.getSharedPreferences("nos_upload_context", Context.MODE_PRIVATE);
    }

    /**
     * 按对象名查询视频；只回报已上传完的对象
     */
    public void videoQuery(List<String> objectNames, final NOSUploadHandler.VideoQueryCallback callback) {
        Map<String, String> params = credentials();
        StringBuilder names = new StringBuilder();
        // Joins names with commas and puts no comma before the first: ["a","b"] gives "a,b", an
        // empty list gives "", and a null element is written as the text null.
        for (String name : objectNames) {
            names.append(names.length() > 0 ? "," : "").append(name);
        }
        params.put("objectNames", names.toString());
        final QueryModel model = new QueryModel(DemoServers.apiServer() + VIDEO_QUERY, params);
        new RequestManager("1").setData(model, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                QueryBean bean = model.getResult();
                // Only ret has to be non-null; the list handed to onSuccess may be null or hold
                // fewer items than objectNames.
                if (msg.what == 0 && bean != null && "200".equals(bean.code) && bean.ret != null) {
                    callback.onSuccess(bean.ret.list);
                } else if (bean != null) {
                    callback.onFail(StringUtil.string2int(bean.code), bean.msg);
                } else {
                    callback.onFail(msg.what, "服务器无响应");
                }
            }
        });
    }

    /**
     * Built anew on each call, so parameters added for one request never appear in another.
     */
    private Map<String, String> credentials() {
        Map<String, String> params = new HashMap<>();
        params.put("appKey", StringUtil.getDefalutString(mConfig.appKey));
        params.put("accid", StringUtil.getDefalutString(mConfig.accid));
        params.put("token", StringUtil.getDefalutString(mConfig.token));
        return params;
    }

    static class InitBean {
        String code;
        String msg;
        InitRet ret;
    }

    /**
     * Passed to UploadInitCallback.onSuccess in the order token, bucket, object.
     */
    static class InitRet {
        String xNosToken;
        String bucket;
        String object;
    }

    static class QueryBean {
        String code;
        String msg;
        QueryRet ret;
    }

    /**
     * Uses the public callback item type, so the parsed list goes straight to
     * VideoQueryCallback.onSuccess.
     */
    static class QueryRet {
        List<NOSUploadHandler.VideoQueryCallback.QueryResItem> list;
    }

    /**
     * Gives BaseModel the URL, the parameters and the class to parse the answer into; getResult
     * then returns an InitBean, or null when nothing was parsed.
     */
    static class InitModel extends BeanModel<InitBean> {
        InitModel(String url, Map<String, String> params) {
            super(url, params, InitBean.class);
        }
    }

    static class QueryModel extends BeanModel<QueryBean> {
        QueryModel(String url, Map<String, String> params) {
            super(url, params, QueryBean.class);
        }
    }
}
