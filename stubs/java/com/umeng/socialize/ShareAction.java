/*
 * Stand-in for Umeng share's ShareAction, which cannot be had here. open() shows the share board
 * (the platforms of the display list, then the added buttons, each with the drawable its icon
 * names); a share reports to its callback that the platform's app is not on this device.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private final List<String> buttons = new ArrayList<>();
    private final List<Integer> buttonIcons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private Dialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    /**
     * Here keyword and grayIcon are ignored, so the board listener gets only the show word. In
     * Umeng share, the keyword also reaches SnsPlatform, which lets the listener tell the added
     * buttons apart.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(showWord);
        buttonIcons.add(activity.getResources().getIdentifier(icon, "drawable", activity.getPackageName()));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * This stub never shares. With a callback it posts onStart and then onError (the app is not
     * installed) on the main thread, and without one it does nothing. Umeng's ShareAction sends
     * the media to the chosen platform's app.
     */
    public void share() {
        final SHARE_MEDIA to = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(to);
                listener.onError(to, new Throwable("没有安装应用: " + to));
            }
        });
    }

    public void open() {
        final String[] items = new String[displayList.length + buttons.size()];
        for (int i = 0; i < displayList.length; i++) {
            items[i] = displayList[i].name();
        }
        for (int i = 0; i < buttons.size(); i++) {
            items[displayList.length + i] = buttons.get(i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item,
                android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                int icon = position < displayList.length ? 0 : buttonIcons.get(position - displayList.length);
                view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                return view;
            }
        };
        board = new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA picked = which < displayList.length ? displayList[which] : null;
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(items[which]), picked);
                } else if (picked != null) {
                    setPlatform(picked).share();
                }
            }
        }).show();
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }
}
