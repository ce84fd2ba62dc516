package com.jp.knowledge.web;

import static com.jp.knowledge.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.*;
import com.jp.knowledge.view.JpWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WebExploreTest {
    @Test
    public void explore() throws Exception {
        String url = ApiServer.baseUrl() + "h5/page/1";
        WebBrowserActivity a = Robolectric.buildActivity(WebBrowserActivity.class, new Intent(app(), WebBrowserActivity.class).putExtra("loadingUrl", url)).setup().get();
        settle();
        JpWebView jp = (JpWebView) a.findViewById(R.id.jpWebView);
        View inner = jp.getWebView().getView();
        System.out.println("INNER " + inner.getClass() + " url=" + jp.getUrl());
        if (inner instanceof WebView) {
            ShadowWebView sw = shadowOf((WebView) inner);
            System.out.println("LAST " + sw.getLastLoadedUrl() + " js=" + sw.getJavascriptInterface("Android"));
            a.findViewById(R.id.top_more).performClick();
            System.out.println("POPUP " + org.robolectric.shadows.ShadowPopupWindow.class);
            jp.getRootView();
            a.findViewById(R.id.top_more).getRootView();
            settle();
        }
        JpApplicationWebActivity.gotoWebActivity(a, "details/companyDetails?id=org-1");
        settle();
        View inner2 = app().getWebView().getWebView().getView();
        ShadowWebView sw2 = shadowOf((WebView) inner2);
        System.out.println("APPWEB " + sw2.getLastLoadedUrl() + " js=" + sw2.getJavascriptInterface("Android"));
    }
}
