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
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.activity.JpApplicationWebActivity;
import com.jp.knowledge.activity.WebActivity;
import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.activity.WebMainActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.util.JsonUtils;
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

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Scanner;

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
    public void anH5PageOpensByTheBridgeAndHandsItsMessagesOn() throws Exception {
        JpApplicationWebActivity direct = Robolectric.buildActivity(JpApplicationWebActivity.class).create().get();
        assertTrue(direct.isFinishing());
        assertEquals("请使用 gotoWebActivity() 方式打开该 Activity", ShadowToast.getTextOfLatestToast());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String path = "details/recommendDetail?id=info-301&source=kengPo";
        JpApplicationWebActivity.gotoWebActivity(caller, path);
        JpApplicationWebView h5 = app().getWebView();
        Field page = JpApplicationWebView.class.getDeclaredField("H5_HOST_URL");
        page.setAccessible(true);
        String home = (String) page.get(null);
        assertPageInAssets(home);
        WebView view = (WebView) h5.getWebView().getView();
        ShadowWebView shadow = shadowOf(view);
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:windowNativeBridge.setCurrentPath('" + path + "'"));
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("Android");

        // the page's answers, as it sends them (on a device a javascript: call leaves the page's address
        // as it was; Robolectric's web view takes it as the address, so the page is put back first)
        view.loadUrl(home);
        bridge.jsCallback("{\"type\":\"gotoHtml5\",\"param\":\"" + path + "\"}");
        settle();
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(path, opened.getStringExtra(JpApplicationWebView.WEB_VIEW_CURRENT_PATH));

        ActivityController<JpApplicationWebActivity> controller =
                Robolectric.buildActivity(JpApplicationWebActivity.class, opened).setup();
        JpApplicationWebActivity web = controller.get();
        assertSame(web.findViewById(R.id.web_main_layout), h5.getParent());
        String link = ApiServer.baseUrl() + "h5/app/doc";
        view.loadUrl(home);
        bridge.jsCallback("{\"type\":\"openWebView\",\"param\":\"" + link + "\"}");
        settle();
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(link, browser.getStringExtra("loadingUrl"));

        view.loadUrl(home);
        bridge.jsCallback("{\"type\":\"toLibraryDetail\",\"param\":{\"id\":\"info-301\",\"type\":1}}");
        settle();
        ActivityController<InfoDataDetailActivity> detail =
                Robolectric.buildActivity(InfoDataDetailActivity.class, shadowOf(web).getNextStartedActivity()).setup();
        waitFor(() -> InfoStore.getInstance().getInfoData() != null && "info-301".equals(InfoStore.getInstance().getInfoData().getId()));
        detail.get().finish();
        assertEquals("javascript:windowNativeBridge.backToHtml()", shadow.getLastLoadedUrl());

        view.loadUrl(home);
        bridge.jsCallback("{\"type\":\"toNative\",\"param\":\"\"}");
        settle();
        assertTrue(web.isFinishing());
        controller.destroy();
        assertNull(h5.getParent());
    }

    @Test
    public void theMainWebPageSaysWhenItIsShownAndHandsTheUserBack() throws IOException {
        WebMainActivity main = Robolectric.buildActivity(WebMainActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) main.findViewById(R.id.web_main_layout);
        WebView page = (WebView) ((X5WebView) layout.getChildAt(layout.getChildCount() - 1)).getView();
        String home = shadowOf(page).getLastLoadedUrl();
        assertPageInAssets(home);
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("Android");
        boolean[] shown = {false};
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown[0] = true;
            }
        }, new IntentFilter("jp.info.web.loading.success"));
        bridge.jsCallback("{\"type\":\"show_web\",\"param\":\"\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shown[0]);

        UserData user = new UserData();
        user.setIsLogin(1);
        user.setToken("token-h5");
        user.setUsername("李明");
        main.setUserData(user);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:windowNativeBridge.setUserInfoData("));
        // On a device a javascript: call leaves the page's address as it was; Robolectric's web view takes it as the address.
        page.loadUrl(home);
        bridge.jsCallback("{\"type\":\"postUserDataToNative\",\"param\":" + JsonUtils.getInstance().toJson(user) + "}");
        settle();
        assertEquals("李明", app().getUserData().getUsername());
        assertEquals("token-h5", ApiClient.token);
    }

    /** The H5 page at this address is one of the app's assets and holds the bridge. */
    private static void assertPageInAssets(String url) throws IOException {
        String assets = "file:///android_asset/";
        assertTrue(url, url.startsWith(assets));
        try (InputStream in = app().getAssets().open(url.substring(assets.length()))) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("windowNativeBridge"));
        }
    }
}
