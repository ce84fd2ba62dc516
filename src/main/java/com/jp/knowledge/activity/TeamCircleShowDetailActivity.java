/*
 * Shows one team-circle post in a detail fragment, built from the current user's data and the "id"
 * extra, under a back-arrow title bar.
 */
package com.jp.knowledge.activity;

import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.TeamCircleDataShowDetailFragment;

/**
 * 显示详情
 */
public class TeamCircleShowDetailActivity extends SlidingActivity {
    @Override
    protected int getResourceId() {
        return R.layout.activity_team_circle_show_detail;
    }

    @Override
    protected void init() {
        topName.setText("详情");
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String id = getIntent().getStringExtra("id");
        // A missing "id" extra is passed on as null; replace keeps one detail fragment in the
        // container.
        TeamCircleDataShowDetailFragment fragment = TeamCircleDataShowDetailFragment.newInstance(application.getUserData(), id);
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.team_circle_detail_content, fragment).commit();
    }
}
