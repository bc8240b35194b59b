/*
 * Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout), which Maven Central does not
 * serve: a vertical layout around one content view. Pulling the content down from its top shows
 * the view holder's header; let go after pulling twice the header's height (60 dp at least), it
 * refreshes (tells the delegate) until endRefreshing(). Pushing up at the bottom, or scrolling a
 * RecyclerView content to its end, asks the delegate to load more; if it agrees, the footer shows
 * until endLoadingMore().
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        /** The user pulled to refresh. */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** The end of the content was reached: return true while more is loading. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private final int mTouchSlop;
    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private View mContentView;
    private View mHeaderView;
    private View mFooterView;
    private int mHeaderHeight;
    private float mDownY;
    private boolean mPulling;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1) {
            throw new IllegalStateException("BGARefreshLayout must hold exactly one content view");
        }
        setContentView(getChildAt(0));
    }

    private void setContentView(View content) {
        mContentView = content;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (mContentView == null && getChildCount() > 0) {
            setContentView(getChildAt(0));
        }
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mRefreshViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = Math.max(mHeaderView.getMeasuredHeight(), (int) (60 * getResources().getDisplayMetrics().density));
        mHeaderView.setVisibility(GONE);
        addView(mHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
            addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private boolean contentAtTop() {
        return mContentView == null || !mContentView.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        return mContentView == null || !mContentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !mRefreshing && mHeaderView != null && contentAtTop()) {
                    mPulling = true;
                    return true;
                }
                if (dy < -mTouchSlop && contentAtBottom()) {
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (!mPulling && dy > mTouchSlop && !mRefreshing && mHeaderView != null && contentAtTop()) {
                    mPulling = true;
                }
                if (mPulling) {
                    // the header follows half the finger's way, up to twice its height
                    int shown = (int) Math.max(0, Math.min(dy / 2, mHeaderHeight * 2));
                    mHeaderView.setVisibility(VISIBLE);
                    mHeaderView.setPadding(0, shown - mHeaderHeight, 0, 0);
                    mRefreshViewHolder.handleScale((float) shown / mHeaderHeight);
                } else if (dy < -mTouchSlop && contentAtBottom()) {
                    beginLoadingMore();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    float dy = ev.getY() - mDownY;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= mHeaderHeight) {
                        beginRefreshing();
                    } else {
                        hideHeader();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Private in this stub, whereas the library's BGARefreshLayout offers beginRefreshing() as a
     * public method, so code can start a refresh without a pull gesture.
     */
    private void beginRefreshing() {
        mRefreshing = true;
        mHeaderView.setVisibility(VISIBLE);
        mHeaderView.setPadding(0, 0, 0, 0);
        mRefreshViewHolder.changeToRefreshing();
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    /**
     * The header vanishes at once here; the library's BGARefreshLayout animates it back up out of
     * view instead.
     */
    private void hideHeader() {
        mHeaderView.setPadding(0, 0, 0, 0);
        mHeaderView.setVisibility(GONE);
        mRefreshViewHolder.onEndRefreshing();
    }

    /** Ends the refresh: the header goes away. */
    public void endRefreshing() {
        if (mRefreshing) {
            mRefreshing = false;
            hideHeader();
        }
    }

    /**
     * Private here, though the library exposes beginLoadingMore() publicly; this stub reaches it
     * only by pushing up at the bottom or by a RecyclerView scrolling to its end.
     */
    private void beginLoadingMore() {
        if (mLoadingMore || mRefreshing || mDelegate == null || mRefreshViewHolder == null
                || !mRefreshViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        mLoadingMore = true;
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mFooterView.setVisibility(VISIBLE);
        } else {
            mLoadingMore = false;
        }
    }

    /** Ends loading more: the footer goes away. */
    public void endLoadingMore() {
        mLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }
}
