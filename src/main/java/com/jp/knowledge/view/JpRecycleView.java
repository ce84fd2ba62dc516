/*
 * A RecyclerView that measures to the full height of its content, so it can sit inside a scrolling
 * parent.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class JpRecycleView extends RecyclerView {
    public JpRecycleView(Context context) {
        this(context,null);
    }

    public JpRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public JpRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*实现RecyclerView嵌套ScrollView*/
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps its mode in the top two bits. Integer.MAX_VALUE >> 2 is therefore the
        // largest size it can hold, and AT_MOST then lets every item be measured.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
