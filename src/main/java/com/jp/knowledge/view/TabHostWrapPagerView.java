/*
 * Links a ViewPager of fragments with a RecyclerView of tabs driven by HeadLineTabAdapter.
 * Selecting a tab item moves the pager, and settling on a page scrolls the tab list to it, marks
 * it selected and notifies an optional listener. init sets up both directions, but installs the
 * page adapter and page listener only when the fragment list is not empty.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jp.knowledge.adapter.HeadLineTabAdapter;
import com.jp.knowledge.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TabHostWrapPagerView extends ViewPager {

    private Context mContext;

    private HeadLineTabAdapter attentionAdapter;

    private RecyclerView recyclerView;
    private PagerChangedListener pagerChangedListener;

    public TabHostWrapPagerView(Context context) {
        super(context);
        mContext = context;
    }

    public TabHostWrapPagerView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    /**
     * The recycler view and the adapter are stored for onPageSelected, which uses both without
     * null checks, so both must be given whenever there are pages.
     */
    public void init(RecyclerView recyclerView, HeadLineTabAdapter adapter, FragmentManager fragmentManager, List<Fragment> fragmentList) {
        this.recyclerView=recyclerView;
        this.attentionAdapter=adapter;
        if (attentionAdapter != null) {
            attentionAdapter.setOnItemSelectListener(new HeadLineTabAdapter.OnItemSelectListener() {
                @Override
                public void onItemSelect(int position) {
                    setCurrentItem(position);
                }
            });
        }
        // With an empty list, no page adapter or page listener is set, so tab selections have no
        // pages to switch to.
        if (!fragmentList.isEmpty()) {
            TabFragmentAdapter mPageAdapter = new TabFragmentAdapter(fragmentManager, fragmentList);
            setAdapter(mPageAdapter);
            setOnPageChangeListener(mPageChange);
        }
    }

    OnPageChangeListener mPageChange = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Logs the tab width at error level on every page change.
            LogUtils.logError("attentionAdapter.getItemWidth()="+attentionAdapter.getItemWidth());
            // Scrolls the tab for the new page into view before marking it selected.
            recyclerView.smoothScrollToPosition(position);
            attentionAdapter.selectTab(position);
            if(pagerChangedListener!=null){
                // Called after the tab adapter is updated, so the listener sees the new selection.
                pagerChangedListener.pagerChanged(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           // Only logs the scroll progress; the tab list does not follow partial scrolls.
           LogUtils.logError("positionOffset="+positionOffset+"--------positionOffsetPixels==="+positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public static class TabFragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();

        public TabFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
            super(fragmentManager);
            // Keeps the caller's list itself, so later changes to it show through getItem and
            // getCount.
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

    public void setPagerChangedListener(PagerChangedListener pagerChangedListener) {
        this.pagerChangedListener = pagerChangedListener;
    }


    public interface PagerChangedListener{
        void pagerChanged(int position);
    }
}
