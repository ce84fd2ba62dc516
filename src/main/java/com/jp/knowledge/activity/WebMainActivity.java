/*
 * Hosts the app's H5 front end in an X5 web view and bridges it to native code. initView builds
 * the web view, registers a JsBridge built on mHandler under the name "Android", and loads the
 * bundled index page. Native code drives the page by loading javascript: URLs that call
 * windowNativeBridge functions. mHandler reacts to page messages by their type: it opens
 * JpMainActivity, finishes a page switch started by setCurrentPath, or stores login data. curlPath
 * is shared state that is reapplied when the remote url finishes loading and when the user retries
 * after a load error.
 */
package com.jp.knowledge.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.PreferenceHelper;
import com.jp.knowledge.webUtil.JsBridge;
import com.jp.knowledge.webUtil.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import org.xutils.view.annotation.ViewInject;

public class WebMainActivity extends SlidingActivity {

    /**
     * 头条
     **/
    public static final String headlines = "headlines";
    /**
     * 关注
     **/
    public static final String follow = "follow";
    /**
     * 体验
     **/
    public static final String experience = "experience";
    /**
     * 发现
     **/
    public static final String discover = "discover";
    /**
     * 我的
     **/
    public static final String mine = "mine";

    /**
     * Groups the five module keys declared above into one array, in the same order; the array is
     * public and not final, so its contents can be changed from anywhere.
     */
    public static String[] web_module_name = {headlines, follow, experience, discover, mine};
    /**
     * 加载页
     **/
    @ViewInject(R.id.progressBar1)
    private ProgressBar mPageLoadingProgressBar;

    /**
     * 整体web
     **/
    @ViewInject(R.id.web_main_layout)
    private FrameLayout mViewParent;

    /**
     * 重新加载布局
     **/
    @ViewInject(R.id.no_content)
    private LinearLayout noContentLayout;
    /**
     * Set when the web view reports a load error and cleared by the retry tap; while it is set,
     * Back simply finishes the activity.
     */
    private boolean loadError = false;

    private X5WebView contView;

    /**
     * Base address of the remote H5 site. It is also the prefix that mHandler's page check
     * accepts, and the exact URL whose finish makes onPageFinished replay curlPath.
     */
    private String url = "http://debug.knowledge-app.example/";

    private TextView startPage;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Switches the H5 app to curlPath. It records the path so it can be replayed after a reload,
     * shows the loading indicator, and passes the path plus a {"type":"show_web"} descriptor. The
     * indicator is dismissed only after mHandler sees a show_web message and then its own delayed
     * follow-up.
     */
    public void setCurrentPath(String curlPath) {
        this.curlPath = curlPath;
        contView.loadUrl("javascript:windowNativeBridge.setInWebView(2)");
        LogUtils.logTagMessage("setCurrentPath", curlPath);
        if (contView != null) {
            loading.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("type", "show_web");
            contView.loadUrl("javascript:windowNativeBridge.setCurrentPath(" + toJsString(curlPath) + "," + toJsString(jsonObject.toString()) + ")");
        }
    }

    /**
     * Turns any value into a quoted, escaped JavaScript string literal via Gson, so paths and JSON
     * containing quotes can be spliced into javascript: URLs. For example, a"b becomes "a\"b", and
     * null becomes "null" in quotes because of String.valueOf.
     */
    private static String toJsString(String value) {
        return new JsonPrimitive(String.valueOf(value)).toString();
    }

    private String curUrl;
    private String curlPath;


