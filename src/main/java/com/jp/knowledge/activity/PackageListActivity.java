/*
 * Reuses the ProductEvaluationActivity screen with its own action values and three
 * PackageListFragment pages, built with arguments 1, 2 and 8 in that order.
 */
package com.jp.knowledge.activity;

import com.jp.knowledge.fragment.PackageListFragment;

public class PackageListActivity extends ProductEvaluationActivity {

    @Override
    protected void initAction() {
        action = 1;
        recommendAction = 26;
    }

    @Override
    protected void initFragment() {
        fragments.add(PackageListFragment.newInstance(1));
        fragments.add(PackageListFragment.newInstance(2));
        fragments.add(PackageListFragment.newInstance(8));
    }
}
