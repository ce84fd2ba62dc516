/*
 * Builds a horizontally scrolling row of ItemView labels and tracks which one is highlighted.
 * addItems creates one ItemView per name, tags it with its array index and appends it to the inner
 * LinearLayout. Clicks are passed to the ItemChangeListerner with that stored index. Callers move
 * the highlight through selectedCur, setDefult and clearDefault, which recolor items by list
 * index, while updateItem rebuilds every item and keeps the current index highlighted. itemViews
 * is created only in addItems, so the index-based methods need addItems to have run first.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jp.knowledge.R;
import com.jp.knowledge.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TopItemView extends HorizontalScrollView implements View.OnClickListener {
    private HorizontalScrollView contentView;
    private Context mContext;
    private List<ItemView> itemViews;
    /**
     * Index that addItem colors with theme_color while building items; updateItem copies
     * curPostion into it before a rebuild.
     */
    private int selectedPostion = 0;
    private int curPostion = 0;
    private int lastPostion = 0;
    private LinearLayout itemLayout;
    private ItemChangeListerner itemchange;

    public TopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor, and the one-argument constructor that delegates to it, stores the
     * context and inflates the inner layout.
     */
    public TopItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        init();
    }

    public TopItemView(Context context) {
        this(context, null);
    }

    /**
     * 新增item并显示
     */
    private void addItem(String text, int pos) {
        ItemView itemView = new ItemView(mContext);
        itemView.setPostion(pos);
        itemView.setName(text);
        itemViews.add(pos, itemView);
        if (selectedPostion == pos) {
            itemView.setNameColor(R.color.theme_color);
        }
        itemLayout.addView(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * 初始化主要控件等
     */
    private void init() {
        contentView = (HorizontalScrollView) LayoutInflater.from(mContext).inflate(
                R.layout.top_item_main, null);
        addView(contentView);
        itemLayout = (LinearLayout) contentView.findViewById(R.id.items);
    }

    /**
     * 添加item
     */
    public void addItems(String[] names) {
        int len = names.length;
        // A fresh list replaces any earlier one, so earlier ItemViews can no longer be reached
        // through the index methods.
        itemViews = new ArrayList<ItemView>();
        for (int i = 0; i < len; i++) {
            addItem(names[i], i);
        }
    }

    /**
     * Moves an entry inside itemViews only and leaves itemLayout's children where they are. For
     * example, mPos 3 and toPos 0 put that item first and shift items 0 to 2 up by one. The moved
     * ItemView keeps its stored position, and onClick still reports that position.
     */
    public void changeItemViews(int mPos, int toPos) {
        ItemView newView = itemViews.get(mPos);
        itemViews.remove(mPos);
        itemViews.add(toPos, newView);
    }

    public void clearDefault() {
        itemViews.get(0).setNameColor(R.color.font_black_think);
        LogUtils.logError("clearDefault========" + itemViews.get(0).getName());
    }

    public LinearLayout getContentView() {
        return itemLayout;
    }

    public int getCurPostion() {
        return curPostion;
    }

    public int[] getItemPositionOnWindow(int index) {
        int[] location = new int[2];
        itemViews.get(index).getLocationInWindow(location);
        return location;
    }

    public int getItemWidth(int index) {
        return itemViews.get(index).getWidth();
    }

    @Override
    public void onClick(View v) {
        ItemView itemView = (ItemView) v;
        int postion = itemView.getPostion();
        if (itemchange != null)
            itemchange.done(itemView, postion);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 选取当前项
     */
    public void selectedCur(int cur) {
        if (cur == curPostion)
            return;

        itemViews.get(cur).setNameColor(R.color.theme_color);
        itemViews.get(lastPostion).setNameColor(R.color.font_black_think);
        // After these two lines both fields hold cur, so the next call uncolors this item. For
        // example, selecting 2 and then 4 colors item 4 and resets item 2.
        curPostion = cur;
        lastPostion = curPostion;
    }

    public void setDefult() {
        itemViews.get(0).setNameColor(R.color.theme_color);
        LogUtils.logError("setDefult========" + itemViews.get(0).getName());
        this.scrollTo(0, 0);
    }

    public void setOnItemChangeListener(ItemChangeListerner itemchange) {
        this.itemchange = itemchange;
    }

    public void updateItem(String[] names) {
        // Carrying curPostion over makes addItem highlight the same index in the rebuilt row.
        selectedPostion = curPostion;
        itemLayout.removeAllViews();
        addItems(names);
    }

    public interface ItemChangeListerner {
        void done(ItemView itemView, int position);
    }

}
