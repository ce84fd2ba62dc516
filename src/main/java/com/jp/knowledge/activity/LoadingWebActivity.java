/*
 * Shows the URL from the "loadingUrl" extra in a JpWebView with JavaScript and zoom enabled. Back
 * walks page history before closing, and the web view is destroyed with the activity.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;

import com.jp.knowledge.R;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.view.JpWebView;
import com.tencent.smtt.sdk.WebSettings;

import org.xutils.view.annotation.ViewInject;

public class LoadingWebActivity extends SlidingActivity {

    @ViewInject(R.id.jpWebView)
    protected JpWebView jpWebView;

    /**
     * Entry point for callers. The extra key must match the one read in init.
     */
    public static void openWebActivity(Context context, String loadingUrl) {
        context.startActivity(new Intent(context, LoadingWebActivity.class).putExtra("loadingUrl", loadingUrl));
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_web_main;
    }

    @Override
    protected void init() {
        WebSettings webSetting = jpWebView.getWebSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSetting.setDisplayZoomControls(false);
        jpWebView.loadUrl(getIntent().getStringExtra("loadingUrl"));
    }

    @Override
    public void onBackPressed() {
        // Finishes only when jpWebView.goBack() reports false, so page history is stepped through
        // first.
        if (!jpWebView.goBack()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the web view before the superclass destroy runs.
        jpWebView.destory();
        super.onDestroy();
    }
}
