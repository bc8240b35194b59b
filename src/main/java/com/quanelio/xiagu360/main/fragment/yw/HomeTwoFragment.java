/*
 * Builds and fills the home screen. initLayout inflates the layout, finds its views and wires
 * click handlers that open web pages, search, scanning, dialling, login or chart screens.
 * initDatas then sends ten requests, and each request's model reports back through mAHandler to
 * handleCallBack. handleCallBack picks a branch by the type of the returned model and, on a result
 * code of "1", fills banners, menu slots, news rows, ads, shops, the price chart, the product tabs
 * and floors, and the bottom carousel. Follow-up requests chain from some answers, and
 * pull-to-refresh or a changed stored city id re-sends the whole set.
 */
package com.quanelio.xiagu360.main.fragment.yw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.customerview.BottomBanner.ImageSlideshow;
import com.quanelio.xiagu360.customerview.MyMarkerView;
import com.quanelio.xiagu360.customerview.MyXFormatter;
import com.quanelio.xiagu360.customerview.VerticalScrollLayout;
import com.quanelio.xiagu360.githang.GroupItemDecoration;
import com.quanelio.xiagu360.githang.GroupRecyclerAdapter;
import com.quanelio.xiagu360.githang.OnChildClickListener;
import com.quanelio.xiagu360.githang.OnGroupClickListener;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.activity.ChartActivity;
import com.quanelio.xiagu360.main.activity.ScannerActivity;
import com.quanelio.xiagu360.main.activity.SearchActivity;
import com.quanelio.xiagu360.main.activity.VideoManageNewActivity;
import com.quanelio.xiagu360.main.adapter.CenterMenuAdapter;
import com.quanelio.xiagu360.main.adapter.GridSpacingItemDecoration;
import com.quanelio.xiagu360.main.adapter.HomeBottomRecycleAdapter;
import com.quanelio.xiagu360.main.adapter.HomeDetailRecycleAdapter;
import com.quanelio.xiagu360.main.adapter.HomeDianpuAdapter;
import com.quanelio.xiagu360.main.adapter.HomeHangYeRecycleAdapter;
import com.quanelio.xiagu360.main.adapter.HomeRecycleAdapter;
import com.quanelio.xiagu360.main.base.BaseFragment;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.chartview.LineChart01View;
import com.quanelio.xiagu360.main.dataset.BannerBean;
import com.quanelio.xiagu360.main.dataset.BannerDetailBean;
import com.quanelio.xiagu360.main.dataset.HomeProductClassBean;
import com.quanelio.xiagu360.main.dataset.HomeProductDetailBean;
import com.quanelio.xiagu360.main.dataset.MainHangYeBean;
import com.quanelio.xiagu360.main.dataset.MainHangYeDetailBean;
import com.quanelio.xiagu360.main.dataset.MainNewsBean;
import com.quanelio.xiagu360.main.dataset.MainProductClassBean;
import com.quanelio.xiagu360.main.dataset.MainProductDetailBean;
import com.quanelio.xiagu360.main.dataset.NewsItem;
import com.quanelio.xiagu360.main.dataset.SectorIndexBean;
import com.quanelio.xiagu360.main.fragment.MenuFragment;
import com.quanelio.xiagu360.main.model.BannerModel;
import com.quanelio.xiagu360.main.model.HomeShopModel;
import com.quanelio.xiagu360.main.model.MainADModel;
import com.quanelio.xiagu360.main.model.MainBottomBannerModel;
import com.quanelio.xiagu360.main.model.MainHangYeModel;
import com.quanelio.xiagu360.main.model.MainMenuModel;
import com.quanelio.xiagu360.main.model.MainMerchantModel;
import com.quanelio.xiagu360.main.model.MainNewsModel;
import com.quanelio.xiagu360.main.model.MainProductClassModel;
import com.quanelio.xiagu360.main.model.MainProductDetailModel;
import com.quanelio.xiagu360.main.model.SectorIndexModel;
import com.quanelio.xiagu360.main.model.TopLineModel;
import com.quanelio.xiagu360.main.utils.BaseWebViewUtil;
import com.quanelio.xiagu360.main.view.GlideImageLoader;
import com.quanelio.xiagu360.videoplay.util.StringUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A fragment whose view comes from initLayout and whose data comes from network models answered on
 * mAHandler. It is also the delegate of its own pull-to-refresh layout, so pulling down re-sends
 * every home request.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
