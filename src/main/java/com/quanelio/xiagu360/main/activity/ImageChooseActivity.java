/*
 * Picks one image with the system picker, copies it into the cache directory, previews it, and
 * uploads it with the saved token through RequestManager. The flow runs onCreate (check param,
 * open picker), then onActivityResult (copy file), then upLoadImg (send), then handleCallBack
 * (jump or toast). mUpLoadImgBean, parsed in onCreate, is shared by every later step. The reply
 * reaches handleCallBack through mAHandler.
 */
package com.quanelio.xiagu360.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.main.base.BaseModel;
import com.quanelio.xiagu360.main.dataset.LoginBackBean;
import com.quanelio.xiagu360.main.dataset.UpLoadImgBean;
import com.quanelio.xiagu360.main.model.LoginModel;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页的 uploadImg(param)：选一张图片，上传到 param（UpLoadImgBean 的 JSON）的 fileApi，
 * 成功后打开 jumpApi 页面并关闭本页
 */
public class ImageChooseActivity extends UI {

    private static final int REQUEST_PICK = 1;
    private UpLoadImgBean mUpLoadImgBean;
    private ImageView img_choose;
    private ProgressDialog mProgressDialog;
    private RequestManager manager;
    /**
     * Handler given to RequestManager in upLoadImg; each message it receives goes to
     * handleCallBack on the thread that created this activity.
     */
    protected Handler mAHandler = new Handler() {
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        NimApplication.addActivity(this);
        ((TextView) findViewById(R.id.mtxt_title)).setText(R.string.image_choose);
        findViewById(R.id.mimg_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_choose = (ImageView) findViewById(R.id.img_choose);
        // param is the JSON of an UpLoadImgBean; a null result or an empty fileApi closes the
        // screen before the picker opens, so later steps can rely on both being set.
        mUpLoadImgBean = StringUtil.getParseData(getIntent().getStringExtra("param"), UpLoadImgBean.class);
        if (mUpLoadImgBean == null || TextUtils.isEmpty(mUpLoadImgBean.getFileApi())) {
            ToastHelper.showToast(this, "上传地址有误...");
            finish();
            return;
        }
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled pick gives no data or a non-OK result; both leave uri null and close this
        // screen.
        Uri uri = data == null || resultCode != RESULT_OK ? null : data.getData();
        if (uri == null) {
            finish();
            return;
        }
        // 把选中的图片复制到缓存目录，作为上传的文件
        File file = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes both streams; a null stream from openInputStream makes in.read
        // throw, which lands in the catch like any read or write failure.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            ToastHelper.showToast(this, "图片获取失败!");
            finish();
            return;
        }
        // decodeFile returns null for data it cannot decode, which only clears the preview; the
        // upload still proceeds with the copied file.
        img_choose.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        upLoadImg(mUpLoadImgBean, file.getAbsolutePath());
    }

    private void upLoadImg(UpLoadImgBean mUpLoadImgBean, String filename) {
        // Without a network the method returns before any dialog is shown, leaving only the
        // preview and a toast.
        if (!NetworkUtil.isNetAvailable(this)) {
            ToastHelper.showToast(this, R.string.network_is_not_available);
            return;
        }
        mProgressDialog = ProgressDialog.show(this, "请稍等...", "上传中...", true);
        Map<String, String> params = new HashMap<String, String>();
        String token = Preferences.getXgToken();
        if (!TextUtils.isEmpty(token))
            params.put("token", token);
        // fileApi is appended as a path to the fixed base address, so it must be relative to that
        // base.
        String url = "https://www.app.example/" + mUpLoadImgBean.getFileApi();
        LoginModel model = new LoginModel(url, params);
        // A new RequestManager per upload; the file path travels with the model and the handler,
        // so the reply arrives in handleCallBack.
        manager = new RequestManager("1");
        manager.setData(model, mAHandler, filename);
    }

    public void handleCallBack(Message msg) {
        // Any obj that is not a BaseModel becomes null, so a what of 0 with such an obj only
        // closes the dialog.
        BaseModel baseModel = msg.obj instanceof BaseModel ? (BaseModel) msg.obj : null;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // what 0 is treated as a reply and -1 as a failure; any other value only dismisses the
        // dialog.
        switch (msg.what) {
            case 0:
                if (baseModel instanceof LoginModel) {
                    // The result is cast to LoginBackBean, so LoginModel's getResult must hold
                    // that type here.
                    LoginBackBean mLoginBackBean = (LoginBackBean) baseModel.getResult();
                    // Code "1" is success; otherwise the server msg is shown when present, else a
                    // generic failure toast, and in both failure cases the screen stays open.
                    if (mLoginBackBean != null && "1".equals(mLoginBackBean.getCode())) {
                        // 上传成功：打开 jumpApi 页面（有时），关闭本页
                        if (!TextUtils.isEmpty(mUpLoadImgBean.getJumpApi())) {
                            Intent intent = new Intent(this, BaseWebActivity.class);
                            intent.putExtra("navUrl", mUpLoadImgBean.getJumpApi());
                            startActivity(intent);
                        }
                        finish();
                    } else if (mLoginBackBean != null && !TextUtils.isEmpty(mLoginBackBean.getMsg())) {
                        ToastHelper.showToast(this, mLoginBackBean.getMsg());
                    } else {
                        ToastHelper.showToast(this, "服务器连接失败");
                    }
                }
                break;
            case -1:
                ToastHelper.showToast(this, "服务器连接失败");
                break;
        }
    }
}
