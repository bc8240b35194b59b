/*
 * Feeds a RecyclerView grid of video cards, each showing a snapshot image, a name and a play
 * count, and lets each card report taps to a listener or open a share board. The adapter keeps the
 * list it is given by reference. addData grows that list and setData swaps it, and both refresh
 * the whole view. Sharing runs in two steps: share stores the title, link, image and description
 * in fields and opens a board of four platforms, then the board callback reads those fields back
 * and sends the content to the platform picked. The context must be an Activity because both steps
 * cast it to one.
 */
package com.quanelio.xiagu360.videoplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.videoplay.bean.VideoRetListbean;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class VideoBlockAdapter extends RecyclerView.Adapter<VideoBlockAdapter.ViewHolder> {
   /**
    * Starts empty so getItemCount works before any data arrives, but setData or addData can still
    * make it null, and getItemCount counts that as zero items.
    */
   private List<VideoRetListbean> data=new ArrayList<>();
   //create a inflater
   private LayoutInflater inflater;

    private OnItemClickListener listener;

    private Context context;

    //construction
    public VideoBlockAdapter(Context context, List<VideoRetListbean> data){
        this.context=context;
        inflater=LayoutInflater.from(context);
        if(data!=null){
            this.data=data;
        }
    }

    public void setData(List<VideoRetListbean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list when it exists and ignores a null batch; if the current list is
     * null the batch becomes the list, and a null batch then leaves zero items.
     */
    public void addData(List<VideoRetListbean> data){
        if (this.data != null) {
            if (data != null) {
                this.data.addAll(data);
            }
        } else {
            this.data = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layout_grid_item,parent,false));
    }



    /**
     * Holds the details of the last item passed to share; the board callback reads them when a
     * platform is tapped.
     */
    private String shareURL;
    private String shareImageURL;
    private String shareTitle;
    private String shareDes;


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final VideoRetListbean video = data.get(position);
        if (video != null ) {
            // The default image shows both while the snapshot loads and when it fails to load, and
            // dontAnimate skips the fade-in.
            Glide.with(context).load(video.getSnapshotUrl()).apply(new RequestOptions()
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img).dontAnimate()).into(holder.iv);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.click(data.get(position));
                    }
                }
            });

            holder.img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from building or opening the share board is caught and
                    // dropped, so a failed tap shows nothing.
                    try {
                        share("演示视频", video.getOrigUrl(), video.getSnapshotUrl(), video.getVideoName());
                    } catch (Exception e) {

                    }
                }
            });

            holder.text.setText(video.getVideoName());
            holder.txt_bofang.setText("播放量："+ StringUtil.string2int(video.getPlayNum()));
        }

    }

    /**
     * Opens only the board and sends nothing; the avatar URL becomes the thumbnail, and the
     * callback rebuilds the same media from the stored fields once a platform is picked.
     */
    public void share(String title, String shareURL , String avatar, String des) throws JSONException {
        shareTitle = title;
        this.shareURL = shareURL;
        this.shareImageURL = avatar;
        this.shareDes = des;
        UMImage image = new UMImage(context,avatar);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        UMWeb web = new UMWeb(shareURL);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(des);//描述

        new ShareAction((Activity) context)
                .setDisplayList(SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    /**
     * Sends the stored content to the chosen platform. Only an error reaches the user, as a short
     * toast that includes the throwable's text; start, success and cancel do nothing.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image = new UMImage(context, shareImageURL);
            UMWeb web = new UMWeb(shareURL);
            web.setThumb(image);  //缩略图
            web.setTitle(shareTitle);//标题
            web.setDescription(shareDes);//描述

            new ShareAction((Activity) context).setPlatform(share_media)//传入平台
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {//分享开始的回调
                        }
                        @Override
                        public void onResult(SHARE_MEDIA platform) {//分享成功

                        }
                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {//分享失败的回调
                            Toast.makeText(context, " 分享失败"+t, Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onCancel(SHARE_MEDIA platform) {//分享取消的回调
                        }
                    })
                    .withMedia(web)//分享内容
                    .share();
        }
    };

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView draws nothing instead of failing.
        if(data==null){
            return 0;
        }else {
            return data.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void click(VideoRetListbean bean);

    }

    /**
     * Looks up the card's views once at creation so each binding can reuse them; item is the view
     * that receives card taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView text, txt_bofang;
        private ImageView iv;
        private ImageView img_share;
        private RelativeLayout item;
        public ViewHolder(View itemView) {
            super(itemView);

            iv=itemView.findViewById(R.id.iv);
            img_share= itemView.findViewById(R.id.img_share);
            text=itemView.findViewById(R.id.text);
            txt_bofang=itemView.findViewById(R.id.txt_bofang);

            item=itemView.findViewById(R.id.item);
        }
    }
}
