/*
 * Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout), which Maven Central does not
 * serve: the views a refresh layout shows above its content while pulled or refreshing, and below
 * it while loading more ("加载中..." with a spinner).
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class BGARefreshViewHolder {

    protected final Context mContext;
    private final boolean mIsLoadingMoreEnabled;
    private View mLoadMoreFooterView;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    /** The view shown above the content. */
    public abstract View getRefreshHeaderView();

    /** How far the header is pulled, 0 (not at all) to 1 (enough to refresh). */
    public abstract void handleScale(float scale);

    public abstract void changeToRefreshing();

    public abstract void onEndRefreshing();

    /** The view shown below the content while loading more; null when loading more is off. */
    public View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mLoadMoreFooterView == null) {
            LinearLayout footer = new LinearLayout(mContext);
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.addView(new ProgressBar(mContext), new LinearLayout.LayoutParams(pad * 2, pad * 2));
            TextView text = new TextView(mContext);
            text.setText("加载中...");
            text.setPadding(pad, 0, 0, 0);
            footer.addView(text);
            mLoadMoreFooterView = footer;
        }
        return mLoadMoreFooterView;
    }
}
