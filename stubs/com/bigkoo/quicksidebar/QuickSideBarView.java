// Stand-in for QuickSideBar (com.bigkoo.quicksidebar): a column of letters (A-Z and # until
// setLetters); touching or sliding over it reports the letter under the finger, its index and its y.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {

    private List<String> mLetters = new ArrayList<>();
    private OnQuickSideBarTouchListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLetterHeight;
    private int mChoose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (char c = 'A'; c <= 'Z'; c++) mLetters.add(String.valueOf(c));
        mLetters.add("#");
        float density = getResources().getDisplayMetrics().density;
        mLetterHeight = 16 * density;
        mPaint.setTextSize(12 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        mLetters = letters;
        mChoose = -1;
        requestLayout();
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (mLetterHeight * 1.5f), widthMeasureSpec),
                resolveSize((int) (mLetterHeight * mLetters.size()), heightMeasureSpec));
    }

    private float itemHeight() {
        return mLetters.isEmpty() ? mLetterHeight : getHeight() / (float) mLetters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? 0xFF057DFF : Color.DKGRAY);
            canvas.drawText(mLetters.get(i), getWidth() / 2f, item * i + (item + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) return false;
        float item = itemHeight();
        int index = Math.max(0, Math.min(mLetters.size() - 1, (int) (event.getY() / item)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) mListener.onLetterTouching(true);
            case MotionEvent.ACTION_MOVE:
                if (index != mChoose) {
                    mChoose = index;
                    invalidate();
                    if (mListener != null) mListener.onLetterChanged(mLetters.get(index), index, item * index + item / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                if (mListener != null) mListener.onLetterTouching(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
