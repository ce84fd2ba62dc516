/*
 * Shows the bottom action bar of an article detail screen: it inflates talk_bottom_bar into itself
 * and sends every tap through one onClick switch. All item data comes from the shared InfoStore
 * singleton. Comment and collection requests go to ApiClient with this view as the ResponseHandler
 * listener. onNext writes each success into the store's detail state, and onCompleted (also
 * reached from onError) redraws the star and comment count through updateView. The constructor
 * order matters: context and the store are set before the dialogs and widgets are built, and
 * updateView runs last because it needs the inflated icons. Hosts adjust the bar through listener
 * setters, setShadeView and setContentViewStyle.
 */
package com.jp.knowledge.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.InfoTopicListActivity;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.ReadDocActivity;
import com.jp.knowledge.activity.TeamCircleCreateActivity;
import com.jp.knowledge.activity.WebBrowserActivity;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.DocBean;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InfoData;
import com.jp.knowledge.model.InfoDetailStateModel;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.my.activity.OrganizeActivity;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章评论框
 */
public class TalkBottomBarView extends RelativeLayout implements View.OnClickListener, ResponseHandler.ResponseListener {

    protected TextView                cancelBtn;
    protected ImageView               iconBrokeImg;
    protected ImageView               iconCollectionImg;
    protected ImageView               iconCommentImg;
    protected TextView                iconCommentText;
    protected ImageView               iconPayRewardImg;
    protected ImageView               iconPraiseImg;
    protected TextView                iconPraiseText;
    protected ImageView               iconShareImg;
    protected RelativeLayout          editLayout;
    protected EditText                editContent;
    protected TextView                editTextBtn;
    protected TextView                readDocBtn;
    protected TextView                sendBtn;
    protected TextView                sendRemindText;
    /**
     * Stays null until setShadeView is called, so the show and hide methods check for null before
     * touching it.
     */
    protected View                    shadeView;
    /**
     * Kept in a field so that the same watcher instance can later be passed to
     * removeTextChangedListener.
     */
    protected TextWatcher             textWatcher;
    protected Context                 context;
    protected LoadingDialog           loadingDialog;
    protected View                    contentView;
    /**
     * Its right button sends clicks to this class's onClick, where the R.id.right_btn case opens
     * OrganizeActivity and dismisses the dialog.
     */
    private CommonDialog              switchOrganizeDialog;
    /**
     * Asks whether to close while text is unsent: the "是" button clears the input and finishes the
     * hosting Activity, and "否" only dismisses the dialog.
     */
    private CommonDialog              commentCommit;

    /** 评论 */
    public static final int           COMMIT_COMMENT_CODE     = 1;
    /** 收藏 */
    public static final int           COLLECTION_CODE         = 2;
    /** 取消收藏 */
    public static final int           CANCEL_COLLECTION_CODE  = 3;
    /** 点赞 */
    public static final int           PRAISE_CODE             = 4;
    /** 打赏 */
    public static final int           PAY_REWARD              = 5;

    /**
     * Used to show the soft keyboard in showSoftAndEdit and to hide it in hideSoftAndEdit.
     */
    private InputMethodManager        inputManager;
    private ClipboardManager          clipboardManager;
    private OnCommentBtnClickListener onCommentBtnClickListener;
    private OnShareBtnClickListener   onShareBtnClickListener;
    private CollectionListener        collectionListener;
    private CommentSuccessCallback    commentSuccessCallback;
    protected JpApplication           application;
    private TalkBottomBarCallback     talkBottomBarCallback;
    /**
     * A process-wide store: ids, type, title, picture and follow/comment state are all read from
     * it, so the bar reflects whichever item the store currently holds.
     */
    protected InfoStore       infoDetailData;

