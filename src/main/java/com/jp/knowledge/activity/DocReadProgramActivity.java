package com.jp.knowledge.activity;

/**
 * 核读方案
 */

public class DocReadProgramActivity extends ProductEvaluationActivity {

    @Override
    protected void initAction() {
        action =18;
        recommendAction = 14;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title comes from the "name" extra and replaces the parent's title.
        topName.setText(getIntent().getStringExtra("name"));
    }


}
