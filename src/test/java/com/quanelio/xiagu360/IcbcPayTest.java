/*
 * Drives the JFT pay module under Robolectric the way the app's web screens call it. Each test
 * first signs an order against TestServer over HTTP with `sign`. `params` then turns that bean
 * into the JSON string the module takes, and `openChooser` starts the module from a bare host
 * Activity and builds the chooser from the intent it started. Every result the module reports
 * lands in the shared `results` list through the callback field, so tests check the list's size,
 * tranCode and payMethod. `setUp` starts the server and a fresh host before each test.
 */
package com.quanelio.xiagu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.NativeWevViewProxy;
import com.icbc.ndf.jft.PayActivity;
import com.icbc.ndf.jft.PayNoActivity;
import com.icbc.ndf.jft.QianBaoActivity;
import com.icbc.ndf.jft.R;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.item.PayItemBean;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.quanelio.xiagu360.main.dataset.PaySignIcbcBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ICBC JFT module's chooser as BaseWebActivity calls it (PaymentTest covers the merchant home's straight "01"). */
@RunWith(RobolectricTestRunner.class)
public class IcbcPayTest {

    /**
     * Toast text shown when the bank's client app is not installed; the card test waits on it to
     * know the go-pay click has been handled.
     */
    private static final String NO_ICBC_APP = "未安装中国工商银行客户端，支付未完成";
    /**
     * One list per test, since JUnit builds a new instance for each test method; entries appear in
     * the order the module reports them.
     */
    private final List<PayResultVO> results = new ArrayList<>();
    /**
     * Success and error both append to `results`, so tests tell outcomes apart by the recorded
     * tranCode, not by which method ran.
     */
    private final OrderResultCallBack callBack = new OrderResultCallBack() {
        @Override
        public void onSuccess(PayResultVO payResultVO) {
            results.add(payResultVO);
        }

        @Override
        public void onError(PayResultVO payResultVO) {
            results.add(payResultVO);
        }
    };
    /**
     * Caller for `openPayActivity`; the chooser is started for result from it, and Robolectric
     * records that intent on the host's shadow.
     */
    private Activity host;
    /**
     * Base URL of TestServer, used by `post` and to check the wallet page's loaded URL.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start().url();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String post(String path, String form) throws Exception {
        // setDoOutput makes this a POST with the form as a UTF-8 body; an error status makes
        // getInputStream throw, so a refused request fails the test.
        HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The order's pay sign as the app's server answers it (icbcPay), before initGHPay turns it into params. */
    private PaySignIcbcBean sign(String orderNum) throws Exception {
        // The login token goes along with the order number, and fastjson maps the JSON answer onto
        // PaySignIcbcBean.
        String token = TestServer.login();
        return JSON.parseObject(post("//mobile/ntms/icbcPay",
                "orderNum=" + orderNum + "&tradeType=1&note=1&token=" + token), PaySignIcbcBean.class);
    }

    /** What BaseWebActivity/HomeMerchantFragment.initGHPay hand to the module. */
    private static String params(PaySignIcbcBean bean) {
        // Copies the camelCase msgId and returnCode into their underscore-named fields before
        // serializing, so the JSON carries both names.
        bean.setMsg_id(bean.getMsgId());
        bean.setReturn_code(bean.getReturnCode());
        return JSON.toJSONString(bean);
    }

