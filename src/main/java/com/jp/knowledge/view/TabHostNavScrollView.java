/*
 * Builds a horizontally scrolling row of clickable text tabs from a list of names and optional top
 * icons, and tells a listener which tab was tapped. initView rebuilds the whole row and runs again
 * on each setmNavNamesLs call. refreshTab only recolors the existing tabs to mark one as selected.
 * The row does not change its selection by itself, so the listener has to call refreshTab after a
 * tap.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;

import java.util.ArrayList;
import java.util.List;

public class TabHostNavScrollView extends HorizontalScrollView {
    private Context mContext;

    /**
     * Filled with two placeholder names when empty, so the row is never built without tabs.
     */
    public List<String> mNavNamesLs = new ArrayList<>();

    /**
     * Drawable ids for the top icons, read at the same index as each name, so when set the array
     * needs at least as many entries as there are names.
     */
    private int[] imgs;

    public LinearLayout contentLayout;
    public View mLineV;

    private int mLineHeight = 5;
    private int mDistance = 5;

    public TabHostNavScrollView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TabHostNavScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initView();
    }

    public TabHostNavScrollView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        mContext = context;
        initView();
    }

    public void initView() {
        // Clears the previous row so that repeated calls replace the tabs instead of stacking
        // them.
        removeAllViews();
        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        if (mNavNamesLs.isEmpty()) {
            mNavNamesLs.add("TAB_ONE");
            mNavNamesLs.add("TAB_TWO");
        }
        mainLayout.removeAllViews();
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setBackgroundResource(R.color.gray_bg);

        // Only this horizontal layout is added as the scroll view's child; every tab goes into it.
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        int tabCount = mNavNamesLs.size();
        for (int index = 0; index < tabCount; ++index) {
            // The weight equals the name's character count, so longer names get more width; e.g.
            // names of 2 and 4 characters split the space 1 to 2.
            LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, mNavNamesLs.get(index).length());
            TextView nameTv = new TextView(mContext);
            nameTv.setLayoutParams(nameParam);
            nameTv.setText(mNavNamesLs.get(index));
            if (imgs != null) {
                nameTv.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(imgs[index]), null, null);
            }

            // After every rebuild the first tab starts highlighted, whatever tab was selected
            // before.
            nameTv.setTextColor(getResources().getColor(index == 0 ? R.color.theme_color : R.color.black));
            nameTv.setTextSize(14);
            nameTv.setPadding(mDistance, mDistance, mDistance, mDistance);
            nameTv.setGravity(Gravity.CENTER);
            // The index stored as the tag is the value mOnclick reports to the listener.
            nameTv.setTag(index);
            nameTv.setOnClickListener(mOnclick);
            contentLayout.addView(nameTv);
        }

        addView(contentLayout);
    }

    public void refreshTab(int index) {
        // A negative index leaves the colors unchanged; an index past the last tab turns every tab
        // black.
        if (contentLayout != null && index >= 0) {
            int tabCount = contentLayout.getChildCount();
            for (int i = 0; i < tabCount; ++i) {
                if (contentLayout.getChildAt(i) instanceof TextView) {
                    ((TextView) contentLayout.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.theme_color : R.color.black));
                }
            }
        }
    }

    View.OnClickListener mOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnTabSelectListener != null) {
                mOnTabSelectListener.onTabSelect((Integer) v.getTag());
            }
        }
    };

    private OnTabSelectListener mOnTabSelectListener;

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        mOnTabSelectListener = onTabSelectListener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(int index);
    }

    /**
     * Replaces the list reference and rebuilds the row; icons from an earlier two-argument call
     * stay in use.
     */
    public void setmNavNamesLs(List<String> mNavNamesLs) {
        this.mNavNamesLs = mNavNamesLs;
        initView();
    }

    public void setmNavNamesLs(List<String> mNavNamesLs, int[] imgs) {
        this.imgs = imgs;
        this.mNavNamesLs = mNavNamesLs;
        initView();
    }

}
