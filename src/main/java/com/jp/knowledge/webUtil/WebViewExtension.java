package com.jp.knowledge.webUtil;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

/**
 * X5内核的滚动和触摸回调，交回X5WebView处理
 */
public class WebViewExtension extends ProxyWebViewClientExtension {

    private X5WebView webView;

    public WebViewExtension(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, View view) {
        return webView.interceptTouch(event, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        return webView.touchEventCompat(event, view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        return webView.dispatchTouch(event, view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return webView.overScrollByHeader(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        webView.onScrollChangedCompat(l, t, oldl, oldt, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        webView.onOverScrolledCompat(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public void computeScroll(View view) {
        webView.computeScrollCompat(view);
    }
}
