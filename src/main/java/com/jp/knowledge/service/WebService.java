/*
 * Keeps one long-lived X5 web view inside an Android service, loads a bundled HTML app from the
 * assets, and relays messages from that page's JavaScript to the rest of the app. onCreate builds
 * and configures the view, registers a JsBridge wrapping messageHandler under the name Android,
 * and then loads baseUrl. Clients bind, take the service through LocalBinder, and can then fetch
 * the view or set a done listener. messageHandler drops each message unless the view shows a page
 * under the base directory. It dispatches the rest by their JSON type field to login state
 * updates, local broadcasts, a network log entry or a JavaScript goBack call, while the page
 * client records currentUrl and broadcasts every finished load.
 */
package com.jp.knowledge.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.drag.OnDoneListener;
import com.jp.knowledge.model.NetLogModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.NetLogUtils;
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

/**
 * @package com.jp.knowledge.service
 * @summary <p>
 * 一个启动service，公共的Web实例服务
 * </p>
 */
public class WebService extends Service {

    /**
     * Stays null if createWebView failed; isBasePage and goBack check for that, and getWebView
     * then returns null.
     */
    private com.jp.knowledge.webUtil.X5WebView webView;
    /**
     * Entry page of the bundled web app; isBasePage derives its directory from it, and
     * onPageFinished compares finished loads against it plus "#/".
     */
    private String baseUrl = "file:///android_asset/jp580/index.html";
    private JpApplication app;
    private Context appContext;
    private LocalBroadcastManager broadcastManager;

    private IBinder binder;

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Written by onPageFinished for each finished load, so it is null until the first page
     * finishes.
     */
    private String currentUrl;

    /**
     * Set by a bound client and run for toNative messages; with none set, those messages do
     * nothing.
     */
    private OnDoneListener doneListener;


    /**
     * Created without a looper argument, so it runs on the thread that creates the service, the
     * main thread, where touching the web view and sending broadcasts is allowed.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            LogUtils.logError("WebMainActivity========" + msg.obj.toString());
            // Messages sent while the view shows a page outside the bundled app's directory are
            // dropped here, before any parsing.
            if (!isBasePage()) {
                return;
            }
            JsonObject json = JsonUtils.getInstance().parseJsonObject(msg.obj.toString());
            if (json != null) {
                // A missing type becomes the empty string, which matches no branch, so the message
                // is ignored.
                String type = json.get("type") == null ? "" : json.get("type").getAsString();

                if (type.equals("toNative")) {
                    if (doneListener != null)
                        doneListener.done();
                } else if (type.equals("show_web")) {

                    LogUtils.logError("切换了页面成功!");
                }

                else if (type.equals("postUserDataToNative")) {

                    try {
                        JsonObject paramObj = json.get("param").getAsJsonObject();
                        UserData backData = JsonUtils.getInstance().fromJsonObject(paramObj, UserData.class);

                        if (backData != null) {
                            // Only a logged-in user is applied: the application's user data, the
                            // static ApiClient token and secuCode, and the saved login preferences
                            // all come from this payload, and listeners learn of it through
                            // jp.info.get.login.info.
                            if (backData.getIsLogin() == 1) {

                                app.setUserData(backData);
                                Intent doneIntent = new Intent();
                                doneIntent.setAction("jp.info.get.login.info");
                                broadcastManager.sendBroadcast(doneIntent);

                                com.jp.knowledge.api.ApiClient.token = backData.getToken();
                                ApiClient.secuCode = backData.getUuid();
                                PreferenceHelper.getInstance(appContext).saveLoginInfo(ApiClient.token, ApiClient.secuCode);
                            }
                        }
                        LogUtils.logTagMessage("postUserDataToNative", backData.toString());
                    } catch (Exception e) {
                    }


                } else if (type.equals("set_user_data")) {

                    LogUtils.logTagMessage("WebMainActivity", "设置用户信息回调");

                } else if (type.equals("toLibraryDetail")) {

                    // Here param must be a JSON object. Because native code takes over, the page
                    // is also sent back one level.
                    broadcastWithParam("jp.comm.web.doc.detail", json.get("param").getAsJsonObject().toString());
                    goBack();
                } else if (type.equals("toSearch")) {
                    // Unlike the detail case, param is passed as raw JSON text of any type, so a
                    // string param such as abc arrives with its quotes, as "abc".
                    broadcastWithParam("jp.com.web.to_search", json.get("param").toString());
                    goBack();
                } else if (type.equals("toggleTime")) {
                    broadcastWithParam("jp.com.web.toggle_time", json.get("param").toString());

                } else if (type.equals("openWebView")) {
                    broadcastWithParam("jp.com.web.open_url", json.get("param").toString());
                } else if (type.equals("shujutext")) {


                    // Turns a network record sent from the page into a NetLogModel, field by
                    // field.
                    NetLogModel model = new NetLogModel();
                    try {
                        JsonObject params = json.get("param").getAsJsonObject();
                        model.setType(params.get("type").getAsString());
                        model.setRequestTime(params.get("strtime").getAsString());
                        model.setResponseTime(params.get("endtime").getAsString());
                        model.setUrl(params.get("url").getAsString());
                        model.setRequestParam(params.get("param").getAsJsonObject().toString());
                        // getAsString accepts a number or a string here; "5" parses to 5, while
                        // non-numeric text throws and ends the parsing.
                        model.setErrorCode(Integer.parseInt(params.get("errCode").getAsString()));
                        model.setMessage(params.get("message").getAsJsonObject().toString());

                    } catch (Exception ex) {
                        return;
                    } finally {

                        // Runs even after the return in the catch, so the model is still logged
                        // with whatever fields were set before the failure.
                        NetLogUtils.logNetEvent(model);
                    }


                } else if (type.equals("updateLightExp")) {

                    broadcastWithParam("jp.com.web.updateLightExt", json.get("param").toString());
                }


            }
        }
    };

    /**
     * @Summary 广播加载完毕的URL地址
     */
    private void broadcastLoadSuccess(String url) {
        Intent intent = new Intent("jp.info.web.loading.success");
        intent.putExtra("url", url);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 当前页面是否位于baseUrl所在目录下
     */
    private boolean isBasePage() {
        String pageUrl = webView == null ? null : webView.getUrl();
        String baseDir = baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1);
        return pageUrl != null && pageUrl.startsWith(baseDir);
    }

