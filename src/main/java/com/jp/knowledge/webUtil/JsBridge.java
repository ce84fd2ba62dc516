/*
 * Page JavaScript calls jsCallback, and each string is wrapped in a Message and sent to the
 * handler, so it is processed on that handler's thread.
 */
package com.jp.knowledge.webUtil;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class JsBridge {
    private Handler handler;
    private X5WebView webView;

    public JsBridge(Handler handler) {
        this.handler = handler;
        this.webView = webView;
    }

    @JavascriptInterface
    public void jsCallback(String message) {
        Message msg = Message.obtain();
        msg.obj = message;
        handler.sendMessage(msg);
    }
}
