/*
 * Runs the login-side screens end to end under Robolectric against TestServer, which `setUp`
 * starts before each test. The tests cover password and SMS-code login, registration, password
 * reset, third-party sign-in with phone binding, and refusals of the get-code button. Screens are
 * driven only through the helpers: `type` sets a field's text, and `click` clears the toast
 * record, clicks, then waits for one exact toast. `opened` and `assertOpened` wait for the next
 * started screen that names a class and check it, and `opened` also builds it. SMS codes are read
 * back with `TestServer.sms` after the "code sent" toast, so `getCode` must run before the code is
 * typed. Preferences and DemoCache are checked after each successful login.
 */
package com.quanelio.xiagu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.TextView;

import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.login.BindPhoneActivity;
import com.quanelio.xiagu360.login.FindPasswordActivity;
import com.quanelio.xiagu360.login.RegiestActivity;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.main.activity.MainMerchantActivity;
import com.quanelio.xiagu360.main.activity.MainXgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login, register, find-password and bind-phone jobs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Merchant phone account that TestServer knows with password 123456, as the first test shows.
     */
    private static final String MERCHANT = "13900000002";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void passwordLoginByUserType() throws Exception {
        XgLoginActivity login = openLogin();
        type(login, R.id.edit_login_account, MERCHANT);
        type(login, R.id.edit_login_password, "");
        // An empty password is refused first. A merchant account logging in as the default person
        // type gets the wrong-type toast, a wrong password after switching type gets the
        // bad-credential toast, and only the right one opens MainMerchantActivity.
        click(login, R.id.register_login_tip, "请输入密码");
        type(login, R.id.edit_login_password, "123456");
        click(login, R.id.register_login_tip, "该账号不是此类用户");   // a merchant account as a person
        // business_item switches the login type to merchant, which is why user type "2" is saved
        // afterwards.
        login.findViewById(R.id.business_item).performClick();
        type(login, R.id.edit_login_password, "654321");
        click(login, R.id.register_login_tip, "账号或密码错误");
        type(login, R.id.edit_login_password, "123456");
        login.findViewById(R.id.register_login_tip).performClick();
        assertOpened(login, MainMerchantActivity.class);
        assertEquals("2", Preferences.getUserType());
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        XgLoginActivity login = openLogin();
        login.findViewById(R.id.business_item).performClick();
        // codelogin_tv toggles to SMS-code login, and its label then offers password login again.
        login.findViewById(R.id.codelogin_tv).performClick();
        assertEquals("用户名密码登录", ((TextView) login.findViewById(R.id.codelogin_tv)).getText().toString());
        String code = getCode(login, R.id.edit_login_account, MERCHANT);
        Button button = login.findViewById(R.id.mbut_getyzm);
        // After a code is sent the button is disabled and counts down; seeing "59" shows the
        // countdown ticked once.
        assertFalse(button.isEnabled());
        TestServer.waitFor(() -> "59".equals(button.getText().toString()));
        // The wrong code always differs from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(login, R.id.edit_regiest_yzm, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.register_login_tip, "验证码错误");
        type(login, R.id.edit_regiest_yzm, code);
        login.findViewById(R.id.register_login_tip).performClick();
        assertOpened(login, MainMerchantActivity.class);
    }

    @Test
    public void registerThenLogin() throws Exception {
        XgLoginActivity login = openLogin();
        register(login, "13800000001", "Hu7Kou");
        type(login, R.id.edit_login_account, "13800000001");
        type(login, R.id.edit_login_password, "Hu7Kou");
        login.findViewById(R.id.register_login_tip).performClick();
        assertOpened(login, MainXgActivity.class);
        assertEquals("1", Preferences.getUserType());
        assertEquals("13800000001", Preferences.getXgAccount());

        // Nothing is typed: the account and password saved by the first login are filled back in,
        // and clicking logs in.
        XgLoginActivity again = openLogin();   // the next visit fills back a password that logs in
        again.findViewById(R.id.register_login_tip).performClick();
        assertOpened(again, MainXgActivity.class);
    }

    @Test
    public void findPasswordThenLogin() throws Exception {
        XgLoginActivity login = openLogin();
        // Registers with first1 and resets to Moon8Sky, so the old password must then fail and the
        // new one succeed.
        register(login, "13800000002", "first1");
        login.findViewById(R.id.findpass_tv).performClick();
        FindPasswordActivity find = opened(login, FindPasswordActivity.class);
        type(find, R.id.edit_regiest_yzm, getCode(find, R.id.edit_regiest_zhanghao, "13800000002"));
        type(find, R.id.edit_login_password, "Moon8Sky");
        click(find, R.id.register_login_tip, "密码已重置");
        assertTrue(find.isFinishing());
        type(login, R.id.edit_login_account, "13800000002");
        type(login, R.id.edit_login_password, "first1");
        click(login, R.id.register_login_tip, "账号或密码错误");
        type(login, R.id.edit_login_password, "Moon8Sky");
        login.findViewById(R.id.register_login_tip).performClick();
        assertOpened(login, MainXgActivity.class);
    }

    @Test
    public void thirdPartySignInBindsPhoneThenLogsInAtOnce() throws Exception {
        XgLoginActivity login = openLogin();
        login.findViewById(R.id.QQ_login).performClick();
        BindPhoneActivity bind = opened(login, BindPhoneActivity.class);
        assertEquals("qq", bind.getIntent().getStringExtra("type"));
        // The bind screen is already open, and a failing phone login on the login screen only
        // shows its toast and starts nothing.
        type(login, R.id.edit_login_account, MERCHANT);   // a later phone login's refusal is shown, not the bind screen
        type(login, R.id.edit_login_password, "654321");
        click(login, R.id.register_login_tip, "账号或密码错误");
        // The bind screen's intent was consumed by `opened`, so null here means the failed login
        // started no new screen.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
        String code = getCode(bind, R.id.edit_bindphone_zhanghao, "13800000003");
        type(bind, R.id.edit_bindphone_yzm, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.register_login_tip, "验证码错误");
        type(bind, R.id.edit_bindphone_yzm, code);
        bind.findViewById(R.id.register_login_tip).performClick();
        assertOpened(bind, MainXgActivity.class);
        // Binding also logs in the IM account, whose name starts with "xg", and saves that account
        // as the user account.
        assertTrue(DemoCache.getAccount().startsWith("xg"));   // IM account logged in
        assertEquals(DemoCache.getAccount(), Preferences.getUserAccount());
        assertEquals("13800000003", Preferences.getXgAccount());
        assertFalse(Preferences.getXGID().isEmpty());   // the video upload asks credentials by it

        // The same third-party sign-in a second time goes straight to MainXgActivity and finishes
        // the login screen.
        XgLoginActivity again = openLogin();
        again.findViewById(R.id.QQ_login).performClick();
        assertOpened(again, MainXgActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void closeOpensBuyerMain() throws Exception {
        XgLoginActivity login = openLogin();
        // Closing the login screen opens the buyer main screen rather than only finishing.
        login.findViewById(R.id.mimg_closelogin).performClick();
        assertOpened(login, MainXgActivity.class);
        assertTrue(login.isFinishing());
    }

    /** The get-code button comes back after each refusal: empty phone, no network, server unreachable. */
    @Test
    public void getCodeButtonEnabledAgainAfterRefusal() throws Exception {
        XgLoginActivity login = openLogin();
        login.findViewById(R.id.mtext_zhuce).performClick();
        Activity regiest = opened(login, RegiestActivity.class);
        login.findViewById(R.id.findpass_tv).performClick();
        Activity find = opened(login, FindPasswordActivity.class);
        // BindPhoneActivity is built directly with the union_id and type extras it reads, instead
        // of through a sign-in.
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(login, BindPhoneActivity.class).putExtra("union_id", "u1").putExtra("type", "qq")).setup().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so each loop pass can restore the network after clearing it.
        NetworkInfo network = cm.getActiveNetworkInfo();
        for (Activity screen : new Activity[]{regiest, find, bind}) {
            // An empty phone field gets the phone-number toast, and the button must come back
            // enabled.
            click(screen, R.id.mbut_getyzm, "请输入正确的手机号");
            assertTrue(screen.findViewById(R.id.mbut_getyzm).isEnabled());
            // A null active network makes the screens see no connection.
            shadowOf(cm).setActiveNetworkInfo(null);
            click(screen, R.id.mbut_getyzm, "网络连接失败，请检查你的网络设置");
            assertTrue(screen.findViewById(R.id.mbut_getyzm).isEnabled());
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        // Points the app's requests at loopback port 1, where the connection fails, so a valid
        // number reaches the server-unreachable toast.
        System.setProperty("stub.server", "http://127.0.0.1:1");
        try {
            type(regiest, R.id.edit_regiest_zhanghao, "13800000004");
            click(regiest, R.id.mbut_getyzm, "服务器离家出走了");
            assertTrue(regiest.findViewById(R.id.mbut_getyzm).isEnabled());
        } finally {
            // TestServer is started again whether or not the check passed.
            TestServer.start();
        }
    }

    // ---- helpers

    private static XgLoginActivity openLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through XgLoginActivity.start means the screen is built with whatever intent and
        // extras start uses.
        XgLoginActivity.start(host);
        return Robolectric.buildActivity(XgLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Registers mobile through the login screen's register link. */
    private static void register(XgLoginActivity login, String mobile, String password) throws Exception {
        login.findViewById(R.id.mtext_zhuce).performClick();
        RegiestActivity regiest = opened(login, RegiestActivity.class);
        // getCode runs as the argument first, so the code is requested and read before it is
        // typed.
        type(regiest, R.id.edit_regiest_yzm, getCode(regiest, R.id.edit_regiest_zhanghao, mobile));
        type(regiest, R.id.edit_login_password, password);
        click(regiest, R.id.register_login_tip, "注册成功");
        assertTrue(regiest.isFinishing());
    }

    /** Asks screen for an SMS code to mobile and reads it from the stand-in's inbox. */
    private static String getCode(Activity screen, int phoneId, String mobile) throws Exception {
        type(screen, phoneId, mobile);
        click(screen, R.id.mbut_getyzm, "验证码已发送");
        return TestServer.sms(mobile);
    }

    /**
     * Works for EditText fields too, since EditText extends TextView.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast. */
    private static void click(Activity screen, int id, String toast) throws InterruptedException {
        // Clearing first stops an earlier toast with the same text from ending the wait at once.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // Only an exact text match ends the wait; any other toast keeps waitFor polling.
        TestServer.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for from to start cls and builds it. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) throws InterruptedException {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /**
     * Consumes and checks the started intent without building the screen.
     */
    private static void assertOpened(Activity from, Class<? extends Activity> cls) throws InterruptedException {
        started(from, cls);
    }

    /** The next screen from starts, past the permission requests. */
    private static Intent started(Activity from, Class<? extends Activity> cls) throws InterruptedException {
        // One-element array, since the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        TestServer.waitFor(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            // Started intents without a component, such as the permission requests, are skipped,
            // so the first intent naming a class is returned.
            while (next[0] != null && next[0].getComponent() == null) {
                next[0] = shadowOf(from).getNextStartedActivity();
            }
            return next[0] != null;
        });
        // The class is checked after the wait, so starting a different screen fails here.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
