/*
 * A RecyclerView whose vertical fling can be switched off. After setCanFling(false), fling keeps
 * the horizontal velocity but passes a vertical velocity of zero to the normal handling.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HomePageRecyclerView extends RecyclerView {
    /**
     * Starts true, so flings behave as in a plain RecyclerView until a caller turns them off.
     */
    private boolean canFling = true;

    public HomePageRecyclerView(Context context) {
        super(context);
    }

    public HomePageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, canFling ? velocityY : 0);
    }

    public void setCanFling(boolean canFling) {
        this.canFling = canFling;
    }
}
