/*
 * RecyclerView decoration that reserves space below each item and paints divider strips. The
 * strips come from a Drawable (the theme's listDivider, or a given drawable resource), from a
 * solid colour Paint, or from both. The constructors choose the source and thickness,
 * getItemOffsets reserves that thickness, and onDraw picks a drawing routine from the orientation
 * given at construction. After the colour constructor, any theme drawable is still set, so both it
 * and the Paint are drawn.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDiver extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    /**
     * Divider thickness in pixels; it is 2 unless a constructor replaces it.
     */
    private int mDividerHeight = 2;
    private Paint mPaint;
    private int mOrientation;

    public RecycleViewDiver(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public RecycleViewDiver(Context context, int orientation, int drawableHeight) {
        this(context, orientation);
        // drawableHeight is used as a drawable resource id. The thickness then becomes that
        // drawable's intrinsic height.
        mDivider = ContextCompat.getDrawable(context, drawableHeight);
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    public RecycleViewDiver(Context context, int orientation, int mDividerHeight, int dividerColor) {
        this(context, orientation);
        this.mDividerHeight = mDividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        // dividerColor is treated as a colour resource id, and the resolved colour overwrites the
        // value set on the previous line.
        mPaint.setColor(context.getResources().getColor(dividerColor));
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each strip starts below the child's bottom margin. A child ending at y=200, with no
            // margin and thickness 2, gets a strip from 200 to 202, inside the space
            // getItemOffsets reserved.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                // With a Paint, the first visible child also gets a strip along its top edge, so
                // the list has a line above it as well as between items.
                if (i == 0) {
                    c.drawRect(left, child.getTop(), right, child.getTop() + mDividerHeight, mPaint);
                }
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }

    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Strips here span the list's full padded height and sit just right of each child's
            // right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offset is always at the bottom of each item, whichever orientation was chosen.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL selects drawVertical, which draws strips to the right of children. Any other
        // value draws strips below them.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
