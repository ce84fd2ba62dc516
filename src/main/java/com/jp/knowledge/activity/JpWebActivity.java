/*
 * Slide-back activity that inflates activity_jp_web and keeps a reference to its WebView, loading
 * no page itself.
 */
package com.jp.knowledge.activity;

import android.webkit.WebView;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;

public class JpWebActivity extends SlidingActivity {
    private WebView webView;

    @Override
    protected int getResourceId() {
        return R.layout.activity_jp_web;
    }

    @Override
    protected void init() {
        webView = (WebView) findViewById(R.id.web_content);
    }
}
