/*
 * Plays the video URL passed in the intent in a VideoView with a standard MediaController.
 * startActivity is the entry point that sets the url extra.
 */
package com.quanelio.xiagu360.videoplay.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quanelio.xiagu360.R;
import com.netease.nim.uikit.common.activity.UI;

/**
 * 播放一个视频地址
 */
public class VideoPlayerActivity extends UI {

    private static final String URL = "url";

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // If the extra is missing, Uri.parse receives null and throws NullPointerException.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(URL)));
        // start may be called before the stream is prepared; VideoView begins playback once
        // preparation finishes.
        videoView.start();
    }
}
