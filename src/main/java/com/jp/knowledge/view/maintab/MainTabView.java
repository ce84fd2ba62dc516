/*
 * Lays out tab items in an equal-width horizontal row under a divider line and tracks which one is
 * selected. The selected index lives in the view's tag, where -1 means none. onClick moves the
 * selection: it unselects the old item, selects the new one and notifies the TabSelectedListener.
 * setSelectIndex, the first addTab and removal of the selected tab all route through it.
 */
package com.jp.knowledge.view.maintab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jp.knowledge.R;

public class MainTabView extends LinearLayout implements View.OnClickListener {
    private TabSelectedListener tabSelectedListener;
    private Paint paint;

    public MainTabView(Context context) {
        super(context);
        init(context);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // -1 marks no selection. onClick reads this tag as the previous index, and getTab(-1)
        // yields null, so no tab is unselected.
        setTag(-1);
        // LinearLayout skips onDraw by default, and this lets onDraw paint the top divider.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Extra top padding equal to the divider width, rounded to the nearest pixel, keeps tab
        // content off the line drawn at y = 0.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (context.getResources().getDimension(R.dimen.line_heigth) + 0.5), getPaddingRight(), getPaddingBottom());

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.line_gray));
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.line_heigth));
    }

    public boolean addTab(MainTabItemView item) {
        return addTab(item, getTabCount());
    }

    /**
     * Accepts indexes 0 through getTabCount(). With 3 tabs, 3 appends and 4 returns false. Width 0
     * with weight 1 splits the row equally. The first tab is drawn selected and later ones
     * unselected.
     */
    public boolean addTab(MainTabItemView item, int index) {
        if (index < 0 || index > getTabCount()) {
            return false;
        }
        LayoutParams param = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        item.setLayoutParams(param);
        item.setOnClickListener(this);
        if (getChildCount() == 0) {
            item.selectState();
        } else {
            item.unselectState();
        }
        addView(item, index);

        // For the first tab this goes through onClick with from -1, so the listener receives
        // onTabSelect(-1, 0).
        if (getTabCount() == 1) {
            setSelectIndex(0);
        }
        return true;
    }

    public int getSelectIndex() {
        return (int) this.getTag();
    }

    /**
     * Returns null when the index is out of range or the child is not a MainTabItemView, because
     * the failed cast is swallowed.
     */
    public MainTabItemView getTab(int index) {
        MainTabItemView result = null;
        try {
            result = (MainTabItemView) getChildAt(index);
        } catch (Exception e) {
        }
        return result;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public int indexOfTab(MainTabItemView tabView) {
        return indexOfChild(tabView);
    }

    @Override
    public void onClick(View newSelectedTab) {
        int from = (int) this.getTag();
        int to = indexOfChild(newSelectedTab);
        // Clicking the selected tab again only fires onTabReselect; the states and the tag stay
        // unchanged.
        if (to == from) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselect(to);
            }
        } else {
            this.setTag(to);
            // Despite its name, selected holds the previously selected tab, which gets unselected,
            // and unSelected holds the new one.
            MainTabItemView selected = getTab(from);
            MainTabItemView unSelected = getTab(to);
            if (selected != null) {
                selected.unselectState();
            }
            if (unSelected != null) {
                unSelected.selectState();
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelect(from, to);
                return;
            }
            return;
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, this.getWidth(), 0, paint);
    }

    public void removeAllTab() {
        removeAllViews();
        setTag(-1);
    }

    /**
     * Returns the index the tab had, or -1 when it is not a child, in which case nothing is
     * removed.
     */
    public int removeTab(MainTabItemView tabView) {
        int index = indexOfChild(tabView);
        if (index >= 0) {
            removeTab(index);
        }
        return index;
    }

    public boolean removeTab(int index) {
        if (index < 0 || index >= getChildCount())
            return false;
        removeViewAt(index);
        // Keeps the tag on the same tab. Removing the selected tab moves the selection to the
        // first tab through onClick from -1. Removing an earlier tab shifts the index down, so
        // with tab 2 selected, removing tab 0 makes the tag 1.
        if (getChildCount() == 0) {
            setTag(-1);
        } else {
            int selectIndex = (int) getTag();
            if (index == selectIndex) {
                setTag(-1);
                onClick(getChildAt(0));
            } else if (index < selectIndex) {
                setTag(selectIndex - 1);
            }
        }
        return true;
    }

    /**
     * Out-of-range indexes are ignored. A valid index behaves like a user click, including
     * onTabReselect when that tab is already selected.
     */
    public void setSelectIndex(int index) {
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        onClick(getTab(index));
    }

    /**
     * sets a callback whenever one of the main tabs is selected
     *
     * @param callback The callback that gets notified when a new tab is selected
     */
    public void setTabSelectedListener(TabSelectedListener callback) {
        this.tabSelectedListener = callback;
    }

    /**
     * Base class for one tab. Every constructor calls init, which adds the view returned by
     * setTabView. Init runs before subclass field initializers, so an override must call
     * super.init before it looks up child views.
     */
    public abstract static class MainTabItemView extends FrameLayout {
        public MainTabItemView(Context context) {
            super(context);
            init();
        }

        public MainTabItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public MainTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        /**
         * 根据id查找控件
         */
        public <T extends View> T getView(int id) {
            return (T) findViewById(id);
        }

        protected void init() {
            addView(setTabView());
        }

        public abstract void selectState();

        public abstract View setTabView();

        public abstract void unselectState();
    }
    public interface TabSelectedListener {
        void onTabReselect(int index);

        void onTabSelect(int from, int to);
    }

}
