/*
 * A single shared web view that loads the app's local H5 index page and bridges JavaScript
 * messages to native code. The page is chosen by the theme_color_value string, and a copy in the
 * cache directory wins over the bundled asset. Each callback from a page in the host folder is
 * checked by handleJsCallback, then passed to the registered JsCallback handlers, newest first.
 * The view tag holds the host URL until the first page finishes, or a Context set by
 * openWebActivity. The inner webView tag holds the path that the launched activity receives.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.JsonUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JpApplicationWebView extends JpWebView implements JpWebView.JsCallbackListener {
    private static JpApplicationWebView applicationWebView;
    protected static String H5_HOST_URL = "file:///android_asset/jp580/";
    public static final String WEB_VIEW_CURRENT_PATH = "webViewCurrentPath";
    private List<JsCallback> jsCallbacks;
    private List<JsCallback> tempJsCallbacks;

    private JpApplicationWebView(Context context) {
        super(context);
        H5_HOST_URL += ("index." + context.getResources().getString(R.string.theme_color_value) + ".html");
        init();
    }

    public static synchronized JpApplicationWebView getInstance(Context context) {
        if (applicationWebView == null) {
            // Created from the application context, so the single instance does not hold on to the
            // caller's context.
            applicationWebView = new JpApplicationWebView(context.getApplicationContext());
        }
        return applicationWebView;
    }

    /**
     * Returns false for null input, for a missing type or param, and on any exception. Returns
     * true for any type other than gotoHtml5. Returns false for gotoHtml5, after it starts the
     * activity if a Context is waiting. For example, {"type":"setCurrentPath","param":"x"} returns
     * true and reaches the handlers, while a gotoHtml5 message never does.
     */
    private boolean handleJsCallback(JsonObject jsCallbackObject) {
        try {
            if (jsCallbackObject == null || jsCallbackObject.get("type") == null || jsCallbackObject.get("param") == null) {
                return false;
            }
            if (!"gotoHtml5".equals(jsCallbackObject.get("type").getAsString())) {
                return true;
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the tag may hold a non-Activity context.
            // Both tags are cleared afterwards, so a second gotoHtml5 does not start the activity
            // again.
            if (getTag() != null && getTag() instanceof Context) {
                Context contanextTemp = (Context) getTag();
                contanextTemp.startActivity(new Intent(contanextTemp, JpApplicationWebActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(WEB_VIEW_CURRENT_PATH, (String) webView.getTag()));
                setTag(null);
                webView.setTag(null);
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    private void init() {
        setClearBeforeLoading(false);
        setShowProgressBar(false);
        setShowLoadingAnimation(false);
        setShowReloadViewOnFail(false);
        setJsCallbackListener(this);
        getWebSettings().setUserAgentString("app_jp;jp580.com");
        jsCallbacks = new ArrayList<>();
        tempJsCallbacks = new ArrayList<>();
        // For the theme value "red", the cache file is cacheDir/jp580/index.red.html. If that file
        // is missing, cacheDir/jp580/index.html is tried, and if neither exists the asset URL
        // stays.
        String LOCAL_ASSETS_HOST_URL = getContext().getCacheDir() + "/jp580/index.%s.html";
        File indexFile = new File(String.format(LOCAL_ASSETS_HOST_URL, context.getResources().getString(R.string.theme_color_value)));
        if (indexFile.exists()) {
            H5_HOST_URL = "file://" + String.format(LOCAL_ASSETS_HOST_URL, context.getResources().getString(R.string.theme_color_value));
        } else if (new File(LOCAL_ASSETS_HOST_URL.replace(".%s", "")).exists()) {
            H5_HOST_URL = "file://" + LOCAL_ASSETS_HOST_URL.replace(".%s", "");
        }
        // The tag marks the initial load, so onPageFinished knows when to call setInWebView(2).
        setTag(H5_HOST_URL);
        loadUrl(H5_HOST_URL);
    }

    /**
     * Inserts at the front, so the newest handler runs first in onJsCallback. A handler that is
     * already registered is not added again, and the method returns false.
     */
    public boolean addJsCallback(JsCallback jsCallbackHandle) {
        if (!jsCallbacks.contains(jsCallbackHandle)) {
            jsCallbacks.add(0, jsCallbackHandle);
            return true;
        }
        return false;
    }

    public void htmlGoBack() {
        loadJavaScript("windowNativeBridge.goBack('', '" + "{\"type\":\"recommendAction\", \"param\":\"goBack\"}" + "')");
    }

    @Override
    protected boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onJsCallback(JsonObject jsCallbackObject) {
        // Only the app's own H5 pages, in the folder of H5_HOST_URL, may talk to the app.
        String page = getUrl();
        if (page == null || !page.startsWith(H5_HOST_URL.substring(0, H5_HOST_URL.lastIndexOf('/') + 1))) return;
        if (!handleJsCallback(jsCallbackObject)) return;
        // Copies the list without its null entries before the dispatch loop.
        tempJsCallbacks.clear();
        for (JsCallback jsCallbackHandle : jsCallbacks) {
            if (jsCallbackHandle != null) {
                tempJsCallbacks.add(jsCallbackHandle);
            }
        }
        jsCallbacks.clear();
        jsCallbacks.addAll(tempJsCallbacks);
        // Dispatch stops at the first handler that returns false, so older handlers do not see
        // that message.
        for (JsCallback jsCallbackHandle : jsCallbacks) {
            if (!jsCallbackHandle.onJsCallback(jsCallbackObject)) {
                return;
            }
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs only once, because the tag is cleared here, and a later openWebActivity replaces it
        // with a Context.
        if (H5_HOST_URL.equals(getTag())) {
            setTag(null);
            loadJavaScript("windowNativeBridge.setInWebView(2)");
        }
    }

    public interface JsCallback {
        boolean onJsCallback(JsonObject jsCallbackObject);
    }

    /**
     * Stores the context and path first, so that a later gotoHtml5 callback can start
     * JpApplicationWebActivity with this path.
     */
    public void openWebActivity(Context context, String currentPath) {
        setTag(context);
        webView.setTag(currentPath);
        // The embedded quote and comma split this into two JS arguments. For the path a/b, the
        // call becomes setCurrentPath('a/b', '{"type":"setCurrentPath", "param":"a/b"}').
        setCurrentPath(currentPath + "', '" + "{\"type\":\"setCurrentPath\", \"param\":\"" + currentPath + "\"}");
    }

    public void removeAllJsCallback() {
        jsCallbacks.clear();
    }

    public boolean removeJsCallback(JsCallback jsCallbackHandle) {
        return jsCallbacks.remove(jsCallbackHandle);
    }

    /**
     * The argument is placed inside single quotes as given, which is how openWebActivity passes a
     * second argument.
     */
    public void setCurrentPath(String url) {
        loadUrl("javascript:windowNativeBridge.setCurrentPath('" + url + "')");
    }

    public void setUserDataToH5(UserData userData) {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "set_user_data");
        // Sends the user as JSON, or {} when null, together with a type object set to
        // set_user_data.
        loadJavaScript("windowNativeBridge.setUserInfoData('" + (userData == null ? "{}" : JsonUtils.getInstance().toJson(userData)) + "','" + obj.toString() + "')");
    }
}
