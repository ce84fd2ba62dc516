// Stand-in for PhotoView (com.bm.library): an ImageView that, once enable() is called, fits its image
// to the view and lets the user pinch to zoom (1x to 4x), drag the zoomed image and double-tap to
// switch between 1x and 2x.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mBase = new Matrix();
    private final Matrix mZoom = new Matrix();
    private final Matrix mDraw = new Matrix();
    private float mScale = 1f;
    private boolean mEnabled;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns zooming on. */
    public void enable() {
        mEnabled = true;
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mZoom.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                return true;
            }
        });
        fit();
    }

    private void zoom(float factor, float x, float y) {
        factor = Math.max(1f / mScale, Math.min(MAX_SCALE / mScale, factor));
        mScale *= factor;
        mZoom.postScale(factor, factor, x, y);
        apply();
    }

    /** Fits the drawable into the view, centred, and drops any zoom. */
    private void fit() {
        Drawable d = getDrawable();
        mZoom.reset();
        mScale = 1f;
        if (!mEnabled || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        mBase.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Keeps the zoomed image over the view (centred where it is smaller) and shows it. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        mDraw.set(mBase);
        mDraw.postConcat(mZoom);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDraw.mapRect(rect);
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
        mZoom.postTranslate(dx, dy);
        mDraw.postTranslate(dx, dy);
        setImageMatrix(mDraw);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mZoom != null) fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) return super.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        return true;
    }
}
