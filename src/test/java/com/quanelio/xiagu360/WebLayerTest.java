/*
 * Robolectric tests for the app's web layer: the web tabs of the buyer and merchant main screens,
 * BaseWebActivity, the JavaScript object registered as xiaguAndroid, the search screen, image
 * upload, and the pages' file chooser. setUp logs in with a fixed token, so every expected page
 * URL and cookie carries it. tab selects a tab and returns the newest fragment's view, and web
 * finds the WebView in that view. js calls a bridge method by reflection just as page script
 * would, then runs the main looper so any work the method posts has happened before the test
 * asserts.
 */
package com.quanelio.xiagu360;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.activity.ImageChooseActivity;
import com.quanelio.xiagu360.main.activity.MainMerchantActivity;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.main.activity.SearchActivity;
import com.quanelio.xiagu360.main.base.BaseTabActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The web layer: web tabs, BaseWebActivity, the xiaguAndroid bridge, search, picture upload. */
@RunWith(RobolectricTestRunner.class)
public class WebLayerTest {

    /**
     * Every loaded page URL checked below ends with token= followed by this value.
     */
    private static final String TOKEN = "tok123";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Preferences.savXgToken(TOKEN);
        Preferences.saveUserType("1");
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as work that tab selection and bridge
        // calls post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebView web(View root) {
        return root.findViewById(R.id.mweb_taocan1);
    }

    /** Calls the page's xiaguAndroid.name(args) as the page would. */
    static void js(WebView web, String name, Object... args) throws Exception {
        // Robolectric's WebView shadow keeps each object passed to addJavascriptInterface under
        // its name.
        Object bridge = shadowOf(web).getJavascriptInterface("xiaguAndroid");
        // Matches on name and argument count only, so the first declared method that fits is the
        // one called.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                // Runs what the bridge posted to the main thread before the caller asserts.
                idle();
                return;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    static BaseWebActivity page(String navUrl) {
        // BaseWebActivity loads this extra; a relative path such as
        // weixin/product/productDetail?pid=7 gets the host in front and the token appended.
        Intent intent = new Intent().putExtra("navUrl", navUrl);
        return Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T main(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    static View tab(BaseTabActivity main, int index) {
        main.selectTab(index);
        idle();
        // Takes the last of the manager's fragments as the one that selectTab just showed.
        Fragment f = main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1);
        return f.getView();
    }

    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Gives null when nothing was started, so callers can assert that no start happened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void webTabsOpenTheirPagesWithTokenAndShowErrorImage() {
        MainXgActivity buyer = main(MainXgActivity.class);
        // Index 0 is null because the loop starts at tab 1; the buyer's tab 0 is not checked here.
        String[] buyerPaths = {null, "/weixin/product/productClass", "/weixin/cart/index", "/weixin/userIndex/index"};
        View fenlei = null;
        for (int i = 1; i < 4; i++) {
            View root = tab(buyer, i);
            // The double slash in the expected URL is pinned exactly as the app builds it, from
            // the host and a path that starts with a slash.
            assertEquals("https://www.shop.example/" + buyerPaths[i] + "?token=" + TOKEN, shadowOf(web(root)).getLastLoadedUrl());
            fenlei = fenlei == null ? root : fenlei;
        }
        // The cookie set for the user page is the bare token.
        assertEquals(TOKEN, CookieManager.getInstance().getCookie("https://www.shop.example//weixin/userIndex/index"));
        MainMerchantActivity merchant = main(MainMerchantActivity.class);
        assertEquals("https://www.shop.example//mobile/ntms/indexPay?token=" + TOKEN,
                shadowOf(web(tab(merchant, 0))).getLastLoadedUrl());
        assertEquals("https://www.shop.example//weixin/shopUserIndex/index?type=1&token=" + TOKEN,
                shadowOf(web(tab(merchant, 1))).getLastLoadedUrl());

        // a 500 for the page shows the error image; tapping it loads the page again
        WebView webView = web(fenlei);
        String url = shadowOf(webView).getLastLoadedUrl();
        // A 500 reported for the main frame of the tab's own URL.
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request(url),
                new WebResourceResponse("text/html", "utf-8", 500, "Server Error", Collections.<String, String>emptyMap(), null));
        idle();
        ImageView error = fenlei.findViewById(R.id.imgviewerror);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(R.drawable.errorfive, shadowOf(error.getDrawable()).getCreatedFromResId());
        // Loading a blank page first proves that the tap below reloads the failed URL, rather than
        // leaving an old last URL in place.
        webView.loadUrl("about:blank");
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    private static WebResourceRequest request(final String url) {
        // A main-frame GET with no redirect, no gesture and no headers, enough for the error
        // handler.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void bridgeNavigatesTitlesReloadsAlertsDialsAndLogsIn() throws Exception {
        BaseWebActivity page = page("weixin/product/productDetail?pid=7");
        WebView webView = web(page.getWindow().getDecorView());
        assertEquals("https://www.shop-host.example/weixin/product/productDetail?pid=7&token=" + TOKEN,
                shadowOf(webView).getLastLoadedUrl());
        // Both bridge names open the URL in a new BaseWebActivity, passed as navUrl.
        for (String open : new String[]{"openGo", "jumpPage"}) {
            js(webView, open, "https://www.shop.example//weixin/cart/index");
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("https://www.shop.example//weixin/cart/index", next.getStringExtra("navUrl"));
        }
        // The argument is a JSON string whose navTitle field becomes the title bar text.
        js(webView, "changeNavTitle", "{\"navTitle\":\"商品详情\"}");
        assertEquals("商品详情", ((TextView) page.findViewById(R.id.mtxt_title)).getText().toString());
        String url = shadowOf(webView).getLastLoadedUrl();
        webView.loadUrl("about:blank");
        // After the blank load, the page at url is loaded again.
        js(webView, "reloadPage", "");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        js(webView, "alertApp", "{\"msg\":\"已加入购物车\"}");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // Only the JSON form shows a toast, so the plain-text call leaves the count at 1.
        js(webView, "alertApp", "已加入购物车");
        assertEquals(1, ShadowToast.shownToastCount());
        // a link on the app's sites opens in the page, one to another site in the browser
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.shop.example//weixin/cart/index"));
        // Returning true keeps the link out of the WebView, and the app starts an activity with
        // the URL as its data.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example/today.html"));
        assertEquals("https://news.example/today.html", shadowOf(page).getNextStartedActivity().getDataString());
        js(webView, "callPhone", "4008001234");
        Intent call = shadowOf(page).getNextStartedActivity();
        // Dials straight away with ACTION_CALL, not DIAL, on a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        js(webView, "login", "");
        assertEquals(XgLoginActivity.class.getName(), started(page));
        // The page closes as the login screen opens.
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeCitySwitchRestartsBuyerMain() throws Exception {
        MainXgActivity buyer = main(MainXgActivity.class);
        WebView webView = web(tab(buyer, 1));
        js(webView, "doCityAddress", "12", "");
        // An empty city name gives the failure toast and leaves the buyer screen running.
        assertEquals("城市切换失败...", ShadowToast.getTextOfLatestToast());
        assertFalse(buyer.isFinishing());
        js(webView, "doCityAddress", "12", "潜江");
        assertEquals("12", Preferences.getCityId());
        assertEquals("潜江", Preferences.getCityName());
        // A valid city saves the id and name, starts a new buyer main screen and finishes this
        // one.
        assertEquals(MainXgActivity.class.getName(), started(buyer));
        assertTrue(buyer.isFinishing());
    }

    @Test
    public void bridgeLogoutClearsLoginAndOpensLogin() throws Exception {
        MainXgActivity buyer = main(MainXgActivity.class);
        js(web(tab(buyer, 3)), "loginout");
        assertEquals("", Preferences.getXgToken());
        // Both login values are cleared to empty strings, not removed.
        assertEquals("", Preferences.getUserType());
        assertEquals(XgLoginActivity.class.getName(), started(buyer));
    }

    @Test
    public void bridgeChatAndShare() throws Exception {
        MainXgActivity buyer = main(MainXgActivity.class);
        WebView webView = web(tab(buyer, 2));
        js(webView, "addHxContact", "13800000000", "店主", "");
        // An empty account gives an error toast and opens no chat.
        assertEquals("账户信息有误...", ShadowToast.getTextOfLatestToast());
        js(webView, "addHxContact", "13800000000", "店主", "shop_accid_9");
        Intent chat = shadowOf(buyer).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("shop_accid_9", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        // Clears the log, so any entry under the share tag comes from the call below.
        ShadowLog.clear();
        js(webView, "share", "小龙虾", "pages/detail?id=7", "https://img.example/7.png", "鲜活直发");
        // the share stand-in started the WeChat share and reported to the page's listener
        assertFalse(ShadowLog.getLogsForTag("staret--==").isEmpty());
    }

    @Test
    public void uploadImgPicksAndUploadsPictureThenFollowsReply() throws Exception {
        MainXgActivity buyer = main(MainXgActivity.class);
        String param = "{\"fileApi\":\"/api/upload/uploadImg\",\"jumpApi\":\"weixin/userIndex/index\",\"refresh\":\"1\"}";
        js(web(tab(buyer, 3)), "uploadImg", param);
        // The bridge passes its JSON argument unchanged as the param extra of the screen it
        // starts.
        Intent open = shadowOf(buyer).getNextStartedActivity();
        assertEquals(param, open.getStringExtra("param"));

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Serves a few fixed bytes for the picture URI, so the upload has content to read.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        // without a login the server refuses the upload and the screen stays
        Preferences.savXgToken("");
        ImageChooseActivity choose = pick(open, picture);
        TestServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(choose.isFinishing());

        // A real token from the server's login, which the upload accepts.
        Preferences.savXgToken(TestServer.login());
        choose = pick(open, picture);
        final ImageChooseActivity c = choose;
        // Finishing is the sign that the upload succeeded.
        TestServer.waitFor(c::isFinishing);
        Intent jump = shadowOf(choose).getNextStartedActivity();
        // After a successful upload, the screen opens the jumpApi value as the next page.
        assertEquals("weixin/userIndex/index", jump.getStringExtra("navUrl"));
    }

    private static ImageChooseActivity pick(Intent open, Uri picture) {
        ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class, open).setup().get();
        // Picking starts as soon as the screen is created, as an ACTION_PICK for a result.
        Intent picker = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(choose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        return choose;
    }

    @Test
    public void searchShowsGoodsAndShopsTabsEachLoadingItsPage() throws Exception {
        // a product list page shows the search button, which opens the search screen
        BaseWebActivity list = page("/weixin/product/prodectList2?type=1&keyword=");
        // The right-hand image on the title bar is the search button.
        assertEquals(View.VISIBLE, list.findViewById(R.id.mimg_right).getVisibility());
        list.findViewById(R.id.mimg_right).performClick();
        assertEquals(SearchActivity.class.getName(), started(list));
        // Built directly rather than from the started intent, because SearchActivity needs no
        // extras here.
        SearchActivity search = main(SearchActivity.class);
        // The first child of sliding_match holds the tab titles, and there are exactly two.
        ViewGroup strip = (ViewGroup) ((ViewGroup) search.findViewById(R.id.sliding_match)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("商品", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("店铺", ((TextView) strip.getChildAt(1)).getText().toString());
        ViewPager pager = search.findViewById(R.id.view_pager);
        strip.getChildAt(1).performClick();
        idle();
        // Tapping the second title moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        for (int type = 1; type <= 2; type++) {
            // Type 1 is the first fragment and type 2 the second, matching the type in each tab's
            // URL.
            Fragment f = search.getSupportFragmentManager().getFragments().get(type - 1);
            WebView webView = web(f.getView());
            assertEquals("https://www.shop.example//weixin/index/search?type=" + type + "&token=" + TOKEN,
                    shadowOf(webView).getLastLoadedUrl());
            // the page's search opens the product list for the keyword, of this tab's type
            js(webView, "search", " 龙虾 ");
            // The spaces around the keyword are gone and the keyword is percent-encoded as UTF-8.
            assertEquals("https://www.mall-app.example//weixin/product/prodectList2?type=" + type + "&keyword=%E9%BE%99%E8%99%BE",
                    shadowOf(search).getNextStartedActivity().getStringExtra("navUrl"));
        }
        ((TextView) search.findViewById(R.id.main_search_text)).setText("青虾");
        // The pager is still on page 1 from the tap above, so the search box searches with type=2.
        search.findViewById(R.id.main_search).performClick();
        assertEquals("https://www.shop.example//weixin/product/prodectList2?type=2&keyword=%E9%9D%92%E8%99%BE",   // 青虾, encoded
                shadowOf(search).getNextStartedActivity().getStringExtra("navUrl"));
    }

    /** Opens the page's file chooser in host, answers it and gives what the page's callback got. */
    private static Uri[] choose(Activity host, WebView webView, int resultCode, Intent data) {
        List<Uri[]> got = new ArrayList<>();
        // Must return true, meaning the app handles the chooser; the callback collects each value
        // the page is given.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, got::add, null));
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        // The app wraps its picker in an ACTION_CHOOSER started for a result.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(host).receiveResult(chooser, resultCode, data);
        // The callback is called exactly once per chooser.
        assertEquals(1, got.size());
        return got.get(0);
    }

    @Test
    public void pageFileChooserGetsThePickedFile() {
        // An absolute URL, so the page's own chooser handling is tested apart from the tabs.
        BaseWebActivity page = page("https://www.shop.example//weixin/userIndex/index");
        Uri picked = Uri.parse("content://media/external/images/media/5");
        assertArrayEquals(new Uri[]{picked},
                choose(page, web(page.getWindow().getDecorView()), Activity.RESULT_OK, new Intent().setData(picked)));
    }

    @Test
    public void tabPageFileChooserGetsThePickedFileOrNoneWhenCancelled() {
        MainXgActivity buyer = main(MainXgActivity.class);
        WebView webView = web(tab(buyer, 2));
        Uri picked = Uri.parse("content://media/external/images/media/6");
        assertArrayEquals(new Uri[]{picked}, choose(buyer, webView, Activity.RESULT_OK, new Intent().setData(picked)));
        // A cancelled chooser hands the page null, not an empty array.
        assertNull(choose(buyer, webView, Activity.RESULT_CANCELED, null));
    }
}
