/*
 * Sends interface requests and file downloads through NoHttp and reports the results to callback
 * objects. There are two lazily created singletons: one on a default queue for interface calls,
 * and one on a single-worker queue for downloads. requestNet posts each parameter as text or as a
 * file, parses the reply as {code, msg, data} and routes it to ConnectTask. downLoadNet writes
 * each fetched body to its save path. Network failures on either path are turned into a Code value
 * by failCode and into a message by failMsg.
 */
package com.quanelio.xiagu360.http.nohttp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanelio.xiagu360.http.Code;
import com.quanelio.xiagu360.http.ConnectTask;
import com.quanelio.xiagu360.http.DownFileBean;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

/**
 * nohttp 请求：POST 参数(字符串或文件)，解析 {code, msg, data}，在主线程回调 ConnectTask
 */
public class NoHttpController {

    private static NoHttpController requestInstance;
    private static NoHttpController downloadInstance;

    /**
     * The two instances differ only in this queue, which is fixed when each is created.
     */
    private final RequestQueue queue;
    private final Gson gson = new Gson();

    private NoHttpController(RequestQueue queue) {
        this.queue = queue;
    }

    public static synchronized NoHttpController getRequestInstance() {
        if (requestInstance == null) {
            requestInstance = new NoHttpController(NoHttp.newRequestQueue());
        }
        return requestInstance;
    }

    public static synchronized NoHttpController getDownloadInstance() {
        if (downloadInstance == null) {
            // A pool of one worker makes downloads on this instance run one after another.
            downloadInstance = new NoHttpController(NoHttp.newRequestQueue(1));
        }
        return downloadInstance;
    }

    /**
     * 请求接口
     * @param what 请求标识，原样交给队列
     */
    @SuppressWarnings("unchecked")
    public void requestNet(String url, Map<String, Object> params, final ConnectTask task, int what) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // File values go as file parts; every other value goes as its toString text, and a
                // null value is passed on as null.
                if (e.getValue() instanceof File) {
                    request.add(e.getKey(), new FileBinary((File) e.getValue()));
                } else {
                    request.add(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
                }
            }
        }
        // what is passed straight to the queue and comes back in each callback.
        queue.add(what, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Object data;
                int code;
                String msg;
                try {
                    // Any parse problem, such as a non-JSON body, a missing or non-numeric code,
                    // or data that does not fit the task's type, lands in the catch and is
                    // reported as Code.JSON_ERROR.
                    JsonObject root = gson.fromJson(response.get(), JsonObject.class);
                    code = root.get("code").getAsInt();
                    // msg becomes an empty string when it is absent or JSON null.
                    msg = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "";
                    JsonElement body = root.get("data");
                    // Data is converted to the type from task.doGetBackClass(); absent or JSON
                    // null data reaches onSuccess as null.
                    data = body == null || body.isJsonNull() ? null
                            : gson.fromJson(body, task.doGetBackClass().getType());
                } catch (Exception e) {
                    task.onFailure(Code.JSON_ERROR, "数据解析异常");
                    return;
                }
                // The callbacks run outside the try, so an exception thrown inside onSuccess or
                // onFailure is never reported as JSON_ERROR; a well-formed reply with any code
                // other than Code.SUCCEED goes to onFailure with the server's msg.
                if (code == Code.SUCCEED) {
                    task.onSuccess(data, code, msg);
                } else {
                    task.onFailure(code, msg);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                int code = failCode(exception, responseCode);
                task.onFailure(code, failMsg(code));
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 依次下载文件到各自的保存路径
     */
    public void downLoadNet(ArrayList<DownFileBean> files, final NoHttpDownLoadListener listener) {
        // Each file gets its own request with what 0 and its own callback, so results arrive per
        // file and one failure does not stop the others.
        for (final DownFileBean file : files) {
            queue.add(0, NoHttp.createByteArrayRequest(file.getUrl(), RequestMethod.GET), new OnResponseListener<byte[]>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<byte[]> response) {
                    File target = new File(file.getSavePath());
                    // If the parent directories cannot be made, opening the stream throws an
                    // IOException and the file is reported as EXCEPTION_ERROR.
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    // try-with-resources closes the stream before onDownLoadSuccess runs; a file
                    // already at the path is overwritten.
                    try (OutputStream out = new FileOutputStream(target)) {
                        out.write(response.get());
                    } catch (IOException e) {
                        listener.onDownLoadFailure(file, Code.EXCEPTION_ERROR, failMsg(Code.EXCEPTION_ERROR));
                        return;
                    }
                    listener.onDownLoadSuccess(file);
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    int code = failCode(exception, responseCode);
                    listener.onDownLoadFailure(file, code, failMsg(code));
                }

                @Override
                public void onFinish(int what) {
                }
            });
        }
    }

    /**
     * Checks run in order and the first match wins: a ConnectException gives NET_NOT_CONN, a 404
     * whose exception matches no earlier type gives URL_BROKEN, and everything else, including a
     * null exception with another code, gives EXCEPTION_ERROR.
     */
    private static int failCode(Exception exception, int responseCode) {
        if (exception instanceof SocketTimeoutException) {
            return Code.NET_CONN_TIMEOUT;
        }
        if (exception instanceof ConnectException || exception instanceof UnknownHostException
                || exception instanceof NoRouteToHostException) {
            return Code.NET_NOT_CONN;
        }
        if (exception instanceof MalformedURLException || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return Code.URL_BROKEN;
        }
        return Code.EXCEPTION_ERROR;
    }

    private static String failMsg(int code) {
        // Any code without its own case, including EXCEPTION_ERROR, gets the generic unknown-error
        // text.
        switch (code) {
            case Code.NET_CONN_TIMEOUT:
                return "联网超时";
            case Code.NET_NOT_CONN:
                return "网络未连接";
            case Code.URL_BROKEN:
                return "链接地址有误";
            default:
                return "未知异常";
        }
    }
}
