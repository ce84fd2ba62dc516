/*
 * Hosts an X5WebView supplied by WebServiceConnection and reacts to local broadcasts while the
 * page is open. init sets the connection's callback, which attaches the delivered web view to
 * webLayout, and registers a receiver that opens detail, search and browser screens or forwards
 * another broadcast. onDestroy undoes this in order: it broadcasts to listeners, unregisters the
 * receiver, detaches the views and unbinds the web service. While the view has history, back
 * presses go to the page's script bridge.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jp.knowledge.R;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.drag.OnDoneListener;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.WebServiceConnection;
import com.jp.knowledge.webUtil.X5WebView;

import org.xutils.view.annotation.ViewInject;

public class WebActivity extends SlidingActivity {

    @ViewInject(R.id.web_main_layout)
    private FrameLayout webLayout;

    private WebServiceConnection webServiceLogic;

    /**
     * Created and registered in registerBroad, and unregistered in onDestroy.
     */
    private LocalBroadCast localBroad;

    private LocalBroadcastManager localBroadcastManager;
    private X5WebView servicewebView;

    /**
     * Stores url under the com.jp.web_activity_url extra. setClass retargets the caller's own
     * intent, so any extras already on it are kept.
     */
    public static void gotoWebActivity(Context context, Intent intent, String url) {
        context.startActivity(intent.setClass(context, WebActivity.class)
                .putExtra("com.jp.web_activity_url", url));
    }

    public static void gotoWebActivity(Context context, String url) {
        gotoWebActivity(context, new Intent(), url);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_test;
    }

    @Override
    protected void init() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        webServiceLogic = new WebServiceConnection(mContext);
        webServiceLogic.setCallback(new WebServiceConnection.WebViewCallback() {
            @Override
            public void done(final X5WebView webView) {
                // Kept so onKeyDown can ask it about back navigation.
                servicewebView = webView;
                // Once the view is ready, a done event from the connection finishes this activity.
                webServiceLogic.bindListener(new OnDoneListener() {
                    @Override
                    public void done() {
                        WebActivity.this.finish();
                    }
                });
                // A view can have only one parent, so the web view is removed from any earlier
                // container first; otherwise addView would throw.
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webLayout.addView(webView);
            }
        });
        registerBroad();
    }

    @Override
    protected void onDestroy() {
        // For the listed follow and theme paths, excluding the product list path, receivers of
        // jp.info.get.attention.data are notified here. The same action is broadcast again further
        // down whatever the URL is.
        if (!"library/ProductList?recommendAction=exp".equals(webServiceLogic.getUrl()) &&
                ("competeTheme/buildTheme".equals(webServiceLogic.getUrl()) ||
                        "follow/companyList".equals(webServiceLogic.getUrl()) ||
                        "follow/productList".equals(webServiceLogic.getUrl()) ||
                        "follow/figureList".equals(webServiceLogic.getUrl()) ||
                        "follow/channelList".equals(webServiceLogic.getUrl()))) {
            localBroadcastManager.sendBroadcast(new Intent("jp.info.get.attention.data"));
        }
        localBroadcastManager.unregisterReceiver(localBroad);
        // The web view is detached here, before unbindWebService, so it no longer has this
        // activity's layout as its parent.
        webLayout.removeAllViews();
        ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        webServiceLogic.unbindWebService();

        Intent socialDataIntent = new Intent("jp.info.get.attention.data");
        localBroadcastManager.sendBroadcast(socialDataIntent);
        super.onDestroy();
    }

    private void registerBroad() {
        localBroad = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                // Every branch except updateLightExt reads its data from the param extra.
                if (action.equals("jp.comm.web.doc.detail")) {
                    String param = intent.getStringExtra("param");
                    Intent intent1 = new Intent(mContext, InfoDataDetailActivity.class);
                    intent1.putExtra("docParam", param);
                    startActivity(intent1);
                } else if (action.equals("jp.com.web.to_search")){
                    String param = intent.getStringExtra("param");
                    SearchSimpleActivity.gotoSearch(WebActivity.this, param);
                } else if (action.equals("jp.com.web.toggle_time")) {
                    String param = intent.getStringExtra("param");
                    // Only the string "0" including its double quotes picks the first value; any
                    // other param, including null, picks the second.
                    if ("\"0\"".equals(param))
                        webLayout.setSystemUiVisibility(View.INVISIBLE);
                    else
                        webLayout.setSystemUiVisibility(View.VISIBLE);
                } else if (action.equals("jp.com.web.open_url")) {
                    String param = intent.getStringExtra("param");
                    // All double quote characters are removed before the address opens in
                    // WebBrowserActivity; for example, a param of "abc" with quotes becomes abc.
                    param = param.replaceAll("\"", "");
                    WebBrowserActivity.openWebActivity(mContext, param);
                } else if (action.equals("jp.com.web.updateLightExt")) {
                    localBroadcastManager.sendBroadcast(new Intent("jp.my.get_my_experience_code"));
                }
            }
        });
        // The filter lists exactly the five actions handled in the callback above.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.comm.web.doc.detail");
        filter.addAction("jp.com.web.to_search");
        filter.addAction("jp.com.web.toggle_time");
        filter.addAction("jp.com.web.open_url");
        filter.addAction("jp.com.web.updateLightExt");
        localBroadcastManager.registerReceiver(localBroad, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is sent to the page's windowNativeBridge.goBack script only when the view
                // is attached and has history, and the key event is then consumed. Otherwise the
                // activity finishes.
                if (servicewebView != null && webLayout.getChildCount() > 0 && servicewebView.canGoBack()) {
                    servicewebView.loadUrl("javascript:windowNativeBridge.goBack()");
                    result = true;
                } else {
                    this.finish();
                    result = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

}
