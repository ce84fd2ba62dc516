/*
 * A news-detail web view that wraps article HTML in a local template and loads it with the asset
 * script URL as its base. When the page finishes, it calls the page's setCopyright with the source
 * site, title, URL and introduction, then forwards the event to the base client. The last HTML and
 * URL are kept, so reload can repeat whichever was loaded. While the loading animation is showing,
 * a vertical drag of more than 50 pixels hides it.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 描述：资讯详情WebView
 */
public class JpNewsDetailWebView extends JpWebView {
    private final static String LOACL_HTML_JS_TEMPLATE_PATH = "file:///android_asset/htmlTemplate.js";
    private final static String LOCAL_HTML_TEMPLE_FILE_NAME = "htmlTemplate.html";
    private String url;
    private String html;

    public JpNewsDetailWebView(Context context) {
        super(context);
    }

    public JpNewsDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JpNewsDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean strIsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * JSON string quoting makes each value a safe JS string literal. For example, He said "hi"
     * becomes "He said \"hi\"", and null becomes "".
     */
    private static String toJsString(String value) {
        return new JsonPrimitive(value == null ? "" : value).toString();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        getWebSettings().setSupportZoom(true);
        // doneY records where the finger went down. The listener returns false, so the web view
        // still gets every touch.
        webView.setOnTouchListener(new OnTouchListener() {
            private float doneY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getLoadingAnimationView().getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) doneY = event.getY();
                    else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (Math.abs(event.getY() - doneY) > 50) {
                            getLoadingAnimationView().setVisibility(View.GONE);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Null content is ignored. Otherwise the $[htmlContent] placeholder in the template is
     * replaced, and a new client is installed. That client forwards each event to the base
     * webViewClient, so the base handling still runs.
     */
    public void loadDetailHtml(String content, final String cooperationSite, final String title, final String url, final String introduction) {
        if (content != null) {
            html = content;
            final String htmlContent = getHtmlTemple(LOCAL_HTML_TEMPLE_FILE_NAME).replace("$[htmlContent]", content);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    loadJavaScript(String.format("setCopyright(%s, %s, %s, %s)", toJsString(cooperationSite), toJsString(title), toJsString(url), toJsString(introduction)));
                    webViewClient.onPageFinished(view, pageUrl);
                }

                @Override
                public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                    webViewClient.onPageStarted(view, pageUrl, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    webViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    webViewClient.onReceivedHttpError(view, request, errorResponse);
                }
            });
            webView.loadDataWithBaseURL(LOACL_HTML_JS_TEMPLATE_PATH, htmlContent, "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean loadHtml(String content) {
        if (content == null) return false;
        loadDetailHtml(content, null, null, null, null);
        return true;
    }

    @Override
    public boolean loadUrl(String url) {
        // Kept so that reload can request this URL again.
        this.url = url;
        return super.loadUrl(url);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void reload() {
        webView.clearView();
        // If the web view reports the exact empty data URL or about:blank, the last HTML given to
        // loadDetailHtml is rebuilt. Otherwise the last URL passed to loadUrl is loaded again.
        if ("data:text/html;charset=utf-8;base64,".equals(webView.getUrl()) || "about:blank".equals(webView.getUrl())) {
            loadHtml(html);
        } else {
            loadUrl(url);
        }
    }
}
