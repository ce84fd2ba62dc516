/*
 * Shows the single JpApplicationWebView inside this activity's content view. It first detaches the
 * view from any current parent, because a view can be attached to only one parent at a time.
 */
package com.jp.knowledge.activity;

import android.view.ViewGroup;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.view.JpApplicationWebView;

/**
 * @说明:测试 JpApplicationWebView
 */
public class JpApplicationWebViewTestActivity extends SlidingActivity {

    @Override
    protected int getResourceId() {
        return R.layout.activity_application_webview_test;
    }

    @Override
    protected void init() {
        JpApplicationWebView applicationWebView = JpApplicationWebView.getInstance(mContext);
        if (applicationWebView.getParent() != null)
            ((ViewGroup) applicationWebView.getParent()).removeView(applicationWebView);
        ((ViewGroup) contentView).addView(applicationWebView);
    }
}