@SuppressWarnings("deprecation")
public class HomeTwoFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private LinearLayout main_lx_linearlayout;
    private BGABanner main_banner;
    private TextView main_gride_title1;
    // Carousel that the banner response fills with topurlArr; a tap opens the toplinkUrl entry at
    // the same position.
    private Banner banner;
    private ImageView main_ad_image1, main_ad_image2, main_ad_image3, main_ad_image4;
    private LinearLayout main_menu_item1_linearlayout, main_menu_item2_linearlayout, main_menu_item3_linearlayout, main_menu_item4_linearlayout, main_menu_item5_linearlayout,main_menu_item6_linearlayout,main_menu_item7_linearlayout,main_menu_item8_linearlayout;
    private ImageView main_menu_item1_image1, main_menu_item1_image2, main_menu_item1_image3, main_menu_item1_image4, main_menu_item1_image5,main_menu_item1_image6,main_menu_item1_image7,main_menu_item1_image8;
    private TextView main_menu_item1_textview1, main_menu_item1_textview2, main_menu_item1_textview3, main_menu_item1_textview4, main_menu_item1_textview5,main_menu_item1_textview6,main_menu_item1_textview7,main_menu_item1_textview8;
    private HomeRecycleAdapter mAdapter = null;
    private HomeBottomRecycleAdapter bottomMAdapter = null;
    // Pull-to-refresh container. handleCallBack ends its refresh when the category-and-origin
    // request answers or fails.
    private BGARefreshLayout mRefreshLayout;
    // Category grid adapter, recreated on each category-and-origin result. Its own click handler
    // refers back to this field to redraw the selection marks.
    private HomeHangYeRecycleAdapter hangyeAdapter = null;
    // Holds only the adapter most recently built by a floor's child row.
    private HomeDetailRecycleAdapter detailRecycleAdapter = null;
    // Grouped floor adapter, recreated by setGridView for each product-class result. Detail
    // results call update on it afterwards, so it has to exist before any detail result is
    // handled.
    private GroupRecyclerAdapter<HomeProductClassBean, HeaderViewHolder, MemberViewHolder> recyclerAdapter;
    // homeProductData is recreated for each product-class result and used to look up a tapped
    // header. productlistData is the list handed to the floor adapter and the one detail results
    // index into.
    private List<HomeProductClassBean> homeProductData;
    private List<HomeProductClassBean> productlistData = new ArrayList<>();
    private List<String> hangyeData = new ArrayList<>();
    // Parallel lists of origin ids and origin names, cleared and refilled by the
    // category-and-origin result. changdi is what the origin picker shows, so before that result
    // the picker has no items.
    private List<String> changdiID = new ArrayList<>();
    private List<String> changdi = new ArrayList<>();
    // Origin name sent as chandi with every sector-index request and passed to the chart screen.
    // It is set by the category-and-origin result and by a pick in the origin picker.
    private String hangyeAddress;
    // Category number, as a string, sent with sector-index requests. It starts at "1", and a tap
    // on the n-th category grid item sets it to n, so the third item gives "3".
    private String hangeyeType = "1";
    private View addresslayout;
    private LineChart chart1;
    // X-axis labels and the two price series for the chart. setXiaChange clears and refills these
    // same list objects rather than replacing them, and initChart handed these same objects to the
    // marker view.
    private List<String> hangyeDate = new ArrayList<>();
    private List<Integer> hongxiaList = new ArrayList<>();
    private List<Integer> qingxiaList = new ArrayList<>();
    // Picture URLs and link URLs of the top banners, kept in matching order so the n-th picture
    // opens the n-th link. Each banner result clears and refills both lists.
    List<String> topurlArr = new ArrayList<>();
    List<String> toplinkUrl = new ArrayList<>();
    // One MenuFragment per product class, in class order, backing the tab pager. The pager adapter
    // reads this same list object.
    private ArrayList<MenuFragment> fragmentList = new ArrayList<MenuFragment>();
    // Product class ids in response order; index i is tab i and pager page i.
    private List<String> classIDArr = new ArrayList<>();
    // Nine tab labels and their underline views, filled at matching indexes in initLayout.
    // changeTab highlights one of them, and product-class titles are written into them by index.
    private TextView fragemtItem[] = new TextView[9];
    private View fragemtItem_line[] = new View[9];
    private boolean isScrollTab = false;
    // Tab shown before the latest chageSet call, compared with the new index to decide whether the
    // pager switch is animated.
    private int lastTabIndex = 0;
    // One product list per class, at the class's index, null until its response arrives. chageSet
    // reads it to size the pager.
    private List<List<HomeProductDetailBean>> productDetailDataArr = new ArrayList<>();
    private int currentMenu = 0;
    private List<Integer> pageIndex = new ArrayList<>();
    // Last sector-index result. It is kept so the type picker can redraw the chart without sending
    // a new request.
    private SectorIndexBean sectorIndexBean;
    private List<HomeProductDetailBean> detail1 = new ArrayList<>();
    private List<HomeProductDetailBean> detail2 = new ArrayList<>();
    private List<HomeProductDetailBean> detail3 = new ArrayList<>();
    private List<HomeProductDetailBean> detail4 = new ArrayList<>();
    private List<HomeProductDetailBean> detail5 = new ArrayList<>();
    private List<HomeProductDetailBean> detail6 = new ArrayList<>();
    private List<HomeProductDetailBean> detail7 = new ArrayList<>();
    private List<HomeProductDetailBean> detail8 = new ArrayList<>();
    // Second top carousel, filled by the same banner result as banner and the indicator pager.
    private MZBannerView mMZBannerView;
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Log.e("tasks==", "11111");
        }
    };
    private ViewPager viewPager;
    private EditText main_search_text;
    private ImageView home_phone_img, main_search, main_sys, main_message;
    // Loading dialog created by loadProductClass. Every dismissal checks isShowing, so only the
    // first of the closing messages has an effect.
    private ProgressDialog mProgressDialog;
    // The picker currently shown. Each showAddress or showLxType call replaces it, and the item
    // click dismisses whatever this field holds at that moment.
    private CustomPowerMenu writeMenu;
    NewsAdapter newsAdapter;
    private RecyclerView main_product_grid1;//产品列表
    // Last web address built for a tap. Several click handlers write it just before starting
    // BaseWebActivity.
    private String navUrl;
    private List<BannerDetailBean> bottomListData;
    private VerticalScrollLayout verticalScrollLayout;
    private ImageView title_right_image;
    private GridView main_hangye_item, main_dianpu_gride;
    // City name and id; the id is sent as subCityId with most requests. initLayout and onResume
    // read them from Preferences and fall back to fixed defaults when a stored value is an empty
    // string. onResume compares the stored id with cityId to detect a change.
    private String cityName = "";
    private String cityId = "";
    // Chart marker built in initChart with the chart lists. showLxType passes it the chosen type
    // index.
    private MyMarkerView mv;
    private ImageView main_ad_new_image1, main_ad_new_image2, main_ad_new_image3;
    private TextView mtxt_city, main_lx, main_address;
    private LinearLayout main_item_ad1, main_item_ad2, main_item_ad3, main_item_ad4, main_address_linearlayout, main_message_more;
    // Receives every request's result, because each load method hands this handler to its
    // RequestManager. Each message is forwarded to handleCallBack on the looper of the thread that
    // constructed the fragment.
    protected Handler mAHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        }
    };
    // Picture URLs for the indicator banner pager. initLayout seeds it with one entry so the pager
    // has a page before data arrives, and the banner result then points it at topurlArr.
    private List<String> images = new ArrayList<>();
    // Adapter for the indicator banner. It supplies one inflated tab view per slot and one
    // ImageView page per entry of images; each page loads its URL with the style suffix and opens
    // the matching link when one exists.
    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A tab view passed back by the component is reused, so the tab layout is inflated
            // only for new slots.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            // Each page slot is created once as a full-width ImageView and reused afterwards. The
            // image and the click handler are set again on every call, so a reused view shows its
            // current position.
            if (convertView == null) {
                convertView = new ImageView(getContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ImageView imageView = (ImageView) convertView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The style suffix is appended to the stored URL. default_img shows while the image
            // loads and after a failed load.
            Glide.with(imageView.getContext())
                    .load(images.get(position) + "?x-oss-process=style/xiagu60")
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img)
                            .dontAnimate()
                    ) .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The seeded page, shown before a banner response fills toplinkUrl or after
                    // it fails, has no link, so tapping it opens nothing.
                    if (position < toplinkUrl.size()) {
                        Intent intent = new Intent(getContext(), BaseWebActivity.class);
                        intent.putExtra("navUrl", toplinkUrl.get(position));
                        startActivity(intent);
                    }
                    Log.e("imageee===", position + "-======");
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            // The page count follows images, so replacing that list and calling
            // notifyDataSetChanged resizes the pager.
            return images.size();
        }
    };
    // Set in initLayout before the banner component gets its adapter, because getViewForTab
    // inflates with it.
    private LayoutInflater inflate;
    private LineChart01View main_chart;
    private ImageSlideshow bottomBanner;
    private List<String> imageUrlList, titleList;
    private BaseWebViewUtil mBaseWebViewUtil;
    private XAxis mXAxis;                //X轴
    private YAxis mLeftYAxis;           //左侧Y轴
    // Each load method replaces this with a new RequestManager, so the field holds only the most
    // recent one.
    private RequestManager manager;
    // Category list from the category-and-origin result. Each item's selected flag drives the
    // highlight in the category grid.
    private List<MainHangYeDetailBean> categoryModel;
    // Banner pager, indicator and the component that links them and auto-plays the indicator
    // banner.
    private ViewPager bannerViewPage;
    private BannerComponent bannerComponent;
    private IndicatorViewPager indicatorViewPager;
    private Indicator indicator;

    @Override
    public void destory() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Only forwards to initDatas; onResume also calls this after a city change.
        initDatas();
    }

    @Override
    protected void initOper() {
        initViewOper();
    }

    public void initViewOper() {
    }

    @Override
    public View initLayout(LayoutInflater layoutInflater) {
        // Inflates the home layout and resolves the city. It finds every view, wires the static
        // click handlers, and sets up the chart, the refresh header, the nine tabs and the
        // indicator banner. It returns the view without loading any data; initDatas does that
        // separately.
        View view = layoutInflater.inflate(R.layout.fragment_home_two, null);
        // Preferences are compared with an empty string, so a stored empty name or id falls back
        // to the fixed defaults. The id chosen here is what onResume later compares against.
        cityName = "".equals(Preferences.getCityName()) ? "潜江" : Preferences.getCityName();
        cityId = "".equals(Preferences.getCityId()) ? "2363971268396450814" : Preferences.getCityId();
        main_banner = (BGABanner) view.findViewById(R.id.main_banner);
        banner = (Banner) view.findViewById(R.id.banner);
        main_menu_item1_image1 = (ImageView) view.findViewById(R.id.main_menu_item1_image1);
        main_menu_item1_textview1 = (TextView) view.findViewById(R.id.main_menu_item1_textview1);
        main_menu_item1_image2 = (ImageView) view.findViewById(R.id.main_menu_item1_image2);
        main_menu_item1_textview2 = (TextView) view.findViewById(R.id.main_menu_item1_textview2);
        main_menu_item1_image3 = (ImageView) view.findViewById(R.id.main_menu_item1_image3);
        main_menu_item1_textview3 = (TextView) view.findViewById(R.id.main_menu_item1_textview3);
        main_menu_item1_image4 = (ImageView) view.findViewById(R.id.main_menu_item1_image4);
        main_menu_item1_textview4 = (TextView) view.findViewById(R.id.main_menu_item1_textview4);
        main_menu_item1_image5 = (ImageView) view.findViewById(R.id.main_menu_item1_image5);
        main_menu_item1_textview5 = (TextView) view.findViewById(R.id.main_menu_item1_textview5);
        main_menu_item1_image6 = (ImageView) view.findViewById(R.id.main_menu_item1_image6);
        main_menu_item1_textview6 = (TextView) view.findViewById(R.id.main_menu_item1_textview6);
        main_menu_item1_image7 = (ImageView) view.findViewById(R.id.main_menu_item1_image7);
        main_menu_item1_textview7 = (TextView) view.findViewById(R.id.main_menu_item1_textview7);
        main_menu_item1_image8 = (ImageView) view.findViewById(R.id.main_menu_item1_image8);
        main_menu_item1_textview8 = (TextView) view.findViewById(R.id.main_menu_item1_textview8);
        mtxt_city = (TextView) view.findViewById(R.id.mtxt_city);
        main_ad_image1 = (ImageView) view.findViewById(R.id.main_ad_image1);
        main_ad_image2 = (ImageView) view.findViewById(R.id.main_ad_image2);
        main_ad_image3 = (ImageView) view.findViewById(R.id.main_ad_image3);
        main_ad_image4 = (ImageView) view.findViewById(R.id.main_ad_image4);
        main_ad_new_image1 = (ImageView) view.findViewById(R.id.main_ad_new_image1);
        main_ad_new_image2 = (ImageView) view.findViewById(R.id.main_ad_new_image2);
        main_ad_new_image3 = (ImageView) view.findViewById(R.id.main_ad_new_image3);

        main_message_more = (LinearLayout) view.findViewById(R.id.main_message_more);
        // The 'more' link opens the article list in the in-app web page.
        main_message_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navUrl = "https://www.shrimp-portal.example//weixin/index/articleList";
                Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                intent.putExtra("navUrl", navUrl);
                startActivity(intent);
            }
        });
        // Tapping the city name opens the city selection page. onResume reloads everything if the
        // stored city id has changed by the time the user returns.
        mtxt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String navUrl = "https://www.shrimp-portal.example//api/user/cityAddress.html";
                Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                intent.putExtra("navUrl", navUrl);
                startActivity(intent);
            }
        });

        main_product_grid1 = (RecyclerView) view.findViewById(R.id.main_home_product_recycle);
        // Floors stack vertically; each floor's child row sets up its own two-column product grid.
        main_product_grid1.setLayoutManager(new LinearLayoutManager(getContext()));
        verticalScrollLayout =
                (VerticalScrollLayout) view.findViewById(R.id.scroll_layout);
        main_hangye_item = (GridView) view.findViewById(R.id.main_hangye_item);

        //菜单
        main_menu_item1_linearlayout = (LinearLayout) view.findViewById(R.id.main_menu_item1_linearlayout);
        main_menu_item2_linearlayout = (LinearLayout) view.findViewById(R.id.main_menu_item2_linearlayout);
        main_menu_item3_linearlayout = (LinearLayout) view.findViewById(R.id.main_menu_item3_linearlayout);
        main_menu_item4_linearlayout = (LinearLayout) view.findViewById(R.id.main_menu_item4_linearlayout);
        main_menu_item5_linearlayout = (LinearLayout) view.findViewById(R.id.main_menu_item5_linearlayout);
        main_menu_item6_linearlayout = (LinearLayout) view.findViewById(R.id.main_menu_item6_linearlayout);
        main_menu_item7_linearlayout = (LinearLayout) view.findViewById(R.id.main_menu_item7_linearlayout);
        main_menu_item8_linearlayout = (LinearLayout) view.findViewById(R.id.main_menu_item8_linearlayout);
        //广告
        main_item_ad1 = (LinearLayout) view.findViewById(R.id.main_item_ad1);
        main_item_ad2 = (LinearLayout) view.findViewById(R.id.main_item_ad2);
        main_item_ad3 = (LinearLayout) view.findViewById(R.id.main_item_ad3);
        main_item_ad4 = (LinearLayout) view.findViewById(R.id.main_item_ad4);
        //搜索
        main_search_text = (EditText) view.findViewById(R.id.main_search_text);
        main_search = (ImageView) view.findViewById(R.id.main_search);
        main_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(HomeTwoFragment.this.getContext());
            }
        });
        // The search box cannot take focus, so a tap reaches its click listener and opens
        // SearchActivity instead of raising the keyboard.
        main_search_text.setFocusable(false);
        main_search_text.setFocusableInTouchMode(false);

        main_search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(HomeTwoFragment.this.getContext());
            }
        });
        main_address = (TextView) view.findViewById(R.id.main_address);
        main_lx = (TextView) view.findViewById(R.id.main_lx_type);
        home_phone_img = (ImageView) view.findViewById(R.id.home_phone_img);
        // ACTION_DIAL opens the dialler with the number filled in and leaves placing the call to
        // the user.
        home_phone_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
            }
        });
        addresslayout = view.findViewById(R.id.main_layout);
        main_address_linearlayout = (LinearLayout) view.findViewById(R.id.main_address_linearlayout);
        // Shows the origin picker over the names from the latest category-and-origin result.
        // Before that result the list is empty.
        main_address_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddress(changdi);
            }
        });
        main_lx_linearlayout = (LinearLayout) view.findViewById(R.id.main_lx_linearlayout);
        // The picker offers two types, and their order fixes the index showLxType passes on: 0 for
        // the first, 1 for the second.
        main_lx_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> lxtypeList = new ArrayList<>();
                lxtypeList.add("青虾");
                lxtypeList.add("红虾");
                showLxType(lxtypeList);
            }
        });
        // 消息
        main_message = (ImageView) view.findViewById(R.id.main_message);
        main_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null, non-empty stored token counts as logged in. Without one, the login
                // screen opens instead of the message page.
                if (Preferences.getXgToken() != null && (Preferences.getXgToken().length() > 0)) {
                    String navUrl = "https://www.shrimp-portal.example//weixin/index/messageInex";
                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                    intent.putExtra("navUrl", navUrl);
                    startActivity(intent);
                } else {
                    XgLoginActivity.start(HomeTwoFragment.this.getContext());
                }
            }

        });
        //扫一扫
        main_sys = (ImageView) view.findViewById(R.id.main_sys);
        main_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScannerActivity.start(HomeTwoFragment.this.getContext(), null);
            }

        });
        //图表
        main_chart = (LineChart01View) view.findViewById(R.id.main_chart);
        bottomBanner = (ImageSlideshow) view.findViewById(R.id.bottom_banner);
        imageUrlList = new ArrayList<>();
        titleList = new ArrayList<>();
        // initChart has to run once chart1 is found and before any sector-index result, because
        // setXiaChange uses the axes it stores.
        chart1 = (LineChart) view.findViewById(R.id.chart1);
        initChart();
        setRefresh();
        // The delegate is this fragment, so pulling down calls onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_normalview_refresh);
        mRefreshLayout.setDelegate(this);
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.bga_refresh_moooc);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.imoocstyle);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        viewPager = (ViewPager) view.findViewById(R.id.moretab_viewPager);
        // Each of the nine tab labels calls chageSet with its zero-based index. Each label is
        // stored with its underline at that same array index.
        TextView fragment_item_1 = (TextView) view.findViewById(R.id.fragment_item_1);
        fragment_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageSet(0);
            }
        });
        fragemtItem[0] = fragment_item_1;
        View line1 = view.findViewById(R.id.fragment_item_line_1);
        fragemtItem_line[0] = line1;
        TextView fragment_item_2 = (TextView) view.findViewById(R.id.fragment_item_2);
        fragment_item_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageSet(1);
            }
        });
        fragemtItem[1] = fragment_item_2;
        View line2 = view.findViewById(R.id.fragment_item_line_2);
        fragemtItem_line[1] = line2;
        TextView fragment_item_3 = (TextView) view.findViewById(R.id.fragment_item_3);
        fragment_item_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageSet(2);
            }
        });
        fragemtItem[2] = fragment_item_3;
        View line3 = view.findViewById(R.id.fragment_item_line_3);
        fragemtItem_line[2] = line3;
        TextView fragment_item_4 = (TextView) view.findViewById(R.id.fragment_item_4);
        fragment_item_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageSet(3);
            }
        });
        fragemtItem[3] = fragment_item_4;
        View line4 = view.findViewById(R.id.fragment_item_line_4);
        fragemtItem_line[3] = line4;
        TextView fragment_item_5 = (TextView) view.findViewById(R.id.fragment_item_5);
        fragment_item_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageSet(4);
            }
        });
        fragemtItem[4] = fragment_item_5;
        View line5 = view.findViewById(R.id.fragment_item_line_5);
        fragemtItem_line[4] = line5;
        TextView fragment_item_6 = (TextView) view.findViewById(R.id.fragment_item_6);
        fragment_item_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageSet(5);
            }
        });
        fragemtItem[5] = fragment_item_6;
        View line6 = view.findViewById(R.id.fragment_item_line_6);
        fragemtItem_line[5] = line6;
        TextView fragment_item_7 = (TextView) view.findViewById(R.id.fragment_item_7);
        fragment_item_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageSet(6);
            }
        });
        fragemtItem[6] = fragment_item_7;
        View line7 = view.findViewById(R.id.fragment_item_line_7);
        fragemtItem_line[6] = line7;
        TextView fragment_item_8 = (TextView) view.findViewById(R.id.fragment_item_8);
        fragment_item_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageSet(7);
            }
        });
        fragemtItem[7] = fragment_item_8;
        View line8 = view.findViewById(R.id.fragment_item_line_8);
        fragemtItem_line[7] = line8;
        TextView fragment_item_9 = (TextView) view.findViewById(R.id.fragment_item_9);
        fragment_item_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageSet(8);
            }
        });
        fragemtItem[8] = fragment_item_9;
        View line9 = view.findViewById(R.id.fragment_item_line_9);
        fragemtItem_line[8] = line9;
        viewPager.setHorizontalScrollBarEnabled(false);

        // Must be set before the banner component gets its adapter, because getViewForTab uses it.
        inflate = LayoutInflater.from(getContext());
        bannerViewPage = (ViewPager)view.findViewById(R.id.banner_viewPager);
        indicator =(Indicator)view.findViewById(R.id.banner_indicator);
        // Keeps two pages on each side of the current one alive in the banner pager.
        bannerViewPage.setOffscreenPageLimit(2);
        // This single entry gives the banner one page until the banner result arrives.
        images.add("");
        bannerComponent = new BannerComponent(indicator, bannerViewPage,false);
        bannerComponent.setAdapter(adapter);
        bannerComponent.setOnIndicatorItemClickListener(new Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View clickItemView, int position) {
                return false;
            }
        });
        // Auto-play switches banner pages every 5000 ms.
        bannerComponent.setAutoPlayTime(5000);
        bannerComponent.startAutoPlay();

        title_right_image = (ImageView) view.findViewById(R.id.title_right_image);
        mMZBannerView = (MZBannerView) view.findViewById(R.id.my_banner);

        // Sets the unselected and selected dot drawables for the second carousel.
        mMZBannerView.setIndicatorRes(R.drawable.banner_unselected, R.drawable.banner_selected);

        main_dianpu_gride = (GridView) view.findViewById(R.id.main_dianpu_gride);

        return view;
    }

    private void initBanner() {
    }

    /**
     * 动态初始化数据
     */
    private void initViewDatas() {
        // Clears the indicator banner, the news rows and the product floors by giving each an
        // empty list. images becomes a new list here, so it no longer shares topurlArr.
        images = new ArrayList<>();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        List<NewsItem> items = new ArrayList<>();

        if (newsAdapter != null) {
            newsAdapter.setList(items);
        }
        homeProductData = new ArrayList<>();
        if (recyclerAdapter != null) {
            recyclerAdapter.update(homeProductData);
        }
    }

    private void chageSet(int index) {
        // Restyles the tab row first. It then resizes the pager to the class's product count when
        // that count is known, and finally moves the pager to the tab.
        changeTab(index);
        // productDetailDataArr holds one slot per class, null until that class's detail arrives.
        // Until then, and for a tab with no class, the pager keeps its current height.
        if (index < productDetailDataArr.size() && productDetailDataArr.get(index) != null) {
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();

            float density = getContext().getResources().getDisplayMetrics().density;
            // Height is half the product count, rounded down, times 445, times half the density.
            // For example, 6 products at density 3 give 3 × 445 × 1.5 = 2002 pixels, and 5
            // products give 2 × 445 × 1.5 = 1335.
            params.height = (int) (productDetailDataArr.get(index).size() / 2 * 445 * (density / 2));
            viewPager.setLayoutParams(params);
            viewPager.setCurrentItem(index);
        }

        // Only neighbouring tabs animate: going from tab 2 to 3, or from 3 to 2, scrolls smoothly,
        // while going from 2 to 5 jumps without animation.
        if ((index - lastTabIndex == 1) || (lastTabIndex - index == 1)) {//点击相邻的标签时带动画切换
            viewPager.setCurrentItem(index);
        } else {
            viewPager.setCurrentItem(index, false);
        }
        // Recorded after the move, so the next call compares against the tab just shown.
        lastTabIndex = index;


    }

    private void changeTab(int index) {
        // Gives tab index the corner_menu background, white text and a visible underline, and
        // gives the other eight tabs the white background, grey text and a hidden underline. index
        // must lie in 0 to 8, the length of both arrays.
        TextView view1 = fragemtItem[index];
        View lin1 = fragemtItem_line[index];
        view1.setBackgroundResource(R.drawable.corner_menu);
        view1.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        lin1.setVisibility(View.VISIBLE);
        for (int i = 0; i < fragemtItem.length; i++) {
            TextView view = fragemtItem[i];
            View lin = fragemtItem_line[i];
            if (index != i) {
                view.setBackgroundResource(R.drawable.corner_menu_white);
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.black50PercentColor));
                lin.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * 添加fragment菜单类
     */
    private void initMenuFragment() {
        // Creates one MenuFragment per class id, in order, so pager page i belongs to tab i. The
        // product-class result clears fragmentList before calling this.
        if (classIDArr != null) {
            for (int m = 0; m < classIDArr.size(); m++) {
                MenuFragment menuFragment = MenuFragment.newInstance(classIDArr.get(m));
                fragmentList.add(menuFragment);
            }
        }
        // A new pager adapter is installed over the same fragmentList on each call, and the pager
        // starts on the first class.
        viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setRefresh() {

    }

    private void setBanner() {
        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(4);
//设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
//设置轮播的动画效果,内含多种特效，可点入BannerConfig进行查看替换
        banner.setBannerAnimation(Transformer.DepthPage);
//设置是否为自动轮播，默认是true
        banner.isAutoPlay(true);
//设置轮播间隔时间
        banner.setDelayTime(3000);
//设置指示器的位置，小点点，左中右。详细说明可点入BannerConfig进行查看
        banner.setIndicatorGravity(6);
    }

    private void initChart() {
//图表的描述
        chart1.getDescription().setEnabled(false);

//边框
        chart1.setBorderWidth(3);
        //设置X轴在下面
        mXAxis = chart1.getXAxis();
        mXAxis.setDrawGridLines(false);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //左侧Y轴不画网格线，隐藏右侧Y轴
        mLeftYAxis = chart1.getAxisLeft();
        YAxis mRightYAxis = chart1.getAxisRight();
        mLeftYAxis.setDrawGridLines(false);
        mLeftYAxis.setAxisMaximum(80);
        mLeftYAxis.setAxisMinimum(10);
        mRightYAxis.setDrawAxisLine(false);
        mRightYAxis.setDrawLabels(false);
        mRightYAxis.setDrawGridLines(false);
        mv = new MyMarkerView(getContext(), R.layout.custom_marker_view,qingxiaList,hongxiaList,hangyeDate);
        mv.setChartView(chart1);
        chart1.setMarker(mv);
    }

    private List<Entry> getChartData(List<Integer> list, int ratio) {
        // Turns a price list into entries whose x is the list position; for example, [30, 32]
        // gives (0, 30) and (1, 32).
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entries.add(new Entry(i, list.get(i)));
        }
        return entries;
    }

    /**
     * 初始化主菜单产品列表
     */
    private void setGridView() {
        // Recreates the floor adapter over productlistData. Each class becomes one header row and
        // exactly one child row, and both rows bind the same class bean: the header shows its
        // title and the child its product grid.
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        recyclerAdapter =
                new GroupRecyclerAdapter<HomeProductClassBean, HeaderViewHolder, MemberViewHolder>(productlistData) {
                    @Override
                    protected HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                        return new
                                HeaderViewHolder(layoutInflater.inflate(R.layout.main_recycleview_header, parent, false));
                    }

                    @Override
                    protected MemberViewHolder onCreateChildViewHolder(ViewGroup parent) {
                        return new MemberViewHolder(layoutInflater.inflate(R.layout.main_recycleview_item, parent, false));
                    }

                    @Override
                    protected void onBindGroupViewHolder(HeaderViewHolder
                                                                 holder, int groupPosition) {
                        holder.update(getGroup(groupPosition), groupPosition);
                    }

                    @Override
                    protected void onBindChildViewHolder(MemberViewHolder
                                                                 holder, int groupPosition, int childPosition) {
                        holder.update(getGroup(groupPosition), groupPosition);
                    }

                    @Override
                    protected int getChildCount(HomeProductClassBean group) {
                        //返回1，相当于一个Group组只有1个Child成员
                        return 1;
                    }

                };
        main_product_grid1.setAdapter(recyclerAdapter);
        // The decoration is built from the new adapter, so it follows that adapter's groups.
        GroupItemDecoration decoration = new GroupItemDecoration(recyclerAdapter);
        // A reload replaces the previous adapter's decoration rather than stacking another.
        if (main_product_grid1.getItemDecorationCount() > 0) {
            main_product_grid1.removeItemDecorationAt(0);
        }
        main_product_grid1.addItemDecoration(decoration);
        recyclerAdapter.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public void onGroupItemClick(View itemView, int groupPosition) {
                // Looks up the tapped class in homeProductData by group position and opens its
                // product list page with its class id.
                HomeProductClassBean homeProductClassBean = homeProductData.get(groupPosition);
                String navUrl = "https://www.shrimp-portal.example//weixin/product/prodectList1?size=5&page=1&class_id=" + homeProductClassBean.getClassID();
                Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                intent.putExtra("navUrl", navUrl);
                startActivity(intent);
            }
        });
        recyclerAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {

            }
        });
        // Dismissing here too ends the loading dialog once the floors exist.
        if (mProgressDialog != null && (mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * 获取banner图
     */
    private void loadBanner(String type) {
        // Most home requests go to the same banner endpoint, differing only in tag. handleCallBack
        // tells their answers apart by the model class, not by the URL.
        Map<String, String> params = new HashMap<>();
        params.put("tag", type);
        params.put("subCityId", cityId);
        params.put("positionType", "2");
        BannerModel model = new BannerModel("https://www.shrimp-portal.example//api/home/banner", params);
        // Each request gets its own RequestManager and reports to mAHandler; the field keeps only
        // the latest manager.
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取店铺信息
     */
    private void loadShop(String type) {
        // Same endpoint as the banner request; its answer is recognised by the HomeShopModel type.
        Map<String, String> params = new HashMap<>();
        params.put("tag", type);
        params.put("positionType", "2");
        params.put("subCityId", cityId);
        HomeShopModel model = new HomeShopModel("https://www.shrimp-portal.example//api/home/banner", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取小喇叭数据
     */
    private void loadTopLine(String type) {
        // Uses the top-line tag. Its answer sets the title-bar image and that image's link.
        Map<String, String> params = new HashMap<>();
        params.put("tag", type);
        params.put("positionType", "2");
        params.put("subCityId", cityId);
        TopLineModel model = new TopLineModel("https://www.shrimp-portal.example//api/home/banner", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取热门新闻
     */
    private void loadNews() {
        // Asks the article endpoint for articles of the current city with isfirst and ishot set to
        // 1. The answer fills the two-per-row news scroller.
        Map<String, String> params = new HashMap<>();
        params.put("isfirst", "1");
        params.put("ishot", "1");
        params.put("subCityId", cityId);
        MainNewsModel model = new MainNewsModel("https://www.shrimp-portal.example//api/home/article", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取行业分类和产地
     */
    private void loadHangYe() {
        // Sent with an empty parameter map. Its answer supplies the origins and categories and,
        // from them, sends the first sector-index request.
        Map<String, String> params = new HashMap<>();
        MainHangYeModel model = new MainHangYeModel("https://www.shrimp-portal.example//api/home/categoryAndchandi", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取行底价或者行情
     */
    private void loadSectorIndex(String chandi, String category) {
        // chandi is an origin name and category is the string number held in hangeyeType. The
        // answer is stored in sectorIndexBean and drawn by setXiaChange with type index 0.
        Map<String, String> params = new HashMap<>();
        params.put("chandi", chandi);
        params.put("category", category);
        SectorIndexModel model = new SectorIndexModel("https://www.shrimp-portal.example//api/home/sectorIndex", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取菜单
     */
    private void loadMenu(String type) {
        // Its answer fills up to eight menu slots.
        Map<String, String> params = new HashMap<>();
        params.put("subCityId", cityId);
        params.put("tag", type);
        params.put("positionType", "2");
        MainMenuModel model = new MainMenuModel("https://www.shrimp-portal.example//api/home/banner", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取推荐的广告
     */
    private void loadAd(String type) {
        // Its answer fills up to three ad images and the click handlers of the ad tiles.
        Map<String, String> params = new HashMap<>();
        params.put("tag", type);
        params.put("subCityId", cityId);
        params.put("positionType", "2");
        MainADModel model = new MainADModel("https://www.shrimp-portal.example//api/home/banner", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取产品的分类
     */
    private void loadProductClass() {
        // The dialog stays up until a product-class result, a bottom-banner result or a -1 failure
        // dismisses it.
        mProgressDialog = ProgressDialog.show(getContext(), "请稍等...", "加载中...", true);
        // Its answer creates the tab titles, pager fragments and floors, and sends one detail
        // request per class.
        Map<String, String> params = new HashMap<>();
        params.put("subCityId", cityId);
        MainProductClassModel model = new MainProductClassModel("https://www.shrimp-portal.example//api/home/productClass", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取分类下的产品
     */
    private void loadProductDetail(String classid, int index) {
        // index travels inside the model, so the answer can be matched to its class and tab in
        // whatever order answers return.
        Map<String, String> params = new HashMap<>();
        params.put("topClassId", classid);
        MainProductDetailModel model = new MainProductDetailModel("https://www.shrimp-portal.example//api/home/product", params, index);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取商铺
     */
    private void loadMerchant() {
        // Uses the product-class endpoint, but with a MainMerchantModel, so its answer is told
        // apart from loadProductClass's by model type.
        Map<String, String> params = new HashMap<>();
        params.put("subCityId", cityId);
        MainMerchantModel model = new MainMerchantModel("https://www.shrimp-portal.example//api/home/productClass", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    /**
     * 获取底部轮播广告
     */
    private void loadBottomBanner(String type) {
        // Its answer is split into pages of six for the bottom carousel, and handling it also
        // dismisses the loading dialog.
        Map<String, String> params = new HashMap<>();
        params.put("tag", type);
        params.put("positionType", "2");
        params.put("subCityId", cityId);
        MainBottomBannerModel model = new MainBottomBannerModel("https://www.shrimp-portal.example//api/home/banner", params);
        manager = new RequestManager("1");
        manager.setData(model, mAHandler);
    }

    private void showAddress(List<String> addressData) {
        // Builds a centred fading picker over the given names, anchored to addresslayout and bound
        // to the hosting activity's lifecycle. getContext() must be a LifecycleOwner, or the cast
        // throws ClassCastException.
        ColorDrawable dividerDrawableBlack = new ColorDrawable(getContext().getResources().getColor(R.color.md_blue_grey_300));
        writeMenu = new CustomPowerMenu.Builder<>(getContext(), new CenterMenuAdapter())
                .addItemList(addressData)
                .setLifecycleOwner((LifecycleOwner) getContext())
                .setAnimation(MenuAnimation.FADE)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setDivider(dividerDrawableBlack)   // Divider for PowerMenu
                .setDividerHeight(1)             // Divider height for PowerMenu
                .setOnMenuItemClickListener(new OnMenuItemClickListener<String>() {
                    @Override
                    public void onItemClick(int position, String title) {
                        // A pick stores and shows the origin, closes the picker and requests that
                        // origin's sector index with the current category. It then also opens the
                        // chart screen for the same origin and category.
                        hangyeAddress = title;
                        main_address.setText(title);
                        writeMenu.dismiss();
                        loadSectorIndex(hangyeAddress, hangeyeType);
                        goChartView();
                    }
                })
                .build();
        writeMenu.showAtCenter(addresslayout);
    }

    private void showLxType(List<String> addressData) {
        // Same picker style as showAddress, over the two type names. A pick shows the name and
        // closes the picker; it then tells the marker which type was chosen and recolours the
        // chart from the stored result without a new request.
        ColorDrawable dividerDrawableBlack = new ColorDrawable(getContext().getResources().getColor(R.color.md_blue_grey_300));
        writeMenu = new CustomPowerMenu.Builder<>(getContext(), new CenterMenuAdapter())
                .addItemList(addressData)
                .setLifecycleOwner((LifecycleOwner) getContext())
                .setAnimation(MenuAnimation.FADE)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setDivider(dividerDrawableBlack)   // Divider for PowerMenu
                .setDividerHeight(1)             // Divider height for PowerMenu
                .setOnMenuItemClickListener(new OnMenuItemClickListener<String>() {
                    @Override
                    public void onItemClick(int position, String title) {
                        main_lx.setText(title);
                        writeMenu.dismiss();
                        mv.setchooseChange(position);
                        setXiaChange(position);
                    }
                })
                .build();
        writeMenu.showAtCenter(addresslayout);

    }

    // Rebuilds both price lines from the last sector-index result kept in this.sectorIndexBean.
    // position follows the type menu built in initLayout: 0 is "青虾" and 1 is "红虾". Nothing is
    // drawn unless the stored result has code "1".
    private void setXiaChange(int position) {
        if (sectorIndexBean != null && (sectorIndexBean.getCode().equals("1"))) {
            Log.d("debugger", "xiagu================2=====" + position);
            List<Entry> detailData = new ArrayList<>();
            List<Entry> detailData1 = new ArrayList<>();
            // The three lists are cleared in place before refilling, so earlier points do not
            // linger and the list objects given to the marker stay the same.
            hangyeDate.clear();
            qingxiaList.clear();
            hongxiaList.clear();
            chart1.clear();
            // Entries of type 红虾 supply both a date label and a price for that line; every other
            // entry only adds a price to the other line. Each value is inserted at the front, so
            // the lists end in reverse response order: entries A, B, C of one type give [C, B, A].
            for (int i = 0; i < sectorIndexBean.getData().size(); i++) {
                if (sectorIndexBean.getData().get(i).getType().equals("红虾")) {
                    // The label is priceTime from its sixth character onward; for example,
                    // "ABCDE12" becomes "12".
                    hangyeDate.add(0, sectorIndexBean.getData().get(i).getPriceTime().substring(5, sectorIndexBean.getData().get(i).getPriceTime().length()));
                    // Prices go through Integer.valueOf, so a price string that is not an integer
                    // throws NumberFormatException.
                    hongxiaList.add(0, Integer.valueOf(sectorIndexBean.getData().get(i).getPrice()));

                } else {
                    qingxiaList.add(0, Integer.valueOf(sectorIndexBean.getData().get(i).getPrice()));

                }


            }


            // This set is the 红虾 series from hongxiaList. Both sets print their point values as
            // whole numbers.
            LineDataSet dataSetA = new LineDataSet(getChartData(hongxiaList, 1), "红虾");
            dataSetA.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.valueOf((int) value);
                }
            });
            // The type picked in showLxType is drawn red and the other blue. Index 0, the first
            // type, makes this line blue; index 1 makes it red.
            if (position == 0) {
              dataSetA.setColor(Color.rgb(111, 168, 231));
            } else {
                dataSetA.setColor(Color.rgb(255, 0, 0));
            }
            LineDataSet dataSetB = new LineDataSet(getChartData(qingxiaList, 2), "青虾");
            dataSetB.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.valueOf((int) value);
                }
            });
            if (position == 0) {
                dataSetB.setColor(Color.rgb(255, 0, 0));
            } else {
                dataSetB.setColor(Color.rgb(111, 168, 231));
            }

            // The other type's set goes in first, then this one.
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSetB);
            dataSets.add(dataSetA);
            // 给x赋值

            MyXFormatter formatter = new MyXFormatter(hangyeDate);
            // One label per date and a granularity of 1 give at most one label per whole x value,
            // matching the entry positions.
            mXAxis.setLabelCount(hangyeDate.size());
            mXAxis.setGranularity(1f);
            mXAxis.setValueFormatter(formatter);
            // The left axis bounds come from the result and replace the 10 to 80 range set in
            // initChart.
            mLeftYAxis.setAxisMinimum(sectorIndexBean.getMin());
            mLeftYAxis.setAxisMaximum(sectorIndexBean.getMax());

            // Setting new data and invalidating redraws the chart at once.
            LineData data = new LineData(dataSets);
            chart1.setData(data);
            chart1.invalidate();

        }
    }

    public void handleCallBack(Message msg) {
        // Dispatches a request result. what 0 is a delivered response, handled by the first branch
        // whose model type matches; what -1 is a failure. In every branch a result code of "1"
        // means success; otherwise the result's msg is toasted, or a connection-failed text when
        // the result is null.
        BaseModel baseModel = null;
        // msg.obj is used only when it is a BaseModel; otherwise baseModel stays null and no type
        // branch matches.
        if (msg.obj != null && msg.obj instanceof BaseModel) {
            baseModel = (BaseModel) msg.obj;
        }
        switch (msg.what) {

            case 0: {

                // Banner result: refills the picture and link lists and feeds all three top
                // carousels from them.
                if (baseModel instanceof BannerModel) {
                    BannerBean bannerBean = (BannerBean) baseModel.getResult();
                    if (bannerBean != null && (bannerBean.getCode().equals("1"))) {
                        // An empty data list is treated like a failure and shows the server
                        // message.
                        if (bannerBean != null && (bannerBean.getData().size() > 0)) {
                            if (topurlArr != null && topurlArr.size() > 0) {
                                topurlArr.clear();
                            }
                            if (toplinkUrl != null && toplinkUrl.size() > 0) {
                                toplinkUrl.clear();
                            }

                            for (int i = 0; i < bannerBean.getData().size(); i++) {
                                topurlArr.add(bannerBean.getData().get(i).getPicturePath());
                                toplinkUrl.add(bannerBean.getData().get(i).getAdUrl());
                            }
                            // A page tap opens the link at the same index as the page.
                            mMZBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                                @Override
                                public void onPageClick(View view, int position) {
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", toplinkUrl.get(position));
                                    startActivity(intent);
                                }
                            });
                            mMZBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    Log.e("zw", "onPageScrolled---->" + position);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                            // Pages are the picture URLs; BannerViewHolder loads each one with the
                            // style suffix.
                            mMZBannerView.setPages(topurlArr, new MZHolderCreator<BannerViewHolder>() {
                                @Override
                                public BannerViewHolder createViewHolder() {
                                    return new BannerViewHolder();
                                }
                            });
                            mMZBannerView.start();
                            // From here, images and topurlArr are the same list object. The
                            // indicator pager therefore pages through the banner URLs, and a later
                            // clear of topurlArr empties images too.
                            images =topurlArr;
                            // Notifying after the swap gives the indicator pager one page per
                            // banner picture.
                            adapter.notifyDataSetChanged();
                            Log.e("bannere=",toplinkUrl.toString());
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", toplinkUrl.get(position));
                                    startActivity(intent);
                                }
                            });
                            banner.refreshDrawableState();
                            // The carousel restarts with the same URLs, and a tap opens toplinkUrl
                            // by position.
                            banner.setImages(topurlArr)
                                    .setImageLoader(new GlideImageLoader())
                                    .start();
                            banner.refreshDrawableState();
                        } else {
                            if (bannerBean != null) {
                                ToastHelper.showToast(getContext(), bannerBean.getMsg());
                            } else {
                                ToastHelper.showToast(getContext(), "服务器连接失败");
                            }
                        }
                    } else {
                        if (bannerBean != null) {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof MainNewsModel) {
                    MainNewsBean bannerBean = (MainNewsBean) baseModel.getResult();
                    // A null or empty code is treated as a failure before it is compared.
                    if (bannerBean != null && !StringUtil.isEmpty(bannerBean.getCode()) && (bannerBean.getCode().equals("1"))) {
                        // 每个条目放两条新闻
                        List<NewsItem> items = new ArrayList<>();
                        // Consecutive articles are paired into rows, first story then second. The
                        // loop runs size / 2 times, so 7 articles make 3 rows and the seventh is
                        // not shown.
                        for (int i = 0; i < bannerBean.getData().size() / 2; i++) {
                            NewsItem newsItem = new NewsItem();
                            if (i * 2 <= bannerBean.getData().size()) {
                                newsItem.setTitle(bannerBean.getData().get(i * 2).getTitle());
                                newsItem.setId1("" + bannerBean.getData().get(i * 2).getId());
                            }
                            if ((i * 2 + 1) <= bannerBean.getData().size()) {
                                newsItem.setTitle1(bannerBean.getData().get(i * 2 + 1).getTitle());
                                newsItem.setId2("" + bannerBean.getData().get(i * 2 + 1).getId());
                            }
                            items.add(newsItem);
                        }
                        // A new adapter is set on the scroller for every result. Its click
                        // listener reads the items list captured here to build the article
                        // address.
                        newsAdapter = new NewsAdapter();
                        verticalScrollLayout.setAdapter(newsAdapter);
                        newsAdapter.setItemListener(new NewsAdapter.onNewsItemClickerListener() {
                            @Override
                            public void onNewsItemClick(int position, int index) {
                                NewsItem item = items.get(position);
                                Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                // index 1 is the first story in the row and 2 the second, as
                                // NewsAdapter reports them.
                                if (index == 1) {
                                    intent.putExtra("navUrl", "https://www.shrimp-portal.example//weixin/index/articleIndex?id=" + item.getId1());
                                } else {
                                    intent.putExtra("navUrl", "https://www.shrimp-portal.example//weixin/index/articleIndex?id=" + item.getId2());
                                }
                                startActivity(intent);
                            }
                        });
                        newsAdapter.setList(items);

                    } else {
                        if (bannerBean != null) {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof MainMenuModel) {
                    final BannerBean bannerBean = (BannerBean) baseModel.getResult();
                    // Menu result: slot n is filled from entry n-1, one slot per entry up to
                    // eight. With 5 entries, slots 1 to 5 get images, titles and click handlers,
                    // and slots 6 to 8 keep whatever they showed before.
                    if (bannerBean != null && (bannerBean.getCode().equals("1"))) {
                        if (bannerBean.getData() != null && (bannerBean.getData().size() > 0)) {
                            if (bannerBean.getData().size() >= 1) {
                                // Slot images load with the style suffix and fall back to
                                // default_img.
                                Glide.with(HomeTwoFragment.this.getContext())
                                        .load(bannerBean.getData().get(0).getPicturePath() + "?x-oss-process=style/xiagu80")
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.default_img)
                                                .error(R.drawable.default_img)
                                                .dontAnimate()
                                        ).into(main_menu_item1_image1);

                                main_menu_item1_textview1.setText(bannerBean.getData().get(0).getTitle());
                                main_menu_item1_linearlayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Slots 1 to 4, 6 and 7 open the entry's link through
                                        // startMeuActivity, which appends the stored token.
                                        startMeuActivity(bannerBean.getData().get(0));
                                    }
                                });

                                if (bannerBean.getData().size() >= 2) {
                                    Glide.with(HomeTwoFragment.this.getContext())
                                            .load(bannerBean.getData().get(1).getPicturePath() + "?x-oss-process=style/xiagu80")
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.default_img)
                                                    .error(R.drawable.default_img)
                                                    .dontAnimate()
                                            ).into(main_menu_item1_image2);

                                    main_menu_item1_textview2.setText(bannerBean.getData().get(1).getTitle());
                                    main_menu_item2_linearlayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startMeuActivity(bannerBean.getData().get(1));
                                        }
                                    });
                                    if (bannerBean.getData().size() >= 3) {
                                        Glide.with(HomeTwoFragment.this.getContext())
                                                .load(bannerBean.getData().get(2).getPicturePath() + "?x-oss-process=style/xiagu80")
                                                .apply(new RequestOptions()
                                                        .placeholder(R.drawable.default_img)
                                                        .error(R.drawable.default_img)
                                                        .dontAnimate()
                                                ).into(main_menu_item1_image3);

                                        main_menu_item1_textview3.setText(bannerBean.getData().get(2).getTitle());
                                        main_menu_item3_linearlayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startMeuActivity(bannerBean.getData().get(2));
                                            }
                                        });
                                        if (bannerBean.getData().size() >= 4) {
                                            Glide.with(HomeTwoFragment.this.getContext())
                                                    .load(bannerBean.getData().get(3).getPicturePath() + "?x-oss-process=style/xiagu80")
                                                    .apply(new RequestOptions()
                                                            .placeholder(R.drawable.default_img)
                                                            .error(R.drawable.default_img)
                                                            .dontAnimate()
                                                    ).into(main_menu_item1_image4);

                                            main_menu_item1_textview4.setText(bannerBean.getData().get(3).getTitle());
                                            main_menu_item4_linearlayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    startMeuActivity(bannerBean.getData().get(3));
                                                }
                                            });
                                            if (bannerBean.getData().size() >= 5) {
                                                Glide.with(HomeTwoFragment.this.getContext())
                                                        .load(bannerBean.getData().get(4).getPicturePath() + "?x-oss-process=style/xiagu80")
                                                        .apply(new RequestOptions()
                                                                .placeholder(R.drawable.default_img)
                                                                .error(R.drawable.default_img)
                                                                .dontAnimate()
                                                        ).into(main_menu_item1_image5);

                                                main_menu_item1_textview5.setText(bannerBean.getData().get(4).getTitle());
                                                // The fifth slot always opens
                                                // VideoManageNewActivity. Its entry's URL is not
                                                // used.
                                                main_menu_item5_linearlayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Log.d("debugger", "=================================1");
                                                        VideoManageNewActivity.start(HomeTwoFragment.this.getContext());
                                                    }
                                                });
                                                if (bannerBean.getData().size() >= 6) {
                                                    Glide.with(HomeTwoFragment.this.getContext())
                                                            .load(bannerBean.getData().get(5).getPicturePath() + "?x-oss-process=style/xiagu80")
                                                            .apply(new RequestOptions()
                                                                    .placeholder(R.drawable.default_img)
                                                                    .error(R.drawable.default_img)
                                                                    .dontAnimate()
                                                            ).into(main_menu_item1_image6);

                                                    main_menu_item1_textview6.setText(bannerBean.getData().get(5).getTitle());
                                                    main_menu_item6_linearlayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            startMeuActivity(bannerBean.getData().get(5));
                                                        }
                                                    });
                                                    if (bannerBean.getData().size() >= 7) {
                                                        Glide.with(HomeTwoFragment.this.getContext())
                                                                .load(bannerBean.getData().get(6).getPicturePath() + "?x-oss-process=style/xiagu80")
                                                                .apply(new RequestOptions()
                                                                        .placeholder(R.drawable.default_img)
                                                                        .error(R.drawable.default_img)
                                                                        .dontAnimate()
                                                                ).into(main_menu_item1_image7);

                                                        main_menu_item1_textview7.setText(bannerBean.getData().get(6).getTitle());
                                                        main_menu_item7_linearlayout.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                startMeuActivity(bannerBean.getData().get(6));
                                                            }
                                                        });
                                                        if (bannerBean.getData().size() >= 8) {
                                                            Glide.with(HomeTwoFragment.this.getContext())
                                                                    .load(bannerBean.getData().get(7).getPicturePath() + "?x-oss-process=style/xiagu80")
                                                                    .apply(new RequestOptions()
                                                                            .placeholder(R.drawable.default_img)
                                                                            .error(R.drawable.default_img)
                                                                            .dontAnimate()
                                                                    ).into(main_menu_item1_image8);

                                                            main_menu_item1_textview8.setText(bannerBean.getData().get(7).getTitle());
                                                            main_menu_item8_linearlayout.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    // The eighth slot opens its link only when a
                                                                    // non-empty token is stored; otherwise it opens the
                                                                    // login screen.
                                                                    if (Preferences.getXgToken() != null && (Preferences.getXgToken().length() > 0)) {
                                                                        startMeuActivity(bannerBean.getData().get(7));
                                                                    } else {
                                                                        XgLoginActivity.start(HomeTwoFragment.this.getContext());
                                                                    }
                                                                }
                                                            });

                                                        }

                                                    }
                                                }


                                            }
                                        }
                                    }
                                }
                            }


                        } else {
                            if (bannerBean != null) {
                                ToastHelper.showToast(getContext(), bannerBean.getMsg());
                            } else {
                                ToastHelper.showToast(getContext(), "服务器连接失败");
                            }
                        }

                    } else {
                        if (bannerBean != null) {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof SectorIndexModel) {
                    // The result is stored before its code is checked, so a failed result replaces
                    // the previous one and a later type pick then draws nothing. On success the
                    // chart is drawn for type index 0.
                    SectorIndexBean sectorIndexBean = (SectorIndexBean) baseModel.getResult();
                    this.sectorIndexBean = sectorIndexBean;
                    if (sectorIndexBean != null && (sectorIndexBean.getCode().equals("1"))) {
                        setXiaChange(0);
                    } else {
                        if (sectorIndexBean != null) {
                            ToastHelper.showToast(getContext(), sectorIndexBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof HomeShopModel) {
                    // Shop result: lays all shops out in one horizontally wide row of fixed-width
                    // columns.
                    BannerBean bannerBean = (BannerBean) baseModel.getResult();
                    if (bannerBean != null && (bannerBean.getCode().equals("1"))) {
                        // 按屏幕宽度一屏显示4个店铺，横向排列
                        final int size = bannerBean.getData().size();
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int width = dm.widthPixels;

                        // About four columns fit per screen width. At 1080 pixels each column is
                        // (1080 - 45) / 4 = 258, and 6 shops make the grid 6 × (258 + 7) = 1590
                        // pixels wide.
                        int itemWidth = (width - 45) / 4;
                        int gridviewWidth = size * (itemWidth + 7);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
                        main_dianpu_gride.setLayoutParams(params);
                        main_dianpu_gride.setColumnWidth(itemWidth);
                        main_dianpu_gride.setHorizontalSpacing(5);
                        main_dianpu_gride.setStretchMode(GridView.NO_STRETCH);
                        // There are as many columns as shops, so every shop sits in the same row.
                        main_dianpu_gride.setNumColumns(size);
                        main_dianpu_gride.setAdapter(new HomeDianpuAdapter(bannerBean.getData(), getContext()));
                        main_dianpu_gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The shop's link is appended to the site root to form the
                                // address.
                                navUrl = "https://www.shrimp-portal.example/" + bannerBean.getData().get(position).getAdUrl();
                                Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                intent.putExtra("navUrl", navUrl);
                                startActivity(intent);
                            }
                        });

                    } else {
                        if (bannerBean != null) {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof TopLineModel) {
                    // Top-line result: only the first entry is used, for the title-bar image and
                    // its link.
                    BannerBean bannerBean = (BannerBean) baseModel.getResult();
                    if (bannerBean != null && (bannerBean.getCode().equals("1"))) {

                        if (bannerBean.getData().size() > 0) {
                            Glide.with(HomeTwoFragment.this.getContext())
                                    .load(bannerBean.getData().get(0).getPicturePath() + "?x-oss-process=style/xiagu60")
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.default_img)
                                            .error(R.drawable.default_img)
                                            .dontAnimate()
                                    ).into(title_right_image);
                            title_right_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    navUrl = "https://www.shrimp-portal.example/" + bannerBean.getData().get(0).getAdUrl();
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", navUrl);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        if (bannerBean != null) {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof MainADModel) {
                    BannerBean bannerBean = (BannerBean) baseModel.getResult();
                    // Ad result: entry n goes to ad slot n for up to three entries. Each picture
                    // is loaded into two image views, one URL with the style suffix and one
                    // without.
                    if (bannerBean != null && (bannerBean.getCode().equals("1")) && bannerBean.getData() != null) {
                        if (bannerBean.getData().size() >= 1) {
                            Glide.with(HomeTwoFragment.this.getContext())
                                    .load(bannerBean.getData().get(0).getPicturePath())
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.default_img)
                                            .error(R.drawable.default_img)
                                            .dontAnimate()
                                    ).into(main_ad_image1);
                            Glide.with(HomeTwoFragment.this.getContext())
                                    .load(bannerBean.getData().get(0).getPicturePath() + "?x-oss-process=style/xiagu60")
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.default_img)
                                            .error(R.drawable.default_img)
                                            .dontAnimate()
                                    ).into(main_ad_new_image1);

                        }
                        if (bannerBean.getData().size() >= 2) {
                            Glide.with(HomeTwoFragment.this.getContext())
                                    .load(bannerBean.getData().get(1).getPicturePath() + "?x-oss-process=style/xiagu60")
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.default_img)
                                            .error(R.drawable.default_img)
                                            .dontAnimate()
                                    ).into(main_ad_image2);
                            Glide.with(HomeTwoFragment.this.getContext())
                                    .load(bannerBean.getData().get(1).getPicturePath())
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.default_img)
                                            .error(R.drawable.default_img)
                                            .dontAnimate()
                                    ).into(main_ad_new_image2);
                            if (bannerBean.getData().size() >= 3) {
                                Glide.with(HomeTwoFragment.this.getContext())
                                        .load(bannerBean.getData().get(2).getPicturePath() + "?x-oss-process=style/xiagu60")
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.default_img)
                                                .error(R.drawable.default_img)
                                                .dontAnimate()
                                        ).into(main_ad_image3);
                                Glide.with(HomeTwoFragment.this.getContext())
                                        .load(bannerBean.getData().get(2).getPicturePath())
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.default_img)
                                                .error(R.drawable.default_img)
                                                .dontAnimate()
                                        ).into(main_ad_new_image3);
                            }
                        }
                        // Every tile handler checks the entry count again at tap time, so a tile
                        // whose entry is missing does nothing; tile 4 needs at least four entries.
                        main_item_ad1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() > 0) {
                                    navUrl = "https://www.shrimp-portal.example/" + bannerBean.getData().get(0).getAdUrl();
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", navUrl);
                                    startActivity(intent);
                                }
                            }
                        });
                        main_ad_new_image1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() > 0) {
                                    navUrl = "https://www.shrimp-portal.example/" + bannerBean.getData().get(0).getAdUrl();
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", navUrl);
                                    startActivity(intent);
                                }
                            }
                        });
                        main_item_ad2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() > 1) {
                                    navUrl = "https://www.shrimp-portal.example/" + bannerBean.getData().get(1).getAdUrl();
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", navUrl);
                                    startActivity(intent);
                                }
                            }
                        });
                        main_ad_new_image2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() > 1) {
                                    navUrl = "https://www.shrimp-portal.example/" + bannerBean.getData().get(1).getAdUrl();
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", navUrl);
                                    startActivity(intent);
                                }
                            }
                        });
                        main_item_ad3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() > 2) {
                                    navUrl = "https://www.shrimp-portal.example/" + bannerBean.getData().get(2).getAdUrl();
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", navUrl);
                                    startActivity(intent);
                                }
                            }
                        });
                        main_ad_new_image3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() > 2) {
                                    navUrl = "https://www.shrimp-portal.example/" + bannerBean.getData().get(2).getAdUrl();
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", navUrl);
                                    startActivity(intent);
                                }
                            }
                        });
                        main_item_ad4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() > 3) {
                                    navUrl = "https://www.shrimp-portal.example/" + bannerBean.getData().get(3).getAdUrl();
                                    Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                                    intent.putExtra("navUrl", navUrl);
                                    startActivity(intent);
                                }
                            }
                        });

                    } else {
                        if (bannerBean != null) {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof MainProductClassModel) {
                    // Product-class result: resets the class-id, detail-slot and fragment lists.
                    // For each class it then adds a bean, a null detail slot, a tab title and a
                    // detail request carrying its index.
                    MainProductClassBean bannerBean = (MainProductClassBean) baseModel.getResult();
                    if (bannerBean != null && (bannerBean.getCode().equals("1"))) {
                        if (bannerBean.getData() != null) {
                            homeProductData = new ArrayList<>();
                            productDetailDataArr.clear();
                            classIDArr.clear();
                            fragmentList.clear();
                            for (int i = 0; i < bannerBean.getData().size(); i++) {
                                HomeProductClassBean detailBean = new HomeProductClassBean();
                                detailBean.setTitle((String) bannerBean.getData().get(i).get("productClassTitle"));
                                detailBean.setClassID((String) bannerBean.getData().get(i).get("id"));
                                productlistData.add(detailBean);
                                homeProductData.add(detailBean);
                                classIDArr.add((String) bannerBean.getData().get(i).get("id"));
                                productDetailDataArr.add(null);
                                // Tab i takes class i's title, so the class count cannot exceed
                                // the nine tab views without an ArrayIndexOutOfBoundsException.
                                TextView tabItem = fragemtItem[i];
                                tabItem.setText((String) bannerBean.getData().get(i).get("productClassTitle"));
                                // Detail requests go out before the adapter below exists. As long
                                // as their answers arrive as messages on mAHandler, they are
                                // handled only after this branch returns.
                                loadProductDetail((String) bannerBean.getData().get(i).get("id"), i);

                            }
                            // Fragments and floors are built after the loop, once every class id
                            // and bean is in place.
                            initMenuFragment();
                            setGridView();
                            recyclerAdapter.update(homeProductData);
                            if (mProgressDialog != null && (mProgressDialog.isShowing())) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if (bannerBean != null) {
                                ToastHelper.showToast(getContext(), bannerBean.getMsg());
                            } else {
                                ToastHelper.showToast(getContext(), "服务器连接失败");
                            }
                        }
                    } else {
                        if (bannerBean != null) {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof MainHangYeModel) {
                    // Stops the pull-to-refresh indicator as soon as this response arrives, before
                    // its code is checked, so a failed result also ends the refresh. A -1 message
                    // for this request ends it too.
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();

                    // Success needs a non-empty code equal to "1" and a non-null data map.
                    MainHangYeBean baseBean = (MainHangYeBean) baseModel.getResult();
                    if (baseBean != null && !StringUtil.isEmpty(baseBean.getCode()) && (baseBean.getCode().equals("1")) && baseBean.getData() != null) {

                        // The data map holds the origins under jbrOriginList and the categories
                        // under categoryList.
                        Map<String, List<MainHangYeDetailBean>> hangyeMap = baseBean.getData();
                        int position = 0;


                        List<String> address = new ArrayList<>();
                        List<String> product = new ArrayList<>();
                        List<MainHangYeDetailBean> addressModel = hangyeMap.get("jbrOriginList");
                        categoryModel = hangyeMap.get("categoryList");

                        changdi.clear();
                        changdiID.clear();
                        // 默认选中第一个产地，有与当前城市同名的产地时选中它
                        for (int j = 0; j < addressModel.size(); j++) {
                            MainHangYeDetailBean bean = addressModel.get(j);
                            address.add(bean.getChandi());
                            changdi.add(bean.getChandi());
                            changdiID.add(bean.getId() + "");
                            // The first origin is the default. A later origin equal to cityName
                            // overrides it and records its index in position, with the last match
                            // winning.
                            if (j == 0) {
                                hangyeAddress = bean.getChandi();
                            }
                            if (!TextUtils.isEmpty(bean.getChandi())) {
                                if (bean.getChandi().equals(cityName)) {
                                    hangyeAddress =cityName;
                                    position = j;
                                }
                            }

                        }
                        // The category at the chosen origin's index is marked selected, or the
                        // first category when that index is out of range. For example, origin
                        // index 1 with 3 categories selects category 1, and origin index 5 with 4
                        // categories selects category 0.
                        for (int k = 0; k < categoryModel.size(); k++) {
                            MainHangYeDetailBean bean = categoryModel.get(k);
                            if ((position < categoryModel.size()) && k == position || position >= categoryModel.size() && k == 0) {
                                bean.setSelected(true);
                            } else {
                                bean.setSelected(false);
                            }
                        }

                        main_address.setText(hangyeAddress);
                        // The first sector-index request uses the chosen origin and the current
                        // hangeyeType, which this result does not change.
                        loadSectorIndex(hangyeAddress, hangeyeType);
                        main_hangye_item.setNumColumns(4);
                        hangyeAdapter = new HomeHangYeRecycleAdapter(this.getContext(), categoryModel);
                        hangyeAdapter.setItemListener(new HomeHangYeRecycleAdapter.onRecyclerCategoryItemClickerListener() {

                            @Override
                            public void onRecyclerCategoryItemClick(View view, String data, int position) {
                                // A tap moves the selection mark to the tapped item and sets
                                // hangeyeType to its one-based number. It then requests the sector
                                // index again for the current origin.
                                for (int i = 0; i < categoryModel.size(); i++) {
                                    MainHangYeDetailBean bean = categoryModel.get(i);
                                    if (i == position) {
                                        bean.setSelected(true);
                                    } else {
                                        bean.setSelected(false);
                                    }
                                }
                                hangyeAdapter.notifyDataSetChanged();
                                hangeyeType = String.valueOf(position + 1);
                                loadSectorIndex(hangyeAddress, hangeyeType);

                            }

                        });
                        main_hangye_item.setAdapter(hangyeAdapter);

                    } else {
                        if (baseBean != null) {
                            ToastHelper.showToast(getContext(), baseBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof MainProductDetailModel) {
                    MainProductDetailBean bannerBean = (MainProductDetailBean) baseModel.getResult();
                    if (bannerBean != null && (bannerBean.getCode().equals("1"))) {
                        // Detail result: the index carried in the model picks the class bean that
                        // receives the products.
                        int index = ((MainProductDetailModel) baseModel).index;
                        HomeProductClassBean productClassBean = productlistData.get(index);
                        productClassBean.setProductData(bannerBean.getData());
                        // The adapter gets a fresh list object holding the same beans on each
                        // update.
                        List<HomeProductClassBean> data = new ArrayList<>();
                        for (int k = 0; k < productlistData.size(); k++) {
                            HomeProductClassBean bean = productlistData.get(k);
                            data.add(bean);
                        }
                        // Each detail goes to the slot of the index carried in the model, whatever
                        // order the responses arrive in.
                        productDetailDataArr.set(index, bannerBean.getData());
                        // The detail of class 0 selects tab 0, which also sizes the pager for it.
                        if (index == 0) {
                            chageSet(0);
                        }
                        // Updating after the slot is filled redraws the floors with this class's
                        // products.
                        recyclerAdapter.update(data);
                    } else {
                        if (bannerBean != null) {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                } else if (baseModel instanceof MainBottomBannerModel) {
                    // Bottom-banner result: the loading dialog is dismissed first, even when the
                    // result failed.
                    if (mProgressDialog != null && (mProgressDialog.isShowing())) {
                        mProgressDialog.dismiss();
                    }
                    BannerBean bannerBean = (BannerBean) baseModel.getResult();
                    if (bannerBean != null && (bannerBean.getCode().equals("1")) && bannerBean.getData() != null) {
                        // Entries are copied and then grouped six per page, each page being a list
                        // of titles and a list of picture paths.
                        bottomListData = new ArrayList<>();
                        for (int k = 0; k < bannerBean.getData().size(); k++) {
                            bottomListData.add(bannerBean.getData().get(k));
                        }

                        List<List<String>> titles = new ArrayList<>();
                        List<List<String>> imageUrls = new ArrayList<>();
                        bottomBanner.getImageTitleBeanList().clear();
                        // 每页6个，计算页数
                        int index = 0;
                        // The page count rounds up: 14 entries give 1 + 14 / 6 = 3 pages of 6, 6
                        // and 2; 12 entries give exactly 2; no entries give 0.
                        if (bottomListData.size() % 6 == 0) {
                            index = bottomListData.size() / 6;
                        } else {
                            index = 1 + bottomListData.size() / 6;
                        }
                        for (int j = 0; j < index; j++) {
                            List<String> titleItems = new ArrayList<>();
                            List<String> imageItems = new ArrayList<>();
                            // The last page takes whatever remains, and every earlier page takes
                            // exactly six.
                            if (j == index - 1) {
                                for (int k = 0; k < bottomListData.subList(j * 6, bottomListData.size()).size(); k++) {
                                    titleItems.add(bottomListData.get(j * 6 + k).getTitle());
                                    imageItems.add(bottomListData.get(j * 6 + k).getPicturePath());
                                }
                            } else {
                                for (int k = 0; k < bottomListData.subList(j * 6, (j * 6 + 6)).size(); k++) {
                                    titleItems.add(bottomListData.get(j * 6 + k).getTitle());
                                    imageItems.add(bottomListData.get(j * 6 + k).getPicturePath());
                                }
                            }
                            bottomBanner.addBean(imageItems, titleItems);

                        }

                        Log.e("3334", titles + "imaee==" + imageUrls);

                        // commit runs only when at least one page was added, so an empty result
                        // leaves the carousel without pages.
                        if (bottomBanner.getImageTitleBeanList() != null && (bottomBanner.getImageTitleBeanList().size() > 0)) {
                            bottomBanner.setDotSpace(12); // 圆点间隙单位dp,可以设置个默认的
                            bottomBanner.setDotSize(12); // 圆点的直径单位dp.默认即可
                            bottomBanner.setDelay(5000); // 动画间隔单位,默认3000毫秒
                            bottomBanner.commit();
                        }

                    } else {
                        if (bannerBean != null) {
                            ToastHelper.showToast(getContext(), bannerBean.getMsg());
                        } else {
                            ToastHelper.showToast(getContext(), "服务器连接失败");
                        }
                    }
                }

                break;
            }


            case -1:

                // On failure the loading dialog closes, whichever request failed, and a generic
                // toast is shown.
                if (mProgressDialog != null && (mProgressDialog.isShowing())) {
                    mProgressDialog.dismiss();
                }
                // A failed category-and-origin request ends the pull-to-refresh as its answer would.
                if (baseModel instanceof MainHangYeModel) {
                    mRefreshLayout.endRefreshing();
                }

                ToastHelper.showToast(getContext(), "服务器离家出走了");

                break;
        }

    }

    /**
     * 请求数据
     */
    public void initDatas() {
        // Shows the city name, then sends all ten home requests in this order. Answers arrive
        // independently through mAHandler, so only the follow-up requests sent from inside
        // handleCallBack depend on another answer.
        mtxt_city.setText(cityName);
        loadBanner("app_banner");
        loadMenu("app_nav");
        loadNews();
        loadHangYe();
        loadAd("app_recommend");
        // This call also shows the loading dialog.
        loadProductClass();
        loadShop("app_shop");
        loadTopLine("top-line");
        loadMerchant();
        loadBottomBanner("bottom_lunbo");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh re-sends every home request. The indicator stops when the
        // MainHangYeModel response arrives or that request fails.
        initDatas();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load.
        return false;
    }

    public void startMeuActivity(BannerDetailBean bean) {
        // Opens the entry's link under the site root with the stored token appended, using & when
        // the link already has a query. For example, "a?x=1" becomes "a?x=1&token=…" and "a"
        // becomes "a?token=…".
        if (bean.getAdUrl().contains("?")) {
            navUrl = "https://www.shrimp-portal.example/" + bean.getAdUrl()+ "&token=" + Preferences.getXgToken();
        } else {
            navUrl = "https://www.shrimp-portal.example/" + bean.getAdUrl()+ "?token=" + Preferences.getXgToken();
        }

        Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
        intent.putExtra("navUrl", navUrl);
        startActivity(intent);
    }

    public void startImageActivity(BannerDetailBean bean) {
        // Same as startMeuActivity, except the token is always joined with ?.
        navUrl = "https://www.shrimp-portal.example/" + bean.getAdUrl() + "?token=" + Preferences.getXgToken();
        Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
        intent.putExtra("navUrl", navUrl);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resee==", "=====");
        // 城市变更后重新加载
        String cityId_  = Preferences.getCityId();
        if(!TextUtils.isEmpty(cityId_)){
            Log.e("resee==", "====="+cityId);
            Log.e("resee==", "====="+cityId_);
            // An unchanged id only logs.
            if (cityId_.equals(cityId)){
                Log.e("resee==", "=====1");
            }else {
                Log.e("resee==", "=====2");
                cityName = "".equals(Preferences.getCityName()) ? "潜江" : Preferences.getCityName();
                cityId = "".equals(Preferences.getCityId()) ? "2363971268396450814" : Preferences.getCityId();
                initData();
            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("resee==", "onsete===");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled when the fragment is destroyed.
        timer.cancel();
        Log.e("rese=e=", "dese===");
    }

    public void goChartView() {
        // Opens the chart screen with the current origin and category as extras.
        Intent intent = new Intent(HomeTwoFragment.this.getContext(), ChartActivity.class);
        intent.putExtra("changdi", hangyeAddress);
        intent.putExtra("category", hangeyeType);
        startActivity(intent);
    }
    // Pager adapter over the list it is given, without copying it: getItem and getCount read that
    // list directly, so changes to fragmentList appear the next time the pager asks.
    class myPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<MenuFragment> fragments;

        public myPagerAdapter(FragmentManager fm, ArrayList<MenuFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 图片轮播使用
     */
    public static class BannerViewHolder implements MZViewHolder<String>{
        /**
         * Holds the image view made in createView; onBind loads each page's URL into it with the
         * style suffix.
         */
        private ImageView mImageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String url) {
            // 数据绑定
            Log.e("zhouwei", "current position:" + position);
            Glide.with(context).load(url+"?x-oss-process=style/xiagu80")
                    .apply( new RequestOptions()
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img)
                            .dontAnimate()
                    ).into(mImageView);
        }
    }



    /**
     * 产品分类楼层标题
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView main_recycler_item_image;
        private TextView main_recycler_item_title;
        private TextView main_flood_right_title;
        /**
         * Eight floor images and colours indexed by group position; from the ninth class on they
         * repeat from the first.
         */
        private int[] floodImg = new int[]{R.drawable.floor_01, R.drawable.floor_02, R.drawable.floor_03, R.drawable.floor_04, R.drawable.floor_05, R.drawable.floor_06, R.drawable.floor_07, R.drawable.floor_08};
        /**
         * The four title colours appear twice, so the colour repeats every four groups while the
         * image repeats every eight.
         */
        private int[] floodColor = new int[]{R.color.main_flood1, R.color.main_flood2, R.color.main_flood3, R.color.main_flood4, R.color.main_flood1, R.color.main_flood2, R.color.main_flood3, R.color.main_flood4};

        HeaderViewHolder(View itemView) {
            super(itemView);
            main_recycler_item_image = (ImageView) itemView.findViewById(R.id.main_recycler_item_image);
            main_recycler_item_title = (TextView) itemView.findViewById(R.id.main_recycler_item_title);
            main_flood_right_title = (TextView) itemView.findViewById(R.id.main_flood_right_title);
        }

        void update(HomeProductClassBean homeProductClassBean, int groupPosition) {
            // The group position picks the image and the title colour modulo eight; for example,
            // group 9 uses floor_02.
            main_recycler_item_image.setImageResource(floodImg[groupPosition % floodImg.length]);

            main_flood_right_title.setTextColor(getContext().getResources().getColor(floodColor[groupPosition % floodColor.length]));
            main_recycler_item_title.setText(homeProductClassBean.getTitle());
        }
    }

    /**
     * 产品分类商品
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each child row hosts a nested product grid. Its spacing decoration is added once, when
         * the holder is created, not on every bind.
         */
        private RecyclerView main_product_detail;
        MemberViewHolder(View itemView) {
            super(itemView);
            main_product_detail = (RecyclerView) itemView.findViewById(R.id.main_product_detail);
            int spanCount = 2;  //每行显示2列
            int spacing = 10;        //设置方块间的间隔为10
            boolean includeEdge = false;     //四周是否要留该间隔
            main_product_detail.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        }

        void update(HomeProductClassBean homeProductClassBean, int groupPosition) {
            // Binding builds a new adapter for the class's products and a two-column grid. It is
            // skipped while the class's products are still null.
            if (homeProductClassBean.getProductData() != null) {
                detailRecycleAdapter = new HomeDetailRecycleAdapter(main_product_detail, homeProductClassBean.getProductData());
                detailRecycleAdapter.setOnRecyclerItemClickerListener(new HomeDetailRecycleAdapter.onRecyclerItemClickerListener() {
                    @Override
                    public void onRecyclerItemClick(String data) {
                        // A product tap opens its detail page with the product id and the stored
                        // token in the query.
                        String navUrl = "https://www.shrimp-portal.example//weixin/product/productDetail?pid=" + data + "&token="+ Preferences.getXgToken();
                        Intent intent = new Intent(HomeTwoFragment.this.getContext(), BaseWebActivity.class);
                        intent.putExtra("navUrl", navUrl);
                        startActivity(intent);
                    }
                });
                // Two columns per row.
                main_product_detail.setLayoutManager(new GridLayoutManager(HomeTwoFragment.this.getContext(), 2, LinearLayoutManager.VERTICAL, false));
                main_product_detail.setAdapter(detailRecycleAdapter);
            }
        }
    }

    /**
     * 新闻条目的视图
     */
    private static class ViewHolder {
        /**
         * The four text views of one news row: a label and a title for each of its two stories.
         */
        private TextView title, text, title1, text1;

        public ViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.news_item_title);
            text = (TextView) v.findViewById(R.id.news_item_text);
            title1 = (TextView) v.findViewById(R.id.news_item_title1);
            text1 = (TextView) v.findViewById(R.id.news_item_text1);
        }
    }

    // List adapter for the vertical news scroller. Each row shows two stories under the same fixed
    // label, and taps are reported with the row position and index 1 or 2.
    private static class NewsAdapter extends BaseAdapter {
        /**
         * Starts as an empty list so getCount works before setList; setList keeps the given list
         * object itself.
         */
        private List<NewsItem> list = new ArrayList<>();

        public interface onNewsItemClickerListener {
            void onNewsItemClick(int position, int index);
        }

        private onNewsItemClickerListener mListener;

        public void setItemListener(onNewsItemClickerListener li) {
            mListener = li;
        }

        public NewsAdapter() {
        }

        public void setList(List<NewsItem> list) {
            // Replaces the rows and notifies, so the scroller redraws from the new list.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public NewsItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated once and then reused through its tagged holder. Texts and click
            // handlers are set again on every call, so a reused row reports its new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_item_layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NewsItem item = getItem(position);
            holder.title.setText("热门");
            holder.text.setText(item.getTitle());
            holder.title1.setText("热门");
            holder.text1.setText(item.getTitle1());
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && v != null) {
                        mListener.onNewsItemClick(position, 1);
                    }
                }
            });
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && v != null) {
                        mListener.onNewsItemClick(position, 2);
                    }
                }
            });
            return convertView;
        }
    }

}