    /**
     * Turns share results into toasts that carry the platform name; a successful WEIXIN_FAVORITE
     * result is worded as a favorite, and every other platform's success is worded as a share.
     */
    private UMShareListener           umShareListener         = new UMShareListener() {

                                                                @Override
                                                                public void onCancel(SHARE_MEDIA platform) {
                                                                    ToasUtil.toast(context, platform + "分享取消了");
                                                                }

                                                                @Override
                                                                public void onError(SHARE_MEDIA platform, Throwable t) {
                                                                    ToasUtil.toast(context, platform + "分享失败啦");
                                                                    if (t != null)
                                                                        Log.d("throw", "throw:" + t.getMessage());
                                                                }

                                                                @Override
                                                                public void onResult(SHARE_MEDIA platform) {
                                                                    Log.d("plat", "platform" + platform);
                                                                    if (platform.name().equals("WEIXIN_FAVORITE")) {
                                                                        ToasUtil.toast(context, platform + "收藏成功啦");
                                                                    } else {
                                                                        ToasUtil.toast(context, platform + "分享成功啦");
                                                                    }

                                                                }
                                                            };

    /**
     * When set, this listener takes over the comment entry button and the "工具网址" button, and the
     * built-in editor is not opened.
     */
    public interface OnCommentBtnClickListener {

        public void onCommentBtnClick(View v);
    }

    public interface OnShareBtnClickListener {

        public void onShareBtnClick(View v);
    }

    /**
     * Told true after a favorite succeeds and false after an unfavorite succeeds; it is not called
     * when the request fails.
     */
    public interface CollectionListener {

        public void onCollection(boolean success);
    }

    /**
     * Receives the new comment parsed from the server response to COMMIT_COMMENT_CODE.
     */
    public interface CommentSuccessCallback {

        public void commentSuccess(TopicListInfo topicListInfo);
    }

    /**
     * onCompleted is the only caller here and always passes true, including when it is reached
     * from onError, so isSuccess does not tell success from failure.
     */
    public interface TalkBottomBarCallback {

        public void viewNeedToUpdate(int requestCode, boolean isSuccess);
    }

    public TalkBottomBarView(Context context) {
        super(context);
        init(context);
    }

    public TalkBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TalkBottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The order is required: initDialog and initView use the context stored by initData, and
     * updateView needs both the store and the inflated icons.
     */
    private void init(Context context) {
        initData(context);
        initDialog();
        initView();
        updateView();
    }

    private void initData(Context context) {
        this.context = context;
        // The cast assumes the view is created with an Activity context; any other Context makes
        // construction throw ClassCastException.
        application = (JpApplication) ((Activity) context).getApplication();
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        infoDetailData = InfoStore.getInstance();
    }

