/*
 * Reuses the AdjustSortTypeActivity screen but fills its team_circle_fragment container with a new
 * OrganizeKnowledgeSelectFragment.
 */
package com.jp.knowledge.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jp.knowledge.R;
import com.jp.knowledge.fragment.OrganizeKnowledgeSelectFragment;

/**
 * 描述:选择知识组织类型
 */
public class OrganizeKnowledgeSelectActivity extends AdjustSortTypeActivity {

    /**
     * Does not call the parent's init, so only this fragment setup runs.
     */
    @Override
    protected void init() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        OrganizeKnowledgeSelectFragment selectFragment = new OrganizeKnowledgeSelectFragment();
        ft.replace(R.id.team_circle_fragment, selectFragment).commit();
    }
}
