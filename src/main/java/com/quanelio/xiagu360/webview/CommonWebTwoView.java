/*
 * Shows a web page in a WebView under a title bar, with the title and URL taken from the "wbtitle"
 * and "wburl" intent extras that the startAct helpers put on the launch intent. onCreate finds the
 * views, runs initEvent so the clients and settings are in place, then adds or replaces a "token"
 * query parameter with the stored user token before the first load. Links tapped in the page are
 * run as scripts, handed to MyURLUtils.openIfForeign, or opened as a new instance of this same
 * activity. Error pages, whether reported by the WebView or recognised by their title, have their
 * body blanked through delError.
 */
package com.quanelio.xiagu360.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.bean.UrlBean;
import com.quanelio.xiagu360.tools.LogUtil;
import com.quanelio.xiagu360.tools.MyURLUtils;
import com.quanelio.xiagu360.tools.StringUtil;
import com.quanelio.xiagu360.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebTwoView extends BaseActivity implements View.OnClickListener {
    public static final String REFRESH_KEY = "isRefresh";
    public static final int REQUEST_CODE = 1;
    public static final int RESPONSE_CODE_100 = 100;
    public static final int RESPONSE_CODE_101 = 101;
    public static final String YQ_MAN_ID = "yq_man_id";
    public static final String YQ_MAN_NAME = "yq_man_name";

    private RelativeLayout top_bar;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;
    private ImageView top_bar_backImg, top_bar_rightImg;
    private ImageView top_bar_rightImg1;
    private WebView webView;
    private String webViewtitle = "";
    private String loadingUrl = "";

    private String rightService = "";
    private boolean showErrorStatus = false;

    /**
     * Routes every navigation the page asks for and blanks the page when a load fails.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        // 非javascript链接：本应用站点的在新页面中打开，其他站点的交给系统浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // javascript: URLs are evaluated in the current page instead of opening a new screen
            // for them.
            if (url.startsWith("javascript:")) {
                view.loadUrl(url);
            } else if (!MyURLUtils.openIfForeign(CommonWebTwoView.this, url, loadingUrl)) {
                // When openIfForeign returns false, the link opens in a new CommonWebTwoView
                // titled with the current page title, so each in-site link stacks another screen.
                startAct(CommonWebTwoView.this, view.getTitle(), url, "");
            }
            // Returning true stops the WebView from navigating by itself, so every link goes
            // through one of the branches above.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            closeProgress();
            // showTips is false here, while the title-based path in onReceivedTitle passes true.
            delError(view, false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            openProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            closeProgress();
            super.onPageFinished(view, url);
            // 启用硬件加速渲染
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    };
    /**
     * Mirrors each page title into the title bar, replacing titles that look like error pages.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Matching is case-insensitive for "error". For example, "404 Error" lowercases to
            // "404 error", so the bar shows "温馨提示" and the body is cleared. "找不到网页" only matches
            // exactly.
            if (!StringUtil.isEmpty(title) && (title.toLowerCase().contains("error")
                    || "找不到网页".equals(title) || "Runtime Error".equals(title))) {
                title = "温馨提示";
                delError(view, true);
            }

            // Both super and the title bar receive the replaced title when an error title was
            // matched.
            super.onReceivedTitle(view, title);
            if (top_bar_titleTv != null) {
                top_bar_titleTv.setText(title);
            }
        }
    };

    /**
     * Static, so it is shared by every instance. getURlBean fills it with keys that are each
     * UrlBean id written as a string, and it stays null until that method succeeds.
     */
    public static Map<String, UrlBean> urlBeanMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newswebview_activity);
        // getStringExtra returns null for a missing extra, so either field can end up null, for
        // example when the URL-only startAct overload omits "wbtitle".
        Intent extras = getIntent();
        if (extras != null) {
            webViewtitle = extras.getStringExtra("wbtitle");
            loadingUrl = extras.getStringExtra("wburl");
        }
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_titleTv.setText(webViewtitle);
        top_bar_backImg.setOnClickListener(this);
        webView = (WebView) this
                .findViewById(R.id.webview_activity_webView);
        // Consuming the long click keeps the WebView's own long-press handling from running.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        //初始化webView
        initEvent();
        // Reset before loading so an earlier error state does not carry over.
        showErrorStatus = false;
        if (!StringUtil.isEmpty(loadingUrl)) {
            // Keeps exactly one token parameter. For example, "page?a=1&token=old" gets its value
            // replaced, while "page?a=1" gets "&token=<current>" appended.
            if (MyURLUtils.hasUrlParam("token", loadingUrl)) {
                loadingUrl = MyURLUtils.updateUrlParam("token", NimApplication.getInstance().getSpTools().getUserToken(), loadingUrl);
            } else {
                loadingUrl = MyURLUtils.addUrlParam("token", NimApplication.getInstance().getSpTools().getUserToken(), loadingUrl);
            }

            // The logged copy replaces the token with "***", so the real value does not reach the
            // log.
            LogUtil.d("CommonWebView==============", "请求的URL地址：>>" + MyURLUtils.updateUrlParam("token", "***", loadingUrl));
            webView.loadUrl(loadingUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // The back image delegates to onBackPressed, which leaves the screen rather than stepping
        // back through WebView history.
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.top_bar_rightImg:
                if (rightService.equals("2")) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * 跳转到网页页面
     * </p>
     *
     * @param activity
     * @param title
     * @param loadingUrl
     * @param rightService
     */
    public static void startAct(Activity activity, String title,
                                String loadingUrl, String rightService) {
        // onCreate reads only "wbtitle" and "wburl" from the extras this overload puts on the
        // intent.
        Intent intent = new Intent(activity, CommonWebTwoView.class);
        intent.putExtra("wbtitle", title);
        intent.putExtra("wburl", loadingUrl);
        intent.putExtra("web_right_btn_service", rightService);
        activity.startActivity(intent);
    }

    /**
     * <p>
     * 跳转到网页页面
     * </p>
     *
     * @param activity
     * @param url
     * @param showBtn
     * @param btnName
     */
    public static void startAct(Activity activity, String url,
                                boolean showBtn, String btnName) {
        // No "wbtitle" is set here, so the bar starts with a null title until onReceivedTitle
        // supplies the page's own title.
        Intent intent = new Intent(activity, CommonWebTwoView.class);
        intent.putExtra("wburl", url);
        intent.putExtra("wbshowbtn", showBtn);
        intent.putExtra("webtnname", btnName);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent backData) {
        // Results without data, or with data but no extras bundle, are ignored.
        if (backData != null) {
            Bundle backBundle = backData.getExtras();
            if (backBundle == null) {
                return;
            }
            switch (resultCode) {
                case RESPONSE_CODE_100:
                    backBundle.getBoolean(REFRESH_KEY);
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initEvent() {
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // Exposes a YiaiWebJavaScript instance, built with this activity and the title bar, to
        // page scripts under the global name "yiaiwebjs".
        webView.addJavascriptInterface(new YiaiWebJavaScript(this, top_bar, null), "yiaiwebjs");
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSetting = webView.getSettings();
        webSetting
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setDomStorageEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Only the low, medium and high densities get an explicit default zoom (CLOSE, MEDIUM and
        // FAR). Other densities, such as 320 dpi, keep the WebView default.
        if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSetting
                    .setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        webSetting.setSaveFormData(false); // 不保存表单数据

        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        // Combined with the wide viewport, this starts pages zoomed out so the layout width fits
        // the screen.
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAllowFileAccess(true);
        webSetting.getUserAgentString();
        webSetting.setDatabaseEnabled(true);

        // getDir returns an app-private directory, creating it if needed. Its path serves as the
        // geolocation database location.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(dir);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        // Gives the WebView focus so key input reaches the page.
        webView.requestFocus();
    }

    private void openProgress() {
    }

    private void closeProgress() {
        try {
            boolean isshow = showErrorStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initCaseShareData(String yq_case_id) {
    }

    /**
     * Replaces the whole document body with an empty string through a javascript: URL, which
     * shouldOverrideUrlLoading would also route back to loadUrl.
     */
    private void delError(final WebView view, boolean showTips) {
        view.loadUrl("javascript:document.body.innerHTML=\"\"");
    }

    /**
     * 读取本地保存的urlBean列表，解析后存入urlBeanMap
     */
    private void getURlBean() {
        // Expects a JSON array string, where each element is an object with at least an integer
        // "id".
        String urlstr = NimApplication.getInstance().getSpTools().getUrlBean();
        Log.e("urlstr", urlstr);
        Map<String, UrlBean> mapvalue = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(urlstr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getInt throws JSONException when "id" is missing or not numeric, which aborts
                // the whole loop.
                int id = jsonObject.getInt("id");
                Gson gson = new Gson();
                // Each element is re-serialised and parsed with Gson. For example,
                // [{"id":7,"name":"a"}] yields one UrlBean stored under the key "7".
                UrlBean urlBean = gson.fromJson(String.valueOf(jsonObject), UrlBean.class);
                Log.e("mage==", urlBean.getName());
                // A duplicate id overwrites the earlier entry with the same key.
                mapvalue.put(urlBean.getId() + "", urlBean);
            }
            // The map is published only after every element parsed, so on a JSONException
            // urlBeanMap keeps its previous value.
            urlBeanMap = mapvalue;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
