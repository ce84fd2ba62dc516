/*
 * Wraps the SDK's WebView in a FrameLayout together with a progress bar, a loading animation and a
 * reload overlay, all inflated from one layout. Page events from the WebViewClient and
 * WebChromeClient go to protected hooks, which update these overlays according to four boolean
 * flags and then pass the event on to an optional WebViewCallback. A download request opens a
 * confirm dialog, and its confirm button hands the URL to an ACTION_VIEW intent. Messages reaching
 * the handler given to the JsBridge registered as "Android" are parsed as JSON and delivered to
 * the JsCallbackListener.
 */
package com.jp.knowledge.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.webUtil.JsBridge;
import com.jp.knowledge.webUtil.X5WebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 加载网页view
 */

public class JpWebView extends FrameLayout implements View.OnClickListener {

    /**
     * Assigned in init, which every constructor calls, so it is set before any other method can
     * run.
     */
    protected X5WebView webView;
    private ProgressBar progressBar;
    private View loadingView;
    private View reloadView;

    /**
     * Read each time a page starts or fails, so changing one affects the next load, not the page
     * already shown.
     */
    private boolean isClearBeforeLoading;
    private boolean isShowProgressBar;
    private boolean isShowLoadingAnimation;
    private boolean isShowReloadViewOnFail;

    /**
     * Optional; every hook checks it for null, so it may be set or cleared at any time.
     */
    protected WebViewCallback webViewCallback;
    /**
     * Built in initWebView as thin adapters that forward to this class's protected hooks, so
     * overriding a hook changes behaviour without replacing the client.
     */
    protected WebChromeClient webChromeClient;
    protected WebViewClient webViewClient;
    protected DownloadListener downloadListener;

    /**
     * Holds the pending download URL in its tag between onDownloadStart and the confirm click.
     */
    private CommonDialog downloadDialog;

    /**
     * Root of the inflated layout, added as a child of this FrameLayout at the end of init.
     */
    protected View contentView;
    protected Context context;

    /**
     * Created before initWebView so the JsBridge receives a non-null handler.
     */
    private Handler handler;
    private JsCallbackListener jsCallbackListener;

    public JpWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public JpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JpWebView(Context context) {
        super(context);
        init(context);
    }

