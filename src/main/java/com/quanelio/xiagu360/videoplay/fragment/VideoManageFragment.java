/*
 * Shows the first page of videos in a two-column grid and offers a button that opens the video
 * gallery to pick a file. initLayout inflates the root view that initView then searches. initData
 * sends the list request, and its reply comes back to mHandler, which fills an adapter that starts
 * with no data. The handler needs the adapter from initView: a reply that arrives before the
 * adapter exists is dropped.
 */
package com.quanelio.xiagu360.videoplay.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.communication.RequestManager;
import com.quanelio.xiagu360.main.base.BaseFragment;
import com.quanelio.xiagu360.main.model.VideoModel;
import com.quanelio.xiagu360.videoplay.activity.VideoGalleryActivity;
import com.quanelio.xiagu360.videoplay.adapter.VideoBlockAdapter;
import com.quanelio.xiagu360.videoplay.bean.Videobean;
import com.quanelio.xiagu360.videoplay.widget.SpaceItemDecoration;

/**
 * 旧版示例视频页的列表：第一页的视频，和选择视频上传的按钮（选择结果交给所在的 Activity）
 */
public class VideoManageFragment extends BaseFragment {

    private View mView;
    private RecyclerView mrecycler_view;
    private VideoBlockAdapter mVideoBlockAdapter;

    @Override
    public View initLayout(LayoutInflater inflater) {
        // Inflated without a parent, so the layout params written on the XML root are not applied
        // to it.
        mView = inflater.inflate(R.layout.fragment_video_manage, null);
        return mView;
    }

    @Override
    protected void initView() {
        mrecycler_view = mView.findViewById(R.id.mrecycler_view);
        mVideoBlockAdapter = new VideoBlockAdapter(getActivity(), null);
        mrecycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mrecycler_view.setAdapter(mVideoBlockAdapter);
        // Converts 10 dp to pixels, rounded to the nearest pixel: at density 1.75 this gives
        // (int)(17.5 + 0.5) = 18, and at 2.0 it gives 20.
        int spacing = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        mrecycler_view.addItemDecoration(new SpaceItemDecoration(2, spacing));
    }

    @Override
    protected void initData() {
        VideoModel model = new VideoModel("https://www.shop.example/yunXinDemand/getVideoList?type=0&pageSize=10&status=40&currentPage=1", null);
        // Request type "5" sends the request with mHandler as the reply target; the handler reads
        // what 0 as success and expects msg.obj to be this VideoModel.
        new RequestManager("5").setData(model, mHandler);
    }

    @Override
    protected void initOper() {
        mView.findViewById(R.id.btn_select_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结果回到 Activity 的 onActivityResult
                VideoGalleryActivity.startActivityForResult(getActivity(), 1, -1L);
            }
        });
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops failed replies, and also any reply that comes before initView has created the
            // adapter.
            if (msg.what != 0 || mVideoBlockAdapter == null) {
                return;
            }
            Videobean bean = ((VideoModel) msg.obj).getResult();
            // Only a "200" code with a non-null ret replaces the grid; any other answer leaves the
            // current contents. The list inside ret is passed on even when it is null.
            if (bean != null && "200".equals(bean.getCode()) && bean.getRet() != null) {
                mVideoBlockAdapter.setData(bean.getRet().getList());
            }
        }
    };

    @Override
    public void destory() {
    }
}
