/*
 * A horizontally scrolling tab strip. It puts one child view per data item into a single
 * horizontal LinearLayout, then paints a top line, a bottom line, separators and a moving
 * selection indicator over them. The selected index is stored as the LinearLayout's tag. The float
 * positionOffset (integer part = tab, fraction = progress toward the next tab) decides where the
 * indicator is drawn: calculateIndicator turns it into coordinates, and the drawIndicatorWith…
 * helpers interpolate those coordinates. positionOffset changes through ViewPager callbacks, a
 * ValueAnimator, or clicks routed through setTabSelectIndex and onTabSelected. Tab views come from
 * a TabItemCreator, whose default builds TabItem text views styled by the attributes read in
 * initParam.
 */
package com.jp.knowledge.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.util.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The view registers itself as the listener for every tab click, for the attached ViewPager's page
 * changes and for each indicator animator, so all three paths end in the methods below.
 */
public class TabView extends HorizontalScrollView implements ValueAnimator.AnimatorUpdateListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Values for tabIndicatorType: with FOLLOW, onPageScrolled writes the swipe position into
     * positionOffset on every frame; with SELECTED, it returns early and the indicator only moves
     * when a selection animates it.
     */
    public static final int INDICATOR_FOLLOW = 0;//指示器跟随手指滑动
    public static final int INDICATOR_SELECTED = 1;//指示器选中时跳动
    /**
     * Values for tabIndicatorAnimator, which choose the draw helper in onDraw's switch; any value
     * not listed falls back to the plain translate line.
     */
    public static final int INDICATOR_LINE_TRANSLATE = 0;//指示器平移
    public static final int INDICATOR_LINE_SCALING = 1;//指示器拉伸
    public static final int INDICATOR_LINE_TRANSLATE_FILL = 2;//以填充内容为准的平移
    public static final int INDICATOR_LINE_SCALING_FILL = 3;//以填充内容为准的拉伸
    public static final int INDICATOR_CIRCLE = 4;//圆形指示器
    public static final int INDICATOR_TRIANGLE = 5;//三角形指示器
    /**
     * Values for tabIndicatorGravity, which set the indicator's Y band in calculateIndicator, the
     * side of padding reserved in setTabViewSpace and the triangle's direction.
     */
    public static final int INDICATOR_BOTTOM = 0;//底部指示器
    public static final int INDICATOR_TOP = 1;//顶部指示器
    /**
     * Fallback animation length in milliseconds when the indicatorDuration attribute is absent.
     */
    private static final int DEFAULT_INDICATOR_ANIMATOR_DURATION = 200;
    /**
     * Tab position the indicator is drawn at, e.g. 2.25 means a quarter of the way from tab 2 to
     * tab 3; -1 hides the indicator because onDraw requires a value of at least 0.
     */
    private volatile float positionOffset;//粗略的索引偏移量，正数表示选中当前tab后面的tab,0至x代表当前索引
    /**
     * Read by setTabSelectIndex and onPageScrolled to decide whether scrollToTab centres the
     * indicator.
     */
    private boolean tabAlwaysCenter;//选中后是否总是滚动至中间
    /**
     * Base margins; setTabItems rounds them and adds split-line room, and onMeasure may add spare
     * width on top.
     */
    private float tabLeftMargin;//每个Tab在X轴上的左支撑
    private float tabRightMargin;//每个Tab在X轴上的右支撑
    private float tabIndicatorHeight;//指示器的高
    private float tabIndicatorTopMargin;//指示器在Tab中与Tab视图的顶部距离
    private float tabIndicatorBottomMargin;//指示器在Tab中与Tab视图的底部距离
    private int tabIndicatorColor;//指示器的颜色
    private int tabIndicatorGravity;//指示器在底部还是顶部
    private int tabIndicatorType;//指示器是跟随手指移动还是选中滑动
    private int tabIndicatorAnimator;//指示器动画
    private int tabIndicatorAnimatorDuration;//指示器动画持续时长
    private float tabTopLineHeight;//顶部线的高
    private int tabTopLineColor;//顶部线的颜色
    private float tabTopLineLeftMargin;//顶部线的左边距
    private float tabTopLineRightMargin;//顶部线的右边距
    private float tabTopLineTopMargin;//顶部线与顶部tab距离
    private float tabTopLineBottomMargin;//顶部线与底部tab距离
    private float tabBottomLineHeight;//底部线的高
    private int tabBottomLineColor;//底部线的颜色
    private float tabBottomLineLeftMargin;//底部线的左边距
    private float tabBottomLineRightMargin;//底部线的右边距
    private float tabBottomLineTopMargin;//底部线与顶部tab距离
    private float tabBottomLineBottomMargin;//底部线与底部tab距离
    private float tabSplitLineWidth;//分割tab的线的宽度
    private int tabSplitLineColor;//分割tab的线的颜色
    private float tabSplitLineLeftMargin;//分割tab的线的左边距
    private float tabSplitLineRigahtMargin;//分割tab的线的右边距
    private float tabSplitLineTopMargin;//分割tab的线与顶部tab距离
    private float tabSplitLineBottomMargin;//分割tab的线与底部tab距离
    /**
     * When true, the first tab's left margin and the last tab's right margin also reserve
     * split-line room; splitLineDrawStartEnd only paints the edge separators when this is also
     * true.
     */
    private boolean splitLineSpaceStartEnd;//分割tab的线是否在开始和结尾占有位置
    private boolean splitLineDrawStartEnd;//分割tab的线在开始和结尾是否绘制
    private float tabLeftPadding;//每个Tab的左边距
    private float tabRightPadding;//每个Tab的右边距
    private int tabSelectTextColor;//每个Tab选中的文字颜色
    private int tabUnselectTextColor;//每个Tab未选中的文字颜色
    private float tabTextSize;//每个Tab文字大小
    /**
     * The only direct child of the scroll view; its children are the tabs in order and its tag is
     * an Integer holding the selected index, -1 for none, read back by unboxing casts.
     */
    private LinearLayout contentLayout;
    private Paint paint;
    private ValueAnimator valueAnimator;
    private DrawCallback drawCallback;
    private TabItemCreator tabItemCreator;
    private ViewPager viewPager;
    /**
     * Raw items given to setTabItems; getData passes each one through the creator's transform
     * before a tab view sees it.
     */
    private List datas;//每个tab的数据
    private TabItemClickListener tabItemClickListener;
    public TabView(Context context) {
        super(context);
        init(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Builds the indicator geometry for a fractional position: slot _1 is the tab at the integer
     * part, slot _2 the following tab, Start/End are view bounds, Fill bounds are widened by the
     * layout margins, and offset is the fraction. Example: tab 0 at x=0, width 100 and tab 1 at
     * x=120, width 80, position 0.25 gives centres 50 and 160, so indicatorCenterX = 50 + 110 *
     * 0.25 = 77.5.
     */
    private IndicatorBean calculateIndicator(float positionOffset, int tabIndicatorGravity) {
        IndicatorBean indicatorBean = new IndicatorBean();
        // No tabs, or a position outside [-1, count): both slots collapse to a zero-width point
        // just before the first tab or just past the last one.
        if (getTabCount() <= 0 || positionOffset < -1f || positionOffset >= getTabCount()) {
            if (positionOffset >= getTabCount()) {
                // Point placed half an indicator height beyond the last tab's right margin, so a
                // circle of radius height/2 sits fully outside the last tab.
                TabItemView endItem = getTabAt(getTabCount() - 1);
                LinearLayout.LayoutParams endLayoutParams = (LinearLayout.LayoutParams) endItem.getLayoutParams();
                indicatorBean.setTabStartX_1(endItem.getX() + endItem.getWidth() + endLayoutParams.rightMargin + tabIndicatorHeight / 2);
            } else {
                // Centre at -height/2, so a circle of radius height/2 spans from -height to 0,
                // just left of the content.
                indicatorBean.setTabStartX_1(-tabIndicatorHeight / 2);
            }
            indicatorBean.setTabEndX_1(indicatorBean.getTabStartX_1());
            indicatorBean.setTabStartFillX_1(indicatorBean.getTabStartX_1());
            indicatorBean.setTabEndFillX_1(indicatorBean.getTabStartX_1());
            indicatorBean.setTabCenterX_1(indicatorBean.getTabStartX_1());
            indicatorBean.setTabWidth_1(0f);

            indicatorBean.setTabStartX_2(indicatorBean.getTabStartX_1());
            indicatorBean.setTabEndX_2(indicatorBean.getTabEndX_2());
            indicatorBean.setTabStartFillX_2(indicatorBean.getTabStartFillX_2());
            indicatorBean.setTabEndFillX_2(indicatorBean.getTabEndFillX_2());
            indicatorBean.setTabCenterX_2(indicatorBean.getTabCenterX_2());
            indicatorBean.setTabWidth_2(indicatorBean.getTabWidth_1());
        } else if (positionOffset < 0f) {//设置默认游标
            //tab前
            indicatorBean.setTabStartX_1(-tabIndicatorHeight / 2);
            indicatorBean.setTabEndX_1(indicatorBean.getTabStartX_1());
            indicatorBean.setTabStartFillX_1(indicatorBean.getTabStartX_1());
            indicatorBean.setTabEndFillX_1(indicatorBean.getTabStartX_1());
            indicatorBean.setTabCenterX_1(indicatorBean.getTabStartX_1());
            indicatorBean.setTabWidth_1(0f);

            TabItemView firstItem = getTabAt(0);//第一个item
            LinearLayout.LayoutParams firstLayoutParams = (LinearLayout.LayoutParams) firstItem.getLayoutParams();
            //当前tab
            indicatorBean.setTabStartX_2(firstItem.getX());
            indicatorBean.setTabEndX_2(indicatorBean.getTabStartX_2() + firstItem.getWidth());
            // Fill start drops the left margin and adds back half the separator width plus the
            // separator's right margin, e.g. x=40, leftMargin=15, width 2, margin 4 gives 40 - 15
            // + 1 + 4 = 30.
            indicatorBean.setTabStartFillX_2(indicatorBean.getTabStartX_2() - firstLayoutParams.leftMargin + tabSplitLineWidth / 2 + tabSplitLineRigahtMargin);
            indicatorBean.setTabEndFillX_2(indicatorBean.getTabEndX_2() + firstLayoutParams.rightMargin - tabSplitLineWidth / 2 - tabSplitLineRigahtMargin);
            indicatorBean.setTabCenterX_2(indicatorBean.getTabStartX_2() + (indicatorBean.getTabEndX_2() - indicatorBean.getTabStartX_2()) / 2);
            indicatorBean.setTabWidth_2(firstItem.getWidth());
        } else if (positionOffset >= 0f && positionOffset < getTabCount()) {
            // Truncation picks the current tab, e.g. 1.7 selects tab 1, and tab 2 becomes the next
            // slot.
            int positionOffsetI = (int) positionOffset;
            TabItemView currTabItem = getTabAt(positionOffsetI);//当前tab
            LinearLayout.LayoutParams currLayoutParams;
            //当前tab
            currLayoutParams = (LinearLayout.LayoutParams) currTabItem.getLayoutParams();
            indicatorBean.setTabStartX_1(currTabItem.getX());
            indicatorBean.setTabEndX_1(indicatorBean.getTabStartX_1() + currTabItem.getWidth());
            indicatorBean.setTabStartFillX_1(indicatorBean.getTabStartX_1() - currLayoutParams.leftMargin + tabSplitLineWidth / 2 + tabSplitLineRigahtMargin);
            indicatorBean.setTabEndFillX_1(indicatorBean.getTabEndX_1() + currLayoutParams.rightMargin - tabSplitLineWidth / 2 - tabSplitLineRigahtMargin);
            indicatorBean.setTabCenterX_1(indicatorBean.getTabStartX_1() + (indicatorBean.getTabEndX_1() - indicatorBean.getTabStartX_1()) / 2);
            indicatorBean.setTabWidth_1(currTabItem.getWidth());
            if (positionOffset + 1 < getTabCount()) {
                int index = (int) (positionOffset + 1);
                //下一个tab
                TabItemView nextTabItem = getTabAt(index);
                LinearLayout.LayoutParams nextLayoutParams = (LinearLayout.LayoutParams) nextTabItem.getLayoutParams();

                indicatorBean.setTabStartX_2(nextTabItem.getX());
                indicatorBean.setTabEndX_2(indicatorBean.getTabStartX_2() + nextTabItem.getWidth());
                indicatorBean.setTabStartFillX_2(indicatorBean.getTabStartX_2() - nextLayoutParams.leftMargin + tabSplitLineWidth / 2 + tabSplitLineRigahtMargin);
                indicatorBean.setTabEndFillX_2(indicatorBean.getTabEndX_2() + nextLayoutParams.rightMargin - tabSplitLineWidth / 2 - tabSplitLineRigahtMargin);
                indicatorBean.setTabCenterX_2(indicatorBean.getTabStartX_2() + (indicatorBean.getTabEndX_2() - indicatorBean.getTabStartX_2()) / 2);
                indicatorBean.setTabWidth_2(nextTabItem.getWidth());
            } else {
                //tab后
                indicatorBean.setTabStartX_2(indicatorBean.getTabEndX_1() + currLayoutParams.rightMargin + tabIndicatorHeight / 2);
                indicatorBean.setTabEndX_2(indicatorBean.getTabStartX_2());
                indicatorBean.setTabStartFillX_2(indicatorBean.getTabStartX_2());
                indicatorBean.setTabEndFillX_2(indicatorBean.getTabStartX_2());
                indicatorBean.setTabCenterX_2(indicatorBean.getTabStartX_2());
                indicatorBean.setTabWidth_2(0f);
            }
        }
        // Midpoint of the two tab centres, independent of the fraction.
        indicatorBean.setTabCenterX(indicatorBean.getTabCenterX_1() + (indicatorBean.getTabCenterX_2() - indicatorBean.getTabCenterX_1()) / 2);
        //计算偏移百分比
        indicatorBean.setOffset(positionOffset - (int) positionOffset);
        indicatorBean.setIndicatorCenterX(indicatorBean.getTabCenterX_1() + (indicatorBean.getTabCenterX_2() - indicatorBean.getTabCenterX_1()) * indicatorBean.getOffset());
        float indicatorStartY;
        // Bands are stacked from the edge inward: bottom line margins and height, then the
        // indicator's margin, then its height. Example: view height 48, bottom line height 1 with
        // zero margins, indicator bottom margin 2 and height 3 give startY 42 and endY 45.
        // setTabViewSpace reserves the same bands as tab padding.
        if (tabIndicatorGravity == INDICATOR_BOTTOM) {
            indicatorStartY = this.getHeight() - tabBottomLineBottomMargin - tabBottomLineHeight - tabBottomLineTopMargin - tabIndicatorBottomMargin - tabIndicatorHeight;
        } else {
            indicatorStartY = tabTopLineTopMargin + tabTopLineHeight + tabTopLineBottomMargin + tabIndicatorTopMargin;
        }
        float indicatorEndY = indicatorStartY + tabIndicatorHeight;
        indicatorBean.setIndicatorStartY(indicatorStartY);
        indicatorBean.setIndicatorEndY(indicatorEndY);
        indicatorBean.setIndicatorHeight(tabIndicatorHeight);
        indicatorBean.setIndicatorCenterY(indicatorStartY + tabIndicatorHeight / 2);
        return indicatorBean;
    }

    /**
     * Diameter equals the indicator height and follows the interpolated centre; tab widths play no
     * part.
     */
    private void drawIndicatorWithCircle(Canvas canvas, Paint paint, IndicatorBean indicatorBean) {
        float indicatorCenterX = indicatorBean.getIndicatorCenterX();
        float indicatorCenterY = indicatorBean.getIndicatorCenterY();
        float indicatorRadius = indicatorBean.getIndicatorHeight() / 2;
        canvas.drawCircle(indicatorCenterX, indicatorCenterY, indicatorRadius, paint);
    }

    /**
     * Two-phase stretch. For fractions below 0.5 the left edge stays on tab 1 and the right edge
     * travels to tab 2's end at double speed; above 0.5 the right edge stays there and the left
     * edge catches up. Example: tab 1 spans 0–100 and tab 2 spans 120–200. At 0.25 the line spans
     * 0–150, at 0.5 it spans 0–200, and at 0.75 it spans 60–200.
     */
    private void drawIndicatorWithLineScaling(Canvas canvas, Paint paint, IndicatorBean indicatorBean) {
        float tabStartX_1, tabStartY_1, tabEndX_2, tabEndY_2;
        tabStartY_1 = indicatorBean.getIndicatorStartY();
        tabEndY_2 = indicatorBean.getIndicatorEndY();
        if (indicatorBean.getOffset() < 0.5f) {
            tabStartX_1 = indicatorBean.getTabStartX_1();
        } else {
            tabStartX_1 = indicatorBean.getTabStartX_1() + ((indicatorBean.getOffset() - 0.5f) * 2) * (indicatorBean.getTabStartX_2() - indicatorBean.getTabStartX_1());
        }
        if (indicatorBean.getOffset() < 0.5f) {
            tabEndX_2 = indicatorBean.getTabEndX_1() + (indicatorBean.getOffset() * 2) * (indicatorBean.getTabEndX_2() - indicatorBean.getTabEndX_1());
        } else {
            tabEndX_2 = indicatorBean.getTabEndX_2();
        }
        canvas.drawRect(tabStartX_1, tabStartY_1, tabEndX_2, tabEndY_2, paint);
    }

    /**
     * Same two-phase stretch as the scaling line, but between the margin-widened fill bounds.
     */
    private void drawIndicatorWithLineScalingFill(Canvas canvas, Paint paint, IndicatorBean indicatorBean) {
        float tabStartX_1, tabStartY_1, tabEndX_2, tabEndY_2;
        tabStartY_1 = indicatorBean.getIndicatorStartY();
        tabEndY_2 = indicatorBean.getIndicatorEndY();
        if (indicatorBean.getOffset() < 0.5f) {
            tabStartX_1 = indicatorBean.getTabStartFillX_1();
        } else {
            tabStartX_1 = indicatorBean.getTabStartFillX_1() + ((indicatorBean.getOffset() - 0.5f) * 2) * (indicatorBean.getTabStartFillX_2() - indicatorBean.getTabStartFillX_1());
        }
        if (indicatorBean.getOffset() < 0.5f) {
            tabEndX_2 = indicatorBean.getTabEndFillX_1() + (indicatorBean.getOffset() * 2) * (indicatorBean.getTabEndFillX_2() - indicatorBean.getTabEndFillX_1());
        } else {
            tabEndX_2 = indicatorBean.getTabEndFillX_2();
        }
        canvas.drawRect(tabStartX_1, tabStartY_1, tabEndX_2, tabEndY_2, paint);
    }

    /**
     * Both edges interpolate linearly, so the line slides while its width morphs; with tabs 0–100
     * and 120–200 at fraction 0.5 it spans 60–150.
     */
    private void drawIndicatorWithLineTranslate(Canvas canvas, Paint paint, IndicatorBean indicatorBean) {
        float tabStartX_1, tabStartY_1, tabEndX_2, tabEndY_2;
        tabStartX_1 = indicatorBean.getTabStartX_1() + indicatorBean.getOffset() * (indicatorBean.getTabStartX_2() - indicatorBean.getTabStartX_1());
        tabStartY_1 = indicatorBean.getIndicatorStartY();
        tabEndX_2 = indicatorBean.getTabEndX_1() + indicatorBean.getOffset() * (indicatorBean.getTabEndX_2() - indicatorBean.getTabEndX_1());
        tabEndY_2 = indicatorBean.getIndicatorEndY();
        canvas.drawRect(tabStartX_1, tabStartY_1, tabEndX_2, tabEndY_2, paint);
    }

    /**
     * Linear slide between the fill bounds instead of the view bounds.
     */
    private void drawIndicatorWithLineTranslateFill(Canvas canvas, Paint paint, IndicatorBean indicatorBean) {
        float tabStartX_1, tabStartY_1, tabEndX_2, tabEndY_2;
        tabStartX_1 = indicatorBean.getTabStartFillX_1() + indicatorBean.getOffset() * (indicatorBean.getTabStartFillX_2() - indicatorBean.getTabStartFillX_1());
        tabStartY_1 = indicatorBean.getIndicatorStartY();
        tabEndX_2 = indicatorBean.getTabEndFillX_1() + indicatorBean.getOffset() * (indicatorBean.getTabEndFillX_2() - indicatorBean.getTabEndFillX_1());
        tabEndY_2 = indicatorBean.getIndicatorEndY();
        canvas.drawRect(tabStartX_1, tabStartY_1, tabEndX_2, tabEndY_2, paint);
    }

    /**
     * Base is twice the indicator height wide, centred on the interpolated centre; with bottom
     * gravity the apex is at the top of the band so it points up, otherwise it points down.
     */
    private void drawIndicatorWithTriangle(Canvas canvas, Paint paint, IndicatorBean indicatorBean) {
        float indicatorCenterX = indicatorBean.getIndicatorCenterX();
        float indicatorStartX = indicatorCenterX - indicatorBean.getIndicatorHeight();
        float indicatorEndX = indicatorCenterX + indicatorBean.getIndicatorHeight();
        Path path = new Path();
        if (tabIndicatorGravity == INDICATOR_BOTTOM) {
            path.moveTo(indicatorStartX, indicatorBean.getIndicatorEndY());
            path.lineTo(indicatorEndX, indicatorBean.getIndicatorEndY());
            path.lineTo(indicatorCenterX, indicatorBean.getIndicatorStartY());
        } else {
            path.moveTo(indicatorStartX, indicatorBean.getIndicatorStartY());
            path.lineTo(indicatorEndX, indicatorBean.getIndicatorStartY());
            path.lineTo(indicatorCenterX, indicatorBean.getIndicatorEndY());
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Returns the transformed item for tab i; an exception from the list lookup or from transform
     * is logged and null is returned, so tab views must accept null.
     */
    @SuppressWarnings("unchecked")
    private Object getData(int i) {
        Object obj;
        try {
            obj = tabItemCreator.transform(datas.get(i));
        } catch (Exception e) {
            obj = null;
            LogUtils.logError(e.toString());
        }
        return obj;
    }

    /**
     * initParam runs first because TabItem.setView later reads padding, text size and colours from
     * the fields it fills.
     */
    private void init(Context context, AttributeSet attrs) {
        initParam(context, attrs);
        // A ViewGroup skips onDraw by default; without this none of the lines or the indicator
        // would be painted.
        setWillNotDraw(false);//设置必须调用ondraw
        setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
        setOverScrollMode(OVER_SCROLL_NEVER);//永远禁止滚动的叠加效果
        paint = new Paint();
        datas = new ArrayList();
        paint.setAntiAlias(true);//设置画笔的锯齿效果
        contentLayout = new LinearLayout(context);
        // Tag -1 marks "nothing selected" until setTabItems or setTabSelectIndex stores an index.
        contentLayout.setTag(-1);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Starting at -1 keeps onDraw from drawing an indicator before any selection exists.
        positionOffset = (int) contentLayout.getTag();//粗略的索引偏移量，正数表示选中当前tab后面的tab
        addView(contentLayout);
        initDefaultTabAdapter();
    }

    /**
     * Default creator: one TabItem per position with the identity transform, so items passed to
     * setTabItems reach the text view unchanged and are expected to be Strings.
     */
    private void initDefaultTabAdapter() {
        tabItemCreator = new TabView.TabItemCreator<String, String, TabItem<String>>() {
            @Override
            public TabItem<String> createTabItem(Context context, int position) {
                return new TabItem<>(context);
            }
        };
    }

    /**
     * Every dimension and colour falls back to a resource value; the integer attributes default to
     * 0, which means INDICATOR_BOTTOM, INDICATOR_FOLLOW and INDICATOR_LINE_TRANSLATE. All reads
     * must come before recycle.
     */
    private void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        tabAlwaysCenter = a.getBoolean(R.styleable.TabView_tabAlwaysCenter, true);
        tabLeftMargin = a.getDimension(R.styleable.TabView_tabLeftMargin, getResources().getDimension(R.dimen.tab_view_left_margin));
        tabRightMargin = a.getDimension(R.styleable.TabView_tabRightMargin, getResources().getDimension(R.dimen.tab_view_right_margin));

        tabIndicatorHeight = a.getDimension(R.styleable.TabView_indicatorHeight, getResources().getDimension(R.dimen.tab_view_indicator_height));
        tabIndicatorTopMargin = a.getDimension(R.styleable.TabView_indicatorTopMargin, getResources().getDimension(R.dimen.tab_view_indicator_top_margin));
        tabIndicatorBottomMargin = a.getDimension(R.styleable.TabView_indicatorBottomMargin, getResources().getDimension(R.dimen.tab_view_indicator_bottom_margin));
        tabIndicatorColor = a.getColor(R.styleable.TabView_indicatorColor, ContextCompat.getColor(context, R.color.tab_view_indicator_color));
        tabIndicatorGravity = a.getInt(R.styleable.TabView_indicatorGravity, 0);
        tabIndicatorType = a.getInt(R.styleable.TabView_indicatorType, 0);
        tabIndicatorAnimator = a.getInt(R.styleable.TabView_indicatorAnimator, 0);
        tabIndicatorAnimatorDuration = a.getInteger(R.styleable.TabView_indicatorDuration, DEFAULT_INDICATOR_ANIMATOR_DURATION);
        tabTopLineHeight = a.getDimension(R.styleable.TabView_tabTopLineHeight, getResources().getDimension(R.dimen.tab_view_top_line_height));
        tabTopLineColor = a.getColor(R.styleable.TabView_tabTopLineColor, ContextCompat.getColor(context, R.color.tab_view_top_line_color));
        tabTopLineLeftMargin = a.getDimension(R.styleable.TabView_tabTopLineLeftMargin, getResources().getDimension(R.dimen.tab_view_top_line_left_margin));
        tabTopLineRightMargin = a.getDimension(R.styleable.TabView_tabTopLineRightMargin, getResources().getDimension(R.dimen.tab_view_top_line_right_margin));
        tabTopLineTopMargin = a.getDimension(R.styleable.TabView_tabTopLineTopMargin, getResources().getDimension(R.dimen.tab_view_top_line_top_margin));
        tabTopLineBottomMargin = a.getDimension(R.styleable.TabView_tabTopLineBottomMargin, getResources().getDimension(R.dimen.tab_view_top_line_bottom_margin));
        tabBottomLineHeight = a.getDimension(R.styleable.TabView_tabBottomLineHeight, getResources().getDimension(R.dimen.tab_view_bottom_line_height));
        tabBottomLineColor = a.getColor(R.styleable.TabView_tabBottomLineColor, ContextCompat.getColor(context, R.color.tab_view_bottom_line_color));
        tabBottomLineLeftMargin = a.getDimension(R.styleable.TabView_tabBottomLineLeftMargin, getResources().getDimension(R.dimen.tab_view_bottom_line_left_margin));
        tabBottomLineRightMargin = a.getDimension(R.styleable.TabView_tabBottomLineRightMargin, getResources().getDimension(R.dimen.tab_view_bottom_line_right_margin));
        tabBottomLineTopMargin = a.getDimension(R.styleable.TabView_tabBottomLineTopMargin, getResources().getDimension(R.dimen.tab_view_bottom_line_top_margin));
        tabBottomLineBottomMargin = a.getDimension(R.styleable.TabView_tabBottomLineBottomMargin, getResources().getDimension(R.dimen.tab_view_bottom_line_bottom_margin));
        tabSplitLineWidth = a.getDimension(R.styleable.TabView_tabSplitLineWidth, getResources().getDimension(R.dimen.tab_view_split_line_width));
        tabSplitLineColor = a.getColor(R.styleable.TabView_tabSplitLineColor, ContextCompat.getColor(context, R.color.tab_view_split_line_color));
        tabSplitLineLeftMargin = a.getDimension(R.styleable.TabView_tabSplitLineLeftMargin, getResources().getDimension(R.dimen.tab_view_split_left_margin));
        tabSplitLineRigahtMargin = a.getDimension(R.styleable.TabView_tabSplitLineRightMargin, getResources().getDimension(R.dimen.tab_view_split_right_margin));
        tabSplitLineTopMargin = a.getDimension(R.styleable.TabView_tabSplitLineTopMargin, getResources().getDimension(R.dimen.tab_view_split_top_margin));
        tabSplitLineBottomMargin = a.getDimension(R.styleable.TabView_tabSplitLineBottomMargin, getResources().getDimension(R.dimen.tab_view_split_bottom_margin));
        splitLineSpaceStartEnd = a.getBoolean(R.styleable.TabView_splitLineSpaceStartEnd, true);
        splitLineDrawStartEnd = a.getBoolean(R.styleable.TabView_splitLineDrawStartEnd, false);
        tabLeftPadding = a.getDimension(R.styleable.TabView_tabLeftPadding, getResources().getDimension(R.dimen.tab_view_tab_left_padding));
        tabRightPadding = a.getDimension(R.styleable.TabView_tabRightPadding, getResources().getDimension(R.dimen.tab_view_tab_right_padding));
        tabSelectTextColor = a.getColor(R.styleable.TabView_selectTextColor, ContextCompat.getColor(context, R.color.tab_view_select_text_color));
        tabUnselectTextColor = a.getColor(R.styleable.TabView_unselectTextColor, ContextCompat.getColor(context, R.color.tab_view_unselect_text_color));
        tabTextSize = a.getDimension(R.styleable.TabView_tabTextSize, getResources().getDimension(R.dimen.tab_view_tab_text_size));
        a.recycle();
    }

    /**
     * Stores the index in the tag and restyles every tab; an out-of-range index leaves all tabs
     * unselected. positionOffsetType 0 animates the indicator from its current position, 1 jumps,
     * and any other value (onPageSelected passes -1) leaves positionOffset to onPageScrolled.
     */
    private void onTabSelected(int selectIndex, boolean animator, int positionOffsetType) {
        //tab父布局设置当前选中索引
        int positionOffsetOld = (int) contentLayout.getTag();
        contentLayout.setTag(selectIndex);
        for (int i = 0; i < getTabCount(); i++) {
            if (i != selectIndex) {
                getTabAt(i).unselectState(getData(i));
            }
        }
        if (selectIndex >= 0 && selectIndex < getTabCount()) {
            //设置选中索引tab
            getTabAt(selectIndex).selectState(getData(selectIndex));
        }
        // This flag only controls centring the strip; the indicator animation is governed by
        // positionOffsetType.
        if (animator) {
            scrollToTab(selectIndex);
        }
        //判断指示器偏移是否与当前索引一样，如果不一样则启动动画跳转过去
        if (selectIndex != positionOffset) {//setTabSelectIndex的indicator_type=fixed模式下需要移动到坐标
            if (positionOffsetType == 0) {
                startIndicatorAnimator(selectIndex);
            } else if (positionOffsetType == 1) {
                positionOffset = selectIndex;
            }
        }
        invalidate();
    }

    /**
     * Accepts a fraction so that, during a swipe, the strip follows the moving indicator. The
     * target is the indicator centre minus half the view width, rounded, e.g. centre 500 in a
     * 360-wide view scrolls to 320.
     */
    private void scrollToTab(float index) {
        if (index < 0 || index > getTabCount() - 1) {
            return;
        }
        IndicatorBean indicatorBean = calculateIndicator(index, tabIndicatorGravity);
        float indicatorCenterX_center = indicatorBean.getIndicatorCenterX() - getWidth() / 2;
        smoothScrollTo((int) (indicatorCenterX_center + 0.5), 0);
    }

    /**
     * Adds vertical padding to a tab so its content clears the top line, the bottom line and the
     * indicator band on the gravity side; existing padding is kept. The int += float assignments
     * truncate the summed floats.
     */
    private void setTabViewSpace(TabItemView tabItemView) {
        int paddingLeft = tabItemView.getPaddingLeft();
        int paddingRight = tabItemView.getPaddingRight();
        int paddingTop = tabItemView.getPaddingTop();
        int paddingBottom = tabItemView.getPaddingBottom();

        paddingTop += (int) (tabTopLineHeight + tabTopLineTopMargin + tabTopLineBottomMargin);
        paddingBottom += (int) (tabBottomLineHeight + tabBottomLineTopMargin + tabBottomLineBottomMargin);
        if (tabIndicatorGravity == INDICATOR_BOTTOM) {
            paddingBottom += tabIndicatorHeight + tabIndicatorTopMargin + tabIndicatorBottomMargin;
        } else {
            paddingTop += tabIndicatorHeight + tabIndicatorTopMargin + tabIndicatorBottomMargin;
        }
        tabItemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Animates from the current, possibly fractional, position, so an interrupted animation
     * continues from where the indicator is; onAnimationUpdate writes each frame back into
     * positionOffset.
     */
    private void startIndicatorAnimator(int newPositionOffset) {
        if (valueAnimator != null && valueAnimator.isStarted()) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(positionOffset, newPositionOffset);
        valueAnimator.setDuration(tabIndicatorAnimatorDuration);
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    /**
     * Returns null outside 0..count-1, so callers that dereference the result must stay in range.
     */
    public TabItemView getTabAt(int index) {
        if (index >= 0 && index < getTabCount()) {
            return (TabItemView) contentLayout.getChildAt(index);
        }
        return null;
    }

    public int getTabCount() {
        return contentLayout.getChildCount();
    }

    /**
     * Unboxes the tag; -1 when nothing is selected.
     */
    public int getTabSelectIndex() {
        return (int) contentLayout.getTag();
    }

    /**
     * -1 for null or for a view that is not one of the tabs.
     */
    public int indexOfTab(TabItemView tabItemView) {
        if (tabItemView == null) {
            return -1;
        }
        return contentLayout.indexOfChild(tabItemView);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is a Float because the animator was created with ofFloat.
        positionOffset = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onClick(View view) {
        int index = getTabSelectIndex();
        int newIndex = indexOfTab((TabItemView) view);
        if (tabItemClickListener != null) {
            if (index == newIndex) {
                tabItemClickListener.onTabReclick(newIndex);
            } else {
                tabItemClickListener.onTabClick(index, newIndex);
            }
        }
        setTabSelectIndex(newIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //因为有时候需要在上面绘制的需求，所以只能重写onDraw
        if (drawCallback != null) {
            drawCallback.drawStart(canvas, positionOffset);
        }
        super.onDraw(canvas);
        //绘制背景分割线
        if (tabTopLineLeftMargin + tabTopLineRightMargin < getWidth() && tabTopLineHeight > 0) {
            paint.setColor(tabTopLineColor);
            canvas.drawRect(tabTopLineLeftMargin + getScrollX(), tabTopLineTopMargin, getWidth() - tabTopLineRightMargin + getScrollX(),
                    tabTopLineTopMargin + tabTopLineHeight, paint);
        }
        if (tabBottomLineLeftMargin + tabBottomLineRightMargin < getWidth() && tabBottomLineHeight > 0) {
            paint.setColor(tabBottomLineColor);
            canvas.drawRect(tabBottomLineLeftMargin + getScrollX(), getHeight() - tabBottomLineBottomMargin - tabBottomLineHeight,
                    getWidth() - tabBottomLineRightMargin + getScrollX(), getHeight() - tabBottomLineBottomMargin, paint);
        }
        // A count of n tabs gets n-1 separators, each centred on the end of a tab's right margin,
        // e.g. x=20, width 100, rightMargin 6, separator width 2 gives a strip from 125 to 127.
        if (tabSplitLineWidth > 0 && tabSplitLineTopMargin + tabSplitLineBottomMargin < getHeight()) {
            paint.setColor(tabSplitLineColor);
            if (getTabCount() > 0) {
                TabItemView tabItemView_1 = null;
                LinearLayout.LayoutParams layoutParams_1 = null;
                float right_1 = 0f;//tab1的右边
                float left_2 = 0f;//分割线的左边
                for (int i = 0; i < getTabCount() - 1; i++) {
                    tabItemView_1 = getTabAt(i);
                    layoutParams_1 = (LinearLayout.LayoutParams) tabItemView_1.getLayoutParams();
                    right_1 = tabItemView_1.getX() + tabItemView_1.getWidth() + layoutParams_1.rightMargin;
                    left_2 = right_1 - tabSplitLineWidth / 2;
                    canvas.drawRect(left_2, tabSplitLineTopMargin, left_2 + tabSplitLineWidth, getHeight() - tabSplitLineBottomMargin, paint);
                }
                //绘制开始和结束分割线
                if (splitLineSpaceStartEnd && splitLineDrawStartEnd) {
                    tabItemView_1 = getTabAt(getTabCount() - 1);
                    layoutParams_1 = (LinearLayout.LayoutParams) tabItemView_1.getLayoutParams();
                    right_1 = tabItemView_1.getX() + tabItemView_1.getWidth() + layoutParams_1.rightMargin;
                    left_2 = right_1 - tabSplitLineWidth / 2;
                    //开始
                    canvas.drawRect(0, tabSplitLineTopMargin, tabSplitLineWidth / 2, getHeight() - tabSplitLineBottomMargin, paint);
                    canvas.drawRect(left_2, tabSplitLineTopMargin, left_2 + tabSplitLineWidth / 2, getHeight() - tabSplitLineBottomMargin, paint);
                }
            }
        }
        // Drawn only with a positive height and a position inside [0, count); -1 hides it.
        if (tabIndicatorHeight > 0 && positionOffset >= 0 && (int) positionOffset < getTabCount()) {
            paint.setColor(tabIndicatorColor);
            IndicatorBean indicatorBean = calculateIndicator(positionOffset, tabIndicatorGravity);
            switch (tabIndicatorAnimator) {
                case INDICATOR_LINE_SCALING://拉伸
                    drawIndicatorWithLineScaling(canvas, paint, indicatorBean);
                    break;
                case INDICATOR_LINE_SCALING_FILL://拉伸
                    drawIndicatorWithLineScalingFill(canvas, paint, indicatorBean);
                    break;
                case INDICATOR_CIRCLE://圆形指示器
                    drawIndicatorWithCircle(canvas, paint, indicatorBean);
                    break;
                case INDICATOR_LINE_TRANSLATE_FILL://平移
                    drawIndicatorWithLineTranslateFill(canvas, paint, indicatorBean);
                    break;
                case INDICATOR_TRIANGLE://三角形指示器
                    drawIndicatorWithTriangle(canvas, paint, indicatorBean);
                    break;
                case INDICATOR_LINE_TRANSLATE://平移
                default:
                    drawIndicatorWithLineTranslate(canvas, paint, indicatorBean);
                    break;
            }
        }
        if (drawCallback != null) {
            drawCallback.drawFinish(canvas, positionOffset);
        }
    }

    /**
     * When the tabs are narrower than the view, spare width is split evenly as extra margin on
     * both sides of each tab, e.g. view 1080, content 780 and 3 tabs add 50 per side. These
     * margins were not part of the measurement just done.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //Measured dimension was set
        if (contentLayout.getMeasuredWidth() < getMeasuredWidth()) {//小于父控件大小
            int space_everyTab = (int) ((float) (getMeasuredWidth() - contentLayout.getMeasuredWidth()) / getTabCount() / 2);
            LinearLayout.LayoutParams layoutParams;
            for (int i = 0; i < getTabCount(); i++) {
                layoutParams = (LinearLayout.LayoutParams) getTabAt(i).getLayoutParams();
                layoutParams.leftMargin += space_everyTab;
                layoutParams.rightMargin += space_everyTab;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < 0 || getTabCount() == 0 || position >= getTabCount()) {
            this.positionOffset = -1;
        } else {
            // Resyncs the styled tab to the pager's current page with a jump (type 1) before any
            // follow logic.
            if ((int) contentLayout.getTag() != viewPager.getCurrentItem()) {
                onTabSelected(viewPager.getCurrentItem(), tabAlwaysCenter, INDICATOR_SELECTED);
            }
            // With INDICATOR_SELECTED the method returns here; onTabSelected has already
            // invalidated if a resync happened.
            if (tabIndicatorType != INDICATOR_FOLLOW) {
                return;
            }
            this.positionOffset = position + positionOffset;
            // Styling switches halfway through a swipe: fraction 0.4 keeps tab position selected,
            // 0.6 selects position + 1.
            int newPosition = positionOffset < 0.5 ? position : position + 1;//用于修改当前索引字体
            //设置tab选中状态，根据offset判断
            for (int i = 0; i < getTabCount(); i++) {
                if (i != newPosition) {
                    getTabAt(i).unselectState(getData(i));
                }
            }
            getTabAt(newPosition).selectState(getData(newPosition));
            // Stops any selection animation so it does not overwrite the finger-driven position.
            if (valueAnimator != null && valueAnimator.isStarted()) {
                valueAnimator.cancel();
            }
            if (tabAlwaysCenter) {
                scrollToTab(this.positionOffset);
            }
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // In FOLLOW mode it passes -1 so positionOffset stays driven by onPageScrolled; otherwise
        // it passes 0 (the INDICATOR_FOLLOW value) to animate the indicator to the page.
        onTabSelected(position, false, tabIndicatorType != INDICATOR_FOLLOW ? INDICATOR_FOLLOW : -1);
    }

    public void setOnDrawCallback(DrawCallback drawCallback) {
        this.drawCallback = drawCallback;
    }

    public void setOnTabItemClickListener(TabItemClickListener tabItemClickListener) {
        this.tabItemClickListener = tabItemClickListener;
    }

    /**
     * Replaces the data and the tab views. Each tab gets rounded base margins plus split-line
     * room, e.g. left margin 10, separator width 2 and right margin 4 give 10 + 5 = 15. The first
     * and last tabs get no room on their outer side when splitLineSpaceStartEnd is false.
     */
    public <F, T> void setTabItems(List<F> datas) {
        this.datas.clear();
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
        contentLayout.removeAllViews();
        if (datas != null && tabItemCreator != null) {
            TabItemView tabItem;
            LinearLayout.LayoutParams layoutParams;
            for (int i = 0; i < datas.size(); i++) {
                tabItem = tabItemCreator.createTabItem(getContext(), i);
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) (tabLeftMargin + 0.5);
                if (splitLineSpaceStartEnd || i != 0) {
                    layoutParams.leftMargin += (int) (tabSplitLineRigahtMargin + tabSplitLineWidth / 2);
                }
                layoutParams.rightMargin = (int) (tabRightMargin + 0.5);
                if (splitLineSpaceStartEnd || i != datas.size() - 1) {
                    layoutParams.rightMargin += (int) (tabSplitLineLeftMargin + tabSplitLineWidth / 2);
                }
                setTabViewSpace(tabItem);
                tabItem.setLayoutParams(layoutParams);
                tabItem.setOnClickListener(this);
                tabItem.unselectState(getData(i));
                contentLayout.addView(tabItem);
            }
            // Reapplies the stored index after the new tabs are laid out, because
            // calculateIndicator needs their getX and getWidth; the index from before the
            // replacement is kept, and if it is now out of range no tab is selected.
            contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    setTabSelectIndex((int) contentLayout.getTag());
                }
            });
        } else {
            // Null data clears the selection; an empty list keeps the old tag.
            contentLayout.setTag(-1);
        }
    }

    /**
     * A null array becomes a null list, which clears all tabs.
     */
    public <F> void setTabItems(F... datas) {
        setTabItems(datas == null ? null : Arrays.asList(datas));
    }

    /**
     * With a pager, changing its page triggers onPageSelected, which selects the tab; when the
     * page does not change, no callback comes, so the tab is selected here. Type 0 animates the
     * indicator.
     */
    public void setTabSelectIndex(int index) {
        if (viewPager != null) {
            int positionItem = viewPager.getCurrentItem();
            viewPager.setCurrentItem(index);
            //1.当前项与所设置项相同，则手动进行tab选中
            if (viewPager.getCurrentItem() == positionItem) {
                onTabSelected(index, tabAlwaysCenter, 0);
            }
            //2.viewpager选中后的回调中也会去进行选中tab的操作,可以省略
        } else {
            onTabSelected(index, tabAlwaysCenter, 0);
        }
    }

    /**
     * 两种方式显示页面=====
     * 1.tabView先进行tab选中，然后再进行页面选中
     * 2.页面先进行选中，然后回调中进行tab选中操作
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(this);
            setTabSelectIndex(this.viewPager.getCurrentItem());
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorAnimator {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorGravity {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorType {
    }

    /**
     * drawStart paints beneath the tabs and drawFinish above the indicator; both receive the
     * current fractional position.
     */
    public interface DrawCallback {
        void drawStart(Canvas canvas, float positionOffset);

        void drawFinish(Canvas canvas, float positionOffset);
    }

    /**
     * onTabClick receives the previous and the clicked index; onTabReclick fires when the selected
     * tab is clicked again.
     */
    public interface TabItemClickListener {
        void onTabClick(int oldIndex, int newIndex);

        void onTabReclick(int index);
    }

    /**
     * F is the stored item type, T the type handed to the view and V the view type; createTabItem
     * is called once per item with its index, and transform may be overridden to convert items.
     */
    public abstract static class TabItemCreator<F, T, V extends TabItemView<T>> {
        public abstract V createTabItem(Context context, int index);

        /**
         * Unchecked cast: with erasure no check happens here, so a wrong item type only fails
         * where the view uses it.
         */
        public T transform(F data) {
            return (T) data;
        }
    }

    /**
     * Base for tab views: the constructor calls setView, so a subclass's setView runs before that
     * subclass's field initializers. The LinearLayout params set here are replaced by setTabItems.
     */
    public abstract static class TabItemView<T> extends FrameLayout {
        private View contentView;

        public TabItemView(Context context) {
            super(context);
            init(context);
        }

        public TabItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            contentView = setView(context);
            addView(contentView);
        }

        public View getContentView() {
            return contentView;
        }

        /**
         * Unchecked cast to the caller's requested view type; null when setView returned null.
         */
        public <V extends View> V getView(int id) {
            return contentView == null ? null : (V) contentView.findViewById(id);
        }

        /**
         * Called with the transformed item from getData, which may be null.
         */
        public abstract void selectState(T t);

        protected abstract View setView(Context context);

        public abstract void unselectState(T t);
    }

    /**
     * Geometry holder filled by calculateIndicator; fields ending in _1 describe the current tab
     * and those ending in _2 the next tab or an off-strip point.
     */
    private class IndicatorBean {
        private float indicatorCenterX;
        private float indicatorCenterY;
        private float indicatorEndY;
        private float indicatorHeight;
        private float indicatorStartY;
        private float offset;
        private float tabCenterX;
        private float tabCenterX_1;
        private float tabCenterX_2;
        private float tabEndFillX_1;
        private float tabEndFillX_2;
        private float tabEndX_1;
        private float tabEndX_2;
        private float tabStartFillX_1;
        private float tabStartFillX_2;
        private float tabStartX_1;
        private float tabStartX_2;
        private float tabWidth_1;
        private float tabWidth_2;

        public float getIndicatorCenterX() {
            return indicatorCenterX;
        }

        public float getIndicatorCenterY() {
            return indicatorCenterY;
        }

        public float getIndicatorEndY() {
            return indicatorEndY;
        }

        public float getIndicatorHeight() {
            return indicatorHeight;
        }

        public float getIndicatorStartY() {
            return indicatorStartY;
        }

        public float getOffset() {
            return offset;
        }

        public float getTabCenterX() {
            return tabCenterX;
        }

        public float getTabCenterX_1() {
            return tabCenterX_1;
        }

        public float getTabCenterX_2() {
            return tabCenterX_2;
        }

        public float getTabEndFillX_1() {
            return tabEndFillX_1;
        }

        public float getTabEndFillX_2() {
            return tabEndFillX_2;
        }

        public float getTabEndX_1() {
            return tabEndX_1;
        }

        public float getTabEndX_2() {
            return tabEndX_2;
        }

        public float getTabStartFillX_1() {
            return tabStartFillX_1;
        }

        public float getTabStartFillX_2() {
            return tabStartFillX_2;
        }

        public float getTabStartX_1() {
            return tabStartX_1;
        }

        public float getTabStartX_2() {
            return tabStartX_2;
        }

        public float getTabWidth_1() {
            return tabWidth_1;
        }

        public float getTabWidth_2() {
            return tabWidth_2;
        }

        public void setIndicatorCenterX(float indicatorCenterX) {
            this.indicatorCenterX = indicatorCenterX;
        }

        public void setIndicatorCenterY(float indicatorCenterY) {
            this.indicatorCenterY = indicatorCenterY;
        }

        public void setIndicatorEndY(float indicatorEndY) {
            this.indicatorEndY = indicatorEndY;
        }

        public void setIndicatorHeight(float indicatorHeight) {
            this.indicatorHeight = indicatorHeight;
        }

        public void setIndicatorStartY(float indicatorStartY) {
            this.indicatorStartY = indicatorStartY;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }

        public void setTabCenterX(float tabCenterX) {
            this.tabCenterX = tabCenterX;
        }

        public void setTabCenterX_1(float tabCenterX_1) {
            this.tabCenterX_1 = tabCenterX_1;
        }

        public void setTabCenterX_2(float tabCenterX_2) {
            this.tabCenterX_2 = tabCenterX_2;
        }

        public void setTabEndFillX_1(float tabEndFillX_1) {
            this.tabEndFillX_1 = tabEndFillX_1;
        }

        public void setTabEndFillX_2(float tabEndFillX_2) {
            this.tabEndFillX_2 = tabEndFillX_2;
        }

        public void setTabEndX_1(float tabEndX_1) {
            this.tabEndX_1 = tabEndX_1;
        }

        public void setTabEndX_2(float tabEndX_2) {
            this.tabEndX_2 = tabEndX_2;
        }

        public void setTabStartFillX_1(float tabStartFillX_1) {
            this.tabStartFillX_1 = tabStartFillX_1;
        }

        public void setTabStartFillX_2(float tabStartFillX_2) {
            this.tabStartFillX_2 = tabStartFillX_2;
        }

        public void setTabStartX_1(float tabStartX_1) {
            this.tabStartX_1 = tabStartX_1;
        }

        public void setTabStartX_2(float tabStartX_2) {
            this.tabStartX_2 = tabStartX_2;
        }

        public void setTabWidth_1(float tabWidth_1) {
            this.tabWidth_1 = tabWidth_1;
        }

        public void setTabWidth_2(float tabWidth_2) {
            this.tabWidth_2 = tabWidth_2;
        }
    }

    /**
     * Inner class, so each instance reads the enclosing TabView's padding, text size and colours;
     * the text view's tag holds a Boolean selected flag.
     */
    public class TabItem<T extends String> extends TabView.TabItemView<T> {
        /**
         * Must have no initializer: setView assigns it during the super constructor, and an
         * initializer would run afterwards and reset it to null.
         */
        private TextView textView;
        /**
         * These initializers run after setView, copying the enclosing view's colours at
         * construction time; setView must not rely on them.
         */
        private int selectTextColor = tabSelectTextColor;
        private int unselectTextColor = tabUnselectTextColor;

        public TabItem(Context context) {
            super(context);
        }

        /**
         * Re-runs the current state with the existing text to reapply its colour; the Boolean cast
         * relies on setView having set the tag.
         */
        private void updateText() {
            if ((boolean) textView.getTag()) {
                selectState((T) getText());
            } else {
                unselectState((T) getText());
            }
        }

        public String getText() {
            return textView.getText() == null ? null : textView.getText().toString();
        }

        public TextView getTextView() {
            return textView;
        }

        @Override
        public void selectState(T t) {
            textView.setTag(true);
            textView.setText(t);
            textView.setTextColor(selectTextColor);
        }

        public void setSelectTextColor(int selectTextColor) {
            this.selectTextColor = selectTextColor;
            // Applied immediately only when this tab is selected; otherwise it takes effect at the
            // next selectState. With no selection getTabAt(-1) returns null, so the check fails.
            if (getTabAt(getTabSelectIndex()) == this) {
                textView.setTextColor(this.selectTextColor);
            }
        }

        public void setText(T text) {
            textView.setText(text);
        }

        public void setUnselectTextColor(int unselectTextColor) {
            this.unselectTextColor = unselectTextColor;
            // Applied immediately unless this tab is the selected one; a selected tab picks it up
            // at its next unselectState.
            if (getTabAt(getTabSelectIndex()) != this) {
                textView.setTextColor(this.unselectTextColor);
            }
        }

        @Override
        protected View setView(Context context) {
            textView = new TextView(context);
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setPadding((int) (tabLeftPadding + 0.5), 0, (int) (tabRightPadding + 0.5), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            textView.setGravity(Gravity.CENTER);
            textView.setTag(false);
            return textView;
        }

        @Override
        public void unselectState(T t) {
            textView.setTag(false);
            textView.setText(t);
            textView.setTextColor(unselectTextColor);
        }
    }
}
