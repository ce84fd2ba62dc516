/*
 * Product evaluation screen variant that only sets its two action codes, 6 and 14.
 */
package com.jp.knowledge.activity;

/**
 * @Package com.jp.knowledge.activity
 * @ClassName: PublicOfferingListActivity
 * @Description: 首次发行activity
 */
public class PublicOfferingListActivity extends ProductEvaluationActivity {
    @Override
    protected void initAction() {
        action = 6;
        recommendAction = 14;
    }

}
