// Stand-in for the CanRefresh library (com.canyinghao.canrefresh): a pull-to-refresh / load-more
// layout. Its children are found by id name: can_refresh_header, can_content_view (else the first
// other child) and can_refresh_footer. Pulling the content down (up) past the header (footer) calls
// the refresh (load-more) listener; the header (footer) stays shown until refreshComplete()
// (loadMoreComplete()).
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CanRefreshLayout extends ViewGroup {

    private View mHeader, mContent, mFooter;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mRefreshEnabled = true, mLoadMoreEnabled = true;
    private boolean mRefreshing, mLoadingMore;
    private boolean mDragging, mPullDown;
    private float mDownY, mLastY, mOffset;
    private final int mTouchSlop;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /** Shows the header and calls the refresh listener, as if the content had been pulled. */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing || mLoadingMore || mOnRefreshListener == null) return;
                findChildren();
                mPullDown = true;
                state(mHeader, 0);
                setOffset(height(mHeader));
                startRefresh();
            }
        });
    }

    public void refreshComplete() {
        if (!mRefreshing) return;
        mRefreshing = false;
        state(mHeader, 2);
        setOffset(0);
        state(mHeader, 3);
    }

    public void loadMoreComplete() {
        if (!mLoadingMore) return;
        mLoadingMore = false;
        state(mFooter, 2);
        setOffset(0);
        state(mFooter, 3);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (mContent != null) return;
        mHeader = child("can_refresh_header");
        mFooter = child("can_refresh_footer");
        mContent = child("can_content_view");
        for (int i = 0; mContent == null && i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != mHeader && v != mFooter) mContent = v;
        }
        if (mHeader instanceof CanRefresh) ((CanRefresh) mHeader).setIsHeaderOrFooter(true);
        if (mFooter instanceof CanRefresh) ((CanRefresh) mFooter).setIsHeaderOrFooter(false);
    }

    private View child(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        for (int i = 0; id != 0 && i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) return getChildAt(i);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        if (mContent == null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
        int w = resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec);
        int h = resolveSize(mContent.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        mContent.measure(exactW, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        int anyH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeader != null) mHeader.measure(exactW, anyH);
        if (mFooter != null) mFooter.measure(exactW, anyH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent == null) return;
        int w = r - l, h = b - t;
        mContent.layout(0, 0, w, h);
        if (mHeader != null) mHeader.layout(0, -mHeader.getMeasuredHeight(), w, 0);
        if (mFooter != null) mFooter.layout(0, h, w, h + mFooter.getMeasuredHeight());
    }

    private boolean canPull(boolean down) {
        if (mContent == null || mRefreshing || mLoadingMore) return false;
        if (down) return mRefreshEnabled && mOnRefreshListener != null && !mContent.canScrollVertically(-1);
        return mLoadMoreEnabled && mOnLoadMoreListener != null && !mContent.canScrollVertically(1);
    }

    /** Starts a drag once the finger has moved past the touch slop in a direction that can pull. */
    private boolean checkDrag(MotionEvent e) {
        float dy = e.getY() - mDownY;
        if (!mDragging && Math.abs(dy) > mTouchSlop && canPull(dy > 0)) {
            mDragging = true;
            mPullDown = dy > 0;
            mLastY = e.getY();
            state(mPullDown ? mHeader : mFooter, 0);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(e);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || checkDrag(e)) {
                    float offset = mOffset + (e.getY() - mLastY) / 2;
                    mLastY = e.getY();
                    setOffset(mPullDown ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    private void release() {
        View edge = mPullDown ? mHeader : mFooter;
        int size = height(edge);
        if (Math.abs(mOffset) < size) {
            setOffset(0);
            state(edge, 3);
            return;
        }
        setOffset(mPullDown ? size : -size);
        if (mPullDown) {
            startRefresh();
        } else {
            mLoadingMore = true;
            state(mFooter, 1);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        state(mHeader, 1);
        mOnRefreshListener.onRefresh();
    }

    private int height(View edge) {
        int h = edge == null ? 0 : edge.getMeasuredHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
        View edge = offset > 0 ? mHeader : offset < 0 ? mFooter : null;
        if (edge instanceof CanRefresh) ((CanRefresh) edge).onPositionChange(Math.abs(offset) / height(edge));
    }

    /** 0 prepare, 1 release, 2 complete, 3 reset. */
    private static void state(View edge, int state) {
        if (!(edge instanceof CanRefresh)) return;
        CanRefresh refresh = (CanRefresh) edge;
        if (state == 0) refresh.onPrepare();
        else if (state == 1) refresh.onRelease();
        else if (state == 2) refresh.onComplete();
        else refresh.onReset();
    }
}
