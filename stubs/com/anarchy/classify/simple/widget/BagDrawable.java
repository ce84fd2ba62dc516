// Stand-in for ClassifyView (com.anarchy.classify): the rounded "bag" drawn behind a group's icons,
// filled from its centre colour to its edge colour, with an optional outline.
package com.anarchy.classify.simple.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BagDrawable extends Drawable {

    private float mRadius = 10;
    private int mCenterColor;
    private int mEdgeColor;
    private int mOutlineColor = Color.TRANSPARENT;
    private int mOutlineWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BagDrawable(int color) {
        mCenterColor = color;
        mEdgeColor = color;
    }

    public void setOutlineStyle(int color, int width) {
        mOutlineColor = color;
        mOutlineWidth = width;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        if (rect.isEmpty()) return;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCenterColor);
        mPaint.setShader(mCenterColor == mEdgeColor ? null : new RadialGradient(rect.centerX(), rect.centerY(),
                Math.max(rect.width(), rect.height()) / 2, mCenterColor, mEdgeColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, mRadius, mRadius, mPaint);
        if (mOutlineWidth > 0 && mOutlineColor != Color.TRANSPARENT) {
            mPaint.setShader(null);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mOutlineWidth);
            mPaint.setColor(mOutlineColor);
            rect.inset(mOutlineWidth / 2f, mOutlineWidth / 2f);
            canvas.drawRoundRect(rect, mRadius, mRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
