// Stand-in for ParallaxBackLayout (com.github.anzewei.parallaxbacklayout): swipe-back for an activity.
// enableParallaxBack puts a thin strip on the left edge of the window: a swipe to the right from it
// drags the activity's content along and, released past a third of the width, finishes the activity.
// Touches on the strip that are not such a swipe go on to the content. disableParallaxBack hides it.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ParallaxHelper {

    public static void enableParallaxBack(Activity activity) {
        edge(activity).setVisibility(View.VISIBLE);
    }

    public static void disableParallaxBack(Activity activity) {
        edge(activity).setVisibility(View.GONE);
    }

    private static EdgeView edge(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof EdgeView) return (EdgeView) decor.getChildAt(i);
        }
        EdgeView edge = new EdgeView(activity);
        int width = (int) (24 * activity.getResources().getDisplayMetrics().density);
        decor.addView(edge, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        return edge;
    }

    private static class EdgeView extends View {
        private static final int UNDECIDED = 0, SWIPE = 1, PASS = 2;
        private final Activity mActivity;
        private final int mTouchSlop;
        private MotionEvent mDown;
        private int mMode;

        EdgeView(Activity activity) {
            super(activity);
            mActivity = activity;
            mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        private View content() {
            return ((ViewGroup) getParent()).getChildAt(0);
        }

        private void pass(MotionEvent event) {
            if (mMode != PASS) {
                mMode = PASS;
                content().dispatchTouchEvent(mDown);
            }
            if (event != mDown) content().dispatchTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                if (mDown != null) mDown.recycle();
                mDown = MotionEvent.obtain(event);
                mMode = UNDECIDED;
                return true;
            }
            if (mDown == null) return false;
            float dx = event.getRawX() - mDown.getRawX(), dy = event.getRawY() - mDown.getRawY();
            if (mMode == UNDECIDED && action == MotionEvent.ACTION_MOVE) {
                if (dx > mTouchSlop && dx > Math.abs(dy)) mMode = SWIPE;
                else if (Math.abs(dy) > mTouchSlop || -dx > mTouchSlop) pass(mDown);
            }
            if (mMode == SWIPE) {
                View content = content();
                if (action == MotionEvent.ACTION_MOVE) {
                    content.setTranslationX(Math.max(0, dx));
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (action == MotionEvent.ACTION_UP && dx > content.getWidth() / 3f) mActivity.finish();
                    else content.setTranslationX(0);
                }
            } else if (mMode == PASS || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pass(event);
            }
            return true;
        }
    }
}
