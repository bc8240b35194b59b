/*
 * Runs the same order request as PayActivity but with no screen. payForItem stores the callback
 * and validates the order through initUrl, which also sets the server URLs. It then calls
 * getPayItems, which posts the order with the caller's method and either passes success to
 * PayUtils.gotoPay or reports a distinct error code. The callback has to be stored first, because
 * initUrl reports through it.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.item.DataBean;
import com.icbc.ndf.jft.item.PayItemBean;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNoActivity {
	
	public static void payForItem(final String payMethod, final Activity merChantContext,String params,
			OrderResultCallBack callBack) {
		// Set before initUrl, whose rejection path calls PayUtils.callBack.onError.
		PayUtils.callBack = callBack;
		if (!initUrl(params)) {
			return;
		}
		getPayItems(payMethod,params,merChantContext);
	}
	
	/**
	 * Error codes: ERROR_07 for unusable order data (nothing is sent), ERROR_05 for a response
	 * whose code is not 10100000, ERROR_03 for an unparsable response and ERROR_04 for a failed
	 * request.
	 */
	private static void getPayItems(final String payMethod,String orderInfo,final Activity merChantContext) {
		AsyncHttp asyncHttp = new AsyncHttp();
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = Constants.JFT_SERVER_URL+"/pay/genItem";
		String postData = "";
		try {
			DataBean dataBeen = JSON.parseObject(orderInfo, DataBean.class);
			ArrayList<PayItemBean> payTypeSupport = dataBeen.displayData.payTypeSupport;
			// Copies the requestUrl of the "04" entry into the shared wallet URL. If several
			// entries are "04", the last one wins; if there are none, the URL stays unchanged.
			for (int i = 0; i < payTypeSupport.size(); i++) {
				if("04".equals(payTypeSupport.get(i).payMethodDict)){
					Constants.JFT_SERVER_WALLETRURL = payTypeSupport.get(i).requestUrl;
				}
			}
			JSONObject jsonObject = new JSONObject(orderInfo);
			jsonObject.put("payMethod", payMethod);
			jsonObject.put("payChannel", "01");
			jsonObject.put("device", "android"+Constants.JFT_VERSION);
			postData = jsonObject.toString();
        } catch (Exception e) {
                e.printStackTrace();
                PayResultVO result = new PayResultVO();
                result.tranCode = Constants.JFT_PAY_ERROR_07;
                PayUtils.callBack.onError(result);
                return;
        }
		paramsMap.put("bizContent", postData);
		// Kept local and final so that both callbacks can dismiss this request's dialog.
		final Dialog progressDialog = DialogUtils.showProgressDialog(merChantContext);
		asyncHttp.post(url, paramsMap, new AsyncHttp.HttpHandler() {
			
			@Override
			public void success(String results) {
				DialogUtils.hideProgressDialog(progressDialog);
				PayResultVO result = new PayResultVO();
				try {
					JSONObject json = new JSONObject(results);
					String return_code = json.getString("return_code");
					
					if("10100000".equals(return_code)){
						//到电子钱包支付
						PayUtils.gotoPay(results, payMethod, merChantContext);
					}else{
						result.tranCode = Constants.JFT_PAY_ERROR_05;
						PayUtils.callBack.onError(result);
					}
					
				} catch (JSONException e) {
					result.tranCode = Constants.JFT_PAY_ERROR_03;
					PayUtils.callBack.onError(result);
					e.printStackTrace();
				}
			}
			
			@Override
			public void fail(String msg) {
				DialogUtils.hideProgressDialog(progressDialog);
				PayResultVO result = new PayResultVO();
				result.tranCode = Constants.JFT_PAY_ERROR_04;
				PayUtils.callBack.onError(result);
			}
		});
	
	}
	
	/**
	 * Returns false only when return_code is not 10100000, after reporting ERROR_01. There is no
	 * version check here. A parse exception is swallowed and still returns true, so getPayItems
	 * then fails to read the order and reports ERROR_07. The three server addresses change only
	 * when all three URLs are non-empty.
	 */
	public static boolean initUrl(String params) {
		try {
			DataBean dataBeen = JSON.parseObject(params, DataBean.class);
			String return_code = dataBeen.return_code;
			if (!"10100000".equals(return_code)) {
				PayResultVO payResultVO = new PayResultVO();
				payResultVO.tranCode = Constants.JFT_PAY_ERROR_01;
				PayUtils.callBack.onError(payResultVO);
				return false;
			}
			String appBankUrl = dataBeen.displayData.appBankUrl;
			String payPaltformUrl = dataBeen.displayData.payPaltformUrl;
			String jftGetItemUrl = dataBeen.displayData.jftGetItemUrl;
			if(!TextUtils.isEmpty(appBankUrl)&&!TextUtils.isEmpty(payPaltformUrl)&&!TextUtils.isEmpty(jftGetItemUrl)){
				com.icbc.paysdk.constants.Constants.PAY_LIST_IP = payPaltformUrl;
				com.icbc.paysdk.constants.Constants.Start_B2C_IP = appBankUrl;
				Constants.JFT_SERVER_URL = jftGetItemUrl;
			}
			LogUtil.d("JFT_SERVER_URL:"+Constants.JFT_SERVER_URL
					+";Start_B2C_IP:"+com.icbc.paysdk.constants.Constants.Start_B2C_IP
					+";PAY_LIST_IP:"+com.icbc.paysdk.constants.Constants.PAY_LIST_IP
					);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return true;
	}
}
