/*
 * Builds a horizontal tab strip from category beans, one inflated icon-and-title view per bean,
 * with the bean kept as the view's tag. The strip's own tag holds the selected child view. A click
 * recolors the old and new selections and reports the new index to the listener. onMeasure and
 * onLayout give each child an equal share of the width.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.model.BigDataModel;
import com.jp.knowledge.util.ImageLoader2;

import java.util.List;

public class InfoDataDetailBigDataTab extends LinearLayout implements View.OnClickListener {
    private TabItemSelectedListener tabItemSelectedListener;

    public InfoDataDetailBigDataTab(Context context) {
        super(context);
        init();
    }

    public InfoDataDetailBigDataTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoDataDetailBigDataTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void addItem(BigDataModel.CateListBean bigData) {
        // A null bean is skipped, so the item count can be lower than the list size passed to
        // initItem.
        if (bigData != null) {
            View view = View.inflate(getContext(), R.layout.activity_info_data_detail_bigdata_tab_item, null);
            ImageView iconView = (ImageView) view.findViewById(R.id.big_data_item_icon);
            TextView titleView = (TextView) view.findViewById(R.id.big_data_title);
            ImageLoader2.loadImage(getContext(), bigData.getIcon(), iconView);
            titleView.setText(bigData.getName() == null ? "" : bigData.getName());
            view.setTag(bigData);
            addView(view);
            view.setOnClickListener(this);
        }
    }

    public int getClickItem() {
        int index;
        try {
            // The selection lives in this view's tag, and the result is -1 when nothing is
            // selected or the lookup throws.
            index = indexOfChild((View) getTag());
        } catch (Exception e) {
            index = -1;
        }
        return index;
    }

    public int getItemCount() {
        return getChildCount();
    }

    public void initItem(List<BigDataModel.CateListBean> listData) {
        // Clears the children and the selection first, so a null list leaves an empty strip.
        removeAllItems();

        if (listData != null) {
            for (BigDataModel.CateListBean bigData : listData) {
                addItem(bigData);
            }
        }
    }

    public void onClick(View selectedView) {
        // Tapping the tab that is already selected does nothing, so the listener is not called
        // again for it.
        if (selectedView != null && getTag() != selectedView) {
            // 首先，把上一个选择的改变颜色
            View lastSelectedView = (View) getTag();
            if (lastSelectedView != null) {
                lastSelectedView.setBackgroundColor(0);
                ((TextView) lastSelectedView.findViewById(R.id.big_data_title))
                        .setTextColor(getResources().getColor(R.color.font_gray));
            }
            // 然后改变选中的
            selectedView.setBackgroundColor(getResources().getColor(R.color.bg_color_layout));
            ((TextView) selectedView.findViewById(R.id.big_data_title))
                    .setTextColor(getResources().getColor(R.color.theme_color));
            // Stores the new selection, which the next click uses to restore the old tab's colors.
            setTag(selectedView);
            // 判断是否需要调用
            if (tabItemSelectedListener != null) {
                tabItemSelectedListener.onTabItemSelected(indexOfChild(selectedView));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int itemCount = getChildCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                // Integer division splits the width evenly: 900 px over 3 tabs gives 300 each, and
                // 1000 px gives 333 each with 1 px left over.
                getChildAt(i).getLayoutParams().width = getMeasuredWidth() / itemCount;
            }
            // Measures again so the children pick up the widths assigned above.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            getChildAt(i).getLayoutParams().width = getMeasuredWidth() / itemCount;
        }

        super.onLayout(changed, l, t, r, b);
    }

    public void removeAllItems() {
        setTag(null);
        removeAllViews();
    }

    public void removeItem(int index) {
        // If the removed view is the selected one, the stored selection is cleared first so the
        // tag does not keep a detached view.
        if (getTag() == getChildAt(index)) {
            setTag(null);
        }
        removeViewAt(index);
    }

    public void setOnTabItemClickListener(TabItemSelectedListener listener) {
        tabItemSelectedListener = listener;
    }

    public void setSelectedItem(int index) {
        // An index with no child gives null from getChildAt, which onClick ignores.
        onClick(getChildAt(index));
    }

    public static interface TabItemSelectedListener {
        public void onTabItemSelected(int index);
    }
}
