/*
 * Shows the single JpApplicationWebView taken from the application inside this activity's layout.
 * The view is attached on resume and detached again on destroy. Messages from page script arrive
 * in onJsCallback and are dispatched by their "type" field to a private enum of handlers, each
 * given the activity and the raw JSON. The handlers close the screen, push login data into the app
 * and broadcast it, open other screens, switch the status bar between full-screen and themed, log
 * network events, broadcast a new micro-app, or open a share board. Without the intent extra
 * "webViewCurrentPath" the activity sets nothing up and finishes at once.
 */
package com.jp.knowledge.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.NetLogModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.model.experience.ExperienceModel;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.NetLogUtils;
import com.jp.knowledge.util.PreferenceHelper;
import com.jp.knowledge.view.JpApplicationWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class JpApplicationWebActivity extends SlidingActivity implements JpApplicationWebView.JsCallback {

    /**
     * Used by the copy-link button of the Share handler to place the title and URL text.
     */
    private ClipboardManager clipboardManager; // 系统的剪贴版
    /**
     * Sends the local broadcasts for login info, attention data and added micro-apps; it is only
     * assigned in init when a path was given.
     */
    private LocalBroadcastManager localBroadcastManager; // 系统的广播管理
    /**
     * Page path read from the intent; onDestroy uses it to decide whether attention data must be
     * reloaded.
     */
    private String currentPath;
    /**
     * Result listener shared by every platform share: it toasts success, failure or cancel with
     * the platform name, and reports a favorite instead of a share for WEIXIN_FAVORITE.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToasUtil.toast(JpApplicationWebActivity.this.mContext, platform + "收藏成功啦");
            } else {
                ToasUtil.toast(JpApplicationWebActivity.this.mContext, platform + "分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToasUtil.toast(JpApplicationWebActivity.this.mContext, platform + "分享失败啦");
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToasUtil.toast(JpApplicationWebActivity.this.mContext, platform + "分享取消了");
        }
    };
    /**
     * One instance comes from the application, so when this activity resumes the view may still be
     * attached to another parent.
     */
    private JpApplicationWebView applicationWebView; // 应用界面的WebView
    @ViewInject(R.id.web_main_layout)
    private FrameLayout webLayout; // 应用界面的容器

    /**
     * Delegates to the web view singleton, which opens the page at the given path.
     */
    public static void gotoWebActivity(Context ctx, String pagePath) {
        JpApplicationWebView.getInstance(ctx).openWebActivity(ctx, pagePath);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_test;
    }

    @Override
    protected void init() {
        currentPath = getIntent().getStringExtra("webViewCurrentPath");
        // With no path the remaining fields stay null and the activity closes.
        if (currentPath == null) {
            ToasUtil.toast(this, "请使用 gotoWebActivity() 方式打开该 Activity");
            finish();
        } else {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            applicationWebView = application.getWebView();
            // Registers this activity for script messages; onDestroy unregisters it.
            applicationWebView.addJsCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (currentPath != null) {
            // Leaving any of these five theme or follow pages broadcasts that attention data
            // should be reloaded, so other screens see the changes made here.
            if (currentPath.equals("competeTheme/buildTheme")
                    || currentPath.equals("follow/companyList")
                    || currentPath.equals("follow/productList")
                    || currentPath.equals("follow/figureList")
                    || currentPath.equals("follow/channelList")) {
                localBroadcastManager.sendBroadcast(new Intent("jp.info.get.attention.data"));
            }
        }
        if (applicationWebView != null) {
            // Unregisters the callback and removes the shared view only if this layout still holds
            // it. A view already moved to another activity is left in place.
            applicationWebView.removeJsCallback(this);
            if (webLayout == applicationWebView.getParent()) {
                webLayout.removeView(applicationWebView);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onJsCallback(JsonObject json) {
        try {
            // Messages are dispatched by "type", and unknown types do nothing. A missing "type" or
            // any failure inside a handler throws; the exception is logged and not rethrown.
            switch (json.get("type").getAsString()) {
                case "toNative":
                    JsCallbackHandle.ToNative.handle(this, json);
                    break;
                case "postUserDataToNative":
                    JsCallbackHandle.PostUserDataToNative.handle(this, json);
                    break;
                case "toLibraryDetail":
                    JsCallbackHandle.ToLibraryDetail.handle(this, json);
                    break;
                case "toSearch":
                    JsCallbackHandle.ToSearch.handle(this, json);
                    break;
                case "toggleTime": // 切换状态栏的透明与不透明
                    JsCallbackHandle.ToggleTime.handle(this, json);
                    break;
                case "openWebView":
                    JsCallbackHandle.OpenWebView.handle(this, json);
                    break;
                case "shujutext":
                    JsCallbackHandle.ShuJuText.handle(this, json);
                    break;
                case "updateLightExp":
                    JsCallbackHandle.UpdateLightExp.handle(this, json);
                    break;
                case "share":
                    JsCallbackHandle.Share.handle(this, json);
                    break;
            }
        } catch (Exception e) {
            LogUtils.logError(e.toString());
        }
        // Returns false whether or not a handler ran.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back in the web view history. The default back handling only runs when
        // goBack returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && applicationWebView.goBack())
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The view is moved here when it is absent or not the top child. For example, with 2
        // children and the view at index 0, idx 0 != 1, so it is removed from its parent and added
        // last.
        int idx = webLayout.indexOfChild(applicationWebView);
        if (idx < 0 || idx != webLayout.getChildCount() - 1) {
            if (applicationWebView.getParent() != null)
                ((ViewGroup) applicationWebView.getParent()).removeView(applicationWebView);
            webLayout.addView(applicationWebView);
        }
        super.onResume();
    }

    /**
     * One constant per message type. Each handle receives the activity as "that", which lets it
     * reach the activity's private fields.
     */
    private enum JsCallbackHandle {

        ToNative {
            @Override
            public void handle(JpApplicationWebActivity that, JsonObject json) {
                // Closes this activity and returns to the native screen below it.
                that.finish();
            }
        },
        PostUserDataToNative {
            @Override
            public void handle(JpApplicationWebActivity that, JsonObject json) {
                try {
                    // "param" is parsed into UserData. Only a logged-in user (isLogin == 1)
                    // replaces the app's user data, triggers the login-info broadcast, and stores
                    // the token and uuid in the ApiClient statics and in preferences. Parse
                    // failures are logged.
                    UserData userData = JsonUtils.getInstance().fromJsonObject(
                            json.get("param").getAsJsonObject(), UserData.class);
                    if (userData != null && userData.getIsLogin() == 1) { // 更新用户信息
                        that.application.setUserData(userData);
                        Intent intent = new Intent();
                        intent.setAction("jp.info.get.login.info");
                        that.localBroadcastManager.sendBroadcast(intent);
                        ApiClient.token = userData.getToken();
                        ApiClient.secuCode = userData.getUuid();
                        PreferenceHelper.getInstance(that.mContext).saveLoginInfo(ApiClient.token, ApiClient.secuCode);
                    }
                } catch (Exception e) {
                    LogUtils.logError("更新用户信息到原生失败");
                }
            }
        },
        ToLibraryDetail {
            @Override
            public void handle(JpApplicationWebActivity that, JsonObject json) {
                // The param object is passed on as a JSON string in the "webParam" extra.
                that.startActivity(new Intent(that, InfoDataDetailActivity.class)
                        .putExtra("webParam", json.get("param").getAsJsonObject().toString()));
            }
        },
        ToSearch {
            @Override
            public void handle(JpApplicationWebActivity that, JsonObject json) {
                SearchSimpleActivity.gotoSearch(that, json.get("param").getAsJsonObject().toString());
            }
        },
        ToggleTime { // 切换状态栏的透明与不透明
            @Override
            public void handle(JpApplicationWebActivity that, JsonObject json) {
                // A param of 1 means full screen: the layout extends behind the status and
                // navigation bars, the status bar is hidden, and on Lollipop or later it is made
                // transparent. Any other number restores the visible UI and the theme-colored
                // status bar. A non-numeric param throws, which onJsCallback catches.
                if (json.get("param").getAsInt() == 1) {
                    that.webLayout.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        that.getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    that.webLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        that.getWindow().setStatusBarColor(that.getResources().getColor(R.color.theme_color));
                }
            }
        },
        OpenWebView {
            @Override
            public void handle(JpApplicationWebActivity that, JsonObject json) {
                // The param is read as a string and handed to WebBrowserActivity.
                WebBrowserActivity.openWebActivity(that, json.get("param").getAsString());
            }
        },
        ShuJuText {
            @Override
            public void handle(JpApplicationWebActivity that, JsonObject json) {
                // The model is logged in finally even when a field is missing or invalid, because
                // the return in catch does not skip finally, so a partly filled model can be
                // logged.
                NetLogModel netLogModel = new NetLogModel();
                try {
                    JsonObject param = json.get("param").getAsJsonObject();
                    netLogModel.setType(param.get("type").getAsString());
                    netLogModel.setRequestTime(param.get("strtime").getAsString());
                    netLogModel.setResponseTime(param.get("endtime").getAsString());
                    netLogModel.setUrl(param.get("url").getAsString());
                    netLogModel.setRequestParam(param.get("param").getAsJsonObject().toString());
                    // errCode arrives as a string and is parsed. A non-numeric value throws and
                    // leaves the message unset.
                    netLogModel.setErrorCode(Integer.parseInt(param.get("errCode").getAsString()));
                    netLogModel.setMessage(param.get("message").getAsJsonObject().toString());
                } catch (Exception e) {
                    return;
                } finally {
                    NetLogUtils.logNetEvent(netLogModel);
                }
            }
        },
        UpdateLightExp {
            @Override
            public void handle(JpApplicationWebActivity that, JsonObject json) {
                // 微应用更新
                JsonObject param = null;
                JsonObject data = null;
                ExperienceModel experienceModel = null;
                List<ExperienceModel> addExpApps = new ArrayList<>();
                JsonUtils util = JsonUtils.getInstance();
                // The "apps" object is parsed into one ExperienceModel, wrapped in a one-element
                // list and broadcast together with the group id "gid". A missing field throws up
                // to onJsCallback, and nothing is sent.
                param = json.get("param").getAsJsonObject();
                data = param.get("apps").getAsJsonObject();
                experienceModel = util.fromJsonObject(data, ExperienceModel.class);
                addExpApps.add(experienceModel);
                Intent broadcast = new Intent("jp.com.addExpApp");
                // The list is an ArrayList, which is Serializable, so the cast holds.
                broadcast.putExtra("appData", (Serializable) addExpApps);
                broadcast.putExtra("gid", param.get("gid").getAsString());
                that.localBroadcastManager.sendBroadcast(broadcast);
            }
        },
        Share {
            @Override
            public void handle(final JpApplicationWebActivity that, JsonObject json) {
                // All four fields are required, and a missing one throws before the board opens.
                // They are final so the click callback can capture them.
                final JsonObject param = json.get("param").getAsJsonObject();
                final String title = param.get("title").getAsString();
                final String image = param.get("image").getAsString();
                final String desc = param.get("desc").getAsString();
                final String url = param.get("url").getAsString();

                new ShareAction(that)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .addButton("share_copy_url", "share_copy_url", "ttoutiaofuzhilianjie", "ttoutiaofuzhilianjie")
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform,
                                                SHARE_MEDIA share_media) {
                                LogUtils.logTagMessage("ShareAction", "share_media=" + share_media);
                                // The clicked button is told apart by its mShowWord: the custom
                                // button, the copy-link button added above, or a platform.
                                if (snsPlatform.mShowWord.equals("umeng_sharebutton_custom")) {
                                    ToasUtil.toast(that, "自定义按钮");
                                } else if (snsPlatform.mShowWord.equals("share_copy_url")) {
                                    if (param != null) {
                                        // The copied text is "【title】 url", with the title part
                                        // only when it is non-blank. For example, title "A" and
                                        // url "u" give "【A】 u". Without a URL nothing is copied.
                                        StringBuilder sb = new StringBuilder();
                                        if (title != null && title.trim().length() > 0)
                                            sb.append("【" + title + "】 ");
                                        if (url != null && url.length() > 0) {
                                            sb.append(url);
                                            that.clipboardManager.setText(sb);
                                            ToasUtil.toast(that, "复制成功");
                                        } else {
                                            ToasUtil.toast(that, "没有内容可复制!");
                                        }
                                    } else {
                                        ToasUtil.toast(that, "没有内容可复制!");
                                    }
                                } else {
                                    if (param != null) {
                                        // Each platform share has the fixed title "竞品说". Text,
                                        // target URL and image are each added only when non-empty.
                                        ShareAction shareAction = new ShareAction(that)
                                                .withTitle("竞品说")
                                                .setPlatform(share_media)
                                                .setCallback(that.umShareListener);

                                        if (title != null && title.trim().length() > 0)
                                            shareAction.withText(title);
                                        if (url != null && url.length() > 0)
                                            shareAction.withTargetUrl(url);
                                        // If building the image fails, the failure is ignored and
                                        // the share still goes out, because share() runs in
                                        // finally.
                                        try {
                                            if (image != null && image.trim().length() > 0)
                                                shareAction.withMedia(new UMImage(that, image));
                                        } catch (Exception e) {

                                        } finally {
                                            shareAction.share();
                                        }
                                    } else {
                                        ToasUtil.toast(that, "没有内容可分享!");
                                    }
                                }
                            }
                        }).open();
            }
        };

        /**
         * Each message-type constant implements this with its own action.
         */
        public abstract void handle(final JpApplicationWebActivity that, JsonObject json);
    }
}