    private PayActivity openChooser(PaySignIcbcBean bean) {
        // getNextStartedActivityForResult consumes the started intent; building PayActivity with
        // it through setup runs the chooser's create, start and resume with the module's extras.
        PayActivity.openPayActivity(host, params(bean), callBack);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PayActivity.class, started).setup().get();
    }

    @Test
    public void chooserListsMethodsAndGoPayHandsItemToBankUnpaid() throws Exception {
        PayActivity pay = openChooser(sign("XG202401010001"));
        // the chooser clears the pay method of any earlier payment
        assertEquals("", PhoneApplication.getInstance().payMethod);
        ListView methods = pay.findViewById(R.id.lv_payList);
        // Four pay methods are listed, the first is checked by default, and index 3 is the wallet
        // row used in the wallet test.
        assertEquals(4, methods.getAdapter().getCount());
        PayItemBean first = (PayItemBean) methods.getAdapter().getItem(0);
        assertEquals("工银e支付", first.payMethodText);
        assertTrue(first.isChecked);
        assertEquals("工银钱包", ((PayItemBean) methods.getAdapter().getItem(3)).payMethodText);
        // the card method's help, opened a second time, shows its content once
        View help = methods.getAdapter().getView(0, null, methods).findViewById(R.id.tv_pay_desc);
        help.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The child count after the first open is kept; reopening after close must leave the same
        // count, so the content is not added twice.
        int views = content.getChildCount();
        dialog.findViewById(R.id.tv_close).performClick();
        help.performClick();
        assertEquals(views, content.getChildCount());

        // The checked first method is used, so the wait ends on the no-client toast.
        pay.findViewById(R.id.bt_gopay).performClick();
        TestServer.waitFor(() -> NO_ICBC_APP.equals(ShadowToast.getTextOfLatestToast()));
        // payMethod is set to "01", but no callback fires and the chooser stays open for another
        // choice.
        assertEquals("01", PhoneApplication.getInstance().payMethod);
        assertTrue(results.isEmpty());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void walletPageClosesWithItsResult() throws Exception {
        PayActivity pay = openChooser(sign("XG202401010002"));
        ListView methods = pay.findViewById(R.id.lv_payList);
        // Clicking position 3 checks the wallet row in place of the default first row.
        methods.performItemClick(methods.getAdapter().getView(3, null, methods), 3, 3);
        pay.findViewById(R.id.bt_gopay).performClick();
        ShadowActivity shadowPay = shadowOf(pay);
        // The wallet page is started for result from the chooser, so the wait polls the chooser's
        // shadow until it appears.
        TestServer.waitFor(() -> shadowPay.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult wallet = shadowPay.getNextStartedActivityForResult();
        assertEquals(QianBaoActivity.class.getName(), wallet.intent.getComponent().getClassName());

        QianBaoActivity page = Robolectric.buildActivity(QianBaoActivity.class, wallet.intent).setup().get();
        WebView web = page.findViewById(R.id.wv_main);
        assertEquals(server + "/jft/wallet", shadowOf(web).getLastLoadedUrl());
        NativeWevViewProxy bridge = (NativeWevViewProxy) shadowOf(web).getJavascriptInterface("ICBCPay");
        // The order info holds an embedded JSON string, hence the escaped quotes around payMethod
        // "04".
        assertTrue(bridge.getOrderInfo().contains("\"payMethod\\\":\\\"04\\\""));
        // the page holding the bridge follows links on the wallet's own host only
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the wallet page's own host returns false and loads in the WebView; a link to
        // another host returns true and is not loaded there.
        assertFalse(client.shouldOverrideUrlLoading(web, server + "/jft/wallet?step=2"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
        assertFalse(web.getSettings().getAllowFileAccess());
        // the page's "取消" button
        bridge.closeResultPage("{\"returnCode\":\"2\"}");
        assertTrue(page.isFinishing());
        assertEquals(666, shadowOf(page).getResultCode());
        assertEquals(1, results.size());
        assertEquals(Constants.JFT_PAY_CANCEL, results.get(0).tranCode);
        assertEquals("04", results.get(0).payMethod);
        // a cancelled wallet keeps the chooser open
        shadowPay.receiveResult(wallet.intent, 666, null);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void failedOrderIsReportedOnceAndNotSent() throws Exception {
        PaySignIcbcBean bean = sign("XG202401010001");
        // A changed returnCode makes payForItem report JFT_PAY_ERROR_01 at once, with no wait, and
        // exactly one result.
        bean.setReturnCode("10100369");
        PayNoActivity.payForItem("01", host, params(bean), callBack);
        assertEquals(1, results.size());
        assertEquals(Constants.JFT_PAY_ERROR_01, results.get(0).tranCode);
        // no pay item is asked for, so no progress dialog
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void badOrderShowsServerMessage() throws Exception {
        PaySignIcbcBean bean = sign("XG202401010001");
        // The amount in tranData changes from 128.00 to 1.00, so the server refuses the request;
        // its message is toasted and the chooser stays open.
        bean.setTranData(bean.getTranData().replace("128.00", "1.00"));
        PayActivity pay = openChooser(bean);
        pay.findViewById(R.id.bt_gopay).performClick();
        TestServer.waitFor(() -> "订单不存在或已失效，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }
}
