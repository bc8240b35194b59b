/*
 * Sends one HTTP string request described by a BaseModel and reports the outcome through an
 * Android Handler. setData stores the model, handler and optional upload path in fields and
 * immediately calls requestData. requestData builds a GET or POST NoHttp request, attaches the
 * parameters and file, and queues it through CallServer. The shared listener later writes a result
 * code into the same model: 0 for a non-empty JSON body, -1 for a bad body or failure, -2 after
 * cancle(). It then posts the model to the handler with that code as the message's what. Calling
 * setData again before a response arrives replaces the model and handler the pending callback will
 * use.
 */
package com.quanelio.xiagu360.communication;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quanelio.xiagu360.communication.util.CallServer;
import com.quanelio.xiagu360.communication.util.HttpListener;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;

import org.json.JSONObject;

public class RequestManager {
    private BaseModel model;
    private Handler handler;
    private String filename;
    private Request<String> request;

    /**
     * A type of "5" selects a GET that always goes to the network; any other value sends a POST.
     */
    public RequestManager(String type) {
        mType = type;
    }

    private HttpListener<String> objectListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            Log.i("debugger", "onSucceed==1=" + (response == null ? null : response.get()));
            if (response != null && response.get() != null && response.get().length() > 0) {
                Log.i("DESUtils", "DESUtils==1=" + response.get());
                try {
                    // The code is set to 0 first and only reverted to -1 if the JSON check or
                    // parsModel throws, in which case the model is parsed from an empty string
                    // instead.
                    model.setCode(0);
                    // throws if the body is not valid JSON
                    new JSONObject(response.get());
                    model.parsModel(response.get());
                } catch (Exception e) {
                    model.setCode(-1);
                    model.parsModel("");
                }
            } else {
                Log.i("debugger", "onSucceed==1=null");
                model.setCode(-1);
                model.parsModel("");
            }
            // Receivers switch on msg.what, which equals the model's code, and find the model
            // itself in msg.obj.
            handler.sendMessage(Message.obtain(handler, model.getCode(), model));
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Log.i("debugger", "onFailed===" + exception.getMessage());
            // The flag set by cancle() is the only thing that separates a user cancellation (-2)
            // from a network error (-1).
            if (isCancle) {
                model.setCode(-2);
            } else {
                model.setCode(-1);
            }
            handler.sendMessage(Message.obtain(handler, model.getCode(), model));
        }
    };
    private boolean isCancle = false;
    private String mType;

    /**
     * Clears any file path and cancel flag left over from a previous call before starting the new
     * request.
     */
    public void setData(BaseModel mModel, Handler mHandler) {
        model = mModel;
        handler = mHandler;
        filename = null;
        isCancle = false;
        requestData();
    }

    /**
     * filename is kept in a field; the two-argument overload clears it.
     */
    public void setData(BaseModel mModel, Handler mHandler, String filePath) {
        model = mModel;
        handler = mHandler;
        filename = filePath;
        isCancle = false;
        requestData();
    }


    private void requestData() {
        Log.i("debugger", "this.model.getPath()==2=" + model.getPath());
        Log.i("debugger", "getParam()==" + model.getParam());
        if (mType.equals("5")) {
            request = NoHttp.createStringRequest(model.getPath(), RequestMethod.GET);
            request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        } else {
            request = NoHttp.createStringRequest(model.getPath(), RequestMethod.POST);
        }
        request.setConnectTimeout(40000);    // 设置连接超时时间
        request.setReadTimeout(20000);      // 设置读取超时时间
        if (model.getParam() != null) {
            request.set(model.getParam());
        }
        Log.i("debugger", "filename()================" + filename);
        // A file is attached under the form key "file" only when the path is non-empty.
        if (filename != null && filename.length() > 0) {
            File file = new File(filename);
            Log.i("debugger", "length()================" + file.length());
            request.add("file", new FileBinary(file));  // 传入一个文件，这个api会自动搞定上传问题。
        }
        try {
            // If queueing throws, the exception is dropped and the handler receives no message for
            // this request.
            CallServer.getRequestInstance().add(null, 0, request, objectListener, true, true);
        } catch (Exception e) {

        }
    }


    /**
     * Cancels only while the model reports a request in progress; the flag is set before
     * request.cancel() so that an onFailed triggered by the cancellation reports -2.
     */
    public void cancle() {
        if (model != null && model.isRequest()) {
            isCancle = true;
            request.cancel();
        }
    }

}
