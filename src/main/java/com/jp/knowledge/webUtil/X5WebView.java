/*
 * Wraps the X5 WebView with app defaults. The two-argument constructor installs its own page and
 * chrome clients and enables JavaScript, storage, zoom and multiple windows. Page-finished and
 * load-error events go to an optional UrlHandler. Alerts open an in-app dialog, prompts from local
 * bridge URLs run a registered JsAction, and file inputs open the system chooser, whose result
 * returns through onFileChosen. Pop-up windows become a small embedded WebView only while the
 * static smallWebViewEnabled switch is on.
 */
package com.jp.knowledge.webUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.util.LogUtils;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class X5WebView extends WebView {
    /**
     * The switch is static, so it applies to every instance, and onCreateWindow reads it at the
     * moment a page opens a window.
     */
    private static boolean smallWebViewEnabled = false;
    TextView title;
    private String baseUrl = "";
    private boolean headerParallax = false;
    private RelativeLayout headerLayout;
    private TextView titleView;
    /**
     * invokeBridgeMethod looks actions up here using keys built from a prompt's default value and
     * message. While it is null, no bridge call is handled.
     */
    private Map<String, Object> jsBridges;
    private UrlHandler urlHandler;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the view. A Message whose obj is a URL makes the view load that URL on that
     * thread.
     */
    private Handler urlLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = msg.obj.toString();
            loadUrl(url);
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView view, String s, Bitmap bitmap) {

        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
            // Reports each finished URL to the handler when one is set.
            if (urlHandler != null) {
                urlHandler.handUrl(url);
            }
        }


        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
            LogUtils.logTagMessage("onReceivedError", "网页加载错误.......i=" + i + "=====s=" + s + "===s1=" + s1);
            // Stops loading and clears the rendered page first, then passes the error code,
            // description and failing URL through unchanged.
            webView.stopLoading();
            webView.clearView();
            if (urlHandler != null) {
                urlHandler.handError(webView, i, s, s1);
            }
        }

        @Override
        public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView,
                                        WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            LogUtils.logTagMessage("onReceivedHttpError", "网页加载错误.......i=================");
            // This callback carries no error code or text, so the handler receives code 0 with an
            // empty description and URL. Unlike onReceivedError, the page is neither stopped nor
            // cleared.
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            if (urlHandler != null) {
                urlHandler.handError(webView, 0, "", "");
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(com.tencent.smtt.sdk.WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
            LogUtils.logTagMessage("onReceivedHttpAuthRequest", "========" + httpAuthHandler.useHttpAuthUsernamePassword());
            // Every HTTP auth challenge is cancelled without asking for credentials. The log line
            // only records whether stored credentials could be used.
            httpAuthHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            // Loads every navigated URL inside this view and returns true, so links never leave it
            // for another app.
            view.loadUrl(url);
            return true;
        }
    };

    private CommonDialog commonDialog = null;
    // The page's file input that waits for the chooser openFileChooser started.
    private ValueCallback<Uri> uploadFile;
    private WebChromeClient chromeClient = new WebChromeClient() {
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;
        View customViewContainer;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Only stores the view and callback; nothing is added to the layout here.
            // onHideCustomView later detaches the view and notifies the callback.
            customView = view;
            this.customViewCallback = customViewCallback;
        }

        @Override
        public void onHideCustomView() {
            // Tells the page the custom view is gone, then clears the callback so a second hide
            // does not notify again.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                if (parent != null) {
                    parent.removeView(customView);
                    if (customViewContainer != null) {
                        parent.addView(customViewContainer);
                    }
                }
                customView = null;
            }
        }

        @Override
        public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String url, String message, JsResult result) {
            // One dialog is created on the first alert and reused for every later one. Its
            // right-button listener does nothing extra.
            if (commonDialog == null) {
                commonDialog = new CommonDialog(getContext());
                commonDialog.setRightClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            commonDialog.setContentText(message);
            commonDialog.show();
            // Confirms at once, so the page's alert call returns without waiting for the dialog to
            // close. Returning true suppresses the default alert.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {

            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsPrompt(com.tencent.smtt.sdk.WebView webView, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // Only prompts whose URL starts with local_js_bridge:: go to invokeBridgeMethod, and
            // its result is returned: true when an action ran, false to leave the prompt to the
            // WebView's default handling.
            if (isLocalJsBridge(url)) {
                return invokeBridgeMethod(message, defaultValue);
            }
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            //系统文件获取
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            // Any openable file of any type is offered in the chooser.
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // The view must be built with an Activity context, or this cast throws a
            // ClassCastException.
            Activity activity = (Activity) getContext();
            activity.startActivityForResult(Intent.createChooser(i, "choose files"), 0);
            X5WebView.this.uploadFile = uploadFile;
        }

        public boolean onCreateWindow(com.tencent.smtt.sdk.WebView webView, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // When enabled, the new window is a 400x600-pixel WebView centred in this view, with a
            // text label drawn on it, and it keeps its own links inside itself. Handing it to the
            // WebViewTransport and sending resultMsg gives the page its new window.
            if (smallWebViewEnabled) {
                WebViewTransport transport = (WebViewTransport) resultMsg.obj;
                WebView smallWebView = new WebView(getContext()) {
                    protected void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        Paint paint = new Paint();
                        paint.setColor(Color.GREEN);
                        paint.setTextSize(15);
                        canvas.drawText("新建窗口", 10, 10, paint);
                    }
                };

                smallWebView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(400, 600);
                params.gravity = Gravity.CENTER;
                addView(smallWebView, params);

                transport.setWebView(smallWebView);
                resultMsg.sendToTarget();
            }

            // Returning false when the switch is off tells the WebView that no window was created.
            return smallWebViewEnabled;
        }

        public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("zhangsan", "webpage title is " + title);
        }


    };
    boolean flag = false;

    /**
     * Hands the file picked in the chooser that openFileChooser started to the page, or null when
     * the pick was cancelled. The activity calls it from onActivityResult with request code 0.
     */
    public void onFileChosen(int resultCode, Intent data) {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            uploadFile = null;
        }
    }

    public X5WebView(Context context) {
        super(context);
        // This constructor only sets a background. Clients, settings, the extension and touch
        // setup are applied only by the two-argument constructor.
        setBackgroundColor(85621);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClientExtension(new WebViewExtension(this));
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);

        WebStorage.getInstance();
        configureSettings();

        // The touch listener returns false, so every touch still reaches the view's normal
        // handling.
        getView().setClickable(true);
        getView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    private boolean isLocalJsBridge(String url) {
        return url != null && url.startsWith("local_js_bridge::");
    }

    /**
     * Builds the key as "block" + defaultValue + "-method" + message, so defaultValue "2" and
     * message "share" give "block2-methodshare". It runs the matching JsAction and returns true,
     * or returns false when jsBridges is null or lacks the key. Stored values must be JsAction
     * instances for the cast to succeed.
     */
    private boolean invokeBridgeMethod(String message, String defaultValue) {
        String key = "block" + defaultValue + "-method" + message;
        if (jsBridges != null && jsBridges.containsKey(key)) {
            ((JsAction) jsBridges.get(key)).execute();
            return true;
        }
        return false;
    }

    /**
     * Applied once from the two-argument constructor. Multiple-window support is what lets the
     * page's window requests reach onCreateWindow, and LOAD_NO_CACHE fetches pages from the
     * network instead of the HTTP cache.
     */
    private void configureSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Empty override that discards long-click listeners set on this view, so long presses get only
     * the WebView's own handling.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
    }

    /**
     * Only stores the reference. onReceivedTitle logs the page title and does not write it here.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public void setUrlHandler(UrlHandler urlHandler) {
        this.urlHandler = urlHandler;
    }

    public static void setSmallWebViewEnabled(boolean enabled) {
        smallWebViewEnabled = enabled;
    }

    /**
     * These compat hooks pass straight through to the WebView's default scroll and touch handling,
     * and they ignore fakeView.
     */
    protected void onScrollChangedCompat(int l, int t, int oldl, int oldt, View fakeView) {
        super_onScrollChanged(l, t, oldl, oldt);
    }

    protected void onOverScrolledCompat(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View fakeView) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void computeScrollCompat(View fakeView) {
        super_computeScroll();
    }

    @SuppressLint("NewApi")
    protected boolean overScrollByHeader(int deltaX, int deltaY, int scrollX, int scrollY,
                                         int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                         boolean isTouchEvent, View fakeView) {
        // With parallax on, the header moves by the full scroll delta and this view by half of it.
        // The title alpha is half the new header top, capped at 255, so header top 100 and deltaY
        // -20 give 120 and alpha 60. The default over-scroll handling always runs afterwards.
        if (headerParallax) {
            if ((headerLayout.getTop() + (-deltaY)) / 2 < 255) {
                titleView.setAlpha((headerLayout.getTop() + (-deltaY)) / 2);
            } else {
                titleView.setAlpha(255);
            }

            headerLayout.layout(headerLayout.getLeft(), headerLayout.getTop() + (-deltaY), headerLayout.getRight(),
                    headerLayout.getBottom() + (-deltaY));
            layout(getLeft(), getTop() + (-deltaY) / 2, getRight(), getBottom() + (-deltaY) / 2);
        }
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }


    public boolean dispatchTouch(MotionEvent event, View fakeView) {
        // Calls the WebView's original dispatch, then logs the action and whether the event was
        // consumed.
        boolean ret = super.super_dispatchTouchEvent(event);
        Log.d("lisi", "dispatchTouchEvent " + event.getAction() + " " + ret);
        return ret;
    }

    public boolean interceptTouch(MotionEvent event, View fakeView) {
        return super.super_onInterceptTouchEvent(event);
    }

    protected boolean touchEventCompat(MotionEvent event, View fakeView) {
        boolean flag = super_onTouchEvent(event);
        return flag;
    }

    @Override
    @SuppressLint("NewApi")
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        canvas.save();
        Paint paint = new Paint();
        paint.setColor(0x7fff0000);
        paint.setTextSize(24.f);
        paint.setAntiAlias(true);
        canvas.restore();
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs each touch position, then defers to the default handling.
        LogUtils.logError("onTouchEvent===x5web======x=" + event.getX() + "========y=" + event.getY());
        return super.onTouchEvent(event);
    }

    /**
     * Receives the page client's callbacks: handUrl after each page finishes, and handError on
     * load or HTTP errors.
     */
    public interface UrlHandler {
        void handError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1);

        void handUrl(String url);
    }

}