    /**
     * Receives messages from the JsBridge and its own delayed follow-up; msg.obj holds JSON text
     * whose type field picks the action.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 调用h5接受后回传
            LogUtils.logError("WebMainActivity========" + msg.obj.toString());
            // Only the app's own pages may talk to the app: its H5 assets and url.
            String page = contView == null ? null : contView.getUrl();
            // Messages are acted on only while the web view shows a bundled asset page under jp580
            // or a page under url; anything else, or a web view not yet created, is ignored.
            if (page == null || !(page.startsWith("file:///android_asset/jp580/") || page.startsWith(url))) {
                return;
            }
            JsonObject jsonObject = JsonUtils.getInstance().parseJsonObject(msg.obj.toString());
            if (jsonObject != null) {
                // A missing type becomes the empty string, so the equals checks below never see
                // null.
                String type = jsonObject.get("type") == null ? "" : jsonObject.get("type").getAsString();
                // Branch order matters here. The what == 11 check sits between the type checks, so
                // the self-posted follow-up, whose type is empty, falls through the earlier
                // branches and reaches it.
                if (type.equals("toNative")) {
                    //点击注册或登录 跳转到jpMainActivity
                    startActivity(new Intent(mContext, JpMainActivity.class));
                } else if (type.equals("show_web")) {
                    LogUtils.logError("切换了页面成功!");
                    // Waits 500 ms after the page confirms the switch, then sends itself a message
                    // with what 11 and an empty type, which ends the loading state below.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 11;
                            msg.obj = "{'type':''}";
                            mHandler.sendMessage(msg);
                        }
                    }, 500);
                } else if (msg.what == 11) {
                    // Completes a setCurrentPath switch: it announces success over the local
                    // broadcast, hides the loading indicator and shows the web view.
                    sendLoadingCompeleteBroadcast();
                    loading.cancel();
                    contView.setVisibility(View.VISIBLE);
                } else if (type.equals("postUserDataToNative")) {
                    //获取网页反馈的用户信息
                    try {
                        // Reads the user object from param; any exception in this block, such as a
                        // missing or non-object param, is caught and ignored.
                        JsonObject jsonObject1 = jsonObject.get("param").getAsJsonObject();
                        UserData userData = JsonUtils.getInstance().fromJsonObject(jsonObject1, UserData.class);
                        //将用户信息保存至本地和服务器
                        if (userData != null && userData.getIsLogin() == 1) {
                            // A user is applied only when isLogin is 1. It is stored on the
                            // application, announced with jp.info.get.login.info, copied into
                            // ApiClient's static token and secuCode, and saved to preferences.
                            application.setUserData(userData);
                            Intent intent = new Intent();
                            intent.setAction("jp.info.get.login.info");
                            localBroadcastManager.sendBroadcast(intent);
                            ApiClient.token = userData.getToken();
                            ApiClient.secuCode = userData.getUuid();
                            PreferenceHelper.getInstance(mContext).saveLoginInfo(ApiClient.token, ApiClient.secuCode);
                        }
                        LogUtils.logTagMessage("postUserDataToNative", userData.toString());
                    } catch (Exception e) {

                    }
                } else if (type.equals("set_user_data")) {
                    // The set_user_data type matches the descriptor that setUserData sends, and a
                    // message with this type is only logged.
                    LogUtils.logTagMessage("WebMainActivity", "设置用户信息回调");
                }
            }
        }
    };

    /**
     * Loads whatever text msg.obj carries as a URL in the web view, so obj must not be null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            contView.loadUrl(msg.obj.toString());
        }
    };

    @Override
    protected int getResourceId() {
        return R.layout.activity_web_main;
    }

    @Override
    protected void init() {
        initView();
    }

    /**
     * Key code 4 is Back. After a load error, Back closes the screen. Otherwise it asks the page
     * to go back if the web view has history, or opens JpMainActivity when it has none. Other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (loadError && keyCode == 4) {
            finish();
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == 4 && contView.canGoBack()) {
            contView.loadUrl("javascript:windowNativeBridge.goBack()");
        } else if (keyCode == 4) {
            startActivity(new Intent(mContext, JpMainActivity.class));
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Creates the X5 web view, fills mViewParent with it and sets up its clients and settings; the
     * caller still sets the user agent, the bridge and the first URL.
     */
    private X5WebView initWebView() {
        Log.e("0819", " before is " + System.currentTimeMillis());
        X5WebView webView = new X5WebView(this);
        Log.e("0819", " after is " + System.currentTimeMillis());

        Log.w("grass", "Current SDK_INT:" + Build.VERSION.SDK_INT);
        mViewParent.addView(webView, new FrameLayout.LayoutParams(WebView.LayoutParams.MATCH_PARENT, WebView.LayoutParams.MATCH_PARENT));
        initProgressBar();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a finish of exactly url replays the pending path, so the bundled asset page
                // and other pages do not trigger it.
                if (url.equals(WebMainActivity.this.url)) {
                    if (curlPath != null) {
                        setCurrentPath(curlPath);
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.e("should", "request.getUrl().toString() is " + request.getUrl().toString());
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {
                LogUtils.logTagMessage("onReceivedError", "网页加载错误......." + "i=" + i + "=====s=" + s + "===s1=" + s1);
                // On failure the loading indicator is dismissed, the view is cleared and the retry
                // layout is shown; the retry handler in initView undoes this.
                loading.cancel();
                view.stopLoading();
                view.clearView();
                loadError = true;
                noContentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view itself load every link in place.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int i) {
                // Progress runs from 0 to 100 against the bar maximum set in initProgressBar, and
                // the bar stays visible until it reaches 100.
                mPageLoadingProgressBar.setProgress(i);
                if (mPageLoadingProgressBar != null && i != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                } else if (mPageLoadingProgressBar != null) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                LogUtils.logDebug("title: " + s);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                LogUtils.logDebug("url: " + url);
                // Asks the user before a download; each choice, including cancelling the dialog,
                // only shows a toast.
                new AlertDialog.Builder(mContext)
                        .setTitle("你即将下载")
                        .setPositiveButton("yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ToasUtil.toast(mContext, "fake message: i'll download...");
                                    }
                                })
                        .setNegativeButton("no",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ToasUtil.toast(mContext, "fake message: refuse download...");

                                    }
                                })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        ToasUtil.toast(mContext, "fake message: refuse download...");
                                    }
                                }).show();
            }
        });
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE removes any size cap on the app cache.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        // Mode 0 is Context.MODE_PRIVATE, so these cache, database and geolocation directories are
        // private to the app.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        long time = System.currentTimeMillis();
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // createInstance must run before getInstance so the sync manager exists when cookies are
        // synced.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        return webView;
    }

    private void initView() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        contView = initWebView();
        // Replaces the default user agent entirely with a fixed string.
        contView.getSettings().setUserAgentString("app_jp;knowledge-app.example");
        // The bridge is registered before the first load so the page can reach it as
        // window.Android; its calls arrive on mHandler.
        contView.addJavascriptInterface(new JsBridge(mHandler), "Android");
        // Starts from the bundled H5 entry page rather than the remote url.
        contView.loadUrl("file:///android_asset/jp580/index.html");
        noContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears the error state, loads the remote url instead of the bundled page,
                // and reapplies any stored path.
                loadError = false;
                noContentLayout.setVisibility(View.GONE);
                contView.loadUrl(url);
                if (curlPath != null) {
                    setCurrentPath(curlPath);
                }
            }
        });

    }

    /**
     * Tells local listeners that the H5 content finished switching.
     */
    private void sendLoadingCompeleteBroadcast() {
        Intent intent = new Intent();
        intent.setAction("jp.info.web.loading.success");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar() {
        // A maximum of 100 matches the 0 to 100 progress reported by onProgressChanged.
        mPageLoadingProgressBar.setMax(100);// 最大100
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause sends jp.info.get.attention.data to local receivers.
        Intent intent = new Intent("jp.info.get.attention.data");
        localBroadcastManager.sendBroadcast(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logError("webmainactivity=====onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sends the user to the page as JSON text, or as an empty object when null, along with a
     * set_user_data descriptor; both are escaped by toJsString.
     */
    public void setUserData(UserData userData) {
        String string = userData == null ? "{}" : JsonUtils.getInstance().toJson(userData);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "set_user_data");
        LogUtils.logError("本次设置h5的用户信息为:" + string);
        contView.loadUrl("javascript:windowNativeBridge.setUserInfoData(" + toJsString(string) + "," + toJsString(jsonObject.toString()) + ")");
    }

}
