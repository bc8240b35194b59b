/*
 * Plugs Glide into the banner library's ImageLoader hook, so each slide is loaded from whatever
 * path object the banner supplies.
 */
package com.quanelio.xiagu360.main.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanelio.xiagu360.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图用 Glide 加载图片
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // One drawable serves as both the placeholder and the error image, and dontAnimate turns
        // off Glide's transition, so the image appears without a fade.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img)
                        .dontAnimate())
                .into(imageView);
    }
}
