package com.jp.knowledge.web;

import static com.jp.knowledge.TestSupport.app;
import static com.jp.knowledge.TestSupport.findText;
import static com.jp.knowledge.TestSupport.settle;
import static com.jp.knowledge.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.activity.WebActivity;
import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.view.JpApplicationWebView;
import com.jp.knowledge.view.JpWebView;
import com.jp.knowledge.webUtil.JsBridge;
import com.jp.knowledge.webUtil.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.ApiServer;

/** K1, K2: a web page opened in the app's browser, and the app's H5 pages driven through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void anExternalPageLoadsRefreshesAndSharesItsLink() {
        String url = ApiServer.baseUrl() + "h5/help/earn";
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class,
                new Intent(app(), WebBrowserActivity.class).putExtra("loadingUrl", url)).setup().get();
        ShadowWebView page = shadowOf((WebView) ((JpWebView) browser.findViewById(R.id.jpWebView)).getWebView().getView());
        assertEquals(url, page.getLastLoadedUrl());

        browser.findViewById(R.id.top_more).performClick();
        PopupWindow more = shadowOf(app()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.refresh).performClick();
        assertEquals(1, page.getReloadInvocations());

        browser.findViewById(R.id.top_more).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.share).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().endsWith("】" + url));
    }

    @Test
    public void theWebScreenShowsTheSharedServicesView() {
        // bindService creates the bound service as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app(), WebActivity.class)).setup().get();
            final ViewGroup frame = (ViewGroup) web.findViewById(R.id.web_main_layout);
            X5WebView shown = (X5WebView) waitFor(() -> frame.getChildCount() > 0 ? frame.getChildAt(0) : null);
            assertEquals("file:///android_asset/jp580/index.html", shadowOf((WebView) shown.getView()).getLastLoadedUrl());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void anH5PageOpensByTheBridgeAndHandsItsMessagesOn() {
        JpApplicationWebActivity direct = Robolectric.buildActivity(JpApplicationWebActivity.class).create().get();
        assertTrue(direct.isFinishing());
        assertEquals("请使用 gotoWebActivity() 方式打开该 Activity", ShadowToast.getTextOfLatestToast());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JpApplicationWebActivity.gotoWebActivity(caller, "details/companyDetails?id=org-1");
        JpApplicationWebView h5 = app().getWebView();
        ShadowWebView shadow = shadowOf((WebView) h5.getWebView().getView());
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:windowNativeBridge.setCurrentPath('details/companyDetails?id=org-1'"));
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("Android");

        bridge.jsCallback("{\"type\":\"gotoHtml5\",\"param\":\"\"}");
        settle();
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals("details/companyDetails?id=org-1", opened.getStringExtra(JpApplicationWebView.WEB_VIEW_CURRENT_PATH));

        ActivityController<JpApplicationWebActivity> controller =
                Robolectric.buildActivity(JpApplicationWebActivity.class, opened).setup();
        JpApplicationWebActivity web = controller.get();
        assertSame(web.findViewById(R.id.web_main_layout), h5.getParent());
        String link = ApiServer.baseUrl() + "h5/app/doc";
        bridge.jsCallback("{\"type\":\"openWebView\",\"param\":\"" + link + "\"}");
        settle();
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(link, browser.getStringExtra("loadingUrl"));

        bridge.jsCallback("{\"type\":\"toNative\",\"param\":\"\"}");
        settle();
        assertTrue(web.isFinishing());
        controller.destroy();
        assertNull(h5.getParent());
    }
}