    private void initHandler() {
        // Handler() binds to the looper of the thread that runs init, so onJsCallback runs on that
        // thread (the UI thread when the view is built there).
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // msg.obj must be non-null, since toString is called on it; the text is parsed
                // before the listener check, so parsing happens even when no listener is set.
                JsonObject jsonObject = JsonUtils.getInstance().parseJsonObject(msg.obj.toString());
                if (jsCallbackListener != null) {
                    jsCallbackListener.onJsCallback(jsonObject);
                }
            }
        };
    }

    /**
     * 取消加载
     */
    public void cancelLoading() {
        webView.stopLoading();
    }

    /**
     * 回收资源
     */
    public void destory() {
        // Releases the WebView's resources; call it last, because the other methods keep using
        // webView.
        webView.destroy();
    }

    /**
     * 获取网页文本内容
     *
     * @param assertFileName asset目录下要加载的网页文件名
     */
    protected String getHtmlTemple(String assertFileName) {
        InputStream is;
        InputStreamReader isr;
        BufferedReader br;
        String line;
        // readLine drops line terminators, so lines are joined with no separator: the lines "<p>a"
        // and "b</p>" give "<p>ab</p>".
        String content = "";
        try {
            is = getResources().getAssets().open(assertFileName);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                content += line;
            }
            br.close();
            isr.close();
            is.close();
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }
        return content;
    }

    /**
     * 获取gifImageView
     */
    public View getLoadingAnimationView() {
        return loadingView;
    }

    /**
     * 获取当前网页的URL
     */
    public String getUrl() {
        return webView.getUrl();
    }

    /**
     * 获取webview的webSettings
     */
    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    public X5WebView getWebView() {
        return webView;
    }

    /**
     * 加载上一个网页
     *
     * @return true表示已加载上一个网页，false表示当前网页没有上一个网页或历史记录可用
     */
    public boolean goBack() {
        // Returns false instead of leaving the page when there is no history, so the caller
        // decides what to do next.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Sets the flag defaults, inflates the layout and wires the reload view and download dialog to
     * onClick. It then builds the handler before the WebView setup that needs it.
     */
    protected void init(Context context) {
        isClearBeforeLoading = false;
        isShowProgressBar = false;
        isShowLoadingAnimation = true;
        isShowReloadViewOnFail = true;
        this.context = context;
        contentView = View.inflate(context, R.layout.jp_webveiew_layout, null);

        webView = (X5WebView) contentView.findViewById(R.id.webView);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        loadingView = (View) contentView.findViewById(R.id.gifImageView);
        reloadView = (View) contentView.findViewById(R.id.reload);
        // The dialog's confirm button reports to onClick, which treats id right_btn as
        // confirmation.
        downloadDialog = new CommonDialog(context);
        downloadDialog.setContentText("是否下载该文件？");
        downloadDialog.setLeftText("取消");
        downloadDialog.setRightText("确定");
        downloadDialog.setRightClickListener(this);
        reloadView.setOnClickListener(this);

        // Order matters: initWebView passes handler to the JsBridge, so the handler must exist
        // first.
        initHandler();
        initWebView();

        addView(contentView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        // Each callback only forwards to the matching protected hook, which subclasses may
        // override.
        webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                JpWebView.this.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                JpWebView.this.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description,
                                        String failingUrl) {
                JpWebView.this.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                JpWebView.this.onReceivedHttpError(webView, request, errorResponse);
            }

        };

        webChromeClient = new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return JpWebView.this.onJsAlert(webView, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                JpWebView.this.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                JpWebView.this.onReceivedTitle(webView, title);
            }

        };

        // The download URL arrives as the first argument. It is stored as the dialog tag and read
        // back in onClick when the user confirms.
        downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                downloadDialog.setTag(s);
                downloadDialog.show();
            }
        };

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);

        WebSettings webSetting = webView.getSettings();
        // Pages get JavaScript, DOM storage, databases and the app cache. The storage paths are
        // app-private directories made by getDir with mode 0.
        webSetting.setAllowFileAccess(true);
        webSetting
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache size effectively uncapped.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.context.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.context.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.context.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        long time = System.currentTimeMillis();
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // createInstance must come before getInstance; sync writes in-memory cookies to storage.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
        // Page scripts reach the bridge as window.Android. The bridge is given the handler whose
        // messages end up at the JsCallbackListener.
        webView.addJavascriptInterface(new JsBridge(handler), "Android");
        X5WebView.setSmallWebViewEnabled(true);
    }

    /**
     * 加载并显示html文本内容
     *
     * @return true表示加载html，false表示加载失败
     */
    public boolean loadHtml(String html) {
        if (html == null) {
            return false;
        } else {
            // With about:blank as the base URL, relative links in the HTML have no real origin to
            // resolve against. A true result only means the load was issued, not that it
            // succeeded.
            webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
            return true;
        }

    }

    /**
     * 执行js代码
     *
     * @param js js代码
     */
    public void loadJavaScript(String js) {
        // Null is ignored, and the prefix is added only when it is missing: "alert(1)" becomes
        // "javascript:alert(1)", while "javascript:go()" is loaded unchanged.
        if (js != null) {
            if (js.startsWith("javascript:")) {
                webView.loadUrl(js);
            } else {
                webView.loadUrl("javascript:" + js);
            }

        }

    }

    /**
     * 加载并显示网页
     *
     * @param url 要加载的网页地址
     * @return true表示加载网页，false表示加载失败
     */
    public boolean loadUrl(String url) {
        if (url == null) {
            return false;
        } else {
            // true only means the request was issued; failures arrive later through
            // onReceivedError.
            webView.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reload:
                reload();
                break;
            case R.id.right_btn:
                // The tag set in onDownloadStart is cast to String and opened with ACTION_VIEW, so
                // another app performs the download.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) downloadDialog.getTag())));
                ToasUtil.toast(context, "开始下载文件...");
                downloadDialog.cancel();
                break;

        }
    }

    /**
     * Returning false leaves the alert to the WebView's default handling. A subclass that returns
     * true handles the alert itself and must then confirm or cancel result.
     */
    protected boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    protected void onPageFinished(WebView webView, String url) {
        // Both overlays are hidden whatever the flags are, so a view shown before a flag was
        // turned off still disappears.
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (webViewCallback != null) {
            webViewCallback.onPageFinished(webView, url);
        }
    }

    protected void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Hides the reload overlay left by an earlier error, so a retry starts clean.
        reloadView.setVisibility(View.GONE);
        if (isClearBeforeLoading) {
            webView.clearView();
        }
        if (isShowProgressBar) {
            // Reset to 0 so the bar does not show the previous page's progress.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (isShowLoadingAnimation) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (webViewCallback != null) {
            webViewCallback.onPageStarted(webView, url, favicon);
        }
    }

    protected void onProgressChanged(WebView webView, int newProgress) {
        if (isShowProgressBar) {
            // newProgress runs from 0 to 100, which matches the bar's default max.
            progressBar.setProgress(newProgress);
        }
        if (webViewCallback != null) {
            webViewCallback.onProgressChanged(webView, newProgress);
        }
    }

    protected void onReceivedError(WebView webView, int errorCode, String description,
                                   String failingUrl) {
        if (isShowReloadViewOnFail) {
            // The page is blanked so the error page does not show behind the reload overlay.
            webView.clearView();
            reloadView.setVisibility(View.VISIBLE);
        }
        if (webViewCallback != null) {
            webViewCallback.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    protected void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP errors change no overlay here; only the callback sees them.
        if (webViewCallback != null) {
            webViewCallback.onReceivedHttpError(webView, request, errorResponse);
        }
    }

    protected void onReceivedTitle(WebView webView, String title) {
        if (webViewCallback != null) {
            webViewCallback.onReceivedTitle(webView, title);
        }
    }

    /**
     * 重新加载网页
     */
    public void reload() {
        webView.reload();
    }

    /**
     * 设置每次加载前是否先清除view内容
     * <p>
     * Default is false.
     */
    public void setClearBeforeLoading(boolean isClearBeforeLoading) {
        this.isClearBeforeLoading = isClearBeforeLoading;
    }

    public void setJsCallbackListener(JsCallbackListener jsCallbackListener) {
        this.jsCallbackListener = jsCallbackListener;
    }

    /**
     * 设置是否显示加载动画
     * <p>
     * Default is true.
     */
    public void setShowLoadingAnimation(boolean isShowLoadingAnimation) {
        this.isShowLoadingAnimation = isShowLoadingAnimation;
        // Turning the flag off also hides the view right away; turning it on shows nothing until
        // the next page start.
        if (!isShowLoadingAnimation) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示进度条
     * <p>
     * Default is false.
     */
    public void setShowProgressBar(boolean isShowProgressBar) {
        this.isShowProgressBar = isShowProgressBar;
        // Same rule as the loading animation: off hides at once, on waits for the next page start.
        if (!this.isShowProgressBar) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置网页加载失败时是否显示重新加载的view
     * <p>
     * Default is true.
     */
    public void setShowReloadViewOnFail(boolean isShowReloadViewOnFail) {
        this.isShowReloadViewOnFail = isShowReloadViewOnFail;
        // Hides any overlay already shown; turning it on only affects later errors.
        if (!this.isShowReloadViewOnFail) {
            reloadView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier callback; pass null to stop forwarding.
     */
    public void setWebViewCallback(WebViewCallback callback) {
        webViewCallback = callback;
    }

    /**
     * js回调
     */
    public interface JsCallbackListener {
        /**
         * Receives the object parsed from a handler message, on the handler's thread.
         */
        void onJsCallback(JsonObject resultObject);
    }

    /**
     * Implementers must supply all six methods. Each one is called after this view has made its
     * own overlay changes for that event.
     */
    public static interface WebViewCallback {
        public void onPageFinished(WebView webView, String url);

        public void onPageStarted(WebView webView, String url, Bitmap favicon);

        public void onProgressChanged(WebView webView, int newProgress);

        public void onReceivedError(WebView webView, int errorCode, String description,
                                    String failingUrl);

        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse);

        public void onReceivedTitle(WebView webView, String title);
    }

}
