/*
 * Lays out the parent InsertAbleGridView as a square grid. It reads a side length, a per-side cell
 * count and a gap from attributes. The parent's private row and column counts and gaps are
 * overwritten by reflection, so rows equal columns and both gaps are the same. Measurement forces
 * equal width and height.
 */
package com.jp.knowledge.view.experience;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.anarchy.classify.simple.widget.InsertAbleGridView;
import com.jp.knowledge.R;

import java.lang.reflect.Field;

public class SquareInsertAbleGridView extends InsertAbleGridView {
    private int sideLength;
    private int sideCount;
    private int sideGap;


    public SquareInsertAbleGridView(Context context) {
        this(context, null);
    }

    public SquareInsertAbleGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareInsertAbleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareInsertAbleGridView);
        // Adding 0.5 before the cast rounds to the nearest pixel, so 120.6 becomes 121. The
        // default of 0 leaves the size to the parent layout.
        sideLength = (int) (a.getDimension(0, 0.0f) + 0.5);
        sideCount = a.getInt(1, 2);
        // The gap is read with getInt, so it is a plain number and not a converted dimension. The
        // count defaults to 2 and the gap to 10.
        sideGap = a.getInt(2, 10);
        a.recycle();

        // the parent keeps its grid dimensions in private fields
        try {
            // If any field lookup fails, the remaining writes are skipped and the exception is
            // ignored. The parent then keeps its own values for the fields not yet written.
            Field declaredField = InsertAbleGridView.class.getDeclaredField("mRowCount");
            declaredField.setAccessible(true);
            declaredField.set(this, sideCount);
            declaredField.setAccessible(false);

            declaredField = InsertAbleGridView.class.getDeclaredField("mColumnCount");
            declaredField.setAccessible(true);
            declaredField.set(this, sideCount);
            declaredField.setAccessible(false);

            declaredField = InsertAbleGridView.class.getDeclaredField("mRowGap");
            declaredField.setAccessible(true);
            declaredField.set(this, sideGap);
            declaredField.setAccessible(false);

            declaredField = InsertAbleGridView.class.getDeclaredField("mColumnGap");
            declaredField.setAccessible(true);
            declaredField.set(this, sideGap);
            declaredField.setAccessible(false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive side length forces both dimensions to exactly that size. Otherwise the width
        // spec is also used for the height, which makes the view square when the parent gives an
        // exact width.
        int spec = sideLength > 0 ? MeasureSpec.makeMeasureSpec(sideLength, MeasureSpec.EXACTLY) : widthMeasureSpec;
        super.onMeasure(spec, spec);
    }
}
