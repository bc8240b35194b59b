/*
 * Hosts VideoManageFragment and uploads one chosen video through the NOSUpload singleton. onCreate
 * attaches the fragment, loads default accelerator settings into the uploader, then requests the
 * video list and the upload login info; both responses arrive in handleCallBack, where a
 * successful login fills NOSUpload's appKey, accid and token. A picker result in onActivityResult
 * stores the first selected file with its bucket, object and token, then calls uploadInit. Its
 * success callback saves fresh bucket, object and token and posts MSG_INIT_SUCCESS to mHandler,
 * which starts httpUpload on a worker thread. mFile, mBucket, mObject, mNosToken and executor are
 * shared across these steps, so init must finish before the upload starts.
 */
package com.quanelio.xiagu360.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanelio.xiagu360.DemoCache;
import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.LoginBackBean;
import com.quanelio.xiagu360.main.model.LoginModel;
import com.quanelio.xiagu360.main.model.MainADModel;
import com.quanelio.xiagu360.videoplay.fragment.VideoManageFragment;
import com.quanelio.xiagu360.videoplay.upload.model.VideoItem;
import com.quanelio.xiagu360.videoplay.vcloudnosupload.AcceleratorConfig;
import com.quanelio.xiagu360.videoplay.vcloudnosupload.NOSUpload;
import com.quanelio.xiagu360.videoplay.vcloudnosupload.NOSUploadHandler;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoManageActivity extends UI {

	/**
	 * Filled by loadDefaultAcceleratorConf and passed to nosUpload before any request or upload
	 * begins.
	 */
	private AcceleratorConfig acceleratorConf = new AcceleratorConfig();
	private String fragmentTag = VideoManageActivity.class.getSimpleName();
	/**
	 * These three are first set from the picked item in onActivityResult, then replaced by the
	 * values returned from a successful upload init; httpUpload uses the latest ones.
	 */
	private String mNosToken = "";
	private String mBucket = "";
	private String mObject = "";
	private NOSUpload nosUpload = NOSUpload.getInstace(VideoManageActivity.this);
	/**
	 * Holds the running upload; each terminal callback (success, failure, cancel) sets it back to
	 * null.
	 */
	private NOSUpload.UploadExecutor executor = null;
	private File mFile;
	private TextView mnav_title;
	private ImageView mimg_left;
	private RequestManager manager;
	private ProgressDialog mProgressDialog;
	private ProgressBar progressBar;

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected <T extends View> T findView(int id) {
		return super.findView(id);
	}

	private static class HandleMsg {
		public static final int MSG_INIT_SUCCESS = 0;
		public static final int MSG_INIT_FAIL = 1;
		public static final int MSG_QUERYVIDEO_SUCCESS = 2;
		public static final int MSG_QUERYVIDEO_FAIL = 3;
	}
	/**
	 * Created on the main thread, so upload-init callbacks post here to get UI work such as
	 * starting the upload and showing toasts onto the main looper. Returning false lets the
	 * Handler's own handleMessage run afterwards.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case HandleMsg.MSG_INIT_SUCCESS:
					httpUpload();
					Toast.makeText(VideoManageActivity.this, "init success", Toast.LENGTH_SHORT).show();
					break;
				case HandleMsg.MSG_INIT_FAIL: {
					int errCode = msg.arg1;
					Object errMsg = msg.obj;
				}
				break;
				case HandleMsg.MSG_QUERYVIDEO_SUCCESS: {
					Object result = msg.obj;
				}
				break;
				case HandleMsg.MSG_QUERYVIDEO_FAIL: {
					int errCode = msg.arg1;
					Object errMsg = msg.obj;
				}
				break;
				default:
					break;
			}
			return false;
		}
	});
	/*****************************************************通用接口  start*************************************************/
	//  启动activity
	public static void start(Context context) {
		Intent intent = new Intent(context, VideoManageActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 获取视频列表
	 */
	private void getVideoList() {
		if (!NetworkUtil.isNetAvailable(VideoManageActivity.this)) {
			ToastHelper.showToast(VideoManageActivity.this, R.string.network_is_not_available);
			return;
		}
		// This dialog stays up until any response reaches handleCallBack.
		mProgressDialog = ProgressDialog.show(VideoManageActivity.this, "请稍等...", "登录中...", true);
		MainADModel model = new MainADModel("https://www.shop.example/yunXinDemand/getVideoList?type=0&pageSize=10&status=40&currentPage=1", null);
		manager = new RequestManager("5");
		manager.setData(model, mAHandler);
	}
	/**
	 * 获取视频上传的登录信息
	 */
	private void getVideoLoginInfo() {
		if (!NetworkUtil.isNetAvailable(VideoManageActivity.this)) {
			ToastHelper.showToast(VideoManageActivity.this, R.string.network_is_not_available);
			return;
		}
		// getVideoLoginInfo is called right after getVideoList, so the dialog is usually still
		// showing; reusing it avoids stacking a second one.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = ProgressDialog.show(VideoManageActivity.this, "请稍等...", "登录中...", true);
		}
		LoginModel model = new LoginModel("https://www.shop.example/yunXinLive/getUserToekn?userId=" + Preferences.getXGID(), null);
		manager = new RequestManager("5");
		manager.setData(model, mAHandler);
	}
	/**
	 * Both the video-list and login requests deliver their responses here, on the main thread.
	 */
	protected Handler mAHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleCallBack(msg);
		}
	};
	/**
	 * Any response, success or not, dismisses the shared dialog. So the first of the two replies
	 * closes it even while the other is still pending. what 0 means success and -1 means the
	 * server did not answer.
	 */
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg.obj != null && msg.obj instanceof BaseModel) {
			model = (BaseModel) msg.obj;
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		switch (msg.what) {
			case 0: {  // 请求成功
                // Only a LoginModel result changes state. The config is built only when the body
                // and its data exist and the code is the string "200".
                if (model instanceof LoginModel) {
                    LoginBackBean info = (LoginBackBean) model.getResult();
					if (info!=null&&info.getData()!=null&&info.getCode().equals("200")){
						if (nosUpload != null){   //已经获取token在这里
							NOSUpload.Config config = new NOSUpload.Config();
							config.appKey = info.getData().getAppKey();
							config.accid = info.getData().getAccid();
							// The token is both cached in DemoCache and placed in the uploader
							// config.
							DemoCache.setVodtoken(info.getData().getToken());
							config.token = info.getData().getToken();
							nosUpload.setConfig(config);
						}
					}
                }
            }
            break;
            case -1: {  // 服务器无响应
                ToastHelper.showToast(VideoManageActivity.this, "服务器离家出走了");
            }
            break;
            default:
                break;
        }
	}
	/*****************************************************通用接口  end*************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_manage);
		NimApplication.addActivity(this); //加入所有Activity的统一管理

		// 绑定Fragment
		switchFragment();
		// 初始化View
		initView();

	}

	/**
	 * Views must be found before clickView attaches listeners and sets the title.
	 */
	protected void initView() {
		mnav_title = (TextView) findViewById(R.id.mtxt_title);
		mimg_left = (ImageView) findViewById(R.id.mimg_left);
		progressBar = (ProgressBar) findViewById(R.id.progress_upload);

		clickView();
		// Accelerator defaults load and are set on the uploader before both requests are sent.
		loadDefaultAcceleratorConf();
		nosUpload.setAcceConfig(acceleratorConf);
		getVideoList();
		getVideoLoginInfo();//登录token

	}
	private void initUpLoad() {
		// Values are in seconds and kilobytes: "30" becomes 30000 ms, and "1024" becomes 1048576
		// bytes. An InvalidParameterException or other failure returns before the config is
		// applied; a parse or chunk-size error is only printed and the config is still applied.
		String sConnTimeout = "30";
		String sChunkSize = "1024";
		try {
			if (!sConnTimeout.equals("")) {
				acceleratorConf.setConnectionTimeout(Integer.parseInt(sConnTimeout) * 1000);
			}
			if (!sChunkSize.equals("")) {
				acceleratorConf.setChunkSize(Integer.parseInt(sChunkSize) * 1024);
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (InvalidChunkSizeException e) {
			e.printStackTrace();
		} catch (InvalidParameterException e) {
			e.printStackTrace();
			Toast.makeText(VideoManageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(VideoManageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		nosUpload.setAcceConfig(acceleratorConf);
	}
	/**
	 * Without a selected file nothing is sent. Only the file name is passed; the other init
	 * parameters are null or -1.
	 */
	private void uploadInit() {
		if (mFile == null) {
			return;
		}

		String fileName = mFile.getName();


		Log.d("debugger", "============================name=" + fileName);
		nosUpload.fileUploadInit(fileName, null, -1,
				-1, null, null, -1,
				null, new NOSUploadHandler.UploadInitCallback() {

					@Override
					public void onSuccess(String nosToken, String bucket, String object) {
						mNosToken = nosToken;
						mBucket = bucket;
						mObject = object;
						Message msg = Message.obtain(mHandler, HandleMsg.MSG_INIT_SUCCESS);
						Log.d("debugger", "============================ceshi2=");
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFail(int errCode, String errMsg) {
						Message msg = Message.obtain(mHandler, HandleMsg.MSG_INIT_FAIL);
						msg.arg1 = errCode;
						msg.obj = errMsg;
						mHandler.sendMessage(msg);
						Log.d("debugger", "============================ceshi3=");
					}
				});
	}
	/**
	 * The upload runs on its own thread because executor.join blocks until the upload reaches a
	 * terminal state.
	 */
	private void httpUpload() {
		if (mFile == null) {
			Toast.makeText(VideoManageActivity.this, "please select file first!", Toast.LENGTH_SHORT).show();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// A context saved from an earlier try lets the upload resume. An empty string is
				// turned into null so a fresh upload starts instead.
				String uploadContext = nosUpload.getUploadContext(mFile);
				if (uploadContext == null || uploadContext.equals("")) {
					uploadContext = null;
				}
				try {

					Log.d("debugger", "===========1=========22==P"+uploadContext);
					executor = nosUpload.putFileByHttps(mFile, uploadContext,
							mBucket, mObject, mNosToken,
							 new NOSUploadHandler.UploadCallback() {
 								@Override
								public void onUploadContextCreate(String oldUploadContext, String newUploadContext) {
									Log.d("debugger", "shangchaun=============================1");
									// Storing each new context per file is what allows a later
									// attempt to resume from this point.
									nosUpload.setUploadContext(mFile, newUploadContext);
								}

								@Override
								public void onProcess(long current, long total) {
									Log.d("debugger", "shangchaun=============================2");
									// The fraction done is scaled to the bar's maximum; for
									// example 512 of 1024 bytes with max 100 gives 50.
									int percent = (int)((current * 1.0f / total) * (progressBar.getMax()));
									progressBar.setProgress(percent);
								}

								@Override  //成功
								public void onSuccess(CallRet ret) {
									Log.d("debugger", "shangchaun=============================3");

									executor = null;
									// The saved context is cleared only on success, so the next
									// upload of the same file starts over. After a failure or
									// cancel it is kept for resuming.
									nosUpload.setUploadContext(mFile, "");
									Toast.makeText(VideoManageActivity.this, "upload success", Toast.LENGTH_SHORT).show();
								}

								@Override //失败
								public void onFailure(CallRet ret) {
									Log.d("debugger", "shangchaun=============================4");

									executor = null;
									Toast.makeText(VideoManageActivity.this, "upload fail", Toast.LENGTH_SHORT).show();
									progressBar.setProgress(0);
								}

								@Override //取消
								public void onCanceled(CallRet ret) {
									Log.d("debugger", "shangchaun=============================5");

									executor = null;
									Toast.makeText(VideoManageActivity.this, "upload cancel", Toast.LENGTH_SHORT).show();
									progressBar.setProgress(0);
								}
							});
					// Blocks this worker thread until a callback ends the upload.
					executor.join();
					
				} catch (Exception e) {
					// Exceptions are caught off the main thread, so the toast is posted through
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(VideoManageActivity.this, "upload fail", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
	private void clickView(){
		mimg_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mnav_title.setText("示例视频");
	}
	/**
	 * Defaults: 32 KB chunks (32768 bytes), 2 chunk retries, 10 s connect and 30 s socket
	 * timeouts, 10 s for both LBS timeouts, refresh interval 7200, and a 120 s monitor interval
	 * with the monitor thread on. If a setter throws, the error is only printed; settings applied
	 * before it remain.
	 */
	private void loadDefaultAcceleratorConf() {
			try {
				acceleratorConf.setChunkSize(32 * 1024);
				acceleratorConf.setChunkRetryCount(2);
				acceleratorConf.setConnectionTimeout(10 * 1000);
				acceleratorConf.setSoTimeout(30 * 1000);
				acceleratorConf.setLbsConnectionTimeout(10 * 1000);
				acceleratorConf.setLbsSoTimeout(10 * 1000);
				acceleratorConf.setRefreshInterval(7200);
				acceleratorConf.setMonitorInterval(120 * 1000);
				acceleratorConf.setMonitorThread(true);
			} catch (InvalidChunkSizeException e) {
				e.printStackTrace();
			} catch (InvalidParameterException e) {
				e.printStackTrace();
			}
	}
	private void switchFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = new VideoManageFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Tagged with the activity's simple class name, so the fragment can be looked up by that
		// tag.
		transaction.replace(R.id.main_container, fragment, fragmentTag);
		// On the back stack; Back finishes the activity (onBackPressed) rather than popping this
		// fragment and leaving an empty screen.
		transaction.addToBackStack(null);
		transaction.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// The request code is not checked, so any OK result carrying SELECTED_LIST starts an
		// upload.
		if (resultCode != Activity.RESULT_OK)
			return;
		// The list is read with an unchecked cast; a missing or empty list leaves all upload state
		// untouched.
		List<VideoItem> data = (ArrayList<VideoItem>)result.getSerializableExtra ("SELECTED_LIST");
		if (data != null && data.size() > 0) {
			// 只取第一个选中的视频
			mFile = new File(data.get(0).getFilePath());
			mBucket = data.get(0).getUploadBucket();
			mObject = data.get(0).getUploadObject();
			mNosToken = data.get(0).getUploadToken();
			Log.d("debugger", "======================" + data.get(0).getFilePath());
			Log.d("debugger", "=====================len=" + mFile.length());
			//直接开始上传视频
			uploadInit();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}


}