    private void broadcastWithParam(String actionName, String param) {
        broadcastManager.sendBroadcast(new Intent(actionName).putExtra("param", param));
    }

    /**
     * 页面返回上一级
     */
    private void goBack() {
        if (webView != null) {
            // Asks the page's windowNativeBridge object to go back, instead of using the web
            // view's own history.
            webView.loadUrl("javascript:windowNativeBridge.goBack()");
        }
    }

    /**
     * Builds and configures the web view, returning null if any step throws, so onCreate can skip
     * the JavaScript setup.
     */
    private X5WebView createWebView() {
        X5WebView x5WebView = null;
        try {
            Log.e("0819", " before is " + System.currentTimeMillis());
            x5WebView = new X5WebView(this);
            Log.e("0819", " after is " + System.currentTimeMillis());

            Log.w("grass", "Current SDK_INT:" + Build.VERSION.SDK_INT);

            x5WebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    // The URL is recorded and broadcast before the base-page check below, so
                    // listeners see every finished load, including pages outside the bundle.
                    currentUrl = url;
                    broadcastLoadSuccess(url);
                    //当页面加载url,如果是非js对应的跳转页面则忽略
                    if ((baseUrl + "#/").equals(url))
                        WebService.this.webView.loadUrl("javascript:windowNativeBridge.setInWebView(2)");
                }

                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {

                    LogUtils.logTagMessage("onReceivedError", "网页加载错误.......i=" + i + "=====s=" + s + "===s1=" + s1);

                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    Log.e("should", "request.getUrl().toString() is " + request.getUrl().toString());
                    return super.shouldInterceptRequest(view, request);
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Returning false keeps every navigation inside this web view instead of
                    // handing it to another app.
                    return false;
                }


            });

            x5WebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView webView, int i) {

                }

                @Override
                public void onReceivedTitle(WebView webView, String s) {
                    LogUtils.logDebug("title: " + s);
                }


            });

            x5WebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                    LogUtils.logDebug("url: " + s);
                    // A dialog needs a window: the screen that shows the web view gives one.
                    new AlertDialog.Builder(((View) webView.getParent()).getContext()).setTitle("你即将下载").setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ToasUtil.toast(appContext, "fake message: i'll download...");
                        }
                    })
                            .setNegativeButton("no",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            ToasUtil.toast(appContext, "fake message: refuse download...");
                                        }
                                    })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    ToasUtil.toast(appContext, "fake message: refuse download...");
                                }
                            }).show();
                }
            });

            WebSettings webSetting = x5WebView.getSettings();
            webSetting.setAllowFileAccess(true);
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSetting.setSupportZoom(false);
            webSetting.setBuiltInZoomControls(false);
            webSetting.setUseWideViewPort(true);
            webSetting.setSupportMultipleWindows(false);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setAppCacheEnabled(true);
            webSetting.setDatabaseEnabled(true);
            webSetting.setDomStorageEnabled(true);
            // Required for the windowNativeBridge calls and for the Android interface registered
            // in onCreate.
            webSetting.setJavaScriptEnabled(true);
            webSetting.setGeolocationEnabled(true);
            webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
            // getDir with mode 0 opens, creating if needed, a private app directory, one each for
            // the app cache, databases and geolocation data.
            webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
            webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
            webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                    .getPath());
            webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
            webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
            long startTime = System.currentTimeMillis();
            TbsLog.d("time-cost", "cost time: "
                    + (System.currentTimeMillis() - startTime));
            // createInstance must run before getInstance is used; sync then pushes the cookies to
            // storage.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
            // A failure leaves the service running without a web view instead of failing its
            // creation.
            x5WebView = null;
        }
        return x5WebView;
    }

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public X5WebView getWebView() {
        return webView;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind makes a new binder, but every one hands back this same service instance.
        binder = new LocalBinder();
        LogUtils.logError("========webservice启动=====onBind====");
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.logError("========webservice启动=====onCreate====");
        app = (JpApplication) getApplication();
        app.addService(this);
        appContext = getApplicationContext();
        broadcastManager = LocalBroadcastManager.getInstance(appContext);

        webView = createWebView();
        if (webView != null) {
            //Android 与 js交互
            webView.getSettings().setUserAgentString("app_jp;webapp.example");
            // The page reaches native code through the name Android; the JsBridge receives
            // messageHandler, whose handleMessage does the dispatch.
            webView.addJavascriptInterface(new JsBridge(messageHandler), "Android");
            X5WebView.setSmallWebViewEnabled(true);
            // Loading comes last, after the user agent and bridge are set, so the first page
            // already sees both.
            webView.loadUrl(this.baseUrl);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.logTagMessage("WebService", "======销毁webservice=======");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logError("========webservice启动=====onStartCommand====");
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Lets a bound client in the same process get the service itself and then call getWebView or
     * setDoneListener.
     */
    public class LocalBinder extends Binder {
        public WebService getService() {
            return WebService.this;
        }

    }


}
