/*
 * Reuses the product evaluation screen with action 2 and recommendAction 14, titled by the name
 * extra.
 */
package com.jp.knowledge.activity;

public class SolutionActivity extends ProductEvaluationActivity {


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        topName.setText(getIntent().getStringExtra("name"));

    }

    @Override
    protected void initAction() {
        action = 2;
        recommendAction = 14;

    }

}
