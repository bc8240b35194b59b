/*
 * Stand-in for the NetEase NOS Android SDK (com.netease.cloud.nos.android), which Maven Central
 * does not serve: uploads a file to the storage of the backend stand-in. The file goes in one
 * multipart POST (fields bucket, object, token, context; part "file") to the upload host's
 * /stub/nos/upload; when the system property "stub.server" is set, that host is replaced by it.
 * The upload runs on its own thread; its callbacks come on the main thread: a new upload context,
 * progress after each chunk, then success or failure. A connection that breaks is tried again up to
 * the retry count.
 */
package com.netease.cloud.nos.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.cloud.nos.android.exception.InvalidParameterException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class WanAccelerator {

    private static final String UPLOAD_URL = "https://nos-upload.example/stub/nos/upload";
    private static AcceleratorConf conf = new AcceleratorConf();

    public static void setConf(AcceleratorConf acceleratorConf) {
        conf = acceleratorConf;
    }

    public static UploadTaskExecutor putFileByHttps(Context context, final File file, final Object fileParam,
                                                    final String uploadContext, final WanNOSObject obj,
                                                    final Callback callback) throws InvalidParameterException {
        if (file == null || !file.isFile()) {
            throw new InvalidParameterException("no such file: " + file);
        }
        if (obj == null || isEmpty(obj.getNosBucketName()) || isEmpty(obj.getNosObjectName())
                || isEmpty(obj.getUploadToken())) {
            throw new InvalidParameterException("bucket, object and upload token are needed");
        }
        if (callback == null) {
            throw new InvalidParameterException("no callback");
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final AcceleratorConf settings = conf;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh context is made on every call, and the one passed in is only reported
                // back as the old one; the whole file is always sent again, whereas the library
                // resumes an upload from a context it is given.
                final String newContext = UUID.randomUUID().toString();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploadContextCreate(fileParam, uploadContext, newContext);
                    }
                });
                CallRet ret;
                // Only an IOException from the whole request leads to another try, and each try
                // sends the file again from its first byte; with the default count 2 that makes
                // three tries at most. A refusal from the server ends the loop at once. The
                // library retries single chunks instead.
                for (int attempt = 0; ; attempt++) {
                    try {
                        ret = upload(file, fileParam, newContext, obj, settings, callback, main);
                        break;
                    } catch (IOException e) {
                        if (attempt >= settings.getChunkRetryCount()) {
                            ret = new CallRet(fileParam, newContext, 0, null, null, e);
                            break;
                        }
                    }
                }
                final CallRet result = ret;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isOK()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        }, "nos-upload");
        thread.start();
        return new UploadTaskExecutor(thread);
    }

    private static CallRet upload(File file, final Object fileParam, String uploadContext, WanNOSObject obj,
                                  AcceleratorConf settings, final Callback callback, Handler main) throws IOException {
        String boundary = "----nos" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder head = new StringBuilder();
        field(head, boundary, "bucket", obj.getNosBucketName());
        field(head, boundary, "object", obj.getNosObjectName());
        field(head, boundary, "token", obj.getUploadToken());
        field(head, boundary, "context", uploadContext);
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n")
                .append("Content-Type: application/octet-stream\r\n\r\n");
        byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        final long total = file.length();

        HttpURLConnection conn = (HttpURLConnection) new URL(target(UPLOAD_URL)).openConnection();
        conn.setConnectTimeout(settings.getConnectionTimeout());
        conn.setReadTimeout(settings.getSoTimeout());
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setRequestProperty("x-nos-token", obj.getUploadToken());
        conn.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
        try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
            out.write(headBytes);
            byte[] chunk = new byte[settings.getChunkSize()];
            long sent = 0;
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
                sent += n;
                final long current = sent;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProcess(fileParam, current, total);
                    }
                });
            }
            out.write(tailBytes);
        }
        int code = conn.getResponseCode();
        InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String response = read(body);
        conn.disconnect();
        try {
            JSONObject json = new JSONObject(response);
            if (code == 200 && "1".equals(json.optString("code"))) {
                String stored = json.getJSONObject("data").getString("object");
                return new CallRet(fileParam, uploadContext, code, stored, response, null);
            }
            return new CallRet(fileParam, uploadContext, code, null, response,
                    new IOException("upload refused: " + json.optString("msg")));
        } catch (Exception e) {
            return new CallRet(fileParam, uploadContext, code, null, response, e);
        }
    }

    private static void field(StringBuilder sb, String boundary, String name, String value) {
        sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value == null ? "" : value).append("\r\n");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The URL actually called: scheme, host and port replaced by "stub.server" when it is set. */
    private static String target(String url) {
        String server = System.getProperty("stub.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
