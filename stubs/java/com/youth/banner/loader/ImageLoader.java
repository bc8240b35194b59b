/*
 * Stand-in for youth Banner 1.x (com.youth.banner): makes the view of a page, an ImageView, and
 * shows a picture in it; subclasses show the picture.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
