/*
 * Decorates a vertical RecyclerView so that items whose adapter position is a key in the title map
 * get a title strip of mTitleHeight above them, while every other item gets a divider of
 * dividerHeight. getItemOffsets reserves that gap above each child. onDraw paints the divider or
 * strip into the gap beneath the children. onDrawOver paints a pinned header with the title of the
 * first visible item's section, and pushes it upward when that item is the last one of its
 * section. The keys map (set by setKeys) and mTitleHeight (set by setmTitleHeight, 0 until then)
 * are shared by all three passes, so both should be set before the list lays out.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.jp.knowledge.R;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 自定义的分隔线与标题显示
 */
public class FloatingItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "FloatingItemDecoration";

    /**
     * Resolves the theme's android:listDivider drawable for the constructor that takes no
     * drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Paint mBackgroundPaint;

    private Paint mTextPaint;
    private float mTextHeight;
    private float mTextBaselineOffset;

    /**
     * Maps adapter or layout position to section title; a position present here gets a title strip
     * instead of a divider, and getTitle scans it downward to find the section of any position.
     */
    private Map<Integer, String> keys = new HashMap<>();
    /**
     * Height of a title strip in pixels; stays 0 until setmTitleHeight is called, so titled items
     * reserve no space before then.
     */
    private int mTitleHeight;
    private boolean showFloatingHeaderOnScrolling = true;

    private Drawable mDivider;
    //图片高度
    private int dividerHeight;
    //图片宽度
    private int dividerWidth;
    private Context mContext;
    private Paint bgPaint;

    /**
     * 默认分割线：使用系统的 listDivider
     */
    public FloatingItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // The drawable's intrinsic size becomes the divider's reserved height, so the drawable
        // must report a real intrinsic height for the gap to show.
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();

        init(context);
    }

    /**
     * 自定义分隔线
     *
     * @param drawableId 分割线图片
     */
    public FloatingItemDecoration(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();

        init(context);
    }

    /**
     * 自定义分隔线
     *
     * @param dividerColor  分割线颜色
     * @param dividerHeight 分割线高度，单位：dp
     * @param dividerWidth  分割线宽度，单位：dp
     */
    public FloatingItemDecoration(Context context, int dividerColor, float dividerHeight, float dividerWidth) {
        mDivider = new ColorDrawable(dividerColor);
        // Converts dp to pixels and truncates with the int cast, e.g. 1dp at density 1.5 gives
        // 1.5, which becomes 1 px.
        this.dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, context.getResources().getDisplayMetrics());
        this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight, context.getResources().getDisplayMetrics());

        init(context);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (keys.containsKey(position)) {
            // Only the top offset is set, so the strip or divider is drawn in the gap directly
            // above the child.
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // onDraw runs before the children are drawn, so the dividers and inline title strips fill
        // the gaps reserved by getItemOffsets.
        drawVertical(c, parent);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        //绘制悬浮头部
        if (showFloatingHeaderOnScrolling) {
            // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager.
            int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            if (pos != RecyclerView.NO_POSITION) {
                // getTitle walks back to the nearest keyed position, so any item inside a section
                // yields that section's title.
                String title = getTitle(pos);
                if (!TextUtils.isEmpty(title)) {
                    boolean flag = false;
                    int left = parent.getPaddingLeft();
                    int right = parent.getWidth() - parent.getPaddingRight();
                    //是最后一个view，但不是最后一个分类
                    if (getTitle(pos + 1) != null && !title.equals(getTitle(pos + 1))) {
                        View child = parent.findViewHolderForAdapterPosition(pos).itemView;
                        if ((child.getTop() + child.getMeasuredHeight()) < mTitleHeight) {
                            // save and restore bracket the translate, so only this header is
                            // shifted.
                            canvas.save();
                            flag = true;
                            canvas.translate(0, child.getTop() + child.getMeasuredHeight() - mTitleHeight);
                        }
                    }
                    // The pinned header is always drawn at the list's top padding, over whatever
                    // is scrolled beneath it.
                    int top = parent.getPaddingTop();
                    drawTitle(canvas, left, right, title, top, top + mTitleHeight);
                    if (flag) {
                        canvas.restore();
                    }
                }
            }
        }
    }

    /***
     * 设置悬浮的高度
     * @param titleHeight
     */
    public void setmTitleHeight(int titleHeight) {
        this.mTitleHeight = titleHeight;
    }

    /**
     * 绘制分隔线及标题
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (!keys.containsKey(params.getViewLayoutPosition())) {
                //绘制分隔线
                final int top = child.getTop() - params.topMargin - dividerHeight;
                final int bottom = top + dividerHeight;
                mDivider.setBounds(left, top, right, bottom);
                // 画分割线
                mDivider.draw(canvas);
            } else {
                //绘制标题头
                drawbleBg(canvas, left, right, child, params);
            }
        }
    }

    /**
     * 绘制标题头部（带背景）
     */
    private void drawbleBg(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params) {
        // The strip occupies the mTitleHeight gap reserved above the child by getItemOffsets.
        int top = child.getTop() - params.topMargin - mTitleHeight;
        int bottom = top + mTitleHeight;

        drawTitle(canvas, left, right, keys.get(params.getViewLayoutPosition()), top, bottom);
    }

    /***
     * 绘制标题
     */
    private void drawTitle(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params) {
        int top = child.getTop() - params.topMargin - mTitleHeight;
        int bottom = top + mTitleHeight;
        canvas.drawRect(left, top, right, bottom, mBackgroundPaint);

        float textX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
        float textY = bottom - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset;
        canvas.drawText(keys.get(params.getViewLayoutPosition()), textX, textY, mTextPaint);
    }

    /**
     * Fills the strip with bgPaint, then draws a rounded tag in mBackgroundPaint. The tag runs
     * from left+15 to an absolute x of 60dp and is inset 10 px from the top and bottom. A 2 px
     * divider line runs from the tag's right edge to the right bound at the tag's vertical centre,
     * and the title is centred inside the tag.
     */
    private void drawTitle(Canvas canvas, int left, int right, String title, int top, int bottom) {
        RectF rect = new RectF();
        rect.left  = left + 15;
        rect.top = top + 10;
        rect.bottom = bottom - 10;
        rect.right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mContext.getResources().getDisplayMetrics());
        canvas.drawRect(left, top, right, bottom, bgPaint);
        canvas.drawRoundRect(rect, 10, 10,  mBackgroundPaint);

        mDivider.setBounds((int)rect.right, (int)rect.centerY(), right, (int)rect.centerY()+2);
        mDivider.draw(canvas);

        // Centres the text box vertically in the strip, e.g. bottom 100, mTitleHeight 40,
        // mTextHeight 20 and baseline offset 5 give a baseline at 100-10-5 = 85.
        float textY = bottom - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset;
        // Centre alignment makes the x passed to drawText the tag's horizontal centre.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, rect.centerX(), textY, mTextPaint);
    }

    /**
     * 获取可见位置的标题
     */
    private String getTitle(int position) {
        // Scans downward from position, so the cost grows with the position; it returns null if no
        // key lies at or below it.
        for (int i = position; i >= 0; i--) {
            if (keys.containsKey(i)) {
                return keys.get(i);
            }
        }
        return null;
    }

    private void init(Context context) {
        this.mContext = context;
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        mTextPaint.setColor(context.getResources().getColor(R.color.white));
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Text height spans the font's top to bottom metrics, and the bottom metric is the
        // distance from the baseline, used to place text in the strip.
        mTextHeight = fontMetrics.bottom - fontMetrics.top;
        mTextBaselineOffset = fontMetrics.bottom;

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(context.getResources().getColor(R.color.theme_color));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(context.getResources().getColor(R.color.white));
    }


    /**
     * Only controls the pinned header in onDrawOver; the inline strips drawn in onDraw are
     * unaffected.
     */
    public void setShowFloatingHeaderOnScrolling(boolean showFloatingHeaderOnScrolling) {
        this.showFloatingHeaderOnScrolling = showFloatingHeaderOnScrolling;
    }

    public void setKeys(Map<Integer, String> keys) {
        // Clears and copies the entries, so later edits to the caller's map are not seen here; a
        // null map makes putAll throw.
        this.keys.clear();
        this.keys.putAll(keys);
    }

}
