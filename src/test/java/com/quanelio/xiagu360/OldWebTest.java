/*
 * Tests the three older web screens and the JavaScript bridge they register under "yiaiwebjs", all
 * under Robolectric. Each screen is started through its own static startAct from a bare host
 * activity. The intent it fires is read back from the host's shadow and used to build the real
 * screen. The shared checkPage helper checks the token-bearing URL, outside links, title handling
 * and the back arrow. The other tests call bridge methods directly, as page script would, and read
 * results from shadows, toasts and the WeChatApi shadow's static list, which is shared with
 * PaymentTest and so is cleared before use.
 */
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
import com.quanelio.xiagu360.bean.UrlBean;
import com.quanelio.xiagu360.bean.UserBean;
import com.quanelio.xiagu360.constant.Constants;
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
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older web layer: the three web screens and their "yiaiwebjs" bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PaymentTest.WeChatApi.class)
public class OldWebTest {

    /**
     * PAGE already has a query ("?id=7"), so the token is expected to be appended with "&". For
     * token "t" the loaded URL is PAGE + "&token=t".
     */
    private static final String PAGE = "https://app.example/weixin/index.php/User/index.html?id=7";

    /**
     * Same host as PAGE, so it counts as an in-app link: CommonWebView loads it in place, while
     * CommonWebTwoView opens it in a new screen.
     */
    private static final String LINK = "https://app.example/weixin/index.php/User/bills.html";

    /**
     * A different host, used to check that foreign pages leave the app instead of loading in the
     * WebView.
     */
    private static final String OUTSIDE = "https://news.example/today.html";

    /**
     * Set fresh before every test; each expected URL is built from it.
     */
    private String token;

    /** Logs the seed merchant in over the old layer's preferences. */
    @Before
    public void logIn() throws Exception {
        token = TestServer.login();
        // The UserBean is parsed from JSON holding only the token, then stored through the app's
        // preference tools, where the web screens read it when building URLs.
        NimApplication.getInstance().getSpTools().login(new Gson().fromJson("{\"token\":\"" + token + "\"}", UserBean.class));
    }

    /** Starts screen with the intent its startAct makes, from a host screen. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and visible, so the WebView and title bar exist and
        // the first page has loaded before anything is asserted.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent startedBy(Activity host) {
        // getNextStartedActivity removes the intent it returns, so each startAct or click is
        // followed by exactly one read; a second read would see the next intent or null.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The page loads with the token, the title follows the page, the back arrow goes back. */
    private void checkPage(Activity screen, WebView web, boolean backInPage) {
        // The expected URL is the page plus the logged-in token, for example
        // "...index.html?id=7&token=t".
        assertEquals(PAGE + "&token=" + token, shadowOf(web).getLastLoadedUrl());
        // a link to another site opens in the browser: no token, no bridge
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, OUTSIDE);
        // The browser intent is started by the screen, not the WebView, so it is read from the
        // screen's shadow.
        Intent out = startedBy(screen);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(OUTSIDE, out.getDataString());
        // An unchanged last-loaded URL shows that the outside link was not also loaded in place.
        assertEquals(PAGE + "&token=" + token, shadowOf(web).getLastLoadedUrl());
        TextView title = screen.findViewById(R.id.top_bar_titleTv);
        // The chrome client's title callback drives the title bar, so a page title replaces
        // whatever title startAct passed in.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的账单");
        assertEquals("我的账单", title.getText().toString());
        // An error page title is not shown as is; the title bar falls back to a fixed title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found Error");
        assertEquals("温馨提示", title.getText().toString());

