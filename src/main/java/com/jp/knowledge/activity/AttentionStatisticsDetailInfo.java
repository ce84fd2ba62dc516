/*
 * Hosts an AttentionDynamicFragment in a sliding activity. init reads title, id, navTypeId and
 * type from the launching intent, sets up the title bar with that title, then builds the fragment
 * from the other three extras and puts it into the statisitics_main container.
 */
package com.jp.knowledge.activity;

import android.view.View;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.fragment.AttentionDynamicFragment;

/**
 * 关注统计详情
 */

public class AttentionStatisticsDetailInfo extends SlidingActivity {
    private AttentionDynamicFragment fragment;
    private String title;
    private String id;
    private String navTypeId;
    private int type;

    @Override
    protected int getResourceId() {
        return R.layout.activity_attention_statistics_detail;
    }

    @Override
    protected void init() {
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        navTypeId = getIntent().getStringExtra("navTypeId");
        // Falls back to type 9 when the intent carries no "type" extra.
        type = getIntent().getIntExtra("type", 9);

        initTitleBar();
        fragment = AttentionDynamicFragment.newInstance(id, type,navTypeId);
        // replace swaps out whatever fragment already sits in statisitics_main rather than
        // stacking a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.statisitics_main,fragment).commit();

    }

    private void initTitleBar() {
        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
        topName.setText(title);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttentionStatisticsDetailInfo.this.finish();
            }
        });
    }
}
