/*
 * Hosts a single WebView screen that takes its title, URL and optional right-hand button from the
 * launching Intent, rewrites the URL's token parameter from the stored user token and loads it.
 * The WebViewClient keeps links to the same site inside the view and blanks the page on load
 * errors, while the WebChromeClient mirrors page titles into the top bar and treats error-like
 * titles the same way. Pages call back into the app through the "yiaiwebjs" bridge, and the app
 * calls them back by loading "javascript:" URLs. The WebView is held in a static field, so
 * ReLoadWeb and the upload callback act on the most recently created screen. An image upload runs
 * onconfirm, then uploadMyImg, then the page's uploadsuccess function, using the type last set
 * through uploadimg.
 */
package com.quanelio.xiagu360.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.bean.UrlBean;
import com.quanelio.xiagu360.bean.UserPhoteBean;
import com.quanelio.xiagu360.constant.Constants;
import com.quanelio.xiagu360.http.CallNet;
import com.quanelio.xiagu360.http.ConnectTask;
import com.quanelio.xiagu360.http.DialogManager;
import com.quanelio.xiagu360.http.ParamUtil;
import com.quanelio.xiagu360.tools.LogUtil;
import com.quanelio.xiagu360.tools.MyURLUtils;
import com.quanelio.xiagu360.tools.StringUtil;
import com.quanelio.xiagu360.ui.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebThreeActivity extends BaseActivity implements View.OnClickListener {


    private String webViewtitle = "";
    private String loadingUrl = "";
    private String rightService = "";
    private RelativeLayout top_bar;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;
    private ImageView top_bar_backImg;
    private ImageView top_bar_rightImg;
    private ImageView top_bar_rightImg1;
    private boolean showBtn;
    private int type;
    private String btnName;
    /**
     * Static so that static helpers such as ReLoadWeb can reach it; each new instance overwrites
     * it in onCreate.
     */
    public static WebView webView;
    public static Map<String, UrlBean> urlBeanMap;
    private boolean showErrorStatus = false;
    private static BaseActivity activity;
    private static DialogManager instance;
    private static ImageView icon;
    /**
     * Set by uploadimg and sent as the "type" field of the next upload, so uploadimg must run
     * before the upload for the right type to be sent.
     */
    private static String imageType;
    public static final String REFRESH_KEY = "isRefresh";

    /* 响应CODE */
    public static final int RESPONSE_CODE_100 = 100;
    public static final int RESPONSE_CODE_101 = 101;

    public static final String YQ_MAN_ID = "yq_man_id";
    public static final String YQ_MAN_NAME = "yq_man_name";

    /* 请求CODE */
    public static final int REQUEST_CODE = 1;
    /**
     * Holds the URL from the last successful upload response; it is passed on to the page's
     * uploadsuccess function.
     */
    private static String url;// 上传后的图片地址

    /**
     * Decides how navigation requests are handled and blanks the page when loading fails.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        // Always returns true, so the WebView never loads a request on its own: same-site URLs and
        // "javascript:" URLs are loaded explicitly with loadUrl, and foreign ones are handed to
        // MyURLUtils.openIfForeign, which is compared against loadingUrl to judge the site.
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {

            if (url.startsWith("javascript:")) { //如果是js代码返回true，代表已处理
                view.loadUrl(url);
            } else if (!MyURLUtils.openIfForeign(CommonWebThreeActivity.this, url, loadingUrl)) { //其他站点的链接交给系统浏览器
                view.loadUrl(url);
            }
            return true; //返回true后webview自身不在对需要加载的内容进行加载操作，  否则 返回false webView自身会加载指定的URL内容
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            // No toast here, because the error title check in the chrome client shows one when the
            // error page's title arrives.
            delError(view, false);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            // Uses the static field rather than the view parameter; both are the same WebView
            // while only one instance of this screen exists.
            webView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);
            Log.e("finiseh==", "finse");

        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, android.view.KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, android.webkit.HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    };


    /**
     * Copies each page title into the top bar so it replaces the title passed in the Intent.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!StringUtil.isEmpty(title)) {
                // Lowercasing first means any title containing "error" in any case matches, e.g.
                // "Runtime Error" becomes "runtime error"; a match is shown as "温馨提示" and the page
                // body is cleared with a toast.
                if (title.toLowerCase().contains("error") || "找不到网页".equals(title) || "Runtime Error".equals(title)) {
                    title = "温馨提示";
                    delError(view, true);
                }
            }
            super.onReceivedTitle(view, title);

            if (top_bar_titleTv != null) {

                top_bar_titleTv.setText(title);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_web_three);
        // Reads "wbtitle", "wburl", "wbshowbtn" and "webtnname"; both startAct overloads build
        // Intents with these keys.
        Intent extras = getIntent();


        if (extras != null) {
            webViewtitle = extras.getStringExtra("wbtitle");
            loadingUrl = extras.getStringExtra("wburl");
            showBtn = extras.getBooleanExtra("wbshowbtn", false);
            btnName = extras.getStringExtra("webtnname");
        }


        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_rightImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_rightImg1 = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg1);
        top_bar_titleTv.setText(webViewtitle);
        top_bar_backImg.setOnClickListener(this);
        // The right-hand text button gets its label and click handling only when the Intent asks
        // for it; otherwise it stays unlabelled and has no listener.
        if (showBtn) {
            top_bar_rightTv.setText(btnName);
            top_bar_rightTv.setOnClickListener(this);
        }
        webView = (WebView) findViewById(R.id.webview_activity_threewebView);
        // Returning true consumes every long press, so the WebView's default long-press behaviour,
        // such as text selection, never starts.
        webView.setOnLongClickListener(new android.view.View.OnLongClickListener() {

            public boolean onLongClick(android.view.View v) {
                return true;
            }
        });

        // Must run before loadUrl so the clients, settings and JavaScript bridge are in place for
        // the first page.
        initEvent();

        if (!StringUtil.isEmpty(loadingUrl)) {
            // The token is replaced if present and appended otherwise, so the loaded URL carries
            // exactly the current user token.
            if (MyURLUtils.hasUrlParam("token", loadingUrl)) {
                loadingUrl = MyURLUtils.updateUrlParam("token", NimApplication.getInstance().getSpTools().getUserToken(), loadingUrl);
            } else {
                loadingUrl = MyURLUtils.addUrlParam("token", NimApplication.getInstance().getSpTools().getUserToken(), loadingUrl);
            }
            LogUtil.d("CommonWebView==============", "请求的URL地址：>>" + loadingUrl);
            webView.loadUrl(loadingUrl);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.top_bar_rightTv:
                // 按右侧按钮文字跳转到对应的WEB页面
                if (top_bar_rightTv.getText().equals("发帖")) {
                    String[] urlarr = loadingUrl.split("article_list.html");
                    CommonWebView.startAct(this, "file:///android_asset/www/" + Constants.urlBeanMap.get("15").getUrl().toString() + urlarr[1], Constants.urlBeanMap.get("15").isBtn(), Constants.urlBeanMap.get("15").getBtnname());
                } else if (top_bar_rightTv.getText().equals("添加") || top_bar_rightTv.getText().equals("编辑")) {
                    // The bills page leads to key "51"; any other page is split on
                    // "travel_user.html" and leads to key "33".
                    if (loadingUrl.contains("user_bills.html")) {
                        String[] urlarr = loadingUrl.split("user_bills.html");
                        CommonWebView.startAct(this, "file:///android_asset/www/" + Constants.urlBeanMap.get("51").getUrl().toString() + urlarr[1], Constants.urlBeanMap.get("51").isBtn(), Constants.urlBeanMap.get("51").getBtnname());
                    } else {
                        String[] urlarr = loadingUrl.split("travel_user.html");
                        CommonWebView.startAct(this, "file:///android_asset/www/" + Constants.urlBeanMap.get("33").getUrl().toString() + urlarr[1], Constants.urlBeanMap.get("33").isBtn(), Constants.urlBeanMap.get("33").getBtnname());
                    }
                } else if (top_bar_rightTv.getText().equals("保存")) {
                }
                Log.d("eroree===", loadingUrl);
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
     * Launches the screen with a title and URL; the title is shown in the top bar until the page
     * supplies its own.
     */
    public static void startAct(Activity activity, String title, String loadingUrl, String rightService) {

        Intent intent = new Intent(activity, CommonWebThreeActivity.class);
        intent.putExtra("wbtitle", title);
        intent.putExtra("wburl", loadingUrl);
        intent.putExtra("web_right_btn_service", rightService);
        activity.startActivity(intent);

    }

    /**
     * Launches the screen with no Intent title and with the right-hand button shown or hidden and
     * labelled by btnName, which is how onClick opens follow-on pages.
     */
    public static void startAct(Activity activity, String url, boolean showBtn, String btnName) {

        Intent intent = new Intent(activity, CommonWebThreeActivity.class);
        intent.putExtra("wburl", url);
        intent.putExtra("wbshowbtn", showBtn);
        intent.putExtra("webtnname", btnName);
        activity.startActivity(intent);

    }


    /*刷新WebView*/
    public static void ReLoadWeb(String url) {

        // Refreshes the token as in onCreate, then adds a "time" parameter with the current
        // milliseconds so each reload URL differs from the last, e.g. "...&time=1700000000000".
        if (MyURLUtils.hasUrlParam("token", url)) {
            url = MyURLUtils.updateUrlParam("token", NimApplication.getInstance().getSpTools().getUserToken(), url);
        } else {
            url = MyURLUtils.addUrlParam("token", NimApplication.getInstance().getSpTools().getUserToken(), url);
        }
        url = url + "&time=" + System.currentTimeMillis();
        webView.loadUrl(url);

    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent backData) {
        // RESPONSE_CODE_100 differs from RESULT_OK (-1), so a result of 100 with extras passes
        // this check; the page then reloads only if the returned bundle sets REFRESH_KEY to true.
        if (resultCode != RESULT_OK && backData != null) {
            Bundle backBundle = null;
            backBundle = backData.getExtras();
            if (backBundle != null) {
                switch (resultCode) {
                    case RESPONSE_CODE_100:
                        boolean isRefresh = backBundle.getBoolean(REFRESH_KEY);
                        if (isRefresh) {
                            ReLoadWeb(loadingUrl);
                        }
                        break;
                }
            }
        }
    }


    public static void uploadimg(String type) {

        imageType = type;
    }

    public static void show(Activity activity) {

        // DialogManager's instance is fetched once and cached in the static field, so show must
        // run before hide, which uses the cached instance directly.
        if (instance == null) {
            instance = DialogManager.getInstance();
        }

        instance.show(activity);
    }

    public static void hide(Activity activity) {

        instance.dismiss(activity);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initEvent() {
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        webView.getSettings().setJavaScriptEnabled(true); //Webview开启javascript

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);    //support zoom
        webView.getSettings().setBuiltInZoomControls(true); //displays zoom control on screen

        webView.getSettings().setUseWideViewPort(true); //自适应屏幕大小；
        webView.addJavascriptInterface(new YiaiWebJavaScript(this, top_bar, null), "yiaiwebjs"); //调用的方式  javascript:window.yiaiwebjs.方法名()；  app发起的调用 ，传递参数  javascript:函数名("传递的参数，比如，服务器地址")

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSetting = webView.getSettings();
        // These settings lay text out in one column, disable DOM storage and form-data saving, and
        // turn caching off, so every load fetches fresh content.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 排版适应屏幕
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setDomStorageEnabled(false);// 不启用DOM存储
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // 按屏幕密度设置默认缩放方式
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        webSetting.setSaveFormData(false);// 不保存数据
        webSetting.setSupportZoom(true);  //　支持缩放
        webSetting.setUseWideViewPort(true);//自适镇大小
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true); // 设置可以访问文件
        webSetting.getUserAgentString();//获取webview 用户标识 client
        // Geolocation data is stored under the app-private "database" directory created by getDir.
        String dir = getApplicationContext().getDir("database",
                MODE_PRIVATE).getPath();
        // 启用地理定位
        webSetting.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webSetting.setGeolocationDatabasePath(dir);
        webSetting.setJavaScriptEnabled(true); //这里调用setJavaScriptEnabled 来启用JavaScript。
        // 支持缩放
        webSetting.setBuiltInZoomControls(true);
        webView.requestFocus();
    }

    private void openProgress() {

    }

    private void closeProgress() {
        try {

            if (showErrorStatus) {

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initCaseShareData(String fragmentFlag) {

    }

    /**
     * Clears the page by running a script that empties document.body, so the broken page's content
     * is not left on screen; showToast adds a short failure message.
     */
    private void delError(android.webkit.WebView view, boolean showToast) {
        if (showToast) {
            Toast.makeText(CommonWebThreeActivity.this, "加载失败，请重试！", Toast.LENGTH_SHORT).show();
        }
        view.loadUrl("javascript:document.body.innerHTML=\"\"");
    }

    /**
     * 获取URL实体类
     */
    private void getURlBean() {
        // Parses the stored JSON array into a map keyed by each bean's id as a string, e.g. id 15
        // becomes key "15". getInt("id") throws if an element lacks a numeric id, which skips the
        // assignment below and leaves urlBeanMap unchanged.
        String urlstr = NimApplication.getInstance().getSpTools().getUrlBean();
        Map<String, UrlBean> mapvalue = new HashMap<String, UrlBean>();
        try {
            JSONArray jsonArray = new JSONArray(urlstr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                jsonObject.getInt("id");

                Gson gson = new Gson();
                UrlBean urlBean = gson.fromJson(String.valueOf(jsonObject), UrlBean.class);
                mapvalue.put("" + urlBean.getId(), urlBean);
            }
            // The map is published only after every element parsed, so readers never see a partly
            // filled map.
            urlBeanMap = mapvalue;


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Both handled types upload the path held in imgPath: type 2 only when the returned Intent
     * carries a non-null data URI, type 3 only when imgPath is non-empty. Any other type does
     * nothing.
     */
    public void onconfirm(int type, Intent data) {

        Log.i("MyTag", "拍照回调！！！");

        switch (type) {
            case 2:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {


                        try {
                            uploadMyImg(imgPath);
                        } catch (Exception e) {
                            LogUtil.e("截图异常！");
                        }
                    }

                }
                break;
            case 3:
                if (!StringUtil.isEmpty(imgPath)) {
                    uploadMyImg(imgPath);
                }

                break;
        }
    }

    private void uploadMyImg(String fileName) {
        final File f = new File(fileName);

        // Nothing is sent when the file does not exist, so the page receives no callback in that
        // case.
        if (f.exists()) {

            // The request carries the file under "uploadfile" and the current imageType under
            // "type", and goes to "Index/Index/uploadImg.html" through CallNet.
            final Map<String, Object> uploadMap = ParamUtil.init();
            uploadMap.put("uploadfile", f);
            uploadMap.put("type", imageType);

            CallNet.callNetNohttp(ParamUtil.createMy("Index/Index/uploadImg.html", uploadMap), new ConnectTask<UserPhoteBean>(new TypeToken<UserPhoteBean>() {
            }, this) {
                @Override
                public void onSuccess(UserPhoteBean rsData, int eCode, String eMsg) {
                    if (rsData != null) {
                        //回调图片URL，展示到WEB上
                        url = rsData.getUrl();
                        try {
                            // The URL is URL-encoded before being placed in the single-quoted
                            // script, so spaces become "+" and quotes become "%27", e.g. "a b'c"
                            // becomes "a+b%27c", which keeps the JavaScript string literal intact.
                            webView.loadUrl("javascript:uploadsuccess('" + java.net.URLEncoder.encode(url, "utf-8") + "')");
                        } catch (java.io.UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    super.onSuccess(rsData, eCode, eMsg);
                }

                @Override
                public void onFailure(int eCode, String eMsg) {

                    super.onFailure(eCode, eMsg);
                }
            });
        }
    }

    /**
     * Image path read by onconfirm; with the empty default, a type 3 callback uploads nothing.
     */
    String imgPath = "";


}
