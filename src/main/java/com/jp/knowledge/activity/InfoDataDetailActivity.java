/*
 * Shows one info item's detail screen. init reads the item id and type, either from a JSON
 * "webParam" extra or from separate extras, into the shared InfoStore singleton. It then builds
 * the popups and dialogs, registers a login broadcast receiver, configures the web view and starts
 * requests through InfoRequestHandler. Handler results arrive in onFinish, where code 1 runs
 * setPermissionView and then setDetailData to render HTML, paged images or a URL. Comment posting
 * and integral purchase go through ApiClient and return in onNext. InfoStore is cleared in
 * onDestroy, and the font level persists in the "NewsDetail" preferences.
 */
package com.jp.knowledge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dmcc.image_preview.ImagePreviewActivity;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.ImageDetailAdapter;
import com.jp.knowledge.anim.CircleAnimation;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.api.InfoRequestHandler;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.dialog.CommentDialog;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.dialog.CopyrightDialog;
import com.jp.knowledge.dialog.SelectDialog;
import com.jp.knowledge.dialog.SharePopupWindow;
import com.jp.knowledge.dialog.ToolsPopupWindow;
import com.jp.knowledge.model.BigDataModel;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InfoData;
import com.jp.knowledge.model.InfoDetailStateModel;
import com.jp.knowledge.model.UserData;
import com.jp.knowledge.my.activity.FeedbackCreateActivity;
import com.jp.knowledge.my.activity.IntegralBuyActivity;
import com.jp.knowledge.my.activity.ToBeVipOrganize;
import com.jp.knowledge.my.activity.VipActivity;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.ShareHelper;
import com.jp.knowledge.view.BigDataView;
import com.jp.knowledge.view.JpNewsDetailWebView;
import com.jp.knowledge.view.JpWebView;
import com.jp.knowledge.view.TalkBottomBarView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;

/**
 * 资讯详情页
 */
