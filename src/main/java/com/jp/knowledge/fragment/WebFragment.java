/*
 * Hosts the app's H5 page in an X5 web view and links it with native code in both directions. The
 * page reaches native code through a JsBridge exposed as "Android", which is given mHandler; the
 * handler reads each message as JSON with a "type" field. Native code calls into the page through
 * windowNativeBridge using javascript: URLs. setCurrentPath hides the web view while the page
 * switches path and sends a show_web message through the bridge so the view can be shown again.
 */
package com.jp.knowledge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jp.knowledge.AppConfig;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.JpMainActivity;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.webUtil.JsBridge;
import com.jp.knowledge.webUtil.X5WebView;
import com.tencent.smtt.sdk.WebView;

public class WebFragment extends BaseFragment {
    public static final String headlines = "headlines";
    public static final String follow = "follow";
    public static final String experience = "experience";
    public static final String discover = "discover";
    public static final String mine = "mine";

    public String[] web_module_name = {headlines, follow, experience, discover, mine};
    private View mView;
    private X5WebView contView;
    private String url = AppConfig.H5_URL;

    private void initView() {
        contView = (X5WebView) mView.findViewById(R.id.content);
        X5WebView.setSmallWebViewEnabled(true);
        contView.addJavascriptInterface(new JsBridge(mHandler), "Android");
        contView.setUrlHandler(new X5WebView.UrlHandler() {
            @Override
            public void handError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void handUrl(String url) {
                LogUtils.logError("WebMainActivity");
            }
        });
        contView.loadUrl(url);
        contView.loadUrl("javascript:windowNativeBridge.setInWebView(2)");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be non-null and hold JSON text. A missing "type" counts as an empty
            // type and is ignored. "toNative" opens the native main activity, and "show_web" makes
            // the web view visible again.
            LogUtils.logError("WebMainActivity========" + msg.obj.toString());
            JsonObject jsonObject = JsonUtils.getInstance().parseJsonObject(msg.obj.toString());
            String type = jsonObject.get("type") == null ? "" : jsonObject.get("type").getAsString();
            if (type.equals("toNative")) {
                startActivity(new Intent(mContext, JpMainActivity.class));
            } else if (type.equals("show_web")) {
                contView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_web, container, false);
        initView();
        return mView;
    }

    public void setCurrentPath(String path) {
        // Before onCreateView has run, contView is null and only the path is logged. Otherwise the
        // view is hidden, the page is given the new path, and the same script calls
        // Android.jsCallback with a show_web message.
        if (contView != null) {
            contView.loadUrl("javascript:windowNativeBridge.setInWebView(2)");
        }
        LogUtils.logTagMessage("setCurrentPath",path);
        if (contView != null) {
            contView.setVisibility(View.GONE);
            JsonObject jo = new JsonObject();
            jo.addProperty("type", "show_web");
            // escape the path so it cannot break out of the JavaScript string literal
            String safePath = path == null ? null : path.replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are escaped before quotes so that the escapes added for quotes are not
            // doubled; for example, a'b becomes a\'b inside the literal. A null path is written
            // into the script as the text null.
            contView.loadUrl("javascript:windowNativeBridge.setCurrentPath('" + safePath + "'),Android.jsCallback('"+jo.toString()+"')");
        }
    }
}
