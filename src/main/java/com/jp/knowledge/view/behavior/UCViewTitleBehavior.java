/*
 * A CoordinatorLayout behavior that lays out its child just above its normal spot and moves it
 * opposite to the view with id news_view_header_layout.
 */
package com.jp.knowledge.view.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.view.behavior.base.ViewOffsetBehavior;

public class UCViewTitleBehavior extends ViewOffsetBehavior<View> {
    public UCViewTitleBehavior() {
    }

    public UCViewTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isDependOn(View dependency) {
        return dependency != null && dependency.getId() == R.id.news_view_header_layout;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependOn(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Mirrors the header's translation: when the header is moved up by 120 pixels
        // (translationY -120), the child moves down by 120.
        child.setTranslationY(-dependency.getTranslationY());
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin = -child.getMeasuredHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