        // Only CommonWebView is checked with true; for the other two screens the first back press
        // must close the screen.
        if (backInPage) {
            // a link opens in the same page (the WebView records both in its history)
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LINK);
            assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
            // Two history entries give the screen a page to go back to, so the back arrow should
            // call goBack rather than finish.
            shadowOf(web).pushEntryToHistory(PAGE);
            shadowOf(web).pushEntryToHistory(LINK);
            screen.findViewById(R.id.top_bar_leftImg).performClick();
            // Exactly one goBack call, and the screen stays open.
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertFalse(screen.isFinishing());
        }
        // With no page to go back to, this press finishes the screen.
        screen.findViewById(R.id.top_bar_leftImg).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachWebScreenOpensItsPage() {
        // A plain Activity serves only as a host whose shadow records the intent each startAct
        // builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // This CommonWebView overload takes the URL first, then a flag and a string; openPage uses
        // another overload that puts a title first.
        CommonWebView.startAct(host, PAGE, false, "");
        CommonWebView one = open(CommonWebView.class, startedBy(host));
        checkPage(one, one.findViewById(R.id.webview_activity_webView), true);

        CommonWebTwoView.startAct(host, "账单", PAGE, "");
        CommonWebTwoView two = open(CommonWebTwoView.class, startedBy(host));
        WebView web2 = two.findViewById(R.id.webview_activity_webView);
        // The title given to startAct is shown before any page title arrives.
        assertEquals("账单", ((TextView) two.findViewById(R.id.top_bar_titleTv)).getText().toString());
        // a link opens in a new screen of its own
        shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, LINK);
        // The new screen receives the link in the "wburl" extra. This screen is then checked
        // without in-page back, since links never load in place here.
        assertEquals(LINK, startedBy(two).getStringExtra("wburl"));
        checkPage(two, web2, false);

        CommonWebThreeActivity.startAct(host, "账单", PAGE, "");
        CommonWebThreeActivity three = open(CommonWebThreeActivity.class, startedBy(host));
        // The third screen uses its own WebView id, so the view is looked up separately.
        checkPage(three, three.findViewById(R.id.webview_activity_threewebView), false);
    }

    @Test
    public void backOnAPageGoesBackInItAfterALaterPageCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebView.startAct(host, PAGE, false, "");
        // The controller is kept so the lifecycle can be driven by hand, as when a second screen
        // covers and then uncovers the first.
        ActivityController<CommonWebView> first = Robolectric.buildActivity(CommonWebView.class, startedBy(host)).setup();
        // Pausing before the second screen starts matches Android's order when one activity opens
        // another.
        first.pause();
        // the token is added beside a parameter whose name ends in "token"
        String share = "https://app.example/weixin/index.php/User/share.html?access_token=abc";
        CommonWebView.startAct(host, share, false, "");
        ActivityController<CommonWebView> second = Robolectric.buildActivity(CommonWebView.class, startedBy(host)).setup();
        // The existing "access_token=abc" parameter is kept, and "&token=" plus the login token
        // still follows it.
        assertEquals(share + "&token=" + token,
                shadowOf((WebView) second.get().findViewById(R.id.webview_activity_webView)).getLastLoadedUrl());
        // Pause the top screen, resume the one below, then stop and destroy the top one; this is
        // the order Android uses when the top activity finishes.
        second.pause();
        first.resume();
        second.stop().destroy();

        WebView web = first.get().findViewById(R.id.webview_activity_webView);
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).pushEntryToHistory(LINK);
        first.get().findViewById(R.id.top_bar_leftImg).performClick();
        // After the later screen is gone, the first one still goes back inside its own WebView
        // instead of closing.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(first.get().isFinishing());
    }

    @Test
    public void openWinOpensTheConfiguredPageWhoseRightButtonOpensTheAddPage() {
        Gson gson = new Gson();
        // urlBeanMap is static and shared, so it is replaced here and set back to null at the end.
        Constants.urlBeanMap = new HashMap<>();
        // Key "12" is a page with a labelled right button; key "33" is the page that button leads
        // to.
        Constants.urlBeanMap.put("12", gson.fromJson("{\"url\":\"travel_user.html\",\"btn\":true,\"btnname\":\"添加\"}", UrlBean.class));
        Constants.urlBeanMap.put("33", gson.fromJson("{\"url\":\"travel_add.html\"}", UrlBean.class));
        CommonWebView screen = openPage();
        // openWin takes a config key and JSON parameters; the parameters become query fields after
        // the token.
        bridge(screen).openWin("12", "{\"id\":7}");
        Intent intent = startedBy(screen);
        // travel_user.html plus "?token=" plus the token, then "&id=7" from the JSON, under the
        // app's asset folder.
        String page = "file:///android_asset/www/travel_user.html?token=" + token + "&id=7";
        assertEquals(page, intent.getStringExtra("wburl"));

        CommonWebThreeActivity three = open(CommonWebThreeActivity.class, intent);
        TextView right = three.findViewById(R.id.top_bar_rightTv);
        assertEquals("添加", right.getText().toString());
        right.performClick();
        // The right button opens travel_add.html with the same query as the page it sits on.
        assertEquals(page.replace("travel_user", "travel_add"), startedBy(three).getStringExtra("wburl"));
        Constants.urlBeanMap = null;
    }

    /**
     * This is the object the screen registered on its WebView under "yiaiwebjs"; calling it
     * directly stands for a call from page script.
     */
    private static YiaiWebJavaScript bridge(Activity screen) {
        return (YiaiWebJavaScript) shadowOf((WebView) screen.findViewById(R.id.webview_activity_webView))
                .getJavascriptInterface("yiaiwebjs");
    }

    /**
     * Uses the startAct overload that takes a title before the URL.
     */
    private CommonWebView openPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebView.startAct(host, "页面", PAGE, "");
        return open(CommonWebView.class, startedBy(host));
    }

    @Test
    public void bridgeDialsSharesAndReturnsTheChosenPerson() throws Exception {
        CommonWebView screen = openPage();
        YiaiWebJavaScript js = bridge(screen);

        // ACTION_DIAL with a "tel:" URI only fills in the dialer; nothing is called.
        js.callPhone("4008001234");
        Intent dial = startedBy(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        js.share("虾谷360", "https://app.example/share.html", "https://app.example/logo.png", "小龙虾行情");
        // share opens a board of four targets, read through the shadow's latest dialog.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        assertEquals(4, board.getListView().getAdapter().getCount());
        assertEquals("WEIXIN", board.getListView().getAdapter().getItem(2));

        // chooseAnswers returns the chosen id and name to the caller with result code 101 and
        // finishes the screen.
        js.chooseAnswers("88", "张三");
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals("88", shadowOf(screen).getResultIntent().getStringExtra("yq_man_id"));
        assertEquals("张三", shadowOf(screen).getResultIntent().getStringExtra("yq_man_name"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weixinPayFetchesThePayInfoAndSendsASignedPayReq() throws Exception {
        // The shadow's list is static and also filled by PaymentTest, so it starts empty here.
        PaymentTest.WeChatApi.sent.clear();
        bridge(openPage()).weixinPay("1", "XG202401010001");
        // The pay info is fetched off the main thread, so the test polls until the shadow has
        // recorded a request.
        TestServer.waitFor(() -> !PaymentTest.WeChatApi.sent.isEmpty());
        PayReq req = (PayReq) PaymentTest.WeChatApi.sent.get(0);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.sign.matches("[0-9A-F]{32}"));
        // The signature is 32 uppercase hex characters, and recomputing it with Sign.genPayReq
        // over the same request gives the same value.
        assertEquals(Sign.genPayReq(req), req.sign);
    }

    @Test
    public void alipayHandsTheOrderToPayTask() throws Exception {
        // the Alipay SDK refuses a call within 3 s of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        YiaiWebJavaScript js = bridge(openPage());
        // The order string is passed to the SDK as given, with biz_content URL-encoded.
        js.alipay("app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22XG202401010001%22%7D");
        // no Alipay app and no network here: the order is not paid
        TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void screenshotSavesAPng() {
        // Screenshot writes the screen's picture into the public DCIM folder and shows a toast on
        // success.
        bridge(openPage()).Screenshot();
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // Exactly one file is expected, since each Robolectric test starts with empty external
        // storage.
        assertEquals(1, saved.length);
        // The file name is fourteen digits followed by ".png".
        assertTrue(saved[0].getName().matches("\\d{14}\\.png"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void closeWinViewLogsOutAndOpensLogin() {
        CommonWebView screen = openPage();
        // closeWinView(true) posts its work to the main looper, so the looper is idled before
        // checking.
        bridge(screen).closeWinView(true);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferencesTools sp = NimApplication.getInstance().getSpTools();
        // Logging out clears both the login flag and the stored token.
        assertFalse(sp.ifLogin());
        assertTrue(sp.getUserToken().isEmpty());
        // The next screen started is the login screen.
        assertEquals(XgLoginActivity.class.getName(), startedBy(screen).getComponent().getClassName());
    }
}
