/*
 * Stand-in for Umeng share's ShareBoardlistener: an entry of the share board was picked (the
 * platform is null for an entry added with addButton).
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform);
}
