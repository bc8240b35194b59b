/*
 * Bridges the wallet web page to native code. The page reads the order JSON through getOrderInfo
 * and reports the outcome through closeResultPage. closeResultPage maps the page's returnCode to a
 * result code, notifies the callback held in PayUtils.callBack, and finishes the hosting activity.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeWevViewProxy {
	
	private String payJson;
	private WebView webView;
	private Activity context;
	public NativeWevViewProxy(String payJson,WebView webView,Activity context) {
		this.payJson = payJson;
		this.webView = webView;
		this.context = context;
	}

	@JavascriptInterface
	public String getOrderInfo() {
			return payJson;
	}

	/**
	 * Mapping: "0" calls onSuccess, "1", "3" and "4" call onError with a fail code, and "2" calls
	 * onError with a cancel code. Any other returnCode, including the empty string optString gives
	 * for a missing key, fires no callback, but the activity still finishes. If the JSON fails to
	 * parse, the exception skips finish(), so the page stays open.
	 */
	@JavascriptInterface
	public void closeResultPage(String params) {
		LogUtil.d("closeResultPage"+params);
		try {
			JSONObject json = new JSONObject(params);
    		PayResultVO result = new PayResultVO();
    		result.walletRCode =json.optString("returnCode");
    		// Copies the method chosen earlier from PhoneApplication, which PayActivity resets to
    		// "" when it is created.
    		result.payMethod = PhoneApplication.getInstance().payMethod;
			switch(result.walletRCode){
				case "0":
					result.tranCode = Constants.JFT_PAY_SUCESS;
					PayUtils.callBack.onSuccess(result);
					break;
				case "1":
					result.tranCode = Constants.JFT_PAY_FAIL;
					PayUtils.callBack.onError(result);
					break;
				case "2":
					result.tranCode = Constants.JFT_PAY_CANCEL;
					// A result code of 666 is the one value PayActivity.onActivityResult does not
					// treat as a reason to close itself.
					context.setResult(666);
					PayUtils.callBack.onError(result);
					break;
				case "3":
					result.tranCode = Constants.JFT_PAY_FAIL;
					PayUtils.callBack.onError(result);
					break;
				case "4":
					result.tranCode = Constants.JFT_PAY_FAIL;
					PayUtils.callBack.onError(result);
					break;
		}
		context.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
