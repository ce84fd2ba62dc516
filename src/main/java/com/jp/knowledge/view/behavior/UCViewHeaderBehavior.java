package com.jp.knowledge.view.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jp.knowledge.view.behavior.base.ViewOffsetBehavior;

/**
 * 首页头部：向上滑动时头部随之上移，松手后收起或展开；收起后只能由openPager展开
 */
public class UCViewHeaderBehavior extends ViewOffsetBehavior<View> {

    private static final int DURATION = 300;

    public interface OnBebaviorListener {
        void onBebaviorOpen();

        void onBebaviorClose();
    }

    private View header;
    private OnBebaviorListener listener;

    public UCViewHeaderBehavior() {
    }

    public UCViewHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBebaviorListener(OnBebaviorListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        header = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && !isClosed();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && !isClosed()) {
            float translationY = Math.max(child.getTranslationY() - dy, -child.getHeight());
            consumed[1] = (int) (child.getTranslationY() - translationY);
            child.setTranslationY(translationY);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if (child.getTranslationY() < -child.getHeight() / 3f) {
            closePager();
        } else {
            openPager();
        }
    }

    public boolean isClosed() {
        return header != null && header.getHeight() > 0 && header.getTranslationY() <= -header.getHeight();
    }

    public void openPager() {
        moveTo(0, true);
    }

    public void closePager() {
        if (header != null) {
            moveTo(-header.getHeight(), false);
        }
    }

    private void moveTo(float translationY, final boolean open) {
        if (header == null) {
            return;
        }
        header.animate().cancel();
        header.animate().translationY(translationY).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (open) {
                        listener.onBebaviorOpen();
                    } else {
                        listener.onBebaviorClose();
                    }
                }
            }
        });
    }
}
