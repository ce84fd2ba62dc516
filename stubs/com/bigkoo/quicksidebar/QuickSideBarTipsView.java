// Stand-in for QuickSideBar (com.bigkoo.quicksidebar): a round bubble showing the touched letter at
// the y it is given.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QuickSideBarTipsView extends FrameLayout {

    private final TextView mTip;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(0xCC057DFF);
        mTip = new TextView(context);
        mTip.setBackgroundDrawable(bubble);
        mTip.setGravity(Gravity.CENTER);
        mTip.setTextColor(Color.WHITE);
        mTip.setTextSize(24);
        addView(mTip, new LayoutParams(size, size, Gravity.END));
    }

    public void setText(String text, int position, float y) {
        mTip.setText(text);
        mTip.setTranslationY(Math.max(0, y));
    }
}
