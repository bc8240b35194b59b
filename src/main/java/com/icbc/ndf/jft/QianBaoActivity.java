/*
 * Hosts the wallet web page in a WebView. It loads the "payUrl" extra and exposes a
 * NativeWevViewProxy holding the "payJson" extra to page scripts. Navigation is kept on the host
 * of the first URL. The progress dialog shown in onCreate is dismissed when a page finishes or
 * fails, and a load error also closes the activity. A link containing the native callback marker
 * closes the activity as well, while the outcome is reported through the proxy's closeResultPage.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icbc.ndf.jft.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class QianBaoActivity extends Activity{
	
	private WebView wv_main;
	private String payJson;
	private String payHost;
	Dialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qianbaoactivity);
		progressDialog = DialogUtils.showProgressDialog(this);
		payJson = getIntent().getStringExtra("payJson");
		String payUrl = getIntent().getStringExtra("payUrl");
		wv_main = (WebView) findViewById(R.id.wv_main);
		initWebview();
		try {
			// With a '#', encoding before decoding returns the URL exactly as given, so its
			// %-escapes survive. Without one, escapes are decoded. Example: "h/p?x=%41#f" loads
			// unchanged, while "h/p?x=%41" loads as "h/p?x=A".
			if (payUrl.contains("#")) {
				//#特殊转换
				payUrl = URLEncoder.encode(payUrl, "GBK");
			}
			String url = URLDecoder.decode(payUrl,"GBK");
			// Recorded before loading, because the client compares each later navigation against
			// this host.
			payHost = Uri.parse(url).getHost();
			wv_main.loadUrl(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void initWebview() {
		wv_main.setWebViewClient(new MyWebviewClient());
		NativeWevViewProxy nativeWevViewProxy = new NativeWevViewProxy(payJson, wv_main, this);
		// The same proxy is registered under two names, so pages that use either name reach the
		// same order data and callback.
		wv_main.addJavascriptInterface(nativeWevViewProxy, "ICBCWallet");
		wv_main.addJavascriptInterface(nativeWevViewProxy, "ICBCPay");
		WebSettings webSettings = wv_main.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		String ua = webSettings.getUserAgentString();
		// Appends a marker to the default agent string instead of replacing it.
		webSettings.setUserAgentString(ua + "; ICBCPay_Android_V1.0");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}
	
	class MyWebviewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.contains("native://icbc?params=")){
				QianBaoActivity.this.finish();
				return true;
			}
			//只在钱包页面的主机内跳转，其他站点不在本页打开
			if(!TextUtils.equals(Uri.parse(url).getHost(), payHost)){
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressDialog.dismiss();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			progressDialog.dismiss();
			QianBaoActivity.this.finish();
		}
		
	}

	
	
}
