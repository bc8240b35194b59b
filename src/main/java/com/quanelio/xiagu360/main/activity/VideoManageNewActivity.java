/*
 * Lists videos fetched from a server in a two-column grid with pull-to-refresh and paged
 * load-more, plays a tapped video, and uploads a file picked from the gallery. Every server
 * request goes out through a RequestManager, and its reply comes back through mAHandler into
 * handleCallBack, which branches on the model type. A list reply triggers a credentials request
 * until one succeeds, and that reply configures the shared NOSUpload instance. An upload runs from
 * onActivityResult to uploadInit, through mHandler to httpUpload on a worker thread, and on
 * success to queryList, getOneVideoInfo and requestFWQ, each of which ends in another list reload.
 * Paging state lives in currentPage and isPulling, and the upload target in mFile, mBucket,
 * mObject and mNosToken.
 */
package com.quanelio.xiagu360.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quanelio.xiagu360.DemoCache;
import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.LoginBackBean;
import com.quanelio.xiagu360.main.model.ChangeVideoNameModel;
import com.quanelio.xiagu360.main.model.LoginModel;
import com.quanelio.xiagu360.main.model.OneVideoNameModel;
import com.quanelio.xiagu360.main.model.VideoCountModel;
import com.quanelio.xiagu360.main.model.VideoModel;
import com.quanelio.xiagu360.videoplay.activity.VideoGalleryActivity;
import com.quanelio.xiagu360.videoplay.activity.VideoPlayerActivity;
import com.quanelio.xiagu360.videoplay.adapter.VideoBlockAdapter;
import com.quanelio.xiagu360.videoplay.bean.VideoChangeNamebean;
import com.quanelio.xiagu360.videoplay.bean.VideoOnebean;
import com.quanelio.xiagu360.videoplay.bean.VideoRetListbean;
import com.quanelio.xiagu360.videoplay.bean.Videobean;
import com.quanelio.xiagu360.videoplay.upload.model.VideoItem;
import com.quanelio.xiagu360.videoplay.util.network.NetworkUtils;
import com.quanelio.xiagu360.videoplay.vcloudnosupload.AcceleratorConfig;
import com.quanelio.xiagu360.videoplay.vcloudnosupload.NOSUpload;
import com.quanelio.xiagu360.videoplay.vcloudnosupload.NOSUploadHandler;
import com.quanelio.xiagu360.videoplay.widget.SpaceItemDecoration;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoManageNewActivity extends UI implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Button btn_select_file;

    private ProgressBar progressBar;
    /**
     * Upload tuning that loadDefaultAcceleratorConf fills and initView then hands to nosUpload.
     */
    private AcceleratorConfig acceleratorConf = new AcceleratorConfig();
    private ProgressDialog mProgressDialog;
    /**
     * The upload target is first taken from the gallery result in onActivityResult, then
     * overwritten by a successful fileUploadInit before httpUpload reads it.
     */
    private String mNosToken = "";
    private String mBucket = "";
    private String mObject = "";
    private File mFile;
    /**
     * Replaced by a fresh RequestManager on every request, so it refers only to the latest one.
     */
    private RequestManager manager;
    private RecyclerView mrecycler_view;
    private VideoBlockAdapter mVideoBlockAdapter;
    /**
     * Becomes true only once a credentials reply with code "200" has configured nosUpload. While
     * it is false, each list reply, successful or failed, fires getVideoLoginInfo again.
     */
    private boolean isFirst = false;
    private boolean needRequest = false;
    /**
     * Obtained during field initialisation, before onCreate runs.
     */
    private NOSUpload nosUpload = NOSUpload.getInstace(this);
    /**
     * Holds the running upload so httpUpload can join it. Each final upload callback sets it back
     * to null.
     */
    private NOSUpload.UploadExecutor executor = null;
    private BGARefreshLayout mRefreshLayout;
    private int pageSize = 40;
    /**
     * The 1-based page that the next getVideoList asks for. Pull-down resets it to 1 and load-more
     * increments it.
     */
    private int currentPage = 1;
    /**
     * True only while a pull gesture's load is outstanding, so handleCallBack knows to end the
     * refresh layout's indicators.
     */
    private boolean isPulling=false;
    private TextView mnav_title;
    private ImageView mimg_left;

    // 上传与查询的消息类型
    private static class HandleMsg {
        public static final int MSG_INIT_SUCCESS = 0;
        public static final int MSG_INIT_FAIL = 1;
        public static final int MSG_QUERYVIDEO_SUCCESS = 2;
        public static final int MSG_QUERYVIDEO_FAIL = 3;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected <T extends View> T findView(int resId) {
        return super.findView(resId);
    }

    /**
     * Opens this screen with no extras, because it needs none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VideoManageNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_manage_new);
        // Registers with NimApplication before initView sends the first list request.
        NimApplication.addActivity(this);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is reloaded from page 1 whenever the screen comes back from the background, so
        // the response replaces the grid instead of appending the current page again.
        currentPage = 1;
        getVideoList();
    }

    protected void initView() {
        mnav_title = (TextView) findViewById(R.id.mtxt_title);
        mimg_left = (ImageView) findViewById(R.id.mimg_left);

        btn_select_file = (Button) findViewById(R.id.btn_select_file);
        progressBar = (ProgressBar) findViewById(R.id.progress_upload);

        mrecycler_view = (RecyclerView) findViewById(R.id.mrecycler_view);
        // Starts with no data. handleCallBack fills it through setData for page 1 and addData for
        // later pages.
        mVideoBlockAdapter = new VideoBlockAdapter(this, null);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_normalview_refresh);
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新的视图
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.bga_refresh_moooc);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.imoocstyle);

        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);


        mVideoBlockAdapter.setOnItemClickListener(new VideoBlockAdapter.OnItemClickListener() {
            @Override
            public void click(VideoRetListbean bean) {
                // The format check runs first, so a video the player cannot open is neither
                // counted nor opened.
                if (!checkUrlValidate(bean.getOrigUrl())) return;
                // The count request's reply also reaches handleCallBack, where case 0 has no
                // branch for VideoCountModel.
                putVideoCount(bean.getVid());
                VideoPlayerActivity.startActivity(VideoManageNewActivity.this, bean.getOrigUrl());

            }
        });
        // Two columns, and SpaceItemDecoration below is also given 2 with a 10dp gap.
        mrecycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        mrecycler_view.setAdapter(mVideoBlockAdapter);
        // 每行item 之间间隔
        mrecycler_view.addItemDecoration(new SpaceItemDecoration(2, dip2px(this, 10)));


        mimg_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uploading needs a stored token. Without one the user is sent to login and this screen
        // closes.
        btn_select_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = Preferences.getXgToken();
                if (!TextUtils.isEmpty(token)) {
                    // The button is disabled for the duration of the network check and re-enabled
                    // on both exits.
                    btn_select_file.setEnabled(false);
                    if (!NetworkUtils.isNetworkConnected(false)) {
                        btn_select_file.setEnabled(true);
                        ToastHelper.showToast(VideoManageNewActivity.this, "当前网络不可用,请检查网络");
                        return;
                    }
                    // Request code 1 opens the gallery. onActivityResult does not check the code
                    // and reads the selection from the "SELECTED_LIST" extra.
                    VideoGalleryActivity.startActivityForResult(VideoManageNewActivity.this, 1, -1L);
                    btn_select_file.setEnabled(true);
                } else {
                    XgLoginActivity.start(VideoManageNewActivity.this);
                    VideoManageNewActivity.this.finish();
                }

            }
        });
        mnav_title.setText("示例视频");

        // The config must be filled before setAcceConfig passes it to nosUpload.
        loadDefaultAcceleratorConf();
        nosUpload.setAcceConfig(acceleratorConf);
        getVideoList();
    }

    /**
     * Pull-down restarts from page 1, so the reply replaces the grid.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        isPulling=true;
        getVideoList();
    }

    /**
     * Load-more asks for the next page. If that page comes back empty or fails, handleCallBack
     * steps currentPage back.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        currentPage++;
        isPulling=true;
        getVideoList();
        return true;
    }

    /**
     * If any setter throws, the exception is printed and the setters after it are skipped, leaving
     * their defaults in place.
     */
    private void loadDefaultAcceleratorConf() {
        try {
            acceleratorConf.setChunkSize(32768);
            acceleratorConf.setChunkRetryCount(2);
            acceleratorConf.setConnectionTimeout(10000);
            acceleratorConf.setSoTimeout(30000);
            acceleratorConf.setLbsConnectionTimeout(10000);
            acceleratorConf.setLbsSoTimeout(10000);
            acceleratorConf.setRefreshInterval(7200);
            acceleratorConf.setMonitorInterval(120000);
            acceleratorConf.setMonitorThread(true);
        } catch (InvalidChunkSizeException e) {
            e.printStackTrace();
        } catch (InvalidParameterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating. For example,
     * 10dp at density 3.0 gives 30.5, which becomes 30, and at density 1.5 gives 15.5, which
     * becomes 15.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Asks for the current user's upload credentials. The reply is handled in handleCallBack's
     * LoginModel branch, which builds the NOSUpload config.
     */
    private void getVideoLoginInfo() {
        LoginModel mmodel = new LoginModel("https://www.video-app.example/yunXinLive/getUserToekn?userId=" + Preferences.getXGID(), null);
        manager = new RequestManager("5");
        manager.setData(mmodel, mAHandler);
    }

    /**
     * Does nothing but show a toast when the network is unavailable. Otherwise it requests page
     * currentPage of size pageSize.
     */
    private void getVideoList() {
        if (!NetworkUtil.isNetAvailable(this)) {
            ToastHelper.showToast(this, R.string.network_is_not_available);
            return;
        }
        long time = System.currentTimeMillis();
        // The trailing timestamp parameter gives each request a distinct URL, even for the same
        // page.
        VideoModel mmodel = new VideoModel("https://www.video-app.example/yunXinDemand/getVideoList?type=" + "0" + "&pageSize=" + pageSize + "&status=40" + "&currentPage=" + currentPage + "&aaa=" + time, null);
        manager = new RequestManager("5");
        manager.setData(mmodel, mAHandler);

    }

    /**
     * Reports one play of the video with this vid to the server.
     */
    private void putVideoCount(String vid) {
        if (!NetworkUtil.isNetAvailable(this)) {
            ToastHelper.showToast(this, R.string.network_is_not_available);
            return;
        }
        VideoCountModel mmodel = new VideoCountModel("https://www.video-app.example/yunXinDemand/putVideoCount?vid=" + vid, null);
        manager = new RequestManager("5");
        manager.setData(mmodel, mAHandler);
    }

    //改名字
    private void requestFWQ(String userid, String videoid, String videoTypeId) {
        if (!NetworkUtil.isNetAvailable(this)) {
            ToastHelper.showToast(this, R.string.network_is_not_available);
            return;
        }
        ChangeVideoNameModel mmodel = new ChangeVideoNameModel("https://www.video-app.example/yunXinDemand/getVideoName?vid=" + videoid + "&userId=" + userid + "&typeId=" + videoTypeId, null);
        manager = new RequestManager("5");
        manager.setData(mmodel, mAHandler);
    }

    //上传视频后 获取单个视频信息
    private void getOneVideoInfo(String vid) {
        if (!NetworkUtil.isNetAvailable(this)) {
            ToastHelper.showToast(this, R.string.network_is_not_available);
            return;
        }
        OneVideoNameModel mmodel = new OneVideoNameModel("https://www.video-app.example/yunXinDemand/getOneVideoInfo?vid=" + vid, null);
        manager = new RequestManager("5");
        manager.setData(mmodel, mAHandler);
    }


    /**
     * 查询上传对象对应的vid，再向服务器获取该视频信息
     */
    public void queryList() {
        if (mObject != null) {
            List<String> mlist = new ArrayList<>();
            mlist.add(mObject);
            nosUpload.videoQuery(mlist, new NOSUploadHandler.VideoQueryCallback() {
                @Override
                public void onSuccess(List<NOSUploadHandler.VideoQueryCallback.QueryResItem> list) {
                    if (list != null && list.size() > 0) {
                        getOneVideoInfo(list.get(0).vid);
                    }

                }

                @Override
                public void onFail(int i, String s) {

                }
            });
        }

    }


    /**
     * Matches by a case-sensitive suffix. For example, "a.mp4" and "b.MOV" pass, but "b.mov" and
     * "a.MP4" are rejected with a toast.
     */
    private boolean checkUrlValidate(String url) {
        if (!(url.endsWith(".mp4") || url.endsWith(".flv") || url.endsWith(".m3u8") || url.endsWith(".MOV"))) {
            ToastHelper.showToast(this, "播放器不支持该格式播放");
            return false;
        }

        return true;
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * thread that builds the activity.
     */
    protected Handler mAHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        }
    };

    /**
     * msg.what 0 carries a parsed reply whose model type picks the branch. -1 is the failure path.
     * A msg.obj that is not a BaseModel leaves basemodel null, so no type branch matches.
     */
    public void handleCallBack(Message msg) {
        BaseModel basemodel = null;
        if (msg.obj != null && msg.obj instanceof BaseModel) {
            basemodel = (BaseModel) msg.obj;
        }

        switch (msg.what) {
            case 0:
                if (basemodel instanceof LoginModel) {
                    LoginBackBean mLoginBackBean = (LoginBackBean) basemodel.getResult();
                    if (mLoginBackBean != null && mLoginBackBean.getData() != null && mLoginBackBean.getCode().equals("200")) {
                        // Set before the nosUpload check, so later list replies stop re-requesting
                        // credentials even in that case.
                        isFirst = true;
                        if (nosUpload != null) {
                            NOSUpload.Config config = new NOSUpload.Config();
                            config.appKey = mLoginBackBean.getData().getAppKey();
                            config.accid = mLoginBackBean.getData().getAccid();
                            // The same token is kept in DemoCache as well as in the upload config.
                            DemoCache.setVodtoken(mLoginBackBean.getData().getToken());
                            config.token = mLoginBackBean.getData().getToken();
                            nosUpload.setConfig(config);
                        }
                    }
                } else if (basemodel instanceof VideoModel) {
                    // isPulling is set only by the pull gestures, so the refresh layout is told to
                    // stop only for loads it started. Loads from onCreate and onRestart leave it
                    // alone.
                    if (isPulling) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        isPulling = false;
                    }

                    Videobean mVideobean = (Videobean) basemodel.getResult();
                    if (mVideobean != null && mVideobean.getCode().equals("200")) {
                        if (mVideobean.getRet() != null) {
                            // Page 1 replaces the grid, and later pages append. An empty later
                            // page steps currentPage back, so the next load-more asks for the same
                            // page again. For example, if page 3 comes back empty, currentPage
                            // returns to 2 and the next pull requests 3.
                            if (currentPage == 1) {
                                mVideoBlockAdapter.setData(mVideobean.getRet().getList());
                            } else {
                                if (mVideobean.getRet().getList() == null || mVideobean.getRet().getList().size() == 0) {
                                    currentPage--;
                                }
                                mVideoBlockAdapter.addData(mVideobean.getRet().getList());

                            }
                        }
                    }

                    if (!isFirst) {
                        getVideoLoginInfo();
                    }
                } else if (basemodel instanceof ChangeVideoNameModel) {
                    VideoChangeNamebean mVideobean = (VideoChangeNamebean) basemodel.getResult();
                    if (mVideobean != null && mVideobean.getCode().equals("200")) {
                        ToastHelper.showToast(this, mVideobean.getData());
                    }
                    // Reloads the grid whatever the rename reply's code, so the uploaded video
                    // appears.
                    getVideoList();
                } else if (basemodel instanceof OneVideoNameModel) {
                    VideoOnebean mVideoOnebean = (VideoOnebean) basemodel.getResult();
                    if (mVideoOnebean != null && mVideoOnebean.getRet() != null && mVideoOnebean.getCode().equals("200")) {
                        // The user id comes from Preferences, while the vid and type come from the
                        // server's reply.
                        requestFWQ(Preferences.getXGID(), mVideoOnebean.getRet().getVid(), mVideoOnebean.getRet().getTypeId());
                    }
                }
                break;

            // A failed list load steps a load-more page back so the same page is retried. For
            // example, a failed load of page 3 returns currentPage to 2. Page 1 is never lowered.
            // The toast shows for a failed request of any type.
            case -1:
                if (!(basemodel instanceof LoginModel) && basemodel instanceof VideoModel) {
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    if (isPulling) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        isPulling = false;
                    }

                    needRequest = false;
                    // The credentials request is chained here too, so a failed list load still
                    // tries to set up uploading.
                    if (!isFirst) {
                        getVideoLoginInfo();
                    }
                }
                ToastHelper.showToast(this, "服务器离家出走了");
                break;
        }
    }

    /**
     * 初始化参数
     */
    private void uploadInit() {

        if (mFile == null) {
            return;
        }
        String videoName = mFile.getName();

        // This dialog can't be cancelled and is dismissed only by an init failure, a final
        // upload callback or an exception from the upload.
        mProgressDialog = ProgressDialog.show(VideoManageNewActivity.this, "请稍等...", "上传中...", true);
        nosUpload.fileUploadInit(videoName, null, -1, -1, null, null, -1, null, new NOSUploadHandler.UploadInitCallback() {

            @Override
            public void onSuccess(String nosToken, String bucket, String object) {
                mNosToken = nosToken;
                mBucket = bucket;
                mObject = object;
                // The result is posted to mHandler so the progress bar and dialog are updated on
                // mHandler's thread.
                Message msg = Message.obtain(mHandler, HandleMsg.MSG_INIT_SUCCESS);
                mHandler.sendMessage(msg);

            }

            @Override
            public void onFail(int code, String errMsg) {
                Message msg = Message.obtain(mHandler, HandleMsg.MSG_INIT_FAIL);
                msg.arg1 = code;
                msg.obj = errMsg;
                mHandler.sendMessage(msg);

            }

        });

    }

    /**
     * Bound to the thread that creates the activity. It starts the upload after init succeeds and
     * closes the dialog when init fails.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HandleMsg.MSG_INIT_SUCCESS:
                    // The bar is hidden and reset here, and onProcess shows it again once bytes
                    // move.
                    httpUpload();
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    break;
                case HandleMsg.MSG_INIT_FAIL:
                    int code = msg.arg1;
                    Object errMsg = msg.obj;
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case HandleMsg.MSG_QUERYVIDEO_SUCCESS:
                    break;
                case HandleMsg.MSG_QUERYVIDEO_FAIL:
                    int statusCode = msg.arg1;
                    Object msg2 = msg.obj;
                    break;
            }
            return false;
        }
    });

    /**
     * 开始上传
     */
    private void httpUpload() {
        if (mFile == null) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {

                String uploadContext = null;
                String tmpContext = nosUpload.getUploadContext(mFile);
                // A missing or empty stored context means start fresh. That is why a successful
                // upload stores "" for the file.
                uploadContext = (tmpContext == null || tmpContext.equals("")) ? null : tmpContext;
                try {

                    executor = nosUpload.putFileByHttps(mFile, uploadContext, mBucket, mObject, mNosToken, new NOSUploadHandler.UploadCallback() {
                        @Override
                        public void onUploadContextCreate(String oldUploadContext, String newUploadContext) {
                            // Saves the new context under this file, so a later httpUpload for the
                            // same file passes it back into putFileByHttps.
                            nosUpload.setUploadContext(mFile, newUploadContext);
                        }

                        @Override
                        public void onProcess(long current, long total) {
                            progressBar.setVisibility(View.VISIBLE);
                            // The 1f forces float division. For example, with 25 of 100 bytes sent
                            // and the default max of 100, the result is 0.25 × 100 = 25, whereas
                            // long division would give 0 until the upload completes.
                            int pro = (int) ((1f * current / total) * progressBar.getMax());
                            progressBar.setProgress(pro);
                        }

                        @Override
                        public void onSuccess(CallRet callRet) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            progressBar.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            executor = null;
                            nosUpload.setUploadContext(mFile, "");
                            // Records the upload on the server side by starting the vid lookup.
                            // The list reload that follows shows the grid again straight away, and
                            // the rename chain reloads it a second time later.
                            needRequest = true;
                            queryList();
                            getVideoList();
                            Toast.makeText(VideoManageNewActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(CallRet callRet) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            progressBar.setVisibility(View.GONE);
                            // The stored upload context is not cleared on failure, so selecting
                            // the same file again passes it back in.
                            executor = null;
                            Toast.makeText(VideoManageNewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            progressBar.setProgress(0);
                        }

                        @Override
                        public void onCanceled(CallRet callRet) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            progressBar.setVisibility(View.GONE);
                            executor = null;
                            Toast.makeText(VideoManageNewActivity.this, "取消上传", Toast.LENGTH_SHORT).show();
                            progressBar.setProgress(0);
                        }
                    });

                    // This keeps the worker thread alive until the upload ends. An exception from
                    // starting or joining the upload closes the dialog and is reported as a failure.
                    executor.join();
                } catch (Exception e) {
                    // This block runs on the worker thread, so the dialog and toast are moved to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            Toast.makeText(VideoManageNewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        List<VideoItem> selectedList = (ArrayList<VideoItem>) data.getSerializableExtra("SELECTED_LIST");
        if (selectedList != null && selectedList.size() > 0) {
            mFile = new File(selectedList.get(0).getFilePath());
            mBucket = selectedList.get(0).getUploadBucket();
            mObject = selectedList.get(0).getUploadObject();
            mNosToken = selectedList.get(0).getUploadToken();
            uploadInit();
        }
    }

}
