/*
 * A TextView that paints a rounded rectangle behind its text, either filled or outlined. The
 * colour, the corner radius in dp and the fill mode come from XML attributes or from the setters,
 * and onSizeChanged caches the size that onDraw uses.
 */
package com.jp.knowledge.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jp.knowledge.R;

public class RoundRectView extends TextView
{
    private Context mContext;
    private int     mPaintColor; // 画笔颜色
    private boolean mIsFill;     // 是否是实心的
    private int     mWidth;
    private int     mHeight;
    private int     mRadiusSize; // 圆角角度

    public RoundRectView(Context context)
    {
        super(context);
        mContext = context;
    }

    public RoundRectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        // Indices 0 to 2 follow the attribute order in roundRect_style, with defaults of red, 8 dp
        // and filled. Only this constructor reads attributes; the others leave colour 0, radius 0
        // and outline mode.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.roundRect_style);
        mPaintColor = ta.getColor(0, Color.RED);
        mRadiusSize = ta.getInt(1, 8);
        mIsFill = ta.getBoolean(2, true);
        ta.recycle();
    }

    public RoundRectView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The rectangle is drawn before super.onDraw so the text lands on top. The 3 px stroke
        // width matters only in outline mode.
        Paint paint = new Paint();
        paint.setStyle(mIsFill ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(mPaintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        RectF rButton = new RectF(0, 0, mWidth, mHeight);
        // The radius is stored in dp and converted on every draw.
        int dips = dip2px(mContext, mRadiusSize);
        canvas.drawRoundRect(rButton, dips, dips, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change both values are 0, so the rectangle is empty.
        mWidth = getWidth();
        mHeight = getHeight();
    }

    /**
     * 根据手机的分辨率从dp的单位转成为px(像素)
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 8 dp at density 2.75 gives 22 + 0.5 = 22.5 and casts
        // to 22. At density 3 it gives 24.5 and casts to 24.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 对外提供的设置颜色的借口 */
    public void setPaintColor(int color)
    {
        // invalidate schedules a redraw so the new value takes effect.
        mPaintColor = color;
        invalidate();
    }

    /** 对外提供的设置圆角大小的借口 */
    public void setRadiusSize(int radiusSize)
    {
        mRadiusSize = radiusSize;
        invalidate();
    }
}
