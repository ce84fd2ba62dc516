/*
 * Reuses ProductEvaluationActivity as a two-tab screen, one JobKnowledgeDetailFragment per tab,
 * both keyed by the intent's "id", with the sort drawer hidden and locked closed.
 */
package com.jp.knowledge.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.jp.knowledge.fragment.JobKnowledgeDetailFragment;

public class JobKnowledgeDetailActivity extends ProductEvaluationActivity {


    protected String id;

    @Override
    protected void init() {
        // Read before super.init() so the id is set before the fragment and search hooks use it.
        id = getIntent().getStringExtra("id");
        super.init();
    }

    @Override
    protected void initRightMenu() {
        sortBtn.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void initTabLayout() {
        String[] names = new String[] {"推荐","最热"};
        tabView.setTabItems(names);
        tabView.setupWithViewPager(viewPager);
    }

    @Override
    protected void initFragment() {
        // The two fragments use modes 1 and 2 and match the two tab names in order.
        fragments.add(JobKnowledgeDetailFragment.newInstance(1, id));
        fragments.add(JobKnowledgeDetailFragment.newInstance(2, id));
    }

    @Override
    protected void gotoSearch() {
        SearchSimpleActivity.gotoSearch(mContext, id, 13, 2, 2);
    }
}
