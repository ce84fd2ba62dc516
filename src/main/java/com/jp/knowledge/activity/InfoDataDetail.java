/*
 * Shows one headline item in a web view with a comment bar beneath it. init reads the item id and
 * type from the intent, sets up the web view, the spinning icon, the keyboard listener and the
 * local broadcast receiver, and then requests the detail. onNext sends the detail reply to
 * handDetailInfo. For a document-only item, handDetailInfo opens the document viewer and finishes;
 * otherwise it requests topic data. The topic reply, or its failure in onError, leads to
 * setDetailData, which renders the page. Page script talks back through a bridge whose messages
 * reach mHandler, which keeps the image list and opens the image preview.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dmcc.image_preview.ImagePreviewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineSortAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.DocBean;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InfoData;
import com.jp.knowledge.model.TopicInfo;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.KeyBordLayoutListener;
import com.jp.knowledge.view.TalkBottomView;
import com.jp.knowledge.webUtil.JsBridge;
import com.jp.knowledge.webUtil.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the response listener for its own ApiClient calls, so every reply comes back through
 * onNext or onError, keyed by request code.
 */
public class InfoDataDetail extends SlidingActivity implements
        View.OnClickListener, ResponseHandler.ResponseListener{
    private TextView content;

    private static final String TAG = "InfoDataDetail";

    /**
     * Request codes are handed to ApiClient and matched in onNext and onError to tell which reply
     * arrived, so each must be distinct.
     */
    private final int DETAIL_CODE = 1;

    private final int COLLECT_CODE = 2;

    private final int CANCLE_COLLECT_CODE = 3;

    private final int ADD_COMMENT_CODE = 4;

    private final int GET_TOPIC_CODE = 5;

    /**
     * Taken from the param JSON only when its type is 6, otherwise from the id extra; it also
     * names the cache file and is passed to the comment bar.
     */
    private String id;

    private HeadLineSortAdapter adapter;

    private String CACHE_PATH;

    private FileCacheManager fileCacheManager;

    @ViewInject(R.id.progressBar1)
    private ProgressBar mPageLoadingProgressBar;

    @ViewInject(R.id.top_return)
    private ImageView returnView;

    private TalkBottomView talkBottom;

    @ViewInject(R.id.detial_search_icon)
    private TextView deatilSearchIcon;

    @ViewInject(R.id.shade_view)
    private View shadeView;

    @ViewInject(R.id.root_view)
    private RelativeLayout rootView;

    private String linkIcon;

    private String linkTitle;

    @ViewInject(R.id.j_right_icon)
    private ImageView rightIcon;

    private KeyBordLayoutListener keyBordLayoutListener;

    /**
     * Set by handDetailInfo and null until the detail reply arrives; the topic handler, the
     * broadcast receiver and opendDoc all read it.
     */
    private InfoData info;

    private InputMethodManager inputManager;

    private LocalBroadcastManager localBroadcastManager;

    private LocalBroadCast localBroadCast;

    private String HOST_URL = "http://news.example/headlines#/headlines/content?";

    /**
     * Intent type, 1 when absent; sent with the detail request unless detail_type is 6, and always
     * sent with the topic request.
     */
    private int type;

    /**
     * Type from the param JSON, 0 when no param was passed; the value 6 changes both where id
     * comes from and which type httpGetData sends.
     */
    private int detail_type = 0;

    private X5WebView webView;


    @Override
    protected int getResourceId() {
        return R.layout.activity_info_data_detail;
    }

    @Override
    protected void init() {
        talkBottom = (TalkBottomView) findViewById(R.id.talk_bottom);
        // A param extra must be a JSON object with a numeric type and a string id; only for type 6
        // is its id kept, and any other type falls back to the id extra.
        String param = getIntent().getStringExtra("param");
        if (param != null) {
            JsonObject object = JsonUtils.getInstance().parseJsonObject(param);
            detail_type = object.get("type").getAsInt();
            id = object.get("id").getAsString();
            if (detail_type != 6) {
                id = getIntent().getStringExtra("id");
            }
        } else {
            id = getIntent().getStringExtra("id");
        }

        type = getIntent().getIntExtra("type", 1);
        linkIcon = getIntent().getStringExtra("linkIcon");
        linkTitle = getIntent().getStringExtra("linkTitle");
        // One cache file per item, built only after id is settled: id 42 gives info_detail_42.data
        // in the app cache directory.
        CACHE_PATH = this.getCacheDir() + "/info_detail_" + id + ".data";
        fileCacheManager = new FileCacheManager();

        // talkBottom is looked up before this call because the web view's touch listener calls
        // into it.
        initWebView();
        initRoatAnimation();
        content = (TextView) findViewById(R.id.content);

        talkBottom.setShadeView(shadeView);
        talkBottom.setInfoId(id);
        talkBottom.setType(type);
        talkBottom.setLinkIcon(linkIcon);
        talkBottom.setLinkTitle(linkTitle);

        returnView.setOnClickListener(this);

        keyBordLayoutListener = new KeyBordLayoutListener();
        keyBordLayoutListener.setRootView(talkBottom);
        // On keyboard close, besides hiding the edit box, the shade is hidden and any typed text
        // is cleared so the bar returns to its resting state.
        keyBordLayoutListener
                .setListener(new KeyBordLayoutListener.KeyBordListener() {

                    @Override
                    public void onShowKeyboard() {
                        LogUtils.logError("onShowKeyboard");
                        talkBottom.showEdit();
                    }

                    @Override
                    public void onHideKeyboard() {
                        LogUtils.logError("onHideKeyboard");
                        talkBottom.hideEdit();
                        shadeView.setVisibility(View.GONE);
                        talkBottom.clearEdit();
                    }
                });

        // The layout listener is attached to the comment bar and must be removed again in
        // onDestroy.
        talkBottom.getViewTreeObserver().addOnGlobalLayoutListener(
                keyBordLayoutListener);
        shadeView.setOnClickListener(this);
        // The detail request goes out only after every view is wired, since its reply writes
        // straight into them.
        getDetailData();

        registerBroadCast();
    }


    /**
     * 获取详情数据
     */

    private void getDetailData() {

        // The dialog is closed in onNext for the detail reply or in onError for any failure.
        showBgLoadingDialog();
        httpGetData();
    }

    private void httpGetData() {
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        // Type 6 items send their own type; all others send the intent type.
        if (detail_type == 6) {
            object.addProperty("type", detail_type);
        } else {
            object.addProperty("type", type);
        }
        ApiClient.getInstance(mContext).getHeadlineDetails(object, DETAIL_CODE,
                this);
    }

    /**
     * Spins the search icon from R.anim.search_roat at constant speed with a near-endless repeat
     * count; fill-after keeps the last frame if it stops.
     */
    private void initRoatAnimation() {
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.search_roat);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setFillAfter(true);
        animation.setRepeatCount(Integer.MAX_VALUE);
        deatilSearchIcon.setAnimation(animation);
        animation.start();
    }

    private void initWebView() {

        webView = (X5WebView) findViewById(R.id.web_content);
        X5WebView.setSmallWebViewEnabled(true);
        // Any touch on the page hides the keyboard and edit box; returning false lets the web view
        // still scroll and handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                talkBottom.hideSoftAndEdit();
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is shown while progress is below 100 and hidden at 100.
                mPageLoadingProgressBar.setProgress(newProgress);
                if (mPageLoadingProgressBar != null && newProgress != 100) {
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                } else if (mPageLoadingProgressBar != null) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // JavaScript must stay enabled, because setDetailData calls showHtml through a javascript:
        // URL and the page reports images through the Android bridge.
        WebSettings webSetting = webView.getSettings();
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
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);

        // 添加JS交互接口
        webView.addJavascriptInterface(new JsBridge(mHandler), "Android");

    }

    /**
     * Receives JsBridge messages whose obj is a JSON string with key and param. Key data carries
     * the page's image URLs, kept as a JsonArray and as a List; key click carries an image index,
     * so {"key":"click","param":2} opens the preview at the third image. A data message has to
     * come before any click, as imgPahts stays null until then.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonString = msg.obj.toString();

            JsonObject object = JsonUtils.getInstance().parseJsonObject(jsonString);
            String key = object.get("key").getAsString();
            if (key != null && key.equals("data")) {
                imgUrl = object.get("param").getAsJsonArray();
                imgPahts = new Gson().fromJson(imgUrl, new TypeToken<List<String>>() {
                }.getType());
            } else if (key != null && key.equals("click")) {
                int ivalue = object.get("param").getAsInt();
                showImags(ivalue);
            }
        }
    };

    /**
     * 将图片按下标展示
     */
    private void showImags(int ivalue) {
        // The list goes out as a raw ArrayList, which holds because Gson decodes a List type into
        // an ArrayList.
        ImagePreviewActivity.startActivity(mContext, ivalue, (ArrayList) imgPahts);
    }

    private List<String> imgPahts;

    private JsonArray imgUrl;

    /**
     * An item with no url and no html, but with a qiniu url, is a document only: the viewer opens,
     * this screen finishes and no topic request is made. Whitespace-only strings count as empty.
     * Otherwise the read-doc button appears when a qiniu url exists, and the page is rendered only
     * after the topic reply.
     */
    private void handDetailInfo(IModel model) {

        info = model.getEntity(InfoData.class);

        if ((info.getUrl() == null || info.getUrl().trim().length() == 0)
                && (info.getHtml() == null || info.getHtml().trim().length() == 0)
                && info.getQiniuUrl() != null && info.getQiniuUrl().trim().length() > 0) {
            opendDoc();
            finish();
            return;
        }

        if (null != info && !TextUtils.isEmpty(info.getQiniuUrl())) {
            talkBottom.showReadDocBtn(this);

        }

        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("type", type);
        ApiClient.getInstance(mContext).getTopicDetails(object,
                GET_TOPIC_CODE, this);
    }

    /**
     * A non-zero errcode shows a toast and a zero count, yet the entity is still read; a topic
     * with a non-empty id sets the hint and the comment count. The topic, possibly null, is stored
     * on info before the page renders.
     */
    private void handTopic(IModel model) {
        int errcode = model.getErrcode();
        if (errcode != 0) {
            talkBottom.setPlNum(0);
            ToasUtil.toast(mContext, "获取话题数据失败!");
        }
        TopicInfo entity = model.getEntity(TopicInfo.class);
        if (entity != null && (!TextUtils.isEmpty(entity.getTopicId()))) {
            talkBottom.setEditHint("你可继续此话题!");
            talkBottom.setPlNum(entity.getCount());
        } else {
            talkBottom.setPlNum(0);
        }
        LogUtils.logDebug("topicInfo======" + entity);
        info.setTopicInfo(entity);

        setDetailData(info);
    }

    /**
     * HTML shorter than 10 characters after trimming counts as none, and the item url loads
     * directly. Otherwise the local template loads first, and once the web view reports its URL
     * through UrlHandler, showHtml receives the HTML as a JS string literal.
     */
    private void setDetailData(InfoData info) {
        talkBottom.setInfo(info);

        final String html = info.getHtml();

        if (html == null || html.trim().length() < 10 || html.equals("")) {
            webView.loadUrl(info.getUrl());
        } else {
            webView.loadUrl("file:///android_asset/htmlTemplate.html");
            webView.setUrlHandler(new X5WebView.UrlHandler() {
                @Override
                public void handUrl(String url) {

                    webView.loadUrl("javascript:showHtml(" + toJsStringLiteral(html) + ")");
                }

                @Override
                public void handError(WebView webview, int errorCode, String description, String failingUrl) {

                }
            });
        }
    }

    private static String toJsStringLiteral(String value) {
        return new Gson().toJson(value).replace("%", "\\u0025");
    }

    /**
     * Page image URLs come from the qiniu url minus its last three characters, plus a page number
     * and .jpg. A url ending doc.pdf with pageCount 2 gives doc.1.jpg and doc.2.jpg, and pageCount
     * 0 gives an empty list. Without info, ReadDocActivity starts with no extras.
     */
    private void opendDoc() {
        Intent intent = new Intent(mContext, ReadDocActivity.class);
        if (null != info) {
            DocBean docBean = new DocBean();
            docBean.setBaiduCode(info.getBaiduCode());
            docBean.setHost(info.getHost());
            docBean.setToken(info.getToken());
            docBean.setFormat(info.getFormat());
            docBean.setPdfUrl(info.getQiniuUrl());
            intent.putExtra("doc", docBean);
            int pageCount = info.getPageCount();


            String qiniuUrl = info.getQiniuUrl();
            String urls = qiniuUrl.substring(0, qiniuUrl.length() - 3);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 1; i <= pageCount; i++) {
                list.add(urls + i + ".jpg");
            }
            OpenDocActivity.startActivity(this, 0, list, docBean);
        } else {
            startActivity(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_return:
                finish();
            // Taps on the shade or on the web area both close the keyboard and the edit box.
            case R.id.shade_view:
                talkBottom.hideSoftAndEdit();
                break;
            case R.id.web_content:
                talkBottom.hideSoftAndEdit();
                break;
            case R.id.read_doc_btn:
                opendDoc();
                break;
        }
    }

    /**
     * jp.info.detail.sc refreshes the comment bar icon through setScIcon. jp.info.add.topic stores
     * the sent topic on info and, when one is present, sets the hint and the comment count, so
     * info must already be loaded. The receiver is unregistered in onDestroy.
     */
    private void registerBroadCast() {
        // 初始化本地广播
        localBroadCast = new LocalBroadCast(
                new LocalBroadCast.ReceiveCallback() {

                    @Override
                    public void done(Context context, Intent data) {
                        String action = data.getAction();
                        if (action.equals("jp.info.detail.sc")) {
                            talkBottom.setScIcon();

                        } else if (action.equals("jp.info.add.topic")) {
                            TopicInfo topicInfo = data.getParcelableExtra("topic");
                            info.setTopicInfo(topicInfo);
                            if (null != topicInfo) {
                                talkBottom.setEditHint("你可继续此话题!");
                            }

                            if (topicInfo != null) {
                                talkBottom.setPlNum(topicInfo.getCount());
                            }
                        }
                    }
                });
        // 获取本地广播对象
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.info.detail.sc");
        intentFilter.addAction("jp.info.add.topic");
        // 注册本地广播，将广播接受者和广播筛选一同注册
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    /**
     * Serializes info to JSON and writes it to CACHE_PATH on a new thread, keeping file work off
     * the UI thread.
     */
    private void saveCache(final InfoData info) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = JsonUtils.getInstance().toJson(info);
                fileCacheManager.wirteObject(json, CACHE_PATH);
            }
        }).start();
    }

    /**
     * Removes the layout listener with the method the SDK level offers, the older name before
     * Jelly Bean. It unregisters the receiver and drops pending bridge messages so mHandler does
     * not act on a closed screen. It then stops and destroys the web view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            talkBottom.getViewTreeObserver().removeGlobalOnLayoutListener(
                    keyBordLayoutListener);
        } else {
            talkBottom.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(keyBordLayoutListener);
        }

        localBroadcastManager.unregisterReceiver(localBroadCast);
        mHandler.removeCallbacksAndMessages(null);
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    /**
     * A detail reply with errcode 0 goes on to handDetailInfo, while any other errcode shows a
     * toast; the loading dialog closes either way. A topic reply goes to handTopic whatever its
     * errcode.
     */
    @Override
    public void onNext(IModel model, int requestCode) {
        int errcode = model.getErrcode();
        switch (requestCode) {
            case DETAIL_CODE:
                if (errcode == 0) {
                    handDetailInfo(model);
                } else {
                    ToasUtil.toast(mContext, "请求有误");
                }
                cancleBgLoadingDialog();
                break;
            case GET_TOPIC_CODE:
                handTopic(model);
                break;
            default:
                break;
        }
    }

    /**
     * A failed topic request still renders the page if the detail has arrived, and any failure
     * closes the loading dialog.
     */
    @Override
    public void onError(int requestCode) {
        if (requestCode == GET_TOPIC_CODE && info != null) {
            setDetailData(info);
        }
        cancleBgLoadingDialog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
