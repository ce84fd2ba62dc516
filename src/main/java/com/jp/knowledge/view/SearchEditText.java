/*
 * Draws a rounded outline around an EditText, with a search icon and, while the field is empty and
 * unfocused, a centered label. The constructors set up the paint and icon through initView. onDraw
 * paints the frame and chooses between a centered layout and a left-aligned one. onFocusChanged
 * records the focus state in mIsDrawImgTv and repaints, so the layout switches when focus comes or
 * goes.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jiayen.util.DisplayUtil;
import com.jp.knowledge.R;

public class SearchEditText extends EditText {

    private Context mContext;
    private Paint mPaint;
    private RectF mRectF;
    private Bitmap mSearchBmp;
    /**
     * True when the field had focus or held text at the last focus change; onDraw also checks the
     * current text, so typing without a focus change still moves the icon to the left.
     */
    private boolean mIsDrawImgTv;
    private float mBaseline;

    public SearchEditText(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.theme_color));
        mPaint.setTextSize(DisplayUtil.sp2px(mContext,16));
        mPaint.setStrokeWidth(1.5f);

        mSearchBmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.guanzhusousuo);

        // Removes the default background so that only the outline drawn in onDraw frames the
        // field.
        setBackgroundResource(0);
        int topAndBottom = 5;
        // The left padding of two icon widths keeps typed text clear of the icon, which onDraw
        // places half an icon width from the left edge.
        setPadding(mSearchBmp.getWidth()*2, topAndBottom, topAndBottom, topAndBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();

        // The frame and the baseline are computed once, from the size at the first draw, and
        // reused on every later draw.
        if (mRectF == null) {
            mRectF = new RectF();
            int distance = 5;
            mRectF.left = distance;
            mRectF.top = distance;
            mRectF.right = width - distance;
            mRectF.bottom = height - distance;

            Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
            // Centers the text vertically inside the frame; e.g. frame top 5 and bottom 95 with
            // font metrics top -15 and bottom 4 give (100 - 4 + 15) / 2 = 55.5.
            mBaseline = (mRectF.bottom + mRectF.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        // A corner radius of half the view height makes both ends of the outline fully round.
        canvas.drawRoundRect(mRectF, height / 2, height / 2, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        float sW = mSearchBmp.getWidth();
        float sH = mSearchBmp.getHeight();

        if (mIsDrawImgTv || !TextUtils.isEmpty(getText())) {
            canvas.drawBitmap(mSearchBmp, sW / 2, (height - sH) / 2, mPaint);
        } else {
            // Empty and unfocused: the icon sits left of center and the label starts at the center
            // x, because the shared paint keeps its default left alignment.
            canvas.drawBitmap(mSearchBmp, width / 2 - sW * 4 / 3, (height - sH) / 2, mPaint);
            canvas.drawText("\u641c\u7d22", width / 2, mBaseline, mPaint);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mIsDrawImgTv = (focused || !TextUtils.isEmpty(getText())) ? true : false;
        invalidate();
    }
}
