/*
 * A RecyclerView decoration that draws divider lines around grid items, for GridLayoutManager and
 * StaggeredGridLayoutManager. getItemOffsets reserves lineWidth pixels to the right and/or below
 * each item, using span-based checks for the last row and last column. onDraw then paints the
 * lines for every visible child: below and right of it, above the first num children, and left of
 * every num-th child. The drawing uses the fixed num of 4, not the span count.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jp.knowledge.R;

/**
 * 类描述：RecycleView分割线
 */
public class JpDiver extends RecyclerView.ItemDecoration{
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable mDivider;
    /**
     * Column count the draw methods assume when placing the extra top and left lines.
     */
    private int num=4;
    /**
     * Thickness in pixels of each drawn line, and the size of each offset.
     */
    private int lineWidth=1;
    public JpDiver(Context context) {
        final TypedArray a = context.obtainStyledAttributes( ATTRS);
        // The divider is the line_gray color drawable.
        mDivider = context.getResources().getDrawable(R.color.line_gray);
        a.recycle();
    }
    public JpDiver(Context context,int resId,int lineWidth) {
        mDivider = context.getResources().getDrawable(resId);
        this.lineWidth=lineWidth;
    }

    /**
     * Returns -1 for any layout manager that is not a grid or staggered grid.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
    /**
     * Finds the start of the last row by counting (childCount - 1) % spanCount + 1 items from the
     * end. With 10 items and 4 spans, that is 2 items, so positions 8 and 9 are last. With 8 items
     * it is 4, so positions 4 to 7 are last. For a horizontal staggered grid, a last row means the
     * end of each span: (pos + 1) % spanCount == 0.
     */
    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (pos >= childCount - ((childCount - 1) % spanCount + 1))//如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= childCount - ((childCount - 1) % spanCount + 1))//如果是最后一行，则不需要绘制底部
                    return true;
            } else {
                if ((pos+1) % spanCount == 0)//如果是最后一行，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }
    /**
     * Mirrors isLastRaw with the two tests swapped. In vertical layouts, positions 3, 7 and so on
     * are last for 4 spans. In a horizontal staggered grid, the trailing group is last.
     */
    private boolean isLastColum(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos+1) % spanCount == 0)//如果是最后一列，则不需要绘制右边
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos+1) % spanCount == 0)//如果是最后一列，则不需要绘制右边
                    return true;
            } else {
                if (pos >= childCount - ((childCount - 1) % spanCount + 1))//如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }


    /**
     * i indexes the visible children, not adapter positions. The line under each child is
     * lengthened by the drawable's intrinsic width. Only children 0 to 3 (i / 4 == 0) also get a
     * line above them.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + lineWidth;
            if (i / num == 0) {
                final int startTop = child.getTop() - params.topMargin - lineWidth;
                final int startBottom = startTop + lineWidth;
                mDivider.setBounds(left, startTop, right, startBottom);
                mDivider.draw(c);
            }
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * The line to the right of each child runs from its right margin edge to lineWidth past it.
     * Children where i % 4 == 0 also get a line just left of their left margin.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int right = child.getRight() + params.rightMargin;
            final int left = right + lineWidth;
            if (i % num == 0) {
                final int endleft = child.getLeft() - params.leftMargin - lineWidth;
                final int endright = endleft + lineWidth;
                mDivider.setBounds(endleft, top, endright, bottom);
                mDivider.draw(c);
            }
            mDivider.setBounds(right, top, left, bottom);
            mDivider.draw(c);
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // This first value is always replaced by one of the branches below.
        outRect.set(0, 0, lineWidth, 0);
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test comes first, so an item in both the last row and the last column gets
        // only the right offset. With 4 spans and 10 items: position 3 gets a bottom offset only,
        // 9 gets a right offset only, and 0 gets both.
        if (isLastRaw(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, lineWidth, 0);
        } else if (isLastColum(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, 0, lineWidth);
        } else {
            outRect.set(0, 0, lineWidth, lineWidth);
        }
    }

    /**
     * onDraw paints under the item views, so the lines show only in the offset gaps and uncovered
     * space.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
