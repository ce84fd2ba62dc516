/*
 * A GridView that measures itself to the full height of all its rows instead of a scrollable
 * window.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapGridVIew extends GridView {
    public WrapGridVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapGridVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapGridVIew(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec, so AT_MOST lets the rows take any height.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }
}
