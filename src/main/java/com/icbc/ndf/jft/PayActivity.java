/*
 * Shows the order's merchant name, amount and payment methods, parsed from the "params" extra, and
 * lets the user pick a method. It then posts the order together with the chosen method to the
 * genItem endpoint and passes a successful response to PayUtils.gotoPay. openPayActivity stores
 * the merchant callback in PayUtils.callBack before starting the screen, and every error path
 * reports through it. onCreate runs initView before initClick, because the click handlers use the
 * views and adapter that initView creates. The static merContext and progressDialog let
 * finishPayActivity close this screen from elsewhere.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.item.DataBean;
import com.icbc.ndf.jft.item.MyAdapter;
import com.icbc.ndf.jft.item.PayItemBean;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;
import com.icbc.ndf.jft.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {
	/**
	 * Static so that finishPayActivity can dismiss the dialog that the latest request opened.
	 */
	public static Dialog progressDialog;
	private Button bt_gopay;
	private ImageView img_titleback;
	private TextView tx_pay_fund;
	private TextView tx_merch_name;
	private ListView lv_payList;
	private MyAdapter mAdapter;
	private TextView tv_other;
	private RelativeLayout rl_other;
	private String params;
	/**
	 * Blocks repeated submits while a request is in flight; the handler below sets it back.
	 */
	private boolean isClick = true;
	private ArrayList<PayItemBean> list = new ArrayList<PayItemBean>();
	/**
	 * Any message re-enables the pay button; the request callbacks post one with a delay.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			isClick = true;
			bt_gopay.setEnabled(true);
		};
	};
	private static Activity merContext = null;
	/**
	 * Holds every supported method, while list holds only those with codes "01" to "04" until the
	 * "other" row is tapped.
	 */
	private ArrayList<PayItemBean> alllist;
	/**
	 * Stays "01" when no listed method is found; otherwise updateMerInfo sets it to the first
	 * listed method.
	 */
	private String PayMethod = "01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payactivity);
		initView();
		initClick();
		// Clears the method shared with NativeWevViewProxy, so a result from an earlier payment
		// does not carry over.
		PhoneApplication.getInstance().payMethod = "";
		bt_gopay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isClick){
					isClick = false;
					bt_gopay.setEnabled(false);
					getPayItems(PayMethod,params,PayActivity.this);
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code except 666 closes this screen as well. NativeWevViewProxy sets 666 for
		// returnCode "2", so that case keeps the method list open.
		if(resultCode!=666){
			finish();
		}
	}

	/**
	 * The callback must be stored before the activity starts, because initView may report errors
	 * through it during onCreate.
	 */
	public static void openPayActivity(Activity src, String params, OrderResultCallBack CallBack) {
		PayUtils.callBack = CallBack;
		Intent it = new Intent(src, PayActivity.class);
		if (params != null) {
			it.putExtra("params", params);
		}
		src.startActivity(it);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only if it still points to this instance, so a newer PayActivity is
		// not forgotten.
		if (merContext == this) {
			merContext = null;
		}
	}

	public static void finishPayActivity() {
		if (merContext != null) {
			merContext.finish();
		}
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}

	private void initView() {
		// Must be set before initUrl runs, because initUrl's error paths call finishPayActivity,
		// which finishes merContext.
		merContext = PayActivity.this;
		//动态初始化Startb2c地址
		params = getIntent().getStringExtra("params");
		initUrl(params);
		
		bt_gopay = (Button) findViewById(R.id.bt_gopay);
		lv_payList = (ListView) findViewById(R.id.lv_payList);
		img_titleback = (ImageView) findViewById(R.id.img_titleback);
		tx_pay_fund = (TextView) findViewById(R.id.tx_pay_fund);
		tx_merch_name = (TextView) findViewById(R.id.tx_merch_name);
		tv_other = (TextView) findViewById(R.id.tv_other);
		rl_other = (RelativeLayout) findViewById(R.id.rl_other);
		// Skips filling the screen once initUrl has rejected the order and finished the activity.
		if (!isFinishing()) {
			updateMerInfo(params);
		}
	}

	/**
	 * Keeps only methods "01" to "04" and checks the first one kept. Example: support list
	 * ["05","02","03"] gives list ["02","03"], marks "02" checked and sets PayMethod to "02".
	 * alllist and list share the same item objects, so check flags set on one show in the other.
	 * Any failure reports JFT_PAY_ERROR_07 but leaves the screen open.
	 */
	private void updateMerInfo(String results) {
		try {
			DataBean dataBeen = JSON.parseObject(results, DataBean.class);
			String subMerName = dataBeen.displayData.subMerName;
			
			alllist = dataBeen.displayData.payTypeSupport;
			ArrayList<PayItemBean> lists = dataBeen.displayData.payTypeSupport;
			for (int i = 0; i < lists.size(); i++) {
				if("01".equals(lists.get(i).payMethodDict)||"02".equals(lists.get(i).payMethodDict)||
						"03".equals(lists.get(i).payMethodDict)||"04".equals(lists.get(i).payMethodDict)){
					list.add(lists.get(i));
				}
			}
			if(list.size()>0){
				list.get(0).isChecked = true;
				PayMethod = list.get(0).payMethodDict;
			}
			
			String payAmount = dataBeen.displayData.payAmount;
			
			tx_merch_name.setText(subMerName);
			tx_pay_fund.setText("￥" + payAmount);
			mAdapter = new MyAdapter(list, PayActivity.this);
			lv_payList.setAdapter(mAdapter);
			
		} catch (Exception e) {
			PayResultVO result = new PayResultVO();
			result.tranCode = Constants.JFT_PAY_ERROR_07;
			PayUtils.callBack.onError(result);
			e.printStackTrace();
		}
	}

	/**
	 * The JSON that is posted uses the PayMethod field, while the payMethod argument is only
	 * logged and passed to gotoPay. onCreate passes the field itself, so the two match. If
	 * orderInfo fails to parse, postData stays "" and the request is still sent.
	 */
	private void getPayItems(final String payMethod,String orderInfo,final Activity merChantContext) {
		AsyncHttp asyncHttp = new AsyncHttp();
		Map<String, String> paramsMap = new HashMap<String, String>();
		String url = Constants.JFT_SERVER_URL+"/pay/genItem";
		String postData = "";
		try {
			JSONObject jsonObject = new JSONObject(orderInfo);
			jsonObject.put("payMethod", PayMethod);
			jsonObject.put("payChannel", "01");
			jsonObject.put("device", "android"+Constants.JFT_VERSION);
			postData = jsonObject.toString();
        } catch (Exception e) {
                e.printStackTrace();
        }
		LogUtil.d("payMethod:"+payMethod);
		paramsMap.put("bizContent", postData);
		progressDialog = DialogUtils.showProgressDialog(merChantContext);
		asyncHttp.post(url, paramsMap, new AsyncHttp.HttpHandler() {
			
			@Override
			public void success(String results) {
				DialogUtils.hideProgressDialog(progressDialog);
				// Re-enables the pay button 2.1 s after any response; the fail path uses 1 s.
				handler.sendMessageDelayed(Message.obtain(), 2100);
				try {
					JSONObject json = new JSONObject(results);
					String return_code = json.getString("return_code");
					String return_msg = json.getString("return_msg");
					// Only 10100000 continues to payment. 10100369 and 10100370 show the server's
					// message; any other code shows a generic retry toast with the code.
					if("10100000".equals(return_code)){
						//到电子钱包支付
						PayUtils.gotoPay(results, payMethod, merChantContext);
					}else if("10100369".equals(return_code)||"10100370".equals(return_code)){
						ToastUtils.showToast(PayActivity.this, "" + return_msg);
					}else{
						ToastUtils.showToast(PayActivity.this, "网络不给力，请稍候重试:" + "["+return_code+"]");
						
					}
					
					

				} catch (JSONException e) {
					ToastUtils.showToast(PayActivity.this, "流水信息解析异常");
					e.printStackTrace();
				}
			}
			
			@Override
			public void fail(String msg) {
				handler.sendMessageDelayed(Message.obtain(), 1000);
				DialogUtils.hideProgressDialog(progressDialog);
				ToastUtils.showToast(PayActivity.this, "支付流水请求失败，请重新下订单");
			}
		});
	
	}

	
	/**
	 * Handlers read list and PayMethod at click time, so they follow later swaps of list.
	 */
	private void initClick() {
		tv_other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Carries the current selection over to the matching entry in the full list, then
				// makes the full list the adapter's data and hides the "other" row.
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).isChecked){
						alllist.get(alllist.indexOf(list.get(i))).isChecked = true;
					}
				}
				list = alllist;
				mAdapter.list=list;
				rl_other.setVisibility(View.GONE);
				dataChanged();
			}
		});
		img_titleback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				PayActivity.this.finish();
			}
		});
		
		lv_payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,  
                    long id) {  
            	clearCheck();
            	list.get(position).isChecked = true;
            	PayMethod = list.get(position).payMethodDict;
            	// Item clicks also set the shared wallet URL from the chosen method's requestUrl.
            	Constants.JFT_SERVER_WALLETRURL = list.get(position).requestUrl;
            	dataChanged();
            }

			
        }); 
		
	}
	
	/**
	 * Rejects the order when return_code is not 10100000 (ERROR_01) or when version is empty
	 * (ERROR_06), and each rejection finishes the screen. Otherwise it replaces the three static
	 * server addresses only when all three URLs are non-empty. Parse errors are swallowed here,
	 * and updateMerInfo then reports ERROR_07.
	 */
	private void initUrl(String params) {
		this.params = params;
		try {
			DataBean dataBeen = JSON.parseObject(params, DataBean.class);
			String return_code = dataBeen.return_code;
			if (!"10100000".equals(return_code)) {
				PayResultVO payResultVO = new PayResultVO();
				payResultVO.tranCode = Constants.JFT_PAY_ERROR_01;
				PayUtils.callBack.onError(payResultVO);
				finishPayActivity();
				return;
			}
			String version = dataBeen.version;
			if(TextUtils.isEmpty(version)){
				PayResultVO payResultVO = new PayResultVO();
				payResultVO.tranCode = Constants.JFT_PAY_ERROR_06;
				PayUtils.callBack.onError(payResultVO);
				finishPayActivity();
				return;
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
		
	
	}
	/**
	 * Redraws the rows after check flags or the adapter's list change.
	 */
	private void  dataChanged(){
    	mAdapter.notifyDataSetChanged();
    }
    /**
     * Unchecks every row so that exactly one is checked after an item click.
     */
    private void  clearCheck(){
    	for (int i = 0; i < list.size(); i++) {
    		if(list.get(i).isChecked){
    			list.get(i).isChecked=false;
    		}
		}
    }
	
}