    private void initDialog() {
        loadingDialog = new LoadingDialog(context);
        switchOrganizeDialog = new CommonDialog(context);
        switchOrganizeDialog.setLeftText("取消");
        switchOrganizeDialog.setRightText("确定");
        switchOrganizeDialog.setRightClickListener(this);
        commentCommit = new CommonDialog(context);
        commentCommit.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
                ((Activity) context).finish();
            }
        });
        commentCommit.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commentCommit.dismiss();
            }
        });
        commentCommit.setContentText("你有内容未发表,是否关闭?");
        commentCommit.setLeftText("否");
        commentCommit.setRightText("是");
    }

    /** 初始化控件 */
    private void initView() {
        // Because this view is passed as the root, the layout is attached into this RelativeLayout
        // and the returned contentView is the bar itself.
        contentView = View.inflate(context, R.layout.talk_bottom_bar, this);
        editTextBtn = (TextView) contentView.findViewById(R.id.edit_text_btn);
        readDocBtn = (TextView) contentView.findViewById(R.id.read_doc_btn);
        iconCommentImg = (ImageView) contentView.findViewById(R.id.icon_comment_img);
        iconCommentText = (TextView) contentView.findViewById(R.id.icon_comment_text);
        iconCollectionImg = (ImageView) contentView.findViewById(R.id.icon_collection_img);
        iconBrokeImg = (ImageView) contentView.findViewById(R.id.icon_broke_img);
        iconPraiseText = (TextView) contentView.findViewById(R.id.icon_praise_text);
        iconPraiseImg = (ImageView) contentView.findViewById(R.id.icon_praise_img);
        iconPayRewardImg = (ImageView) contentView.findViewById(R.id.icon_pay_reward_img);
        iconShareImg = (ImageView) contentView.findViewById(R.id.icon_share_img);
        editLayout = (RelativeLayout) contentView.findViewById(R.id.edit_layout);
        editContent = (EditText) contentView.findViewById(R.id.edit_content);
        cancelBtn = (TextView) contentView.findViewById(R.id.cancel_btn);
        sendBtn = (TextView) contentView.findViewById(R.id.send_btn);
        sendRemindText = (TextView) contentView.findViewById(R.id.send_remind_tv);

        editTextBtn.setOnClickListener(this);
        readDocBtn.setOnClickListener(this);
        iconCommentImg.setOnClickListener(this);
        iconCollectionImg.setOnClickListener(this);
        iconBrokeImg.setOnClickListener(this);
        iconPraiseImg.setOnClickListener(this);
        iconPayRewardImg.setOnClickListener(this);
        iconShareImg.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Whitespace-only text counts as empty. For example, "  " trims to length 0, so
                // the send button is disabled and greyed.
                if (text.trim().length() == 0) {
                    sendBtn.setEnabled(false);
                    sendBtn.setTextColor(getResources().getColor(R.color.font_gray_think));
                } else {
                    sendBtn.setEnabled(true);
                    sendBtn.setTextColor(getResources().getColor(R.color.font_black_think));
                }
            }
        };
        editContent.addTextChangedListener(textWatcher);
    }

    public boolean activityFinish() {
        String tempContent = editContent.getEditableText().toString();
        return true;
    }

    /** 加入收藏 */
    protected void collectionHead() {
        // A logged-out user gets a toast and the login screen, and no request is sent.
        if (!application.isLogin()) {
            ToasUtil.toast(context, "请登录后重试");
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            JsonObject extKeys = new JsonObject();
            extKeys.addProperty("token", ApiClient.token);
            extKeys.addProperty("id", infoDetailData.getInfoId());
            extKeys.addProperty("type", infoDetailData.getInfoType());
            // Toggles the favorite according to the cached isFollow flag; onNext then flips that
            // flag only after the server confirms.
            if (infoDetailData.getDetailState().getIsFollow() == 1) {
                /* 已经收藏,执行取消收藏 */
                ApiClient.getInstance(context).unfavoriteHeadline(extKeys, CANCEL_COLLECTION_CODE, this);
            } else {
                /* 未收藏,执行收藏 */
                ApiClient.getInstance(context).favoriteHeadline(extKeys, COLLECTION_CODE, this);
            }
        }
    }

    /**
     * 提交评论,调用评论接口
     */
    protected void commitComment() {
        if (0 == editContent.getText().toString().trim().length()) {
            ToasUtil.toast(context, "请输入有效内容后再提交");
        } else if (!showSwitchOrganizeDialog()) {
            // The loading dialog is cancelled again in onCompleted, which runs for both success
            // and error.
            loadingDialog.show();
            JsonObject extKeys = new JsonObject();
            extKeys.addProperty("token", ApiClient.token);
            extKeys.addProperty("content", editContent.getText().toString());
            extKeys.addProperty("type", infoDetailData.getInfoType());
            extKeys.addProperty("infoId", infoDetailData.getInfoId());
            ApiClient.getInstance(context).addTopicComment(extKeys, COMMIT_COMMENT_CODE, this);
            // Closes the editor right away instead of waiting for the response; the text is
            // cleared only on success in onNext.
            hideSoftAndEdit(true);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public EditText getEditContent() {
        return editContent;
    }

    /** 单表单帖子 */
    protected void gotoBroke() {
        // 去到工作组帖子
        Intent intent = new Intent(context, TeamCircleCreateActivity.class);
        // Passes the current item from the store as link extras for the post being created.
        intent.putExtra("type", 3);
        intent.putExtra("level", 1);
        intent.putExtra("linkIcon", infoDetailData.getInfoPic());
        intent.putExtra("linkId", infoDetailData.getInfoId());
        intent.putExtra("linkTitle", infoDetailData.getInfoTitle());
        intent.putExtra("linkType", infoDetailData.getInfoType());
        try {
            // Uses the first company in the user's list. If that list is null or empty, the
            // exception is swallowed, the company extras are left out, and the finally block still
            // starts the activity.
            List<OrganizaModel> organizaModels = application.getUserData().getCompanyList();
            OrganizaModel newOrganizaModel = organizaModels.get(0);
            intent.putExtra("companyId", newOrganizaModel.getCompanyId());
            intent.putExtra("companyType", newOrganizaModel.getCompanyType());
            intent.putExtra("companyName", newOrganizaModel.getCompanyName());
        } catch (Exception e) {

        } finally {
            context.startActivity(intent);
        }

    }

    /** 跳转到评论页 */
    protected void gotoComment() {
        Intent commentIntent = new Intent(context, InfoTopicListActivity.class);
        context.startActivity(commentIntent);
    }

    protected boolean gotoLogin() {
        return false;
    }

    /**
     * The shade is always hidden. The keyboard is hidden only while the edit layout is visible, so
     * repeated calls only re-hide the shade.
     */
    public void hideSoftAndEdit(boolean isAnim) {
        if (shadeView != null)
            shadeView.setVisibility(View.GONE);
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
            if (inputManager != null && inputManager.isActive())// 隐藏软键盘
                inputManager.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The shade view is checked before the id switch because its id is not one of the ids
        // handled below.
        if (v == shadeView) {
            hideSoftAndEdit(false);
            return;
        }
        switch (v.getId()) {
        case R.id.send_btn: // 发送评论
            commitComment();
            break;
        case R.id.read_doc_btn: // 查看文档
            // The button's label picks the action: setContentViewStyle(4) sets "工具网址", which is
            // delegated to the listener, and any other label opens the document.
            if ("工具网址".equals(readDocBtn.getText())) {
                /* 打开工具网址的web页面 */
                if (onCommentBtnClickListener != null)
                    onCommentBtnClickListener.onCommentBtnClick(v);
            } else {
                readDoc();
            }
            break;
        case R.id.edit_text_btn: {// 点击评论框
            if (onCommentBtnClickListener != null)
                onCommentBtnClickListener.onCommentBtnClick(v);
            else
                showSoftAndEdit();
        }
            break;
        case R.id.icon_comment_img: {// 评论
            gotoComment();
        }
            break;
        case R.id.icon_collection_img:
            // 点击收藏
            collectionHead();
            break;
        case R.id.icon_broke_img:// 单表单帖子
            gotoBroke();
            break;
        case R.id.icon_praise_img:
            // 点赞
            praise();
            break;
        case R.id.icon_pay_reward_img:
            // 打赏
            payReward();
            break;
        case R.id.icon_share_img:
            share();
            break;
        case R.id.cancel_btn:
            hideSoftAndEdit(false);
            break;
        // The click comes from the switchOrganizeDialog right button, which was given this class
        // as its listener.
        case R.id.right_btn:
            context.startActivity(new Intent(context, OrganizeActivity.class));
            switchOrganizeDialog.dismiss();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        // Every finished request, whether it succeeded or failed, dismisses the loading dialog,
        // redraws from the store and then notifies the callback.
        loadingDialog.cancel();
        updateView();
        if (talkBottomBarCallback != null)
            talkBottomBarCallback.viewNeedToUpdate(requestCode, true);
    }

    @Override
    public void onError(int requestCode) {
        // Errors take the same path as completion, so the UI is redrawn from unchanged state.
        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A nonzero errcode shows the server message and goes to onError, and the cached detail
        // state is left untouched.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(context, model.getMessage());
            onError(requestCode);
        } else {
            InfoDetailStateModel detailState = infoDetailData.getDetailState();

            switch (requestCode) {
            case COMMIT_COMMENT_CODE:
                ToasUtil.toast(context, "评论成功");
                // The count is bumped locally, for example 4 becomes 5, so the following
                // updateView shows 5 without a refetch.
                detailState.setCommentCount(detailState.getCommentCount() + 1);
                editContent.setText("");
                if (commentSuccessCallback != null) {
                    // The response entity is parsed only when someone is listening for it.
                    TopicListInfo topicListInfo = model.getEntity(TopicListInfo.class);
                    commentSuccessCallback.commentSuccess(topicListInfo);
                }
                break;
            case COLLECTION_CODE:
                // Stores the confirmed favorite so that the next collectionHead call unfavorites
                // and updateView shows the red star.
                detailState.setIsFollow(1);
                if (collectionListener != null)
                    collectionListener.onCollection(true);
                break;
            case CANCEL_COLLECTION_CODE:
                detailState.setIsFollow(0);
                if (collectionListener != null)
                    collectionListener.onCollection(false);
                break;
            }
        }
    }

    @Override
    public void onStart(int requestCode) {
    }

    public void payReward() {
        if (gotoLogin()) {
        }
    }

    public void praise() {
    }

    /**
     * 在网页中打开文档
     */
    public void readDoc() {

        // Copies the document fields from the store's InfoData into a DocBean that is passed to
        // ReadDocActivity as the "doc" extra.
        Intent intent = new Intent(context, ReadDocActivity.class);
        InfoData infoData = infoDetailData.getInfoData();
        DocBean doc = new DocBean();
        doc.setBaiduCode(infoData.getBaiduCode());
        doc.setHost(infoData.getHost());
        doc.setToken(infoData.getToken());
        doc.setFormat(infoData.getFormat());
        doc.setPdfUrl(infoData.getQiniuUrl());
        intent.putExtra("doc", doc);

        String qiniuUrl = infoData.getQiniuUrl();
        // A null or empty document URL shows a toast and returns before anything is opened.
        if (qiniuUrl == null || qiniuUrl.length() == 0) {
            ToasUtil.toast(context, "抱歉，文档链接不存在");
            return;
        }
        String needPrefixUrl = qiniuUrl.substring(0, qiniuUrl.length() - 3);

        List<String> picUrls = new ArrayList<>();
        int pageCount = infoData.getPageCount();
        for (int i = 1; i <= pageCount; i++) {
            String picUrl = needPrefixUrl + i + ".jpg";
            picUrls.add(picUrl);
        }
        try {
            // Opens the document URL, which equals qiniuUrl, in the web browser activity; any
            // exception is logged and not rethrown.
            WebBrowserActivity.openWebActivity(context, doc.getPdfUrl());
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
    }

    public void setCollectionListener(CollectionListener collectionListener) {
        this.collectionListener = collectionListener;
    }

    public void setCommentSuccessCallback(CommentSuccessCallback commentSuccessCallback) {
        this.commentSuccessCallback = commentSuccessCallback;
    }

    /**
     * Shows or hides sections of the bar for a content style: 0, 1, 3 and 4 are handled
     * explicitly, and every other value hides the comment icon.
     */
    public void setContentViewStyle(int styleId) {

        if (contentView != null) {
            switch (styleId) {
            case 0:
                /* 信息源 */
                contentView.findViewById(R.id.edit_text_btn).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.read_doc_btn).setVisibility(View.GONE);
                contentView.findViewById(R.id.detail_view).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.icon_comment_view).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.topic_view).setVisibility(View.GONE);
                contentView.findViewById(R.id.icon_broke_view).setVisibility(View.GONE);
                iconPayRewardImg.setVisibility(View.GONE);
                break;
            case 1:
                /* 点赞帖子 */
                contentView.findViewById(R.id.edit_text_btn).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.read_doc_btn).setVisibility(View.GONE);
                contentView.findViewById(R.id.detail_view).setVisibility(View.GONE);
                contentView.findViewById(R.id.topic_view).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.icon_broke_view).setVisibility(View.GONE);
                iconPayRewardImg.setVisibility(View.GONE);
                break;
            // Case 3 falls through to case 4. Both show the same sections and differ only in the
            // read button label set below.
            case 3:
                /* 信息源pdf */
            case 4:
                /* 信息源web */
                contentView.findViewById(R.id.edit_text_btn).setVisibility(View.GONE);
                contentView.findViewById(R.id.read_doc_btn).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.detail_view).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.icon_comment_view).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.topic_view).setVisibility(View.GONE);
                contentView.findViewById(R.id.icon_broke_view).setVisibility(View.GONE);
                iconPayRewardImg.setVisibility(View.GONE);
                if (4 == styleId)
                    readDocBtn.setText("工具网址");
                else
                    readDocBtn.setText("打开文档");
                break;
            default:
                contentView.findViewById(R.id.edit_text_btn).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.read_doc_btn).setVisibility(View.GONE);
                contentView.findViewById(R.id.detail_view).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.icon_comment_view).setVisibility(View.GONE);
                contentView.findViewById(R.id.topic_view).setVisibility(View.GONE);
                contentView.findViewById(R.id.icon_broke_view).setVisibility(View.GONE);
                iconPayRewardImg.setVisibility(View.GONE);
                break;
            }
            // Redraws the icons from the store after the visibility changes.
            updateView();
        }
    }

    public void setOnCommentBtnClickListener(OnCommentBtnClickListener onCommentBtnClickListener) {
        this.onCommentBtnClickListener = onCommentBtnClickListener;
    }

    public void setOnShareBtnClickListener(OnShareBtnClickListener onShareBtnClickListener) {
        this.onShareBtnClickListener = onShareBtnClickListener;
    }

    /**
     * shadeView must not be null. It is made clickable so that taps on it reach onClick and close
     * the editor, instead of falling through to views underneath.
     */
    public void setShadeView(View shadeView) {
        this.shadeView = shadeView;
        this.shadeView.setClickable(true);
        this.shadeView.setOnClickListener(this);
    }

    public void setTalkBottomBarCallback(TalkBottomBarCallback talkBottomBarCallback) {
        this.talkBottomBarCallback = talkBottomBarCallback;
    }

    protected void share() {
        if (null != onShareBtnClickListener)
            onShareBtnClickListener.onShareBtnClick(iconShareImg);
    }

    /**
     * Opens the editor and focuses the input before toggling the keyboard, so the keyboard
     * attaches to editContent; the shade, if one was set, is shown to catch outside taps.
     */
    public void showSoftAndEdit() {
        editLayout.setVisibility(View.VISIBLE);
        editContent.requestFocus();
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 显示软键盘
        if (shadeView != null)
            shadeView.setVisibility(View.VISIBLE);

    }

    /** 切换公司,显示对话框 */
    protected boolean showSwitchOrganizeDialog() {
        return false;
    }

    /**
     * 更新item的数据
     */
    public void updateView() {
        // Reads only the cached detail state: isFollow 1 shows the red star and any other value
        // the plain star. A comment count of 0 hides the number, while 12 shows "12" with the
        // highlighted icon.
        InfoDetailStateModel stateInfo = infoDetailData.getDetailState();
        if (stateInfo.getIsFollow() == 1)
            iconCollectionImg.setImageResource(R.mipmap.red_star);
        else
            iconCollectionImg.setImageResource(R.mipmap.stars);
        if (stateInfo.getCommentCount() == 0) {
            iconCommentText.setVisibility(View.GONE);
            iconCommentImg.setImageResource(R.mipmap.comment);
        } else {
            iconCommentText.setVisibility(View.VISIBLE);
            iconCommentImg.setImageResource(R.mipmap.comment_on);
            iconCommentText.setText(stateInfo.getCommentCount() + "");
        }
    }

}
