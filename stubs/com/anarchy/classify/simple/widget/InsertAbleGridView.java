// Stand-in for ClassifyView (com.anarchy.classify): the cell of a group, laying out the first
// rows x columns of its child icons in a grid over a BagDrawable; a lone icon fills the cell.
package com.anarchy.classify.simple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class InsertAbleGridView extends ViewGroup {

    private int mRowCount = 2;
    private int mColumnCount = 2;
    private int mRowGap = 4;
    private int mColumnGap = 4;
    private BagDrawable mBagDrawable;

    public InsertAbleGridView(Context context) {
        this(context, null);
    }

    public InsertAbleGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsertAbleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mBagDrawable = new BagDrawable(0xFFE0E0E0);
        setBackgroundDrawable(mBagDrawable);
    }

    /** A spec without a size (UNSPECIFIED, 0) takes 60dp; the height follows the width when unsized. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) width = (int) (60 * getResources().getDisplayMetrics().density);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height == 0) height = width;
        setMeasuredDimension(width, height);
        boolean single = getChildCount() == 1;
        int cellW = cell(width - getPaddingLeft() - getPaddingRight(), single ? 1 : mColumnCount, mColumnGap);
        int cellH = cell(height - getPaddingTop() - getPaddingBottom(), single ? 1 : mRowCount, mRowGap);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
        }
    }

    private static int cell(int size, int count, int gap) {
        return Math.max(0, (size - (count - 1) * gap) / Math.max(1, count));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getChildCount() == 1 ? 1 : mColumnCount;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= mRowCount * columns) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + mColumnGap);
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + mRowGap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
