package com.jp.knowledge.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭左右滑动的ViewPager
 */
public class CommViewPage extends ViewPager {

    private boolean swapEnable = true;

    public CommViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwapSwitchEnable(boolean swapEnable) {
        this.swapEnable = swapEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swapEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swapEnable && super.onTouchEvent(ev);
    }
}
