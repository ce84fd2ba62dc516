/*
 * Lets an ImageView use its width as its height, or its height as its width, chosen by two boolean
 * flags that come from XML or from the setters and are applied in onMeasure.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jp.knowledge.R;

public class SquareImageView extends ImageView {
    private boolean sizeWithWidth;
    private boolean sizeWithHeight;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        // Attributes are read by index, so the order in the SquareImageView styleable must be the
        // width flag first, then the height flag.
        sizeWithWidth = typedArray.getBoolean(0, false);
        sizeWithHeight = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the sizes offered by the parent's spec rather than the image's own measured size;
        // e.g. an exact width of 300 with only sizeWithWidth set gives 300 by 300.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (sizeWithWidth && !sizeWithHeight) {
            setMeasuredDimension(width, width);
        } else if (!sizeWithWidth && sizeWithHeight) {
            setMeasuredDimension(height, height);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Takes effect at the next measure pass, because nothing here requests a new layout.
     */
    public void setSizeWithHeight(boolean sizeWithHeight) {
        this.sizeWithHeight = sizeWithHeight;
    }

    public void setSizeWithWidth(boolean sizeWithWidth) {
        this.sizeWithWidth = sizeWithWidth;
    }
}
