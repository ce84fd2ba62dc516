/*
 * Hosts AdjustSortTypeFragment, placing it by replace into the team_circle_fragment container of
 * the reused team-circle layout, which swaps out any fragment already there.
 */
package com.jp.knowledge.activity;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.AdjustSortTypeFragment;

public class AdjustSortTypeActivity extends SlidingActivity{

    @Override
    protected int getResourceId() {
        return R.layout.activity_team_circle;
    }

    @Override
    protected void init() {
        getSupportFragmentManager().beginTransaction().replace(R.id.team_circle_fragment,new AdjustSortTypeFragment())
                .commit();
    }
}
