/*
 * Binds to the local WebService as soon as it is constructed and, once connected, hands the
 * service's X5WebView to a WebViewCallback. Binding is asynchronous, so service stays null until
 * onServiceConnected runs: getUrl returns null before then, and bindListener needs the connection
 * first. unbindWebService releases the binding with the same context.
 */
package com.jp.knowledge.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jiayen.util.ToasUtil;
import com.jp.knowledge.drag.OnDoneListener;
import com.jp.knowledge.service.WebService;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.webUtil.X5WebView;

public class WebServiceConnection implements ServiceConnection {

    private Context context;
    private WebService service;
    private WebViewCallback callback;
    private X5WebView webView;

    public WebServiceConnection(Context context) {
        this.context = context;
        bindWebService();

    }

    private void bindWebService() {
        LogUtils.logTagMessage("WebServiceLogic", "========bindService===============");
        // BIND_AUTO_CREATE starts the service if it is not running; BIND_DEBUG_UNBIND keeps
        // debugging information about unbind calls.
        context.bindService(new Intent(context, WebService.class), this, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    public String getUrl() {
        return service != null ? service.getCurrentUrl() : null;
    }


    public void bindListener(OnDoneListener listener) {
        // Throws a NullPointerException if called before onServiceConnected has set service.
        service.setDoneListener(listener);
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    public void unbindWebService() {
        context.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtils.logTagMessage("WebServiceLogic", "========onServiceConnected===============");
        // The cast assumes the binder is WebService.LocalBinder, which means the service runs in
        // the same process.
        service = ((WebService.LocalBinder) iBinder).getService();
        webView = service.getWebView();
        // The callback is read only here, so one set after the connection completes never receives
        // the webView.
        if (callback != null && service != null) {
            callback.done(webView);
        }
        if(service == null){
            ToasUtil.toast(context,"service都停止了，你还加载个毛线.....");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    public interface WebViewCallback {
        void done(X5WebView webView);
    }
}
