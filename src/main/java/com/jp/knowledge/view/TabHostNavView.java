/*
 * Draws a full-width row of equal tabs with an underline indicator below it, and reports tapped
 * tabs to a listener. initView rebuilds the tabs and the line from the names, the optional icons
 * and the optional colors. refreshTab recolors the tabs, and setIndicatorLinePosition moves the
 * line by changing its left margin. Both are driven from outside, for example by TabHostPagerView
 * while pages scroll. Each setmNavNamesLs overload stores its arguments and then rebuilds.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class TabHostNavView extends LinearLayout {

    private Context mContext;

    public List<String> mNavNamesLs = new ArrayList<>();

    private int[] imgs;
    /**
     * Color resource ids per tab; when present, colors[0] tints the first tab and the line at
     * build time, and refreshTab reads colors[index] for the selected tab.
     */
    private int[] colors;

    public LinearLayout mTabNavLly;
    public View mLineV;

    private int mLineHeight = 5;
    private int mDistance = 5;

    public TabHostNavView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TabHostNavView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initView();
    }

    public TabHostNavView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        mContext = context;
        initView();
    }

    public int getItemWidth() {
        // The tab width assumes the row spans the whole screen; e.g. a 1080-pixel screen with 3
        // names gives 360.
        return mNavNamesLs == null || mNavNamesLs.size() == 0 ? 0 : DensityUtil.getScreenWidth() / mNavNamesLs.size();
    }

    public void initView() {
        if (mNavNamesLs.isEmpty()) {
            mNavNamesLs.add("TAB_ONE");
            mNavNamesLs.add("TAB_TWO");
        }

        // Removes the old tabs and the reused line, so the line can be added again below the new
        // row.
        removeAllViews();

        LayoutParams laParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(laParam);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.gray_bg);

        mTabNavLly = new LinearLayout(mContext);
        mTabNavLly.setLayoutParams(laParam);
        mTabNavLly.setOrientation(LinearLayout.HORIZONTAL);

        int tabCount = mNavNamesLs.size();
        for (int index = 0; index < tabCount; ++index) {
            LayoutParams nameParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT, -2);
            // Replaces the weight passed to the constructor, so every tab gets an equal share of
            // the row.
            nameParam.weight = 1;
            TextView nameTv = new TextView(mContext);
            nameTv.setLayoutParams(nameParam);
            nameTv.setText(mNavNamesLs.get(index));

            if (imgs != null) {
                nameTv.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(imgs[index]), null, null);
            }

            if (colors != null) {
                nameTv.setTextColor(getResources().getColor(index == 0 ? colors[0] : R.color.font_black_think));
            } else {
                nameTv.setTextColor(getResources().getColor(index == 0 ? R.color.theme_color : R.color.font_black_think));
            }

            nameTv.setTextSize(14);
            nameTv.setPadding(mDistance, mDistance, mDistance, mDistance);
            nameTv.setGravity(Gravity.CENTER);
            nameTv.setTag(index);
            nameTv.setOnClickListener(mOnclick);
            mTabNavLly.addView(nameTv);
        }
        addView(mTabNavLly);

        // The line is one tab wide minus a margin on each side; with 360-pixel tabs and mDistance
        // 5 it is 350 pixels.
        int lineWidth = getItemWidth() - mDistance * 2;

        LayoutParams lineParam = new LayoutParams(lineWidth, mLineHeight);
        lineParam.leftMargin = mDistance;
        // The line view is created once and reused across rebuilds; the new params reset its left
        // margin to mDistance.
        if (mLineV == null) {
            mLineV = new View(mContext);
        }
        mLineV.setLayoutParams(lineParam);
        if (colors != null) {
            mLineV.setBackgroundColor(getResources().getColor(colors[0]));
        } else {
            mLineV.setBackgroundColor(getResources().getColor(R.color.theme_color));
        }
        addView(mLineV);
    }

    public void refreshTab(int index) {
        if (mTabNavLly != null && index >= 0) {
            int tabCount = mTabNavLly.getChildCount();
            for (int i = 0; i < tabCount; ++i) {
                if (mTabNavLly.getChildAt(i) instanceof TextView) {
                    // With colors set, the selected tab and the line both take colors[index], so
                    // the array needs an entry for every index passed in; unselected tabs turn
                    // light gray.
                    if (colors != null) {
                        ((TextView) mTabNavLly.getChildAt(i)).setTextColor(getResources().getColor(i == index ? colors[index] : R.color.font_gray_light));
                        // Runs once per tab but sets the same color each time for the given index.
                        mLineV.setBackgroundResource(colors[index]);
                    } else {
                        ((TextView) mTabNavLly.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.theme_color : R.color.font_gray_light));
                    }
                }
            }
        }
    }

    /**
     * position is the pixel offset of the selected tab's left edge; mDistance is added to keep the
     * inset, so position 360 gives a margin of 365.
     */
    public void setIndicatorLinePosition(int position) {
        LayoutParams paramsLine = (LayoutParams) mLineV.getLayoutParams();
        paramsLine.leftMargin = mDistance + position;
        mLineV.setLayoutParams(paramsLine);
    }

    View.OnClickListener mOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnTabSelectListener != null) {
                // Reports the index stored in the tab's tag; the tab colors are not changed here.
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

    public void setmNavNamesLs(List<String> mNavNamesLs) {
        this.mNavNamesLs = mNavNamesLs;
        initView();
    }

    public void setmNavNamesLs(List<String> mNavNamesLs, int[] imgs) {
        this.imgs = imgs;
        this.mNavNamesLs = mNavNamesLs;
        initView();
    }

    public void setmNavNamesLs(List<String> mNavNamesLs, int[] imgs, int[] colors) {
        this.colors = colors;
        this.imgs = imgs;
        this.mNavNamesLs = mNavNamesLs;
        initView();
    }
}
