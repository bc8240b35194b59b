package com.quanelio.xiagu360.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import frenchtoast.FrenchToast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 网页 */
public class CommonWebView extends BaseActivity implements View.OnClickListener {

  /**
   * Filled only by getURlBean, keyed by each entry's id as a decimal string; the button handlers
   * read Constants.urlBeanMap instead.
   */
  public static Map<String, UrlBean> urlBeanMap;

  public static final int REQUEST_CODE = 0x01;
  private RelativeLayout top_bar;
  private ImageView top_bar_backImg;
  private TextView top_bar_titleTv, top_bar_rightTv;
  private ImageView top_bar_rightImg;
  private String btnName;
  private ImageView top_bar_rightImg1;
  

  /**
   * Static so static helpers such as ReLoadWeb and the upload callback can reach the page;
   * onResume points it back at this screen's view.
   */
  public static WebView webView;

  private String webViewtitle = "";

  private String loadingUrl = "";// 正在加载的url

  private String rightService = "";// 右侧按钮

  private static ImageView icon;

  private static BaseActivity activity;

  private int type;

  private static String imageType;

  private static DialogManager instance;

  private static String url;

  public static final int RESPONSE_CODE_100 = 100;

  public static final int RESPONSE_CODE_101 = 101;

  public static final String REFRESH_KEY = "isRefresh";

  public static final String YQ_MAN_ID = "yq_man_id";

  public static final String YQ_MAN_NAME = "yq_man_name";

  private boolean showBtn;

  /**
   * Reset to false in onCreate; closeProgress is the only method that tests it.
   */
  private boolean showErrorStatus = false;

