/*
 * Tools detail screen built on JobKnowledgeDetailActivity that hides the right toolbar icon and
 * fills the inherited pager with three PositionToolsDetailFragment pages for the same id.
 */
package com.jp.knowledge.activity;

import android.view.View;

import com.jp.knowledge.fragment.PositionToolsDetailFragment;

/**
 * 岗位工具详情
 */
public class PositionToolsDetailActivity extends JobKnowledgeDetailActivity{

    @Override
    protected void init() {
        // The parent's init runs first, so rightIcon is hidden only after the parent has set it
        // up.
        super.init();
        rightIcon.setVisibility(View.GONE);
    }



    @Override
    protected void initFragment() {
        // Types 1, 2 and 3 match, in order, the three tab labels set in initTabLayout.
        fragments.add(PositionToolsDetailFragment.newInstance(1,id));
        fragments.add(PositionToolsDetailFragment.newInstance(2,id));
        fragments.add(PositionToolsDetailFragment.newInstance(3,id));
    }

    @Override
    protected void initTabLayout() {
        tabView.setTabItems(new String[]{"最新","最热","精选"});
        tabView.setupWithViewPager(viewPager);
    }

}
