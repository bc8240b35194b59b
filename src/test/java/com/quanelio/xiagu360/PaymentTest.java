/*
 * Runs every pay route against the local TestServer: bridge methods on a BaseWebActivity page
 * through WebLayerTest.js, and payNow on the merchant home tab. setUp starts the server, stores a
 * fresh token and user type, clears the WeChat request list and resets the bank library's
 * payMethod, so each test begins from the same state. Results are read from requests the WeChatApi
 * shadow records, from started intents, and from toasts awaited with TestServer.waitFor. Most
 * routes are also called with the unknown order "XG-BAD" and must show its not-found toast.
 */
package com.quanelio.xiagu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.icbc.ndf.jft.PayActivity;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.activity.MainMerchantActivity;
import com.quanelio.xiagu360.main.fragment.yw.HomeMerchantFragment;
import com.quanelio.xiagu360.main.model.PayIcbcModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Every pay route: the bridge's WeChat and Alipay methods, ICBC and ABC from BaseWebActivity's page, the merchant home's payNow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.WeChatApi.class)
public class PaymentTest {

    /**
     * An order the test server knows; the prepay id of each WeChat request ends with it.
     */
    private static final String ORDER = "XG202401010001";

    /** Records what the app hands to the WeChat SDK; with no WeChat app here it is not sent on (as the SDK answers). */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
    public static class WeChatApi {
        static final List<BaseReq> sent = new ArrayList<>();

        @Implementation
        protected boolean sendReq(BaseReq req) {
            // Requests are appended in order, so index i holds the request from the i-th route.
            sent.add(req);
            return false;
        }
    }

    private WebView web;
    private BaseWebActivity page;

    @Before
    public void setUp() throws Exception {
        // The server must be running before login asks it for a token.
        TestServer.start();
        Preferences.savXgToken(TestServer.login());
        Preferences.saveUserType("2");
        WeChatApi.sent.clear();
        // payMethod lives on the library's application singleton and outlives each test, so it is
        // reset here; the "01" check in merchantHomePayNowGoesStraightToEPay then reflects that
        // test alone.
        PhoneApplication.getInstance().payMethod = "";
        page = WebLayerTest.page("https://www.shop.example//weixin/cart/index");
        web = WebLayerTest.web(page.getWindow().getDecorView());
    }

    /**
     * Toasts come from background work, so this waits until the latest toast equals text.
     */
    private void toast(String text) throws InterruptedException {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weixinPayFetchesSignAndSendsPayReq() throws Exception {
        // All three route names must produce the same shape of PayReq from the same order.
        String[] routes = {"weixinPay", "yunstWeichartPay", "ABCweixinPay"};
        for (int i = 0; i < routes.length; i++) {
            WebLayerTest.js(web, routes[i], ORDER);
            // n is a final copy for the lambda; waiting for i + 1 requests shows each route adds
            // exactly one.
            final int n = i + 1;
            TestServer.waitFor(() -> WeChatApi.sent.size() == n);
            PayReq req = (PayReq) WeChatApi.sent.get(i);
            assertEquals(NimApplication.WX_APPID, req.appId);
            assertEquals("1900000109", req.partnerId);
            assertTrue(req.prepayId.endsWith(ORDER));
            assertEquals("Sign=WXPay", req.packageValue);
            assertEquals(32, req.sign.length());
            // checkArgs is the SDK's own check that the request's required fields are set.
            assertTrue(req.checkArgs());
        }
        WebLayerTest.js(web, "weixinPay", "XG-BAD");
        toast("订单不存在：XG-BAD");
    }

    @Test
    public void alipayHandsOrderToPayTaskAndShowsNotPaid() throws Exception {
        // the Alipay SDK refuses a call under 3 s after the last one (its clock starts at 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // zhifubaoPay is the bridge name for the Alipay route.
        WebLayerTest.js(web, "zhifubaoPay", ORDER);
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        // The failure toast carries the SDK's result text, here with resultStatus=4000.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("resultStatus=4000"));
        WebLayerTest.js(web, "yunsyAliPay", "XG-BAD");
        toast("订单不存在：XG-BAD");
    }

    @Test
    public void icbcPayFromPageOpensChooserOfTheOrder() throws Exception {
        // icbcPay takes the order number and a second argument, "1".
        WebLayerTest.js(web, "icbcPay", ORDER, "1");
        // The chooser is started after a background fetch, so the test waits for an intent.
        TestServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), chooser.getComponent().getClassName());
        // The bank library's own PayActivity is built from that intent; the merchant name and
        // amount come from the server's order data.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, chooser).setup().get();
        assertEquals("虾谷360自营店", ((TextView) pay.findViewById(com.icbc.ndf.jft.R.id.tx_merch_name)).getText().toString());
        assertEquals("￥128.00", ((TextView) pay.findViewById(com.icbc.ndf.jft.R.id.tx_pay_fund)).getText().toString());
        // payNow takes the order and its type in one comma-separated string.
        WebLayerTest.js(web, "payNow", "XG-BAD,1");
        toast("订单不存在：XG-BAD");
    }

    @Test
    public void abcPayFetchesTokenAndSaysNoBankApp() throws Exception {
        // With no bank app installed here, the route ends with the toast naming that.
        WebLayerTest.js(web, "abcPay", ORDER);
        toast("没安装农行掌银，或已安装农行掌银版本不支持");
        WebLayerTest.js(web, "abcPay", "XG-BAD");
        toast("订单不存在：XG-BAD");
    }

    @Test
    public void merchantHomePayNowGoesStraightToEPay() throws Exception {
        MainMerchantActivity merchant = Robolectric.buildActivity(MainMerchantActivity.class).setup().get();
        // The merchant screen's first tab holds the web page whose bridge has payNow.
        WebView home = WebLayerTest.web(WebLayerTest.tab(merchant, 0));
        WebLayerTest.js(home, "payNow", ORDER + ",1");
        toast("未安装中国工商银行客户端，支付未完成");
        // payNow has set the library's payMethod to "01" by the time the missing-app toast shows.
        assertEquals("01", PhoneApplication.getInstance().payMethod);
        WebLayerTest.js(home, "payNow", "XG-BAD,1");
        toast("订单不存在：XG-BAD");

        // an error answer with no return code shows its message
        PayIcbcModel answer = new PayIcbcModel(null, null);
        // An answer holding only returnMsg has no return code, and its message alone is shown.
        answer.parsModel("{\"returnMsg\":\"系统繁忙\"}");
        ((HomeMerchantFragment) merchant.getSupportFragmentManager().findFragmentById(R.id.mtab_content)).handleCallBack(Message.obtain(null, 0, answer));
        // The fragment's callback shows the answer's message as a toast.
        toast("系统繁忙");
    }
}
