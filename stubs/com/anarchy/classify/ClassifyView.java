// Stand-in for ClassifyView (com.anarchy.classify): a grid of groups that the user arranges by drag.
// Tapping a cell reports it; a group of several items opens a dialog (createSubDialog) showing
// getSubContent() over a grid of its items. A long press picks a cell up: dropped on the middle of
// another cell it merges into that group, dropped elsewhere on it it moves to its place. An item
// picked up in the dialog and dropped outside its grid leaves the group as a group of its own.
package com.anarchy.classify;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anarchy.classify.simple.BaseSimpleAdapter;

public class ClassifyView extends FrameLayout {

    private final RecyclerView mMainRecyclerView;
    private final RecyclerView mSubRecyclerView;
    private BaseSimpleAdapter mAdapter;
    private Dialog mSubDialog;
    private int mSubParent = -1;

    public ClassifyView(Context context) {
        this(context, null);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMainRecyclerView = new RecyclerView(context);
        mMainRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mMainRecyclerView.addOnItemTouchListener(new ItemTouch(mMainRecyclerView, false));
        addView(mMainRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSubRecyclerView = new RecyclerView(context);
        mSubRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mSubRecyclerView.addOnItemTouchListener(new ItemTouch(mSubRecyclerView, true));
    }

    public void setAdapter(BaseSimpleAdapter adapter) {
        mAdapter = adapter;
        mMainRecyclerView.setAdapter(adapter.getMainAdapter());
        mSubRecyclerView.setAdapter(adapter.getSubAdapter());
    }

    protected Dialog createSubDialog() {
        return new Dialog(getContext());
    }

    /** A view shown above the items in the group dialog, or null. */
    protected View getSubContent() {
        return null;
    }

    protected RecyclerView getSubRecyclerView() {
        return mSubRecyclerView;
    }

    private void showSubDialog(int parentPosition) {
        if (mSubDialog == null) {
            mSubDialog = createSubDialog();
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            View head = getSubContent();
            if (head != null) content.addView(head);
            content.addView(mSubRecyclerView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mSubDialog.setContentView(content);
        }
        mSubParent = parentPosition;
        mAdapter.dispatchSubDialogShow(mSubDialog, parentPosition);
        mSubDialog.show();
    }

    /** Taps and long-press drags on the items of the main grid or of the sub grid. */
    private class ItemTouch extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {
        private final RecyclerView mRecyclerView;
        private final boolean mSub;
        private final GestureDetector mDetector;
        private View mDragged;
        private float mDownX, mDownY;

        ItemTouch(RecyclerView recyclerView, boolean sub) {
            mRecyclerView = recyclerView;
            mSub = sub;
            mDetector = new GestureDetector(recyclerView.getContext(), this);
        }

        private RecyclerView.ViewHolder holderAt(MotionEvent e) {
            View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view == null || mAdapter == null) return null;
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
            return holder.getAdapterPosition() == RecyclerView.NO_POSITION ? null : holder;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            RecyclerView.ViewHolder holder = holderAt(e);
            if (holder == null) return false;
            int position = holder.getAdapterPosition();
            mAdapter.dispatchItemClick(holder, mSub ? mSubParent : position, mSub ? position : -1);
            if (!mSub && mAdapter.getSubItemCount(position) > 1) showSubDialog(position);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            RecyclerView.ViewHolder holder = holderAt(e);
            if (holder == null) return;
            int position = holder.getAdapterPosition();
            if (!mAdapter.dispatchDragStart(holder, mSub ? mSubParent : position, mSub ? position : -1)) return;
            mDragged = holder.itemView;
            mDragged.setAlpha(0.7f);
            mDownX = e.getX();
            mDownY = e.getY();
            ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            mDetector.onTouchEvent(e);
            return mDragged != null;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mDragged == null) return;
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                mDragged.setTranslationX(e.getX() - mDownX);
                mDragged.setTranslationY(e.getY() - mDownY);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                View dragged = mDragged;
                mDragged = null;
                float x = dragged.getLeft() + dragged.getWidth() / 2f + e.getX() - mDownX;
                float y = dragged.getTop() + dragged.getHeight() / 2f + e.getY() - mDownY;
                dragged.setTranslationX(0);
                dragged.setTranslationY(0);
                dragged.setAlpha(1f);
                int from = mRecyclerView.getChildAdapterPosition(dragged);
                if (action == MotionEvent.ACTION_UP && from != RecyclerView.NO_POSITION) drop(dragged, from, x, y, e);
            }
        }

        private void drop(View dragged, int from, float x, float y, MotionEvent e) {
            if (mSub) {
                if (e.getX() < 0 || e.getY() < 0 || e.getX() > mRecyclerView.getWidth() || e.getY() > mRecyclerView.getHeight()) {
                    mSubDialog.dismiss();
                    mMainRecyclerView.scrollToPosition(mAdapter.dispatchLeave(mSubParent, from));
                }
                return;
            }
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View target = mRecyclerView.getChildAt(i);
                int to = mRecyclerView.getChildAdapterPosition(target);
                if (target == dragged || to == RecyclerView.NO_POSITION || x < target.getLeft() || x >= target.getRight()
                        || y < target.getTop() || y >= target.getBottom()) continue;
                boolean merge = Math.abs(x - (target.getLeft() + target.getRight()) / 2f) < target.getWidth() / 4f
                        && Math.abs(y - (target.getTop() + target.getBottom()) / 2f) < target.getHeight() / 4f;
                mAdapter.dispatchDrop(from, to, merge);
                return;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
