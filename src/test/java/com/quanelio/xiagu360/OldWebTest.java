package com.quanelio.xiagu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanelio.xiagu360.bean.UserBean;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.tools.SharedPreferencesTools;
import com.quanelio.xiagu360.webview.CommonWebThreeActivity;
import com.quanelio.xiagu360.webview.CommonWebTwoView;
import com.quanelio.xiagu360.webview.CommonWebView;
import com.quanelio.xiagu360.webview.YiaiWebJavaScript;
import com.quanelio.xiagu360.wx.wxpay.Sign;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older web layer: the three web screens and their "yiaiwebjs" bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PaymentTest.WeChatApi.class)
public class OldWebTest {

    private static final String PAGE = "https://app.example/weixin/index.php/User/index.html?id=7";

    private static final String LINK = "https://app.example/weixin/index.php/User/bills.html";

    private String token;

    /** Logs the seed merchant in over the old layer's preferences. */
    @Before
    public void logIn() throws Exception {
        token = TestServer.login();
        NimApplication.getInstance().getSpTools().login(new Gson().fromJson("{\"token\":\"" + token + "\"}", UserBean.class));
    }

    /** Starts screen with the intent its startAct makes, from a host screen. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent startedBy(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    /** The page loads with the token, the title follows the page, the back arrow goes back. */
    private void checkPage(Activity screen, WebView web, boolean backInPage) {
        assertEquals(PAGE + "&token=" + token, shadowOf(web).getLastLoadedUrl());
        TextView title = screen.findViewById(R.id.top_bar_titleTv);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的账单");
        assertEquals("我的账单", title.getText().toString());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found Error");
        assertEquals("温馨提示", title.getText().toString());

        if (backInPage) {
            // a link opens in the same page (the WebView records both in its history)
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LINK);
            assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
            shadowOf(web).pushEntryToHistory(PAGE);
            shadowOf(web).pushEntryToHistory(LINK);
            screen.findViewById(R.id.top_bar_leftImg).performClick();
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertFalse(screen.isFinishing());
        }
        screen.findViewById(R.id.top_bar_leftImg).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachWebScreenOpensItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        CommonWebView.startAct(host, PAGE, false, "");
        CommonWebView one = open(CommonWebView.class, startedBy(host));
        checkPage(one, one.findViewById(R.id.webview_activity_webView), true);

        CommonWebTwoView.startAct(host, "账单", PAGE, "");
        CommonWebTwoView two = open(CommonWebTwoView.class, startedBy(host));
        WebView web2 = two.findViewById(R.id.webview_activity_webView);
        assertEquals("账单", ((TextView) two.findViewById(R.id.top_bar_titleTv)).getText().toString());
        // a link opens in a new screen of its own
        shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, LINK);
        assertEquals(LINK, startedBy(two).getStringExtra("wburl"));
        checkPage(two, web2, false);

        CommonWebThreeActivity.startAct(host, "账单", PAGE, "");
        CommonWebThreeActivity three = open(CommonWebThreeActivity.class, startedBy(host));
        checkPage(three, three.findViewById(R.id.webview_activity_threewebView), false);
    }

    private static YiaiWebJavaScript bridge(Activity screen) {
        return (YiaiWebJavaScript) shadowOf((WebView) screen.findViewById(R.id.webview_activity_webView))
                .getJavascriptInterface("yiaiwebjs");
    }

    private CommonWebView openPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebView.startAct(host, "页面", PAGE, "");
        return open(CommonWebView.class, startedBy(host));
    }

    @Test
    public void bridgeDialsSharesAndReturnsTheChosenPerson() throws Exception {
        CommonWebView screen = openPage();
        YiaiWebJavaScript js = bridge(screen);

        js.callPhone("4008001234");
        Intent dial = startedBy(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        js.share("虾谷360", "https://app.example/share.html", "https://app.example/logo.png", "小龙虾行情");
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertEquals(4, board.getListView().getAdapter().getCount());
        assertEquals("WEIXIN", board.getListView().getAdapter().getItem(2));

        js.chooseAnswers("88", "张三");
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals("88", shadowOf(screen).getResultIntent().getStringExtra("yq_man_id"));
        assertEquals("张三", shadowOf(screen).getResultIntent().getStringExtra("yq_man_name"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weixinPayFetchesThePayInfoAndSendsASignedPayReq() throws Exception {
        PaymentTest.WeChatApi.sent.clear();
        bridge(openPage()).weixinPay("1", "XG202401010001");
        TestServer.waitFor(() -> !PaymentTest.WeChatApi.sent.isEmpty());
        PayReq req = (PayReq) PaymentTest.WeChatApi.sent.get(0);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.sign.matches("[0-9A-F]{32}"));
        assertEquals(Sign.genPayReq(req), req.sign);
    }

    @Test
    public void alipayHandsTheOrderToPayTask() throws Exception {
        // the Alipay SDK refuses a call within 3 s of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        YiaiWebJavaScript js = bridge(openPage());
        js.alipay("app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22XG202401010001%22%7D");
        // no Alipay app and no network here: the order is not paid
        TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void screenshotSavesAPng() {
        bridge(openPage()).Screenshot();
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{14}\\.png"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void closeWinViewLogsOutAndOpensLogin() {
        CommonWebView screen = openPage();
        bridge(screen).closeWinView(true);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferencesTools sp = NimApplication.getInstance().getSpTools();
        assertFalse(sp.ifLogin());
        assertTrue(sp.getUserToken().isEmpty());
        assertEquals(XgLoginActivity.class.getName(), startedBy(screen).getComponent().getClassName());
    }
}
