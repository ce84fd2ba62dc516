/*
 * A LinearLayout that logs a message when a finger lifts during the intercept pass. Otherwise it
 * intercepts exactly as LinearLayout does.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.jp.knowledge.util.LogUtils;

/**
 * 类描述：触摸事件拦截的LinearLayout 监听触摸事件
 */
public class JpTouchLinearLayout extends LinearLayout {
    public JpTouchLinearLayout(Context context) {
        super(context);
    }

    public JpTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JpTouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is logged. The result always comes from super, so logging never changes
        // which view gets the touch.
        switch (ev.getAction()){
            case MotionEvent.ACTION_UP:
                LogUtils.logInfoWithTag("onInterceptTouchEvent","拖动完成");
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
