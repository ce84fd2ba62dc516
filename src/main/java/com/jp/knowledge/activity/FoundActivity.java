/*
 * Sliding activity that only inflates activity_found; init does nothing.
 */
package com.jp.knowledge.activity;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;

/**
 * 发现页面
 */

public class FoundActivity extends SlidingActivity {



    @Override
    protected int getResourceId() {
        return R.layout.activity_found;
    }

    @Override
    protected void init() {
    }
}
