/*
 * Pairs a ViewPager of fragments with a TabHostNavView: tapping a tab switches the page, and
 * scrolling the pages slides the tab underline and moves the highlight. init must be called with
 * the navigation view before these links work. It registers both listeners, records the screen
 * width and sets an adapter only when the fragment list has entries.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class TabHostPagerView extends ViewPager {

    private Context mContext;

    private TabHostNavView mTabNav;
    /**
     * Screen width in pixels, the same basis TabHostNavView.getItemWidth uses, so the line moves
     * one tab width per page.
     */
    private float mScreenWidth;

    private int startX;
    private int startY;
    private boolean intercepted = false;

    public TabHostPagerView(Context context) {
        super(context);
        mContext = context;
    }

    public TabHostPagerView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    public void init(TabHostNavView tabHostNavView, FragmentManager fragmentManager, List<Fragment> fragmentList) {
        mTabNav = tabHostNavView;
        setOnPageChangeListener(mPageChange);
        mScreenWidth = DensityUtil.getScreenWidth();
        mTabNav.setOnTabSelectListener(onTabSelect);
        if (!fragmentList.isEmpty()) {
            TabFragmentAdapter mPageAdapter = new TabFragmentAdapter(fragmentManager, fragmentList);
            setAdapter(mPageAdapter);
        }
    }

    OnPageChangeListener mPageChange = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mTabNav != null) {
                int count = getAdapter().getCount();
                // Converts the scroll position into a pixel offset of one tab width per page; e.g.
                // width 1080, 3 pages and page 1 scrolled halfway give 1.5 × 360 = 540.
                float offset = ((float) position + positionOffset) * (mScreenWidth / count);
                mTabNav.setIndicatorLinePosition((int) offset);
                if (mTabNav != null) {
                    // Doubling the offset moves the highlight to the next tab once the scroll
                    // passes halfway; e.g. page 1 at offset 0.6 gives 2.2, so tab 2 is
                    // highlighted.
                    mTabNav.refreshTab((int) (position + 2 * positionOffset));
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    TabHostNavView.OnTabSelectListener onTabSelect = new TabHostNavView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int index) {
            // The page change then drives onPageScrolled, which updates the line and the
            // highlight.
            setCurrentItem(index);
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    public static class TabFragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();

        public TabFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
            super(fragmentManager);
            // Keeps the caller's list itself, so getItem and getCount reflect that list.
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    private ChangeStatus changeStatus;

    public interface ChangeStatus {
         void change(int position);
    }

    public void setChangeStatus(ChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }

}
