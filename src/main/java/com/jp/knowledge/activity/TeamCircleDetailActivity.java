/*
 * Static screen: sets the team circle title and description in the top bar, shows a back arrow and
 * hides the right icon.
 */
package com.jp.knowledge.activity;

import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;

public class TeamCircleDetailActivity extends SlidingActivity {


    @Override
    protected int getResourceId() {
        return R.layout.activity_team_circle_detail;
    }

    @Override
    protected void init() {

        topName.setText(R.string.team_circle_title);
        topDesc.setText(R.string.team_circle_title_desc);
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);

    }
}
