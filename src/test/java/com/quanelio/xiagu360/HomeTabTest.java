/*
 * Robolectric tests of the home tab inside MainXgActivity, with answers from TestServer. They
 * cover loading and pull-to-refresh; the pages opened by banners, menu items, ads, shops, news and
 * product floors; the price chart's origin, category and type menus; the class tabs and pager
 * height; pictures in a recycled strip cell; the cart with and without login; search, scan, phone
 * and city; and an unreachable server. open() builds the activity and waits for every section.
 * answer() skips the network and hands a parsed model straight to handleCallBack.
 */
package com.quanelio.xiagu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.customerview.BottomBanner.ImageSlideshow;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.activity.ChartActivity;
import com.quanelio.xiagu360.main.activity.ScannerActivity;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.main.activity.SearchActivity;
import com.quanelio.xiagu360.main.activity.VideoManageNewActivity;
import com.quanelio.xiagu360.main.adapter.HomeBottomRecycleAdapter;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.BannerDetailBean;
import com.quanelio.xiagu360.main.fragment.MenuFragment;
import com.quanelio.xiagu360.main.fragment.yw.HomeTwoFragment;
import com.quanelio.xiagu360.main.model.MainProductClassModel;
import com.quanelio.xiagu360.main.model.MainProductDetailModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The buyer home tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Prefix of the addresses the tab opens. Assertions compare whole strings, so the double slash
     * in some expected values is part of the value.
     */
    private static final String B = "https://www.shrimp-portal.example/";

    /**
     * Set by open(); home is the view of the HomeTwoFragment in mtab_content.
     */
    private MainXgActivity main;
    private View home;

    @Before
    public void setUp() throws Exception {
        // Started before every test, including tests that build their own activity or adapter.
        TestServer.start();
    }

    private void open() throws InterruptedException {
        // setup runs the activity to resume, which shows the home tab and starts all of its
        // requests.
        main = Robolectric.buildActivity(MainXgActivity.class).setup().get();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.mtab_content);
        // The home tab must be the first fragment shown in mtab_content.
        assertTrue(tab instanceof HomeTwoFragment);
        home = tab.getView();
        // Waits for every section: floor 0 with three products, the eighth menu label, chart data,
        // news rows, the shop grid adapter, and bottom carousel pages.
        TestServer.waitFor(() -> floor(0) != null && ((RecyclerView) floor(0)).getChildCount() == 3
                && text(R.id.main_menu_item1_textview8).length() > 0 && chart().getData() != null
                && ((ViewGroup) home.findViewById(R.id.scroll_layout)).getChildCount() > 0
                && ((GridView) home.findViewById(R.id.main_dianpu_gride)).getAdapter() != null
                && !bottom().getImageTitleBeanList().isEmpty());
    }

    @Test
    public void homeShowsServerDataAndPullRefreshesIt() throws Exception {
        open();
        // The banner's first child is its ViewPager, which is expected to hold two pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) home.findViewById(R.id.my_banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("龙虾交易", text(R.id.main_menu_item1_textview1));
        assertEquals("我的店铺", text(R.id.main_menu_item1_textview8));
        ViewGroup news = home.findViewById(R.id.scroll_layout);
        assertEquals(2, news.getChildCount());   // five hot stories, two to a row
        assertEquals("今日潜江小龙虾收购价上涨", ((TextView) news.getChildAt(0).findViewById(R.id.news_item_text)).getText().toString());
        assertEquals("潜江", text(R.id.main_address));
        assertEquals(2, ((GridView) home.findViewById(R.id.main_hangye_item)).getAdapter().getCount());
        assertEquals(33f, line("红虾").getEntryForIndex(0).getY(), 0);   // oldest day first
        assertEquals(3, line("青虾").getEntryCount());
        assertTrue(home.findViewById(R.id.main_item_ad4).hasOnClickListeners());
        assertEquals(4, ((GridView) home.findViewById(R.id.main_dianpu_gride)).getAdapter().getCount());
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.main_home_product_recycle)).getAdapter().getItemCount());
        assertEquals("虾苗", text(R.id.fragment_item_2));
        assertEquals(2, bottom().getImageTitleBeanList().size());   // eight partners, six to a page
        // Passes if no dialog was ever shown or if the loading dialog has been dismissed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // pull the content down and let go: everything loads again, then the header goes away
        ((TextView) home.findViewById(R.id.main_address)).setText("");
        // The origin label was cleared just above, so a 潜江 label after the pull can only come from
        // the reload.
        ViewGroup refresh = home.findViewById(R.id.rl_normalview_refresh);
        // A 400 dp pull in pixels: 400 px at density 1.0, 800 px at 2.0.
        float pull = 400 * main.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then move and up at y 10 plus pull, all at time t.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, 10 + step[1] * pull, 0));
        }
        // The refresh layout's first child is its header, which shows while the reload runs.
        View header = refresh.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        TestServer.waitFor(() -> header.getVisibility() == View.GONE);
        assertEquals("潜江", text(R.id.main_address));
        // The counts are still 2 and 6, so the reload replaced the items instead of adding to
        // them.
        assertEquals(2, ((GridView) home.findViewById(R.id.main_hangye_item)).getAdapter().getCount());
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.main_home_product_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void bannersMenuAdsShopsNewsAndFloorsOpenTheirPages() throws Exception {
        open();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.my_banner)).getChildAt(0)).getChildAt(0).performClick();
        // The banner link is expected exactly as given, without the B prefix.
        assertEquals("weixin/index/activity?id=1", web());
        home.findViewById(R.id.main_menu_item1_linearlayout).performClick();
        // No token is saved yet, so the token parameter is empty.
        assertEquals(B + "weixin/product/productClass?token=", web());
        home.findViewById(R.id.main_menu_item5_linearlayout).performClick();
        // Menu item 5 opens the video screen itself, not a web page.
        assertEquals(VideoManageNewActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.main_menu_item8_linearlayout).performClick();
        // With no token, both item 8 and the message icon ask for login.
        assertEquals(XgLoginActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.main_message).performClick();
        assertEquals(XgLoginActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.main_item_ad2).performClick();
        assertEquals(B + "weixin/index/activity?id=12", web());
        GridView shops = home.findViewById(R.id.main_dianpu_gride);
        // Position 1 is the second shop, whose id 302 ends up in the link.
        shops.performItemClick(null, 1, 1);
        assertEquals(B + "weixin/shop/index?shop_id=302", web());
        ((ViewGroup) home.findViewById(R.id.scroll_layout)).getChildAt(0).findViewById(R.id.news_item_text1).performClick();
        assertEquals(B + "/weixin/index/articleIndex?id=502", web());
        ((RecyclerView) home.findViewById(R.id.main_home_product_recycle)).getChildAt(0).performClick();
        assertEquals(B + "/weixin/product/prodectList1?size=5&page=1&class_id=101", web());
        ((RecyclerView) floor(0)).getChildAt(0).findViewById(R.id.main_grid_item_linearlayout).performClick();
        // The first product of floor 0 opens its detail page with an empty token.
        assertEquals(B + "/weixin/product/productDetail?pid=801&token=", web());

        // Once a token is saved, the same two controls open web pages: item 8 the user's shop with
        // T1, and the message icon the message page.
        Preferences.savXgToken("T1");
        home.findViewById(R.id.main_menu_item8_linearlayout).performClick();
        assertEquals(B + "weixin/shopUserIndex/index?token=T1", web());
        home.findViewById(R.id.main_message).performClick();
        assertEquals(B + "/weixin/index/messageInex", web());
    }

    @Test
    public void originCategoryAndShrimpTypeChangeThePriceIndex() throws Exception {
        open();
        home.findViewById(R.id.main_address_linearlayout).performClick();
        pick(1);   // 监利
        assertEquals("监利", text(R.id.main_address));
        // Choosing an origin also starts ChartActivity, with the origin and the current category
        // "1" as extras.
        Intent chart = next();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("监利", chart.getStringExtra("changdi"));
        assertEquals("1", chart.getStringExtra("category"));
        // The home chart reloads for 监利 too; its first 红虾 point is 31.
        TestServer.waitFor(() -> line("红虾").getEntryForIndex(0).getY() == 31f);

        GridView categories = home.findViewById(R.id.main_hangye_item);
        categories.getAdapter().getView(1, null, categories).performClick();
        // Category index 1 under 监利 gives 18, the same as in ChartScanTest.
        TestServer.waitFor(() -> line("红虾").getEntryForIndex(0).getY() == 18f);

        // The type menu only changes colours: the chosen type turns red and the other line turns
        // light blue.
        assertEquals(Color.rgb(255, 0, 0), line("青虾").getColor());
        home.findViewById(R.id.main_lx_linearlayout).performClick();
        pick(1);   // 红虾
        assertEquals("红虾", text(R.id.main_lx_type));
        assertEquals(Color.rgb(255, 0, 0), line("红虾").getColor());
        assertEquals(Color.rgb(111, 168, 231), line("青虾").getColor());

        // the type menu leaves the origin alone: the next category still asks for 监利
        categories.getAdapter().getView(0, null, categories).performClick();
        TestServer.waitFor(() -> line("红虾").getEntryForIndex(0).getY() == 31f);
        // No toast means that no request along the way failed.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productTabShowsItsGridWhoseItemsOpenTheProduct() throws Exception {
        open();
        // The second tab button moves the pager to page 1.
        home.findViewById(R.id.fragment_item_2).performClick();
        ViewPager pager = home.findViewById(R.id.moretab_viewPager);
        assertEquals(1, pager.getCurrentItem());
        MenuFragment page = null;
        // Each class page keeps its class id in its arguments; "102" is the second class.
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.mtab_content).getChildFragmentManager().getFragments()) {
            if ("102".equals(f.getArguments().getString("classID"))) {
                page = (MenuFragment) f;
            }
        }
        GridView grid = page.getView().findViewById(R.id.main_home_product_recycle);
        // The grid's adapter is set only when that page's products arrive.
        TestServer.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals("https://www.shop.example//weixin/product/productDetail?pid=804&token=", web());
    }

    @Test
    public void classTabsSizeThePagerFromTheirOwnProductsAndNineClassesShow() throws Exception {
        open();
        // Delivers three classes without the network, then products: the detail model with third
        // argument 1 gets four items, and the one with 0 gets two.
        answer(new MainProductClassModel(null, null), classes(3));
        answer(new MainProductDetailModel(null, null, 1), "{\"code\":\"1\",\"data\":[{},{},{},{}]}");
        answer(new MainProductDetailModel(null, null, 0), "{\"code\":\"1\",\"data\":[{},{}]}");
        home.findViewById(R.id.fragment_item_2).performClick();
        ViewGroup.LayoutParams pager = home.findViewById(R.id.moretab_viewPager).getLayoutParams();
        // Four products make 4 / 2 = 2 rows of 445 each, scaled by density / 2: at density 2.0
        // that is (int)(2 × 445 × 1.0) = 890 px, at 1.0 it is 445 px.
        int height = (int) (4 / 2 * 445 * (main.getResources().getDisplayMetrics().density / 2));
        assertEquals(height, pager.height);
        home.findViewById(R.id.fragment_item_3).performClick();   // its products are still on their way
        // The height stays until the third tab's own products arrive; it is not taken from the
        // other tab's count.
        assertEquals(height, pager.height);

        // Nine classes rebuild the floors. Rows alternate header and grid, so the ninth header is
        // child 16.
        answer(new MainProductClassModel(null, null), classes(9));
        RecyclerView floors = home.findViewById(R.id.main_home_product_recycle);
        TestServer.waitFor(() -> floor(0) != null && floors.getChildCount() > 16);   // the ninth header is bound
        assertEquals("分类9", ((TextView) floors.getChildAt(16).findViewById(R.id.main_recycler_item_title)).getText().toString());
    }

    @Test
    public void recycledStripCellKeepsThePictureOfItsNewItem() throws Exception {
        // A bare RecyclerView is enough, because the test creates and binds the holders by hand.
        RecyclerView strip = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        strip.setLayoutManager(new LinearLayoutManager(strip.getContext()));
        List<BannerDetailBean> items = new ArrayList<>();
        for (String name : new String[]{"strip0", "strip1"}) {
            // Each item's picture comes from the server's image route, named strip0 and strip1.
            items.add(new Gson().fromJson("{\"picturePath\":\"" + TestServer.start().url() + "/stub/img?name=" + name + "\"}", BannerDetailBean.class));
        }
        RecyclerView.Adapter adapter = new HomeBottomRecycleAdapter(strip, items);
        // cell is rebound from item 0 to item 1, while first and second only ever show item 0 and
        // item 1.
        RecyclerView.ViewHolder cell = adapter.createViewHolder(strip, 0);
        RecyclerView.ViewHolder first = adapter.createViewHolder(strip, 0);
        RecyclerView.ViewHolder second = adapter.createViewHolder(strip, 0);
        adapter.bindViewHolder(second, 1);
        TestServer.waitFor(() -> picture(second) != null);   // item 1's picture is now at hand
        adapter.bindViewHolder(cell, 0);
        adapter.bindViewHolder(cell, 1);   // recycled before item 0's picture came
        // The picture cell shows right after being rebound to item 1, taken from the load already
        // finished for second.
        Drawable shown = picture(cell);
        adapter.bindViewHolder(first, 0);
        TestServer.waitFor(() -> picture(first) != null);   // item 0's picture came
        // Item 0's late picture must not land in cell, which by then shows item 1.
        assertSame(shown, picture(cell));
    }

    @Test
    public void cartIconAddsTheProductOrAsksForLogin() throws Exception {
        open();
        // The cart icon of product 1 on floor 0, clicked while no token is saved.
        View cart = ((RecyclerView) floor(0)).getChildAt(1).findViewById(R.id.product_detail_item_cat);
        cart.performClick();
        assertEquals(XgLoginActivity.class.getName(), next().getComponent().getClassName());

        // A token the server rejects gives the 请先登录 toast and starts nothing.
        Preferences.savXgToken("stale");
        cart.performClick();
        TestServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());

        // A token from TestServer.login() is accepted, and the cart page opens once the add
        // request returns.
        Preferences.savXgToken(TestServer.login());
        cart.performClick();
        // peek leaves the intent in the queue for web() to read.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("https://www.mall.example//weixin/cart/index", web());
    }

    @Test
    public void searchScanPhoneAndCity() throws Exception {
        open();
        home.findViewById(R.id.main_search_text).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.main_search).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.main_sys).performClick();
        assertEquals(ScannerActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.home_phone_img).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertEquals("潜江", text(R.id.mtxt_city));
        home.findViewById(R.id.mtxt_city).performClick();
        assertEquals(B + "/api/user/cityAddress.html", web());
    }

    @Test
    public void unreachableServerIsReportedAndTheDialogGoes() throws Exception {
        // stub.server must already be set, because restoring a null value would make setProperty
        // throw. Nothing listens on loopback port 1, so every request fails.
        String server = System.getProperty("stub.server");
        System.setProperty("stub.server", "http://127.0.0.1:1");
        try {
            main = Robolectric.buildActivity(MainXgActivity.class).setup().get();
            // Both the failure toast and the dismissal of the loading dialog are required.
            TestServer.waitFor(() -> "服务器离家出走了".equals(ShadowToast.getTextOfLatestToast())
                    && !ShadowDialog.getLatestDialog().isShowing());
            // the top carousel's placeholder page has no link
            ViewPager top = main.findViewById(R.id.banner_viewPager);
            ((View) top.getAdapter().instantiateItem(top, 0)).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            System.setProperty("stub.server", server);
        }
    }

    /** Hands the home tab the server's json as the answer to model. */
    private void answer(BaseModel model, String json) {
        // parsModel fills the model from json as a reply would, and what 0 marks it as a success
        // for handleCallBack.
        model.parsModel(json);
        ((HomeTwoFragment) main.getSupportFragmentManager().findFragmentById(R.id.mtab_content)).handleCallBack(Message.obtain(null, 0, model));
    }

    /** A product-class answer with n classes, 分类1 to 分类n. */
    private static String classes(int n) {
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // Ids start at 101: classes(3) gives ids 101 to 103, titled 分类1 to 分类3.
            data.append(i > 1 ? "," : "").append("{\"id\":\"").append(100 + i).append("\",\"productClassTitle\":\"分类").append(i).append("\"}");
        }
        return "{\"code\":\"1\",\"data\":[" + data + "]}";
    }

    private static Drawable picture(RecyclerView.ViewHolder cell) {
        return ((ImageView) cell.itemView.findViewById(R.id.main_recycler_botttom_item1_image1)).getDrawable();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private LineChart chart() {
        return home.findViewById(R.id.chart1);
    }

    private ILineDataSet line(String label) {
        for (ILineDataSet set : chart().getData().getDataSets()) {
            if (set.getLabel().equals(label)) {
                return set;
            }
        }
        throw new AssertionError(label);
    }

    private ImageSlideshow bottom() {
        return home.findViewById(R.id.bottom_banner);
    }

    /** The product grid of floor n, once laid out. */
    private View floor(int n) {
        // Lets 20 ms of main-looper time pass so that pending layout and posted work run before
        // the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView floors = home.findViewById(R.id.main_home_product_recycle);
        // Rows alternate header and grid, so floor n's grid is child 2n + 1, and floor 0 is child
        // 1.
        View row = floors.getChildAt(2 * n + 1);
        // null until that row is laid out, which open() polls for.
        return row == null ? null : row.findViewById(R.id.main_product_detail);
    }

    /** Picks item i of the open PowerMenu. */
    private void pick(int i) {
        // Runs pending main-looper tasks so the popup is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        list.performItemClick(null, i, i);
    }

    /**
     * Depth-first search that returns the first view of the given type at or under view, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent next() {
        // Each call takes the intent out of the queue, so successive calls read successive starts,
        // and null means nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The navUrl of the next web page opened. */
    private String web() {
        Intent intent = next();
        // Fails unless the next start is BaseWebActivity.
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("navUrl");
    }
}
