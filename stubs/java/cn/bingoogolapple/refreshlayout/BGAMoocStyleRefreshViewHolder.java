/*
 * Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout): the "mooc" header, the given
 * picture filling with the given colour as it is pulled, and full of it while refreshing.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Tints the header image with the ultimate colour as it is pulled: handleScale clamps scale to
 * 0..1 and maps it to alpha, so 0.5 gives 127, and getRefreshHeaderView must run before
 * handleScale.
 */
public class BGAMoocStyleRefreshViewHolder extends BGARefreshViewHolder {

    private int mOriginalImageResId;
    private int mUltimateColor;
    private ImageView mHeaderView;

    public BGAMoocStyleRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    public void setOriginalImage(@DrawableRes int resId) {
        mOriginalImageResId = resId;
    }

    public void setUltimateColor(@ColorRes int resId) {
        mUltimateColor = mContext.getResources().getColor(resId, mContext.getTheme());
    }

    @Override
    public View getRefreshHeaderView() {
        if (mOriginalImageResId == 0) {
            throw new RuntimeException("setOriginalImage must be called first");
        }
        if (mHeaderView == null) {
            mHeaderView = new ImageView(mContext);
            mHeaderView.setImageResource(mOriginalImageResId);
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            mHeaderView.setPadding(pad, pad, pad, pad);
        }
        return mHeaderView;
    }

    @Override
    public void handleScale(float scale) {
        int alpha = (int) (Math.max(0, Math.min(1, scale)) * 255);
        mHeaderView.setColorFilter((alpha << 24) | (mUltimateColor & 0xFFFFFF), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void changeToRefreshing() {
        handleScale(1);
    }

    @Override
    public void onEndRefreshing() {
        handleScale(0);
    }
}
