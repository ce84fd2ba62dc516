/*
 * Reuses ProductEvaluationActivity, setting only action 19 and recommendAction 14.
 */
package com.jp.knowledge.activity;

public class BusinessPlanActivity extends ProductEvaluationActivity {



    @Override
    protected void initAction() {
        action = 19;
        recommendAction = 14;
    }



}
