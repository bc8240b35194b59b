/*
 * Lists the device's videos from MediaStore in a multi-choice ListView and returns the checked
 * ones to the caller. The static starter puts the size limit in the intent; onCreate reads it, and
 * loadVideos queries and filters the rows. mVideos keeps the videos in the same order as the
 * adapter's labels, so list positions map straight back to VideoItem objects. finishWithSelection
 * collects the checked positions and finishes with RESULT_OK, or shows a toast and stays open when
 * nothing is checked.
 */
package com.quanelio.xiagu360.videoplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelio.xiagu360.R;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.quanelio.xiagu360.videoplay.upload.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 从本机的视频（MediaStore）中选择要上传的视频，选中的以 SELECTED_LIST（ArrayList<VideoItem>）返回
 */
public class VideoGalleryActivity extends UI {

    public static final String SELECTED_LIST = "SELECTED_LIST";
    private static final String MAX_SIZE = "max_size";

    /**
     * Index-aligned with the labels given to the adapter, so both lists must be filled together
     * and in the same order.
     */
    private final List<VideoItem> mVideos = new ArrayList<>();
    private ListView mListView;

    /**
     * maxSize 为可选视频的最大字节数，-1 为不限
     */
    public static void startActivityForResult(Activity activity, int requestCode, long maxSize) {
        Intent intent = new Intent(activity, VideoGalleryActivity.class);
        // Stored as a long; onCreate reads it with a default of -1, so a missing extra also means
        // there is no limit.
        intent.putExtra(MAX_SIZE, maxSize);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        ((TextView) findViewById(R.id.mtxt_title)).setText("选择视频");
        findViewById(R.id.mimg_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = findViewById(R.id.gallery_list);
        // Multiple-choice mode lets getCheckedItemPositions report every row the user ticked.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (VideoItem item : loadVideos(getIntent().getLongExtra(MAX_SIZE, -1))) {
            mVideos.add(item);
            // Integer division rounds the size down, so 1,500,000 bytes shows as 1464 KB and any
            // file under 1024 bytes shows as 0 KB.
            names.add(item.getDisplayName() + "（" + item.getSize() / 1024 + " KB）");
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Shown in place of the list when loadVideos returns no rows.
        mListView.setEmptyView(findViewById(R.id.gallery_empty));
        findViewById(R.id.btn_gallery_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
    }

    /** 本机的视频，新的在前 */
    private List<VideoItem> loadVideos(long maxSize) {
        List<VideoItem> videos = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE};
        // try-with-resources closes the cursor and accepts a null resource, and the loop's null
        // check covers a query that returns no cursor.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is the path, 1 the display name
                // and 2 the size.
                long size = cursor.getLong(2);
                // A negative maxSize turns the filter off. With maxSize 1000, a 1000-byte file is
                // kept and a 1001-byte file is dropped.
                if (maxSize < 0 || size <= maxSize) {
                    videos.add(new VideoItem(cursor.getString(0), cursor.getString(1), size));
                }
            }
        }
        return videos;
    }

    private void finishWithSelection() {
        ArrayList<VideoItem> selected = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mVideos.size(); i++) {
            // Positions that were never checked are absent from the array, and get returns false
            // for them.
            if (checked.get(i)) {
                selected.add(mVideos.get(i));
            }
        }
        if (selected.isEmpty()) {
            ToastHelper.showToast(this, "请选择视频");
            return;
        }
        // This resolves to putExtra's Serializable overload because ArrayList is Serializable, so
        // the caller reads the list back with getSerializableExtra.
        setResult(RESULT_OK, new Intent().putExtra(SELECTED_LIST, selected));
        finish();
    }
}
