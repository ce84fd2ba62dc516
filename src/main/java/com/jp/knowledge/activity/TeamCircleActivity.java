/*
 * Hosts one TeamCircleFragment and passes it the companyId extra, both when the screen is created
 * and when a new intent arrives.
 */
package com.jp.knowledge.activity;

import android.content.Intent;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.TeamCircleFragment;

public class TeamCircleActivity extends SlidingActivity {
    private TeamCircleFragment teamCircleFragment;
    @Override
    protected int getResourceId() {
        return R.layout.activity_team_circle;
    }

    @Override
    protected void init() {
        if (teamCircleFragment == null) {
            teamCircleFragment = new TeamCircleFragment();
        }
        teamCircleFragment.setOpenFragmentCompanyId(getIntent().getStringExtra("companyId"));
        // Puts the fragment into the team_circle_fragment container.
        getSupportFragmentManager().beginTransaction().replace(R.id.team_circle_fragment, teamCircleFragment).commit();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only updates the stored companyId; the fragment is not replaced again.
        if (teamCircleFragment != null) {
            teamCircleFragment.setOpenFragmentCompanyId(intent.getStringExtra("companyId"));
        }
    }


}