public class InfoDataDetailActivity extends SlidingActivity implements View.OnClickListener,
        InfoRequestHandler.OnFinishListener, ResponseHandler.ResponseListener, TalkBottomBarView.TalkBottomBarCallback {
    /**
     * Base for share links; onShareOtherClick appends "id=…&type=…" directly after the trailing
     * question mark.
     */
    private static final String HOST_URL = "http://m.headlines.example/headlines#/headlines/content?";

    /**
     * Its activityFinish() result decides whether finish() actually closes the page, and
     * updateView() is called after every state change that affects its counts.
     */
    @ViewInject(R.id.talk_bottom)
    private TalkBottomBarView talkBottomView; // 底部状态栏
    /**
     * Created once in initDialog; its send callback posts the comment with request code
     * COMMETN_CODE.
     */
    private CommentDialog commentDialog; // 评论框
    /**
     * Built lazily on the first "other" share and reused, so later changes to the loaded item do
     * not change what is shared.
     */
    private ShareAction shareAction; // 分享框

    /**
     * Passed to the bottom bar in init; while it is visible, onKeyDown swallows the back key.
     */
    @ViewInject(R.id.shade_view)
    private View shadeView; // 遮罩

    /**
     * Request code for the integral purchase; onNext reloads the detail when it succeeds.
     */
    private static final int PAY_CODE = 2;

    // 字体选择弹窗
    private SelectDialog fontSelectDialog;
    // 字体大小偏好
    private SharedPreferences sharedPreferences;
    // webview
    @ViewInject(R.id.main_web_view)
    private JpNewsDetailWebView jpWebView;
    // 分享弹窗
    private SharePopupWindow sharePopupWindow;
    // 工具应用弹窗
    private ToolsPopupWindow toolsPopupWindow;
    // 版权说明弹窗
    private CopyrightDialog copyrightDialog;
    // 版权按钮
    @ViewInject(R.id.copyright_btn)
    private TextView copyrightBtn;
    // 数据加载页面
    @ViewInject(R.id.loading_view)
    private RelativeLayout loadingView;
    // 权限问题提示
    @ViewInject(R.id.permissionRemindView)
    private FrameLayout permissionRemindView;
    // 权限问题提示
    @ViewInject(R.id.permissionView)
    private LinearLayout permissionView;
    /**
     * Message text in the permission panel, filled by setPermissionView from the item state or
     * view permit.
     */
    @ViewInject(R.id.remind_text)
    private TextView remindText;
    /**
     * Action button in the permission panel; its label and visibility depend on the view permit,
     * and onClick picks the target screen.
     */
    @ViewInject(R.id.remind_btn)
    private TextView remindBtn;
    @ViewInject(R.id.remind_img)
    private ImageView remindImg;
    /**
     * Reload buttons; hideDataLoading(true) shows them, and both onClick cases re-request the
     * detail.
     */
    @ViewInject(R.id.reload_detail)
    private TextView reloadDetail;
    // 数据加载失败
    @ViewInject(R.id.reload_view)
    private TextView reloadView;

    // 广播
    private BroadcastReceiver broadcastReceiver;
    /**
     * Assigned in initBroadcast; it also sends the collection broadcast and unregisters the
     * receiver in onDestroy.
     */
    private LocalBroadcastManager localBroadcastManager;
    // 返回键
    @ViewInject(R.id.top_return)
    private ImageView returnView;
    // 右上角图标容器
    @ViewInject(R.id.j_right_icon)
    private RelativeLayout rightIcon;

    // 更多按钮弹窗
    private PopupWindow moreBtnPopupWindow;
    /**
     * Content of the "more" popup; it is measured before showing so its width can position the
     * drop-down.
     */
    private View showMoreView;
    private TextView setTextSizeBtn;
    private TextView adjustSortBtn;
    private TextView feedbackBtn;

    /**
     * The InfoStore singleton shared with the request handler; init fills it, setDetailData
     * updates it from the server data, and onDestroy clears it.
     */
    private InfoStore infoDetailData;

    // 网络请求工具
    private InfoRequestHandler getDataUtil;

    // 是否执行下载
    private boolean isToDownload;

    // web参数
    private  String webParam;

    /**
     * Holder for the paged-image list; showContentImg shows it in place of the web view.
     */
    @ViewInject(R.id.mainRvFrame)
    private FrameLayout mainRvFrame;
    @ViewInject(R.id.mainRvText)
    private TextView mainRvText;
    @ViewInject(R.id.mainRv)
    private RecyclerView mainRv;
    @ViewInject(R.id.detial_search_text)
    private TextView deatilSearchText;
    @ViewInject(R.id.detial_search_icon)
    private ImageView deatilSearchIcon;

    //大数据
    private BigDataView bigDataView;

    private FrameLayout mainWebContent;//说明内容载体
    /**
     * Filled by the JS "data" message and handed to the image preview on a JS "click".
     */
    private List<String> imgPaths;//大图浏览路径

    // 评论码
    private static final int COMMETN_CODE = 1;

    /**
     * Only finishes when the bottom bar agrees. When the page was opened with webParam, it first
     * calls back into the application's shared web view so the HTML side can react to the return.
     */
    @Override
    public void finish() {
        if (talkBottomView.activityFinish()) {
            if(webParam != null){
               application.getWebView().loadJavaScript("windowNativeBridge.backToHtml()");
            }
            super.finish();
        }
    }

    /**
     * 获取当前字体大小偏好值
     * @return 字体大小偏好值
     */
    private int getTextSizeLevel() {
        // Defaults to 1, which setTextSizeLevel maps to NORMAL.
        return sharedPreferences.getInt("textSizeLevel", 1);
    }

    /**
     * 隐藏加载view
     */
    private void hideDataLoading(boolean loadFailed) {
        // Hides both loading indicators. Only a failed detail request passes true, which shows the
        // two reload buttons; the web view callbacks always pass false.
        jpWebView.getLoadingAnimationView().setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (loadFailed) {
            reloadDetail.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.VISIBLE);
        } else {
            reloadDetail.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the search area between a spinning icon while loading and the result count once
     * loaded. The data key comes from InfoStore, so the id and type must already be set.
     */
    private void initBigDataView(){
        this.bigDataView.setBigDataLoadListener(new BigDataView.BigDataLoadListener() {
            @Override
            public void loadStart() {
                deatilSearchText.setVisibility(View.GONE);
                deatilSearchIcon.setVisibility(View.VISIBLE);
                deatilSearchIcon.startAnimation(new CircleAnimation(1000L, 10));
            }

            @Override
            public void loadFinish(BigDataModel bigDataModel) {
                deatilSearchIcon.clearAnimation();
                deatilSearchIcon.setVisibility(View.GONE);
                deatilSearchText.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the count into text; passing a bare int to setText
                // would be treated as a string resource id.
                deatilSearchText.setText(bigDataModel.getCount() + "");
            }
            @Override
            public void loadError() {
                deatilSearchText.setVisibility(View.GONE);
                deatilSearchIcon.clearAnimation();
                // On error the icon stays visible but stops spinning, and no count is shown.
                deatilSearchIcon.setVisibility(View.VISIBLE);
            }
        });
        InfoStore infoStore = InfoStore.getInstance();
        this.bigDataView.setData(infoStore.getInfoId(), infoStore.getInfoType());
    }

    /**
     * 初始化广播接收器
     */
    private void initBroadcast() {
        // On a login-info broadcast, content gated by login, VIP or control permits (-1, 1, 5, 6,
        // 7) is re-requested so the permit is re-evaluated for the new user. Permits 2, 3 and 4
        // keep the current view.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                InfoData infoData = infoDetailData.getInfoData();
                if (infoData != null) {
                    switch (infoData.getViewPermit()) {
                        case -1:// 未登陆
                        case 1://VIP特权，我要升级
                        case 6://权限管控，登陆查看
                        case 5://vip管控
                        case 7://普通管控
                            permissionView.setVisibility(View.GONE);
                            permissionRemindView.setVisibility(View.VISIBLE);
                            showDataLoading();
                            getDataUtil.requestInfoDetail();
                            break;
                        case 2: //	免积分，登陆查看;
                        case 4: //	需要充值才能查看
                        case 3: //	正常
                            break;
                        default:

                    }
                }
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Unregistered in onDestroy with the same manager and receiver.
        localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("jp.info.get.login.info"));
    }

    /**
     * Its tag holds a Boolean, where true means pay now and false means go recharge. onClick casts
     * the tag, so it is given a Boolean in initDialog before any show.
     */
    private CommonDialog payDialog;

    private void initDialog() {
        showMoreView = View.inflate(mContext, R.layout.info_detail_select_dialog, null);

        // info_detail_select_dialog
        setTextSizeBtn = (TextView) showMoreView.findViewById(R.id.set_font);
        setTextSizeBtn.setOnClickListener(this);

        adjustSortBtn = (TextView) showMoreView.findViewById(R.id.adjust_sort);
        adjustSortBtn.setOnClickListener(this);

        feedbackBtn = (TextView) showMoreView.findViewById(R.id.to_feekback);
        feedbackBtn.setOnClickListener(this);

        // Measuring with unspecified specs gives the content's natural size before the popup is
        // created.
        showMoreView.measure(0, 0);
        moreBtnPopupWindow = new PopupWindow(showMoreView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        moreBtnPopupWindow.setOutsideTouchable(true);
        // A background drawable lets touches outside the popup dismiss it on older Android
        // versions.
        moreBtnPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 字体大小对话框
        fontSelectDialog = new SelectDialog(mContext);
        fontSelectDialog.setTitle("字体大小");
        fontSelectDialog.appendItem("小");
        fontSelectDialog.appendItem("中");
        fontSelectDialog.appendItem("大");
        fontSelectDialog.appendItem("特大");
        fontSelectDialog.setCancelText("取消");
        // The selected index (0–3 for small to extra large) is the level that setTextSizeLevel
        // maps and saves.
        fontSelectDialog.setItemClickListener(new SelectDialog.ItemClickListener() {
            @Override
            public void onSelectItemClick(int value) {
                setTextSizeLevel(value);
            }
        });

        payDialog = new CommonDialog(mContext);
        payDialog.setTag(false);
        payDialog.setRightClickListener(this);

        //评论对话框
        commentDialog = new CommentDialog(mContext);
        commentDialog.setListener(new CommentDialog.SendClickListener() {
            @Override
            public void onSendClick() {
                String content = commentDialog.getContent();
                // Whitespace-only input is rejected with a toast and the dialog stays open.
                if (content.trim().length() == 0) {
                    ToasUtil.toast(mContext, "请输入有效内容后再提交");
                    return;
                }
                JsonObject json = new JsonObject();
                json.addProperty("content", content);
                json.addProperty("type", infoDetailData.getInfoType());
                json.addProperty("infoId", infoDetailData.getInfoId());
                ApiClient client = ApiClient.getInstance(mContext);
                // The result comes back in onNext with code 1. The dialog closes without waiting,
                // and the text is cleared only on success.
                client.addTopicComment(json, COMMETN_CODE, InfoDataDetailActivity.this);
                commentDialog.dismiss();
            }
        });
        // 底部栏按钮监听
        talkBottomView.setOnCommentBtnClickListener(new TalkBottomBarView.OnCommentBtnClickListener() {
            @Override
            public void onCommentBtnClick(View v) {
                InfoData infoData = infoDetailData.getInfoData();
                if (infoData == null) {
                    return;
                }
                // For type 25 the comment button opens the tools popup built from the app list
                // instead, and does nothing when that list is empty.
                if (infoData.getType() == 25) {
                    if (infoData.getAppList() == null || infoData.getAppList().size() <= 0) {
                        return;
                    }
                    toolsPopupWindow.showAt(v);
                } else {
                    commentDialog.show();
                }
            }
        });
        talkBottomView.setOnShareBtnClickListener(new TalkBottomBarView.OnShareBtnClickListener() {
            @Override
            public void onShareBtnClick(View v) {
                // 存在不处于“已建立且审核状态为0或2”的团队时显示团队圈分享
                UserData userData = application.getUserData();
                // True when any company is not (state 1 with audit state 0 or 2). For example,
                // state 1 with audit 1 gives true, while state 1 with audit 2 gives false.
                boolean isAuditer = false;
                if(userData != null && userData.getCompanyList() != null
                        && userData.getCompanyList().size() > 0){
                   for(OrganizaModel organizaModel : userData.getCompanyList()){
                       if(organizaModel.getCompanyState() != 1
                               || (organizaModel.getAuditStete() != 0
                               && organizaModel.getAuditStete() != 2))
                       {
                           isAuditer = true;
                           break;
                       }
                   }
                }
                sharePopupWindow.setTeamCircleVisible(isAuditer);
                sharePopupWindow.showAt(v);
            }
        });
        // 工具应用弹窗
        toolsPopupWindow = new ToolsPopupWindow(mContext);
        toolsPopupWindow.setListener(new ToolsPopupWindow.ToolsItemListener() {
            @Override
            public void onToolsItemClick(int value) {
                InfoData infoData = infoDetailData.getInfoData();
                // The index refers to the list given to setItems in setDetailData; the popup only
                // opens after the comment handler has checked that the data and list exist.
                InfoData.AppListBean appListBean = infoData.getAppList().get(value);
                // Entries whose name contains the WeChat word open a QR page with the app URL as
                // both id and content; all others open in the browser.
                if (appListBean.getAppName().contains("微信")) {
                    String appId = appListBean.getAppUrl();
                    String appTitle = infoData.getTitle();
                    String appLogo = appListBean.getAppIcon();
                    String subTitle = "扫码关注微信公众号";
                    QrCodeShowActivity.openQRCode(mContext, appId, appTitle, appId, appLogo, subTitle);
                } else {
                    WebBrowserActivity.openWebActivity(mContext, appListBean.getAppUrl());
                }
            }
        });
        // 分享弹窗
        sharePopupWindow = new SharePopupWindow(mContext);
        sharePopupWindow.setListener(new SharePopupWindow.ShareListener() {
            @Override
            public void onShareEmailClick() {
                // Downloading requires login, so the login screen opens instead.
                if (!application.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                InfoData infoData = infoDetailData.getInfoData();
                // Permit 8 needs a purchase before download. For example, a balance of 50 against
                // a price of 30 sets the tag to true and asks to pay; a balance of 20 sets it to
                // false and offers recharge. isToDownload makes the reload after purchase start
                // the download. Nothing is shown when user data is null.
                if (infoData.getViewPermit() == 8) {
                    UserData userData = application.getUserData();
                    if (userData != null) {
                        if (userData.getIntegralNum() >= infoData.getIntegral()) {
                            payDialog.setTag(true);
                            payDialog.setContentText("是否确定支付" + infoData.getIntegral() + "知识币下载内容？");
                        } else {
                            payDialog.setTag(false);
                            payDialog.setContentText("你当前知识币不足，是否充值知识币？");
                        }
                        isToDownload = true;
                        payDialog.show();
                    }

                } else {
                    toDownload();
                }
            }

            @Override
            public void onShareOtherClick() {
                InfoData infoData = infoDetailData.getInfoData();
                if (infoData == null) {
                    ToasUtil.toast(mContext, "内容为空!");
                } else {
                    // Built only the first time; later clicks reuse the same action.
                    if (shareAction == null) {
                        // 其他平台分享
                        String url = HOST_URL + "id=" + infoData.getId() + "&type=" + infoData.getType();
                        ShareHelper shareHelper = new ShareHelper(InfoDataDetailActivity.this)
                                .setTitle(mContext.getResources().getString(R.string.app_name))
                                .setText(infoData.getTitle())
                                .setShareUrl("【" + infoData.getTitle() + "】" + url)
                                .setTargetUrl(url)
                                .setQrContent(url);
                        // If building the image from the item picture throws, the launcher icon is
                        // used; the finally block builds the action either way.
                        try {
                            shareHelper.setImage(new UMImage(mContext, infoData.getInfoPic()));
                        } catch (Exception e) {
                            shareHelper.setImage(new UMImage(mContext, R.mipmap.icon_launcher));
                        } finally {
                            shareAction = shareHelper.buildShareAction();
                        }
                    }
                    shareAction.open();
                }
            }


            @Override
            public void onShareTeamCircleClick() {
                // Passes the item's picture, id, title and type from InfoStore so the new post can
                // link back to this content.
                Intent circleIntent = new Intent(mContext, TeamCircleCreateActivity.class);
                circleIntent.putExtra("type", 3);
                circleIntent.putExtra("level", 1);
                circleIntent.putExtra("linkIcon", infoDetailData.getInfoPic());
                circleIntent.putExtra("linkId", infoDetailData.getInfoId());
                circleIntent.putExtra("linkTitle", infoDetailData.getInfoTitle());
                circleIntent.putExtra("linkType", infoDetailData.getInfoType());

                // Company fields come from the user's first company. Any exception, such as no
                // user or an empty list, is ignored and the screen still opens without them.
                try{
                    OrganizaModel organizaModel = application.getUserData().getCompanyList().get(0);
                    circleIntent.putExtra("companyId", organizaModel.getCompanyId());
                    circleIntent.putExtra("companyType", organizaModel.getCompanyType());
                    circleIntent.putExtra("companyName", organizaModel.getCompanyName());
                }catch (Exception ex){}
                finally {
                    mContext.startActivity(circleIntent);
                }
            }
        });

        // 版权窗口
        copyrightDialog = new CopyrightDialog(mContext);
        // Broadcasts the item id with the current follow state from the detail state.
        talkBottomView.setCollectionListener(new TalkBottomBarView.CollectionListener() {
            @Override
            public void onCollection(boolean collection) {
                localBroadcastManager.sendBroadcast(new Intent("jp.info.detail.sc")
                        .putExtra("id", infoDetailData.getInfoId())
                        .putExtra("isCollection", infoDetailData.getDetailState().getIsFollow()));
            }
        });
    }

    private void initViewPager() {
    }

    /**
     * 初始化web参数载体
     */
    private void initWebView() {

        // Applies the saved level at startup. This also writes the level back to preferences and
        // sends the font-change broadcast.
        setTextSizeLevel(getTextSizeLevel());
        // 不显示重载view
        jpWebView.setShowReloadViewOnFail(false);
        // webview回调
        jpWebView.setWebViewCallback(new JpWebView.WebViewCallback() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideDataLoading(false);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
               // Errors are treated like a finished load: the loading views disappear and no
               // reload button is shown.
               hideDataLoading(false);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
                                            WebResourceResponse webResourceResponse) {
               hideDataLoading(false);
            }
        });

        // js回调
        jpWebView.setJsCallbackListener(new JpWebView.JsCallbackListener() {
            @Override
            public void onJsCallback(JsonObject jsonObject) {
                // Messages from the page carry a "key" and a "param". "data" stores the image URL
                // list, "click" opens the preview at an index, and "url" opens a non-blank link. A
                // missing field or wrong type throws, and the exception is only logged.
                try {
                    String v = jsonObject.get("key").getAsString();
                    if (v != null && v.equals("data")) {
                        Gson gson = new Gson();
                        imgPaths = gson.fromJson(jsonObject.get("param").getAsJsonArray(),
                                new TypeToken<List<String>>() {
                                }.getType());
                    } else if (v != null && v.equals("click")) {
                        int index = jsonObject.get("param").getAsInt();
                        showImags(index);
                    } else if (v != null && v.equals("url")) {
                        String url = jsonObject.get("param").getAsString();
                        if (url != null && url.trim().length() > 0) {
                            WebBrowserActivity.openWebActivity(mContext, url);
                        }
                    }
                } catch (Exception ex) {
                    LogUtils.logError(ex.toString());
                }
            }
        });
    }

    /**
     * Called after setPermissionView on a successful detail load. It copies non-empty server
     * fields back into InfoStore, then renders the content one of three ways: inline HTML, a file
     * URL (as a web page or a list of page images), or the plain URL.
     */
    private void setDetailData() {
        InfoData infoData = infoDetailData.getInfoData();

        // A null id means there is nothing to render, so only the loading views are cleared.
        if (infoData.getId() == null) {
            hideDataLoading(false);
        } else {
            if (infoData.getInfoPic() != null && infoData.getInfoPic().trim().length() > 0) {
                infoDetailData.setInfoPic(infoData.getInfoPic());
            }
            if (infoData.getTitle() != null && infoData.getTitle().trim().length() > 0) {
                infoDetailData.setInfoTitle(infoData.getTitle());
            }
            if (infoData.getId() != null && infoData.getId().trim().length() > 0) {
                infoDetailData.setInfoId(infoData.getId());
            }
            // The server's type always wins, so later shares, comments and feedback use the type
            // the server reports.
            if (infoData.getType() != infoDetailData.getInfoType()) {
                infoDetailData.setInfoType(infoData.getType());
            }
            String html = infoData.getHtml();
            // HTML of 10 characters or fewer counts as absent, so a 10-character string falls
            // through to the file URL or plain URL branch.
            if (!TextUtils.isEmpty(html) && html.length() > 10) {
                jpWebView.loadDetailHtml(html, infoData.getSource(), infoData.getAuthorName(),
                        infoData.getUrl(), infoData.getNotice());
                // 设置内容为HTML格式时底部栏的样式
                if(!TextUtils.isEmpty(infoData.getQiniuUrl())){
                    talkBottomView.setContentViewStyle(3);
                }
                else{
                    talkBottomView.setContentViewStyle(0);
                }
                setTextSizeBtn.setVisibility(View.VISIBLE);
                copyrightBtn.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(infoData.getQiniuUrl())) {
                // Only this file-URL branch lets the screen rotate; onConfigurationChanged then
                // adapts the layout.
                setScreenAcross();
                // Without a cover picture the file URL loads in the web view; with one, the pages
                // are shown as images built from the picture path.
                if(TextUtils.isEmpty(infoData.getInfoPic())){
                    jpWebView.loadUrl(infoData.getQiniuUrl());
                }
                else{
                    showContentImg(infoData);
                }
                talkBottomView.setContentViewStyle(0);
                if (permissionRemindView.getVisibility() == View.GONE) {
                    copyrightBtn.setVisibility(View.VISIBLE);
                } else {
                    copyrightBtn.setVisibility(View.GONE);
                }
                // 判断是何版权
                if (infoData.getInfoOriginal() == 1) {
                    copyrightBtn.setText("原创");
                } else {
                    copyrightBtn.setText("版权");
                }
                setTextSizeBtn.setVisibility(View.GONE);
            } else {
                jpWebView.loadUrl(infoData.getUrl());
                talkBottomView.setContentViewStyle(0);
                // The plain URL branch reverses the file branch: the font button is shown only
                // while the permission overlay is visible.
                if (permissionRemindView.getVisibility() == View.GONE) {
                    copyrightBtn.setVisibility(View.VISIBLE);
                    setTextSizeBtn.setVisibility(View.GONE);
                } else {
                    copyrightBtn.setVisibility(View.GONE);
                    setTextSizeBtn.setVisibility(View.VISIBLE);
                }
            }
            // Runs after the three branches so type 25 always ends with style 4 and a filled tools
            // popup.
            if (infoData.getType() == 25) {
                talkBottomView.setContentViewStyle(4);
                toolsPopupWindow.setItems(infoData.getAppList());
            }
            copyrightDialog.setDescription(infoData.getNotice());
            copyrightDialog.setUrl(infoData.getUrl());
            copyrightDialog.setSubtitle(infoData.getAuthorName());
            copyrightDialog.setTitle(infoData.getSource());
            // The email download option is offered only for items with a file URL.
            sharePopupWindow.setEmailVisible(!TextUtils.isEmpty(infoData.getQiniuUrl()));
        }
    }

    /**
     * Hides the loading and reload views and always shows the permission panel. The message is
     * picked from missing data, state 0 (removed), state 2 (coming soon) or, otherwise, the server
     * prompt plus a button chosen by view permit.
     */
    private void setPermissionView() {
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        InfoData infoData = null;
        if(infoDetailData != null){
           infoData = infoDetailData.getInfoData();
        }
        permissionView.setVisibility(View.VISIBLE);
        remindImg.setImageResource(R.mipmap.no_data_hint);
        remindBtn.setVisibility(View.GONE);
        if (infoData == null) {
            remindText.setText("暂时没有数据~");
        } else if (infoData.getState() == 0) {
            remindText.setText("内容因版权问题已被删除");
        } else if (infoData.getState() == 2) {
            remindImg.setImageResource(R.mipmap.message_prompt);
            remindText.setText("内容即将开放，敬请等候~");
        } else {
            remindText.setText(infoData.getViewPrompt());
            remindBtn.setVisibility(View.VISIBLE);
            remindBtn.setTag(infoData.getViewPermit());
            switch (infoData.getViewPermit()) {
                case -1:// 未登陆
                case 6:// 权限管控，登陆查看
                    remindBtn.setText("登陆");
                    break;
                case 1://VIP特权，我要升级
                    remindBtn.setText("我要升级");
                    break;
                case 2: //	免积分，登陆查看;
                    remindBtn.setVisibility(View.GONE);
                    break;
                case 4: //	需要充值才能查看
                    // Replaces the server prompt with the price; for example, an integral of 30
                    // reads "需支付30知识币才能查看".
                    remindText.setText(String.format("需支付%d知识币才能查看", infoData.getIntegral()));
                    remindBtn.setText("付费");
                    break;
                case 5://vip管控
                    // The VIP-company button appears only if the user belongs to at least one
                    // company; otherwise the text becomes "你无权限阅读" with no button.
                    boolean tobevip = false;
                    UserData userData = application.getUserData();
                    if (userData != null && userData.getCompanyList() != null) {
                        if (userData.getCompanyList().size() != 0) {
                            tobevip = true;
                        }
                    }
                    if (tobevip) {
                        remindBtn.setText("我要成为VIP企业");
                    } else {
                        remindBtn.setVisibility(View.GONE);
                        remindText.setText("你无权限阅读");
                    }
                    break;
                case 7://普通管控
                    remindBtn.setText("我要成为VIP企业");
                    break;
                case 3: //	正常
                    remindBtn.setVisibility(View.GONE);
                    break;
                case 9: //	暂无数据
                    remindBtn.setVisibility(View.GONE);
                    break;
                default:
                    permissionRemindView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 设置屏幕
     */
    private void setScreenAcross(){
        // Lets the sensor drive orientation instead of a fixed one.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    /**
     * @param level 字体大小等级
     */
    private void setTextSizeLevel(int level) {
        // Maps 0–3 to the four web text sizes. Any other value uses SMALLER but is still saved as
        // given. The level is persisted and the "jp.comm.font.size.change" broadcast tells other
        // screens it changed.
        WebSettings.TextSize textSize;
        switch (level) {
            case 0:
                textSize = WebSettings.TextSize.SMALLER;
                break;
            case 1:
                textSize = WebSettings.TextSize.NORMAL;
                break;
            case 2:
                textSize = WebSettings.TextSize.LARGER;
                break;
            case 3:
                textSize = WebSettings.TextSize.LARGEST;
                break;
            default:
                textSize = WebSettings.TextSize.SMALLER;
                break;
        }
        jpWebView.getWebSettings().setTextSize(textSize);
        sharedPreferences.edit().putInt("textSizeLevel", level).apply();
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("jp.comm.font.size.change"));
    }

    /**
     * 显示资讯图片相关
     */
    private void showContentImg(InfoData news) {
        // Replaces the web view with a list of page images.
        jpWebView.setVisibility(View.GONE);
        mainRvFrame.setVisibility(View.VISIBLE);
        mainRv.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mainRv.setLayoutManager(linearLayoutManager);
        // Drops the last character of the picture path and appends page numbers 1..pageCount. For
        // example, "…/p1" with 3 pages gives "…/p1", "…/p2" and "…/p3", each with a format query.
        // Widths of 1920 or more get the thumbnail variant.
        String basePath = news.getInfoPic().substring(0, news.getInfoPic().length() - 1);
        final List<String> paths = new ArrayList<>();
        for (int i = 1; i <= news.getPageCount(); i++) {
            paths.add(basePath + i +
                    (news.getWidth() < 1920 ? "?imageMogr2/format/jpg"
                            : "?imageMogr2/format/jpg/thumbnail/!30p"));
        }
        // Item height is screenWidth × height / width in integers; for example, a 1080 px screen
        // with a 1920×1080 page gives 607. A zero or negative dimension passes 0.
        final ImageDetailAdapter adapter = new ImageDetailAdapter(mContext,
                paths, news.getWidth() <= 0 || news.getHeight() <= 0 ? 0 :
                (getResources().getDisplayMetrics().widthPixels * news.getHeight() / news.getWidth()));
        mainRv.setAdapter(adapter);
        adapter.setItemSelectListener(new BaseHeaderFooterAdapter.OnItemSelectListener() {
            @Override
            public void itemSelect(int position) {
                // The list was created as an ArrayList, so the cast holds.
                ImagePreviewActivity.startActivity(mContext, position, (ArrayList<String>) paths);
            }
        });
        // Shows the page count, which equals pageCount or 0 when it is not positive.
        mainRvText.setText(paths.size() + "");
    }

    /**
     * 显示数据加载view
     */
    private void showDataLoading() {
        // The inverse of hideDataLoading(false): reload buttons are hidden and both loading
        // indicators are shown.
        reloadDetail.setVisibility(View.GONE);
        jpWebView.getLoadingAnimationView().setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 大图浏览
     *
     * @param index 图片位置
     */
    private void showImags(int index) {
        // Gson deserializes a List type as an ArrayList, so the cast matches what the JS "data"
        // message stored.
        ImagePreviewActivity.startActivity(InfoDataDetailActivity.this, index, (ArrayList<String>) imgPaths);
    }

    /**
     * 显示"设置调整"，弹窗
     */
    private void showSelectPop() {
        // The sort entry appears only for users whose platform-admin flag is 1.
        UserData userData = application.getUserData();
        // 仅平台管理员显示调整排序
        if (userData == null || userData.getPlatformAdmin() != 1) {
            adjustSortBtn.setVisibility(View.GONE);
        } else {
            adjustSortBtn.setVisibility(View.VISIBLE);
        }
        showMoreView.measure(0, 0);
        // An x offset of iconWidth − popupWidth right-aligns the popup with the icon; for example,
        // a 300 px popup under a 100 px icon shifts by −200.
        moreBtnPopupWindow.showAsDropDown(rightIcon, -showMoreView.getMeasuredWidth() + rightIcon.getWidth(), 0);
    }

    /**
     * 下载内容
     */
    private void toDownload() {
        // Opens a QR page whose content is the download URL. The title gets the file format as an
        // extension when one is known.
        InfoData infoData = infoDetailData.getInfoData();
        String url = infoData.getDownloadUrl();
        String title = infoData.getTitle();

        if (infoData.getFormat() != null) {
            title += "." + infoData.getFormat();
        }
        String logoPath = infoData.getInfoPic();
        double size = infoData.getFileSize();

        String subTitle;
        // Picks the largest unit under which the size fits. For example, 1536 gives "1.50k", and
        // 5242880 gives "5.00M". The last bound, 1024³, still fits in an int.
        if (size < 1024) {
            subTitle = String.format(Locale.getDefault(), "扫码即可下载(%.2fB)", size);
        } else if (size < 1024 * 1024) {
            subTitle = String.format(Locale.getDefault(), "扫码即可下载(%.2fk)", size / 1024);
        } else if (size < 1024 * 1024 * 1024) {
            subTitle = String.format(Locale.getDefault(), "扫码即可下载(%.2fM)", size / 1024 / 1024);
        } else {
            subTitle = String.format(Locale.getDefault(), "扫码即可下载(%.2fG)", size / 1024 / 1024 / 1024);
        }
        QrCodeShowActivity.openQRCode(mContext, url, title, url, logoPath, subTitle);
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_info_data_detail_new;
    }

    @Override
    protected void init() {

        initDialog();
        // Must be set before initWebView, which reads and writes the stored level.
        sharedPreferences = getSharedPreferences("NewsDetail", MODE_PRIVATE);
        // 接收从上一页传来的参数
        Intent intent = this.getIntent();

        infoDetailData = InfoStore.getInstance();
        webParam = intent.getStringExtra("webParam");
        // The web entry passes a JSON object with a string "id" and an int "type". Picture and
        // title are filled later by setDetailData.
        if(webParam != null){
            JsonObject json = JsonUtils.getInstance().parseJsonObject(webParam);
            infoDetailData.setInfoId(json.get("id").getAsString());
            infoDetailData.setInfoType(json.get("type").getAsInt());
        }
        else{
            infoDetailData.setInfoId(intent.getStringExtra("id"));
            // The type defaults to 1; type 6 starts with bottom-bar style 3 and every other type
            // with style 0.
            infoDetailData.setInfoType(intent.getIntExtra("type", 1));
            infoDetailData.setInfoPic(intent.getStringExtra("linkIcon"));
            infoDetailData.setInfoTitle(intent.getStringExtra("linkTitle"));
            if (infoDetailData.getInfoType() == 6) {
                talkBottomView.setContentViewStyle(3);
            } else {
                talkBottomView.setContentViewStyle(0);
            }
        }
        talkBottomView.setShadeView(shadeView);
        talkBottomView.setTalkBottomBarCallback(this);

        // 5.0以及5.0以上着色状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) returnView.getLayoutParams();
            lp.topMargin += statusBarHeight;
            lp = (RelativeLayout.LayoutParams) rightIcon.getLayoutParams();
            lp.topMargin += statusBarHeight;
        }
        initBroadcast();
        initViewPager();
        initWebView();
        showDataLoading();
        returnView.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        reloadDetail.setOnClickListener(this);
        remindBtn.setOnClickListener(this);
        reloadView.setOnClickListener(this);
        copyrightBtn.setOnClickListener(this);
        // 请求资讯默认信息
        getDataUtil = new InfoRequestHandler(InfoDataDetailActivity.this);
        getDataUtil.setListener(InfoDataDetailActivity.this);
        getDataUtil.requestInfoDetail();
        // 请求知识状态信息
        getDataUtil.isReady();
        getDataUtil.requestInfoState();
    }

    @Override
    public void onClick(View v) {
        // Handles the page controls, the "more" popup entries and the pay dialog's right button.
        switch (v.getId()) {
            case R.id.top_return:
                onBackPressed();
                break;
            case R.id.copyright_btn: // 版权按钮
                copyrightDialog.show();
                break;
            case R.id.j_right_icon:
                // The "more" popup stays closed while the permission overlay is visible.
                if (permissionRemindView.getVisibility() == View.VISIBLE) {
                    break;
                }
                showSelectPop();
                break;
            case R.id.reload_view:
            case R.id.reload_detail:
                showDataLoading();
                getDataUtil.requestInfoDetail();
                break;
            case R.id.right_btn:
                // A true tag buys the item, and the reply arrives in onNext as PAY_CODE; a false
                // tag opens integral recharge.
                if ((boolean) payDialog.getTag()) {
                    InfoData infoData = infoDetailData.getInfoData();
                    JsonObject json = new JsonObject();
                    json.addProperty("type", infoData.getType());
                    json.addProperty("id", infoData.getId());
                    json.addProperty("integral", infoData.getIntegral());
                    ApiClient client = ApiClient.getInstance(mContext);
                    client.purchaseHeadlineDetailsIntegral(json, PAY_CODE, this);
                } else {
                    startActivity(new Intent(mContext, IntegralBuyActivity.class));
                }
                break;
            case R.id.set_font:
                moreBtnPopupWindow.dismiss();
                fontSelectDialog.show();
                break;
            case R.id.adjust_sort:
                moreBtnPopupWindow.dismiss();
                InfoData d = infoDetailData.getInfoData();
                // showCollection is true only when the item has no file URL.
                startActivity(new Intent(mContext, AdjustSortActivity.class)
                        .putExtra("id", d.getId())
                        .putExtra("showCollection", d.getQiniuUrl() == null || d.getQiniuUrl().trim().length() == 0)
                );
                break;
            case R.id.to_feekback:
                moreBtnPopupWindow.dismiss();
                Intent feedbackIntent = new Intent(this, FeedbackCreateActivity.class);
                feedbackIntent.putExtra("type", 3);
                feedbackIntent.putExtra("level", 1);
                feedbackIntent.putExtra("linkIcon", infoDetailData.getInfoPic());
                feedbackIntent.putExtra("linkId", infoDetailData.getInfoId());
                feedbackIntent.putExtra("linkTitle", infoDetailData.getInfoTitle());
                feedbackIntent.putExtra("linkType", infoDetailData.getInfoType());

                // Same pattern as the team-circle share: company extras are best-effort, and the
                // feedback screen opens regardless.
                try{
                    OrganizaModel organizaModel = application.getUserData().getCompanyList().get(0);
                    feedbackIntent.putExtra("companyId", organizaModel.getCompanyId());
                    feedbackIntent.putExtra("companyType", organizaModel.getCompanyType());
                    feedbackIntent.putExtra("companyName", organizaModel.getCompanyName());
                }catch (Exception ex){}
                finally {
                    startActivity(feedbackIntent);
                }
                break;
            case R.id.remind_btn:
                InfoData infoData = infoDetailData.getInfoData();
                // Routes by view permit to login, VIP upgrade, VIP organization or the pay dialog.
                // For permit 4, missing user data throws and is silently ignored, so nothing
                // happens.
                switch (infoData.getViewPermit()) {
                    case -1:// 未登陆
                    case 6://权限管控，登陆查看
                        startActivity(new Intent(mContext, LoginActivity.class));
                        break;
                    case 1://VIP特权，我要升级
                        startActivity(new Intent(mContext, VipActivity.class));
                        break;
                    case 5://vip管控
                    case 7://普通管控
                        startActivity(new Intent(mContext, ToBeVipOrganize.class));
                        break;
                    case 4: //	需要充值才能查看
                        try {
                            UserData userData = application.getUserData();
                            if (userData.getIntegralNum() >= infoData.getIntegral()) {
                                payDialog.setTag(true);
                                payDialog.setContentText("是否确定支付" + infoData.getIntegral() + "知识币查看内容？");
                            } else {
                                payDialog.setTag(false);
                                payDialog.setContentText("你当前知识币不足，是否充值知识币？");
                            }
                            payDialog.show();
                        } catch (Exception ex) {
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        // Every request end, including errors routed through onError, closes the base class's
        // loading dialog.
        loading.cancel();
    }

    /**
     * 配置改变处理
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the bottom bar and disables parallax swipe-back, and portrait restores
        // both. All popups and dialogs are dismissed so none stays laid out for the old
        // orientation.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            talkBottomView.setVisibility(View.GONE);
            ParallaxHelper.disableParallaxBack(this);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            talkBottomView.setVisibility(View.VISIBLE);
            ParallaxHelper.enableParallaxBack(this);
        }
        moreBtnPopupWindow.dismiss();
        fontSelectDialog.dismiss();
        sharePopupWindow.dismiss();
        toolsPopupWindow.dismiss();
        commentDialog.dismiss();
        copyrightDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Releases the web view, stops the login receiver and clears the InfoStore singleton
        // filled in init.
        jpWebView.destory();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        infoDetailData.clear();
        super.onDestroy();
    }

    @Override
    public void onError(int requestCode) {
        onCompleted(requestCode);
    }

    @Override
    public void onFinish(int requestCode, boolean isOk) {
        // Code 1 is the detail load: on success the permission panel and content are rendered and
        // any pending download runs once. On failure a toast appears and the reload buttons are
        // shown.
        if (requestCode == 1) {
            if (isOk) {
                setPermissionView();
                setDetailData();
                if (isToDownload) {
                    toDownload();
                    isToDownload = false;
                }
            } else {
                ToasUtil.toast(this, "抱歉，数据加载出错");
                hideDataLoading(true);
            }
        } else if (requestCode == 2) {
            if (isOk) {
                talkBottomView.updateView();
            } else {
                ToasUtil.toast(this, "抱歉，话题数据获取失败");
            }
        }else if (requestCode == 5) {
            if (isOk) {
                talkBottomView.updateView();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the shade view is visible, back is consumed and the page stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && shadeView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A non-zero errcode shows the server message and ends the request like an error.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(mContext, model.getMessage());
            onError(requestCode);
            return;
        }
        if (requestCode == 1) {
            ToasUtil.toast(mContext, "评论成功");
            InfoDetailStateModel  infoDetailStateModel = infoDetailData.getDetailState();
            // Bumps the comment count locally instead of refetching, then clears the dialog and
            // refreshes the bar.
            infoDetailStateModel.setCommentCount(infoDetailStateModel.getCommentCount() + 1);
            commentDialog.clearContent();
            talkBottomView.updateView();
        } else if (requestCode == 2) {
            // After a purchase the detail is re-requested. Its onFinish code 1 then renders the
            // unlocked content and, if isToDownload is set, starts the download.
            permissionView.setVisibility(View.GONE);
            permissionRemindView.setVisibility(View.VISIBLE);
            showDataLoading();
            getDataUtil.requestInfoDetail();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the bottom bar each time the page returns to the foreground.
        talkBottomView.updateView();
    }

    @Override
    public void onStart(int requestCode) {
        loading.show();
    }

    @Override
    public void viewNeedToUpdate(int view, boolean needUpdate) {
        // On a topic change (view 1), isReady() is run again only when the stored topic id is null
        // or blank.
        if (view == 1) {// 更新话题数据
            if (needUpdate) {// 话题发生改变更新
                if (infoDetailData.getTopicInfo().getTopicId() == null
                        || infoDetailData.getTopicInfo().getTopicId().trim().length() == 0) {
                    getDataUtil.isReady();
                }
            }
        }
    }
}
