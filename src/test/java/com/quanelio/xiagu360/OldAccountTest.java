/*
 * Exercises the older account screens and the CallNet/ConnectTask request path under Robolectric
 * against TestServer. Account setup calls server endpoints directly through `post`, for example
 * registering with a code read from `TestServer.sms`. The screen is then driven, and the result is
 * checked by logging in over HTTP again. `Task` records what NoHttpController passes to its
 * callbacks, and `call` sends one request and waits until a code is recorded. The failure test
 * moves the server address through the stub.server property and restores it with TestServer.start
 * in finally.
 */
package com.quanelio.xiagu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quanelio.xiagu360.bean.UserBean;
import com.quanelio.xiagu360.http.CallNet;
import com.quanelio.xiagu360.http.Code;
import com.quanelio.xiagu360.http.ConnectTask;
import com.quanelio.xiagu360.http.ParamUtil;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.tools.SharedPreferencesTools;
import com.quanelio.xiagu360.ui.BindingPhoneActivity;
import com.quanelio.xiagu360.ui.ForgetLoginPasswordActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older app's account screens (ui/*) over request path B (CallNet, NoHttpController). */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {

    private static String post(String path, String form) throws Exception {
        // The base URL comes from TestServer.start() on every call, so each post first starts the
        // server.
        HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.start().url() + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Asks for a code with the screen's button and waits for the countdown to start on it. */
    private static void requestCode(TextView button) throws Exception {
        button.performClick();
        // The countdown label is digits followed by 秒, and the button stays unclickable while it
        // runs.
        TestServer.waitFor(() -> button.getText().toString().matches("\\d+秒"));
        assertFalse(button.isClickable());
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogIn() throws Exception {
        TestServer.start();
        String mobile = "13811110001";
        // checkCode sends the SMS that register then uses, so the account exists with password
        // old111 before the screen opens.
        post("/api/user/checkCode", "mobile=" + mobile);
        post("/api/user/register", "mobile=" + mobile + "&password=old111&check_code=" + TestServer.sms(mobile));

        ForgetLoginPasswordActivity screen = Robolectric.buildActivity(ForgetLoginPasswordActivity.class).setup().get();
        TextView sure = screen.findViewById(R.id.forgetloginpassword_sureTV);
        sure.performClick();
        // With no phone entered, the toast is checked at once without waiting.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.forgetloginpassword_phoneET)).setText(mobile);
        requestCode(screen.findViewById(R.id.forgettradepassword_yzm_btn));
        ((EditText) screen.findViewById(R.id.forgetloginpassword_yanzhengmaET)).setText(TestServer.sms(mobile));
        ((EditText) screen.findViewById(R.id.forgetloginpassword_newpasswordET)).setText("new222");
        sure.performClick();
        // The screen finishes once the reset succeeds, and waitFor polls for that.
        TestServer.waitFor(screen::isFinishing);

        // Logging in with the new password must answer code "1".
        assertTrue(post("/api/user/userlogin", "username=" + mobile + "&password=new222&loginType=1")
                .contains("\"code\":\"1\""));
    }

    @Test
    public void bindPhoneLogsInAndOpensBuyerMain() throws Exception {
        TestServer.start();
        String mobile = "13811110002";
        // open_id and type are the extras the binding screen reads.
        Intent intent = new Intent().putExtra("open_id", "wx-open-1").putExtra("type", "1");
        BindingPhoneActivity screen = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.biding_activity_phoneET)).setText(mobile);
        requestCode(screen.findViewById(R.id.bding_activity_yzm_btn));
        ((EditText) screen.findViewById(R.id.bding_activity_yanzhengmaET)).setText(TestServer.sms(mobile));
        ((EditText) screen.findViewById(R.id.bind_pwd)).setText("pw333");
        screen.findViewById(R.id.biding_phone_activity_sureTV).performClick();

        // Peeking leaves the intent in place; the next line consumes it to check its class.
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainXgActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        // After binding, the preferences hold the logged-in flag, the phone and a non-empty token.
        SharedPreferencesTools sp = NimApplication.getInstance().getSpTools();
        assertTrue(sp.ifLogin());
        assertEquals(mobile, sp.getUserPhone());
        assertFalse(sp.getUserToken().isEmpty());
        assertTrue(post("/api/user/userlogin", "username=" + mobile + "&password=pw333&loginType=1")
                .contains("\"code\":\"1\""));
    }

    /** Records what NoHttpController hands the task. */
    private static class Task extends ConnectTask<UserBean> {
        /**
         * Boxed so that null means no callback has run yet; `call` waits on it.
         */
        Integer code;
        boolean succeeded;
        String msg;

        Task() {
            // The TypeToken gives the UserBean type for parsing, and no context is passed.
            super(new TypeToken<UserBean>() {
            }, null);
        }

        @Override
        public void onSuccess(UserBean rsData, int eCode, String eMsg) {
            succeeded = true;
            code = eCode;
        }

        @Override
        public void onFailure(int eCode, String eMsg) {
            code = eCode;
            msg = eMsg;
        }
    }

    private static Task call(String act) throws Exception {
        // ParamUtil.init gives the base map, and ParamUtil.create builds the request for act with
        // the fixed mobile added.
        Map<String, Object> map = ParamUtil.init();
        map.put("mobile", "13811110003");
        Task task = new Task();
        CallNet.callNetNohttp(ParamUtil.create(act, map), task);
        TestServer.waitFor(() -> task.code != null);
        // Every request in this file is expected to fail, so a success callback fails the test
        // here.
        assertFalse(task.succeeded);
        return task;
    }

    @Test
    public void finishedRequestLetsGoOfItsScreen() throws Exception {
        // The weak reference holds the only lasting handle to the Activity. After onFailure the
        // loop runs GC up to 20 times with 10 ms sleeps, about 200 ms. If the task still held the
        // Activity, get() stays non-null and the assert fails.
        WeakReference<Activity> screen = new WeakReference<>(new Activity());
        new ConnectTask<UserBean>(new TypeToken<UserBean>() {
        }, screen.get()) {
        }.onFailure(Code.FAIL, "");                               // as NoHttpController ends a request
        for (int i = 0; i < 20 && screen.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(screen.get());
    }

    @Test
    public void failuresReachOnFailureWithTheirCode() throws Exception {
        TestServer.start();
        // The mobile is not registered, so resetPwd ends in FAIL with the server's message.
        Task unknown = call("User/login/resetPwd.html");
        assertEquals(Code.FAIL, (int) unknown.code);
        assertEquals("该手机号未注册", unknown.msg);

        int closed;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it,
        // so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Answers every path with 200 and an HTML body, so a response arrives but cannot be parsed
        // as JSON.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", ex -> {
            byte[] body = "<html>维护中</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        html.start();
        try {
            System.setProperty("stub.server", "http://127.0.0.1:" + closed);
            // The closed port gives NET_NOT_CONN and the HTML server gives JSON_ERROR.
            assertEquals(Code.NET_NOT_CONN, (int) call("User/login/resetPwd.html").code);
            System.setProperty("stub.server", "http://127.0.0.1:" + html.getAddress().getPort());
            assertEquals(Code.JSON_ERROR, (int) call("User/login/resetPwd.html").code);
        } finally {
            // The HTML server is stopped and TestServer started again even when an assert fails.
            html.stop(0);
            TestServer.start();
        }
    }
}
