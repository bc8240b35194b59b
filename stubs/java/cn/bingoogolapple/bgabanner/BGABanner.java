/*
 * Stand-in for BGABanner (cn.bingoogolapple.bgabanner), which Maven Central does not serve: the
 * app only finds it in its layout and calls nothing on it, so it is a plain container here.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BGABanner extends RelativeLayout {

    public BGABanner(Context context) {
        super(context);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
