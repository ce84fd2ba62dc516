/*
 * A three-tab selector inflated from a layout. The selected tab view is kept as the tag of the
 * inflated content view, and each tab's own tag holds the index reported outward. Clicking an
 * unselected tab does four things in order: restyles the old and new tabs, moves the selection
 * tag, notifies the listener, then sets the new tab's background. setSelectedTab drives the same
 * onClick path from code.
 */
package com.jp.knowledge.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jp.knowledge.R;

public class IntegralTabView extends FrameLayout implements View.OnClickListener
{
    private View                  contentView;
    private TextView              tabLeft;
    private TextView              tabCenter;
    private TextView              tabRight;

    private OnTabSelectedListener onTabSelectedListener;

    public IntegralTabView(Context context)
    {
        super(context);
        init(context);
    }

    public IntegralTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public IntegralTabView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // Because this view is passed as the root, the returned view is this FrameLayout itself,
        // so the selection tag set below lives on this view.
        contentView = View.inflate(context, R.layout.integral_tab_view, this);
        tabLeft = (TextView) contentView.findViewById(R.id.integral_tab_left);
        tabCenter = (TextView) contentView.findViewById(R.id.integral_tab_center);
        tabRight = (TextView) contentView.findViewById(R.id.integral_tab_right);

        // These tags are the indices passed to onTabSelected and returned by getSelectedTabIndex;
        // the center and right tabs both carry 1.
        tabLeft.setTag(0);
        tabCenter.setTag(1);
        tabRight.setTag(1);

        // The left tab starts selected without going through onClick, so its initial look comes
        // from the layout.
        contentView.setTag(tabLeft);

        tabLeft.setOnClickListener(this);
        tabCenter.setOnClickListener(this);
        tabRight.setOnClickListener(this);
    }

    public int getSelectedTabIndex()
    {
        // Unboxes the selected tab's Integer tag, e.g. 0 right after init.
        return (int) ((View) contentView.getTag()).getTag();
    }

    @Override
    public void onClick(View v)
    {
        // This is a reference comparison: clicking the tab that is already selected changes
        // nothing and does not call the listener.
        if (v != contentView.getTag())
        {
            ((View) contentView.getTag()).setBackground(null);
            ((TextView) contentView.getTag()).setTextColor(getResources().getColor(R.color.theme_color));
            ((TextView)v).setTextColor(getResources().getColor(R.color.white));
            // The selection is moved before the listener runs, so getSelectedTabIndex called
            // inside onTabSelected already returns the new index.
            contentView.setTag(v);

            if (onTabSelectedListener != null)
            {
                onTabSelectedListener.onTabSelected((int) v.getTag());
            }

            // The outer tabs get shaped drawables for their ends, while the center tab gets a
            // plain theme-colour background.
            switch (v.getId())
            {
                case R.id.integral_tab_left:
                    tabLeft.setBackground(getResources().getDrawable(R.drawable.integral_tab_view_left));
                    break;
                case R.id.integral_tab_center:
                    tabCenter.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    break;
                case R.id.integral_tab_right:
                    tabRight.setBackground(getResources().getDrawable(R.drawable.integral_tab_view_right));
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener)
    {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * 程序内设置选中的tab
     */
    public boolean setSelectedTab(int index)
    {
        boolean result = false;

        // Only 0 and 1 are accepted: 0 clicks the left tab and 1 clicks the right tab, whose tag
        // is 1. Any other value returns false and changes nothing. Passing the current index still
        // returns true, even though onClick then does nothing.
        if (index <= 1 && index >= 0)
        {
            result = true;
            onClick(index == 0 ? tabLeft : tabRight);
        }

        return result;
    }

    public interface OnTabSelectedListener
    {
        void onTabSelected(int index);
    }
}
