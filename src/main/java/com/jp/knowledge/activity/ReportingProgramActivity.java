/*
 * Product evaluation screen using action 3 and recommend action 14, with the title from the "name"
 * extra.
 */
package com.jp.knowledge.activity;

/**
 * 报名活动
 */
public class ReportingProgramActivity extends ProductEvaluationActivity {



    @Override
    protected void initAction() {
        action = 3;
        recommendAction = 14;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        topName.setText(getIntent().getStringExtra("name"));
        // Replaces the action from initAction with the "action" extra, falling back to 3.
        action=getIntent().getIntExtra("action",3);
    }
}