  String imgPath = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.newswebview_activity);

    // 初始化
    Intent extras = getIntent();

    // Reads the keys that both startAct overloads write; a missing string extra leaves the field
    // null, and showBtn defaults to false.
    if (extras != null) {
      webViewtitle = extras.getStringExtra("wbtitle");

      loadingUrl = extras.getStringExtra("wburl");

      showBtn = extras.getBooleanExtra("wbshowbtn", false);

      btnName = extras.getStringExtra("webtnname");
    }

    showErrorStatus = false;

    top_bar = (RelativeLayout) findViewById(R.id.top_bar);
    top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
    top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
    top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
    top_bar_rightImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
    top_bar_rightImg1 = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg1);

    top_bar_titleTv.setText(webViewtitle);

    top_bar_backImg.setOnClickListener(this);
    // The right-hand text only gets a label and click handling when the launcher asked for it, so
    // its text later selects the action in onClick.
    if (showBtn) {
      top_bar_rightTv.setText(btnName);
      top_bar_rightTv.setOnClickListener(this);
      
    }

    webView = (WebView) findViewById(R.id.webview_activity_webView);

    // Returning true consumes the long press, so the WebView's own long-press handling does not
    // run.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {

        return true;
      }
    });

    icon = (ImageView) findViewById(R.id.webview_icon);

    initEvent();

    // With no URL the WebView is configured but nothing is loaded.
    if (!StringUtil.isEmpty(loadingUrl)) {
      // The token is replaced if present and appended otherwise, so the page never carries two
      // token parameters.
      if (MyURLUtils.hasUrlParam("token", loadingUrl)) {
        loadingUrl = MyURLUtils.updateUrlParam("token",
            NimApplication.getInstance().getSpTools().getUserToken(), loadingUrl);
      } else {
        loadingUrl = MyURLUtils.addUrlParam("token",
            NimApplication.getInstance().getSpTools().getUserToken(), loadingUrl);
      }
      // The logged copy has its token swapped for "***", so the real token does not reach the log.
      LogUtil.d("CommonWebView==============",
          "请求的URL地址：>>" + MyURLUtils.updateUrlParam("token", "***", loadingUrl));

      webView.loadUrl(loadingUrl);
      
    }
  }

  /** 静态的 webView 指向正在显示的网页页面：从后开的页面返回时指回本页 */
  @Override
  protected void onResume() {
    super.onResume();
    webView = (WebView) findViewById(R.id.webview_activity_webView);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_bar_leftImg:
        // The back arrow walks the WebView history first and only leaves the screen when there is
        // no earlier page.
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          this.onBackPressed();
        }
        break;
      case R.id.top_bar_rightTv:
        // The page name is split off so its query string carries over:
        // "…/article_list.html?id=3&token=t" gives urlarr[1] = "?id=3&token=t", appended to the
        // path of the entry keyed "15".
        if (top_bar_rightTv.getText().equals("发帖")) {
          String[] urlarr = this.loadingUrl.split("article_list.html");
          startAct(this,
              "file:///android_asset/www/" + Constants.urlBeanMap.get("15").getUrl().toString() + urlarr[1],
              Constants.urlBeanMap.get("15").isBtn(), Constants.urlBeanMap.get("15").getBtnname());
        } else if (top_bar_rightTv.getText().equals("添加")){
          // Pages other than user_bills.html are split on travel_user.html and opened with the
          // entry keyed "33"; user_bills.html uses the entry keyed "35".
          if (this.loadingUrl.contains("user_bills.html")) { 
            String[] urlarr = this.loadingUrl.split("user_bills.html");
            startAct(this, "file:///android_asset/www/" + Constants.urlBeanMap.get("35").getUrl().toString() + urlarr[1],
                Constants.urlBeanMap.get("35").isBtn(), Constants.urlBeanMap.get("35").getBtnname());
          } else {
            String[] urlarr = this.loadingUrl.split("travel_user.html");
            startAct(this, "file:///android_asset/www/" + Constants.urlBeanMap.get("33").getUrl().toString() + urlarr[1],
                Constants.urlBeanMap.get("33").isBtn(), Constants.urlBeanMap.get("33").getBtnname());
          }
        } else if(top_bar_rightTv.getText().equals("保存")){
        }
        Log.d("eroree===", MyURLUtils.updateUrlParam("token", "***", loadingUrl));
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
   * Puts the title under "wbtitle", which onCreate shows in the top bar; the other overload sets
   * no title, so the page title from onReceivedTitle fills it.
   */
  public static void startAct(Activity activity, String title, String loadingUrl, String rightService) {
    Intent intent = new Intent(activity, CommonWebView.class);

    intent.putExtra("wbtitle", title);
    intent.putExtra("wburl", loadingUrl);
    intent.putExtra("web_right_btn_service", rightService);

    activity.startActivity(intent);
  }

  public static void startAct(Activity activity, String url, boolean showBtn, String btnName) {
    Intent intent = new Intent(activity, CommonWebView.class);
    intent.putExtra("wburl", url);
    intent.putExtra("wbshowbtn", showBtn);
    intent.putExtra("webtnname", btnName);
    activity.startActivity(intent);
  }

  /**
   * 刷新界面
   * 
   */
  public static void ReLoadWeb(String url) {
    // Reloads whatever page the static WebView currently shows, which after onResume is the
    // visible screen.
    webView.reload();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent backData) {

    // Results equal to RESULT_OK or without data return at once; only RESPONSE_CODE_100 with
    // isRefresh set to true reaches the reload.
    if (resultCode == RESULT_OK || backData == null) return;

    Bundle backBundle = backData.getExtras();

    if (backBundle == null) return;

    switch (resultCode) {
      case RESPONSE_CODE_100:

        boolean isRefresh = backBundle.getBoolean(REFRESH_KEY);
        if (isRefresh) {
          ReLoadWeb(loadingUrl);
        }
        break;

      default:
        break;
    }

  }

  /**
   * 设置上传图片的类型
   */
  public static void uploadimg(String type) {
    // Stored statically and later sent as div_name with the upload and passed back to the page's
    // uploadImg function.
    imageType = type;
  }

  /**
   * 显示请求dialog
   * 
   * 
   */
  public static void show(Activity activity) {
    // The dialog manager is created lazily here, so show must run before hide, which dereferences
    // instance directly.
    if (instance == null) instance = DialogManager.getInstance();
    instance.show(activity);
  }

  /**
   * 取消dialog
   * 
   * 
   */
  public static void hide(Activity activity) {
    instance.dismiss(activity);
  }

  /**
   * 事件处理
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void initEvent() {

    webView.setWebViewClient(mWebViewClient);

    webView.setWebChromeClient(mWebChromeClient);

    webView.getSettings().setJavaScriptEnabled(true); // 支持执行javascript

    webView.getSettings().setDefaultTextEncodingName("utf-8"); // 设置字符编码

    webView.getSettings().setSupportZoom(true); // 设置可以支持缩放

    webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮

    webView.getSettings().setUseWideViewPort(true); // 设置网页自适应屏幕大小

    // Exposes YiaiWebJavaScript to page scripts as window.yiaiwebjs, which only works because
    // JavaScript is enabled just above.
    webView.addJavascriptInterface(new YiaiWebJavaScript(this,top_bar,null), "yiaiwebjs");

    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    WebSettings webSetting = webView.getSettings();
    webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSetting.setDefaultTextEncodingName("UTF-8");
    // 按屏幕密度设置默认缩放

    DisplayMetrics metrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int mDensity = metrics.densityDpi;
    // Low density maps to CLOSE, medium to MEDIUM and high to FAR; any other density keeps the
    // WebView's default zoom.
    if (mDensity == DisplayMetrics.DENSITY_LOW) {
      webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
      webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    } else if (mDensity == DisplayMetrics.DENSITY_HIGH) {
      webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    }
    webSetting.setSaveFormData(false);
    webSetting.setSupportZoom(true);
    webSetting.setUseWideViewPort(true);
    webSetting.setLoadWithOverviewMode(true);
    webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSetting.setAllowFileAccess(true);
    webSetting.getUserAgentString();
    // 支持数据库
    webSetting.setDatabaseEnabled(true);
    // The app-private "database" directory is reused as the geolocation database path.
    String dir = this.getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
    // 启用地理定位
    webSetting.setGeolocationEnabled(true);
    // 设置定位的数据库路径
    webSetting.setGeolocationDatabasePath(dir);
    webSetting.setDomStorageEnabled(true);
    webSetting.setJavaScriptEnabled(true);
    // 设置显示缩放按钮
    webSetting.setBuiltInZoomControls(true);

    webView.requestFocus();

  }

  private WebViewClient mWebViewClient = new WebViewClient() {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      // javascript: URLs run in place; other URLs are loaded here only when
      // MyURLUtils.openIfForeign returns false, meaning it did not hand them elsewhere.
      if (url.startsWith("javascript:")) {
        view.loadUrl(url);
      } else if (!MyURLUtils.openIfForeign(CommonWebView.this, url, loadingUrl)) {
        view.loadUrl(url);
      }
      // 返回true：本应用站点的链接由本WebView打开，其他站点的链接已交给系统浏览器
      return true;

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

      closeProgress();
      // On a load error the page body is blanked so the WebView's built-in error page is not
      // shown.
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

      // Switches the WebView to a hardware layer after each finished page load.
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
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

      super.onReceivedHttpAuthRequest(view, handler, host, realm);

    }
  };

  WebChromeClient mWebChromeClient = new WebChromeClient() {
    @Override
    public void onReceivedTitle(WebView view, String title) {

      if (!StringUtil.isEmpty(title)) {
        // Lowercasing makes any title containing "error" match, so "Runtime Error" already matches
        // via "runtime error"; matching titles are replaced by "温馨提示" and the body is cleared.
        if (title.toLowerCase().contains("error") || "找不到网页".equals(title) || "Runtime Error".equals(title)) {
          title = "温馨提示";
          delError(view, true);
        }
      }
      super.onReceivedTitle(view, title);

      // The top bar shows the page's own title, overriding the one passed in the launch extras.
      if (top_bar_titleTv != null) top_bar_titleTv.setText(title);

    }
  };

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

  private void initCaseShareData(String caseId) {

  }

  // 报错——清空页面内容
  private void delError(WebView webView, boolean flag) {

    // Runs a script that sets the body's innerHTML to an empty string; the flag argument is not
    // read.
    webView.loadUrl("javascript:document.body.innerHTML=" + "\"\"");
  }

  private void getURlBean() {
    String urlstr = NimApplication.getInstance().getSpTools().getUrlBean();

    Map<String, UrlBean> mapvalue = new HashMap<String, UrlBean>();
    try {
      // Each array element is converted by Gson into a UrlBean; for [{"id":15,…}] the map gains
      // key "15".
      JSONArray jsonArray = new JSONArray(urlstr);
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);

        // getInt throws JSONException when an element lacks a numeric id, which ends parsing
        // early.
        jsonObject.getInt("id");
        Gson gson = new Gson();
        UrlBean urlBean = gson.fromJson(String.valueOf(jsonObject), UrlBean.class);
        mapvalue.put(urlBean.getId() + "", urlBean);
      }
      // The map is published only after the whole array parses, so a JSONException leaves the
      // earlier urlBeanMap unchanged.
      urlBeanMap = mapvalue;
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  public void onconfirm(int type, Intent data) {
    Log.i("MyTag", "拍照回调！！！");
  }

  /**
   * 图片上传
   */
  private void uploadMyImg(String imgPath) {
    File f = new File(imgPath);
    // A missing file only shows a toast; no request is sent.
    if (!f.exists()) {
      FrenchToast.with(this).showText("图片获取失败!");
    } else {
      Map<String, Object> uploadMap = ParamUtil.init();
      uploadMap.put("uploadfile", f);
      uploadMap.put("div_name", imageType);
      // Posts the file and imageType as multipart fields to the server's upload endpoint; the
      // result is parsed into UserPhoteBean.
      CallNet.callNetNohttp(ParamUtil.createMy("Index/Index/uploadImg.html", uploadMap),
          new ConnectTask<UserPhoteBean>(new TypeToken<UserPhoteBean>() {}, this) {
            @Override
            public void onSuccess(UserPhoteBean rsData, int eCode, String eMsg) {
              if (rsData != null) {
                // The returned path is also kept in the static url field.
                url = rsData.getPath();
                try {
                  // Both paths are URL-encoded before being passed to the page's uploadImg
                  // function, so a path like "a b.jpg" arrives as "a+b.jpg", and quotes in the
                  // paths cannot break the script string.
                  webView.loadUrl("javascript:uploadImg('" + URLEncoder.encode(rsData.getAll_path(), "utf-8") + "','"
                      + URLEncoder.encode(rsData.getPath(), "utf-8") + "','" + imageType + "')");
                } catch (UnsupportedEncodingException e) {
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

}
