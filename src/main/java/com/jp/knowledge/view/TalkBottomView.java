/*
 * A strip of controls at the bottom of a detail page that lets the user comment, collect, share,
 * post to a team circle or open the discussion page for one item. Clicks go through onClick to
 * ApiClient requests, which pass this view as their listener. Results come back through onStart,
 * onNext, onCompleted and onError, and onNext routes them by request code. The item (info), its
 * topic and its id are shared state that the host must supply through the setters before the
 * buttons are used. PraiseLogic fetches a topic after the first comment on an item, and
 * LocalBroadcastManager tells other screens about new topics and collections.
 */
package com.jp.knowledge.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.jiayen.dialog.LoadingDialog;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.LoginActivity;
import com.jp.knowledge.activity.TeamCircleCreateActivity;
import com.jp.knowledge.activity.TopicActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.JpApplication;
import com.jp.knowledge.db.DbHelper;
import com.jp.knowledge.dialog.LoginDialog;
import com.jp.knowledge.dialog.OpenTopicDialog;
import com.jp.knowledge.download.PraiseLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InfoData;
import com.jp.knowledge.model.TopicInfo;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 进入详情页的讨论区，底部的收藏分享的layout
 */
public class TalkBottomView extends RelativeLayout implements View.OnClickListener, ResponseHandler.ResponseListener {
    private OpenTopicDialog openDialog;
    private InfoData info;
    private String linkTitle, linkIcon;
    private int type;
    protected String infoId, topicId;
    private RelativeLayout editLayout;
    private TextView readDocBtn;
    protected TextView sendBtn;
    private TextView editText, sendRemindTv;
    protected EditText edit;
    protected Context mContext;
    protected View contentView;
    private TopicInfo topic;
    private ImageView plView, scIcon;
    private TextView plNum;
    private LocalBroadcastManager localBroadcastManager;
    protected PraiseLogic topicLogic;
    private boolean addComment, isTopic;
    private Drawable redstart, start;
    private CommentUtil commentUtil;
    private AddCommentHand addCommentHand;
    private LoginDialog toLoginDialog;
    protected TextWatcher textWatcher;
    private View shadeView;
    private JpApplication application;
    /**
     * Request codes handed to ApiClient; the same value comes back in onNext, which uses it to
     * decide how to read the response.
     */
    private final int DETAIL_CODE = 1, COLLECT_CODE = 2, CANCLE_COLLECT_CODE = 3, ADD_COMMENT_CODE = 4;
    private LoadingDialog loadingDialog;
    /**
     * Base of the shared and copied link; share() appends "id=<id>&type=<type>" straight after the
     * trailing "?".
     */
    private String HOST_URL = "http://headlines.example/headlines#/headlines/content?";
    private ClipboardManager clipboardManager;
    private InputMethodManager inputManager;

    public TalkBottomView(Context context) {
        this(context, null);
    }

    public TalkBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast to Activity to reach JpApplication and, later, to start share actions,
     * so this view must be inflated with an Activity context or construction throws
     * ClassCastException.
     */
    public TalkBottomView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        application = (JpApplication) ((Activity) mContext).getApplication();
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        loadingDialog = new LoadingDialog(mContext);
        topicLogic = new PraiseLogic(mContext);
        // After a topic fetch, a pending addComment flag makes the fetched topic trigger a comment
        // post. Otherwise the topic is broadcast as "jp.info.add.topic" and, when present, its
        // count updates the comment badge.
        topicLogic.setCallback(new PraiseLogic.TopicCallback() {
            @Override
            public void done(TopicInfo entity) {
                if (addComment) {
                    addComment();
                    addComment = false;
                } else {
                    Intent intent = new Intent("jp.info.add.topic");
                    intent.putExtra("topic", entity);
                    if (entity != null)
                        setPlNum(entity.getCount());

                    localBroadcastManager.sendBroadcast(intent);
                }
            }
        });
        initView();
    }

    public interface AddCommentHand {
        void done(TopicListInfo topic);
    }

    private void initView() {
        redstart = mContext.getResources().getDrawable(R.mipmap.red_star);
        start = mContext.getResources().getDrawable(R.mipmap.stars);
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.talk_bottom_layout, null);
        addView(contentView);
        plNum = (TextView) contentView.findViewById(R.id.pl_num);
        editLayout = (RelativeLayout) contentView.findViewById(R.id.edit_layout);
        edit = (EditText) contentView.findViewById(R.id.edit_content);
        sendBtn = (TextView) contentView.findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        sendRemindTv = (TextView) contentView.findViewById(R.id.send_remind_tv);
        scIcon = (ImageView) contentView.findViewById(R.id.icon_sc);
        contentView.findViewById(R.id.icon_share).setOnClickListener(this);
        editText = (TextView) contentView.findViewById(R.id.editText);
        editText.setOnClickListener(this);
        plView = (ImageView) contentView.findViewById(R.id.icon_pl);
        plView.setOnClickListener(this);
        scIcon.setOnClickListener(this);
        contentView.findViewById(R.id.icon_blq).setOnClickListener(this);
        readDocBtn = (TextView) contentView.findViewById(R.id.read_doc_btn);
        toLoginDialog = new LoginDialog(mContext);
        // Gives live feedback on the 10-character minimum: 7 characters typed shows "(7/10)" with
        // a gray send button, and 10 or more hides the counter and turns the button black.
        // checkTextEnable enforces the same limit at send time.
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edit.getText().length() < 10) {
                    if (sendRemindTv.getVisibility() == View.GONE)
                        sendRemindTv.setVisibility(View.VISIBLE);
                    sendRemindTv.setText(String.format("(%d/10)", edit.getText().length()));
                    sendBtn.setTextColor(getResources().getColor(R.color.font_gray_think));
                } else {
                    sendRemindTv.setVisibility(GONE);
                    sendBtn.setTextColor(getResources().getColor(R.color.font_black_think));
                }
            }
        };
        edit.addTextChangedListener(textWatcher);
    }

    /**
     * The dialog is created once and keeps the infoId that was set at that moment, so setInfoId
     * must be called before the first showOpenDialog. Later calls only re-show the same instance.
     */
    public void showOpenDialog() {
        if (openDialog == null) {
            openDialog = new OpenTopicDialog(mContext);
            openDialog.setTopicId(infoId);
            openDialog.setCallback(this);
        }
        if (!openDialog.isShowing())
            openDialog.show();
    }

    public void clearEdit() {

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEditHint(String hint) {
        editText.setHint(hint);
    }

    /***
     * 手动添加评论
     */
    private void addComment() {
        // Clearing the flag here means a deferred post, run from the PraiseLogic callback, cannot
        // fire a second time.
        addComment = false;
        JsonObject obj = new JsonObject();
        obj.addProperty("id", infoId);
        String content = edit.getText().toString();
        if (checkTextEnable(content)) {
            obj.addProperty("content", content);

            if (info != null)
                obj.addProperty("type", info.getType());
            if (topic != null)
                obj.addProperty("topicId", topic.getTopicId());
            sendComment(obj);
        }
    }

    /***
     * 收藏接口
     */
    private void collectionHead() {
        JsonObject obj = new JsonObject();
        obj.addProperty("id", infoId);
        if (info != null)
            obj.addProperty("type", info.getType());
        if (info != null && info.getIsFollow() == 1) {
            ApiClient.getInstance(mContext).unfavoriteHeadline(obj, CANCLE_COLLECT_CODE, this);
        } else {
            ApiClient.getInstance(mContext).favoriteHeadline(obj, COLLECT_CODE, this);
        }
    }

    /***
     * 判断评论内容是否小于10.
     */
    protected boolean checkTextEnable(String content) {
        if (TextUtils.isEmpty(content) || content.length() < 10) {
            ToasUtil.toast(mContext, "请至少输入10个汉字发表.");
            return false;
        }
        return true;
    }

    /**
     * 发表评论
     */
    private void sendComment(JsonObject body) {
        // The response is handled in onNext under ADD_COMMENT_CODE, and onStart/onCompleted show
        // and hide the loading dialog around it.
        ApiClient.getInstance(mContext).addTopicComment(body, ADD_COMMENT_CODE, TalkBottomView.this);
    }

    /**
     * 在后台解码图片资源后设置为收藏图标
     */
    private void setBitmap(final int img) {
        // Decoding is moved to the io scheduler and observation to the main thread, because onNext
        // touches a view.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {

            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onNext(BitmapFactory.decodeResource(mContext.getResources(), img));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        scIcon.setImageBitmap(bitmap);
                    }
                }).unsubscribe();
    }

    /**
     * 显示评论输入框
     */
    public void showEdit() {
        editLayout.setVisibility(VISIBLE);

    }

    /**
     * 设置评论数
     */
    public void setPlNum(int num) {
        // Zero or negative counts hide the number and use the plain icon, while any positive count
        // shows the number with the highlighted icon. The text is set either way.
        if (num > 0) {
            plView.setImageResource(R.mipmap.comment_on);
            plNum.setVisibility(VISIBLE);
        } else {
            plView.setImageResource(R.mipmap.comment);
            plNum.setVisibility(GONE);
        }
        plNum.setText("" + num);
    }

    /***
     * 设置收藏状态
     */
    public void setScIcon(boolean isFollow) {
        if (isFollow) {
            scIcon.setImageDrawable(redstart);
            info.setIsFollow(1);
        } else {
            scIcon.setImageDrawable(start);
            info.setIsFollow(0);
        }
    }

    public void setScIcon() {
        scIcon.setImageDrawable(redstart);
        info.setIsFollow(1);
    }

    /**
     * Swaps the comment entry text for a read-document button. A null listener leaves any earlier
     * click listener in place.
     */
    public void showReadDocBtn(OnClickListener listener) {
        readDocBtn.setVisibility(VISIBLE);
        editText.setVisibility(GONE);
        if (listener != null)
            readDocBtn.setOnClickListener(listener);
    }

    /**
     * inputManager is created only by toggleInput, so if the keyboard was never opened from this
     * view it stays null and only the edit layout is hidden.
     */
    public void hideSoftAndEdit() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
            if (inputManager != null && inputManager.isActive())
                inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);//强制隐藏键盘
        }
    }

    public void hideEdit() {
        editLayout.setVisibility(View.GONE);
    }

    public void hidePl() {
        plView.setVisibility(View.GONE);
    }

    private void toggleInput() {
        if (inputManager == null) {
            inputManager = (InputMethodManager) edit.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // toggleSoftInput flips the current keyboard state rather than forcing it open, so it
        // depends on the keyboard being closed when showTopicEdit runs.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示评论输入框，未登录时弹出登录提示
     */
    private void showTopicEdit() {
        if (!application.isLogin()) {
            toLoginDialog.show();
        } else {
            editLayout.setVisibility(View.VISIBLE);
            edit.requestFocus();
            toggleInput();
            if (shadeView != null) shadeView.setVisibility(VISIBLE);
        }
    }

    /**
     * Attaches the topic to info before info is put in the intent, so the "info_bean" extra
     * already carries it. This requires info to be non-null.
     */
    private void startTopicActivity(TopicInfo topic) {
        Intent intent = new Intent(mContext, TopicActivity.class);
        info.setTopicInfo(topic);
        intent.putExtra("infoId", info.getId());
        intent.putExtra("topicInfo", topic);
        intent.putExtra("info_icon", info.getInfoPic());
        intent.putExtra("info_title", info.getTitle());
        intent.putExtra("info_bean", info);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.editText:
                showTopicEdit();
                break;
            case R.id.send_btn:
                addComment();
                break;
            case R.id.icon_pl:

                // In topic mode the hosting context is a TopicActivity, so the comment icon closes
                // it and returns to the detail page instead of opening another one.
                if (isTopic) {
                    ((TopicActivity) mContext).finish();
                } else {
                    if (info != null)
                        startTopicActivity(info.getTopicInfo());
                    else
                        ToasUtil.toast(mContext, "获取详情数据失败");
                }
                break;
            case R.id.icon_blq:
                // Passes the link fields set through setLinkIcon, setLinkTitle, setInfoId and
                // setType, so they must be set first or the extras are null or 0.
                Intent intent = new Intent(mContext, TeamCircleCreateActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("level", 3);
                intent.putExtra("linkIcon", linkIcon);
                intent.putExtra("linkId", infoId);
                intent.putExtra("linkTitle", linkTitle);
                intent.putExtra("linkType", type);
                mContext.startActivity(intent);
                break;

            case R.id.icon_share:
                share();
                break;
            case R.id.icon_sc:
                collectionHead();
                break;
        }
    }

    /**
     * 分享
     */
    public void share() {

        new ShareAction((Activity) mContext).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("share_copy_url", "share_copy_url", "ttoutiaofuzhilianjie", "ttoutiaofuzhilianjie")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        LogUtils.logTagMessage("ShareAction", "share_media=" + share_media);
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_custom")) {
                            ToasUtil.toast(mContext, "自定义按钮");
                        } else if (snsPlatform.mShowWord.equals("share_copy_url")) {
                            // For a title "A", id 5 and type 1, the clipboard gets "【A】 " followed
                            // by HOST_URL and "id=5&type=1". A blank or null title drops the
                            // bracketed prefix.
                            if (info != null) {
                                StringBuilder builder = new StringBuilder();
                                if (info.getTitle() != null && info.getTitle().trim().length() > 0)
                                    builder.append("【" + info.getTitle() + "】 ");
                                StringBuilder url = new StringBuilder(HOST_URL);
                                url.append("id=")
                                        .append(info.getId())
                                        .append("&type=")
                                        .append(info.getType());

                                clipboardManager.setText(builder.append(url));
                                ToasUtil.toast(mContext, "复制成功");
                            } else {
                                ToasUtil.toast(mContext, "获取详情数据失败，没有内容可复制!");
                            }


                        } else {
                            if (info != null) {
                                StringBuilder url = new StringBuilder(HOST_URL);
                                url.append("id=")
                                        .append(info.getId())
                                        .append("&type=")
                                        .append(info.getType());
                                // Shares the item title as text under a fixed heading, with the
                                // same link as the copy button. Results are reported through
                                // umShareListener.
                                ShareAction shareAction = new ShareAction((Activity) mContext).withText(info.getTitle()).withTitle("竞品说")
                                        .withTargetUrl(url.toString()).setPlatform(share_media).setCallback(umShareListener);
                                // The item picture is attached as an image on every platform
                                // except SINA, where only text and link are sent.
                                if (!share_media.equals(SHARE_MEDIA.SINA)) {
                                    shareAction.withMedia(new UMImage(mContext, info.getInfoPic()));
                                }
                                shareAction.share();
                            } else {
                                ToasUtil.toast(mContext, "获取详情数据失败!");
                            }

                        }
                    }
                }).open();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + share_media);
            // Compares the enum name as a string: a WEIXIN_FAVORITE result reports a collection,
            // and every other platform reports a share.
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                ToasUtil.toast(mContext, share_media + " 收藏成功啦");
            } else {
                ToasUtil.toast(mContext, share_media + " 分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToasUtil.toast(mContext, share_media + " 分享失败啦");
            if (throwable != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToasUtil.toast(mContext, share_media + " 分享取消了");
        }
    };


    /**
     * 请求接口完成
     */
    @Override
    public void onCompleted(int requestCode) {
        loadingDialog.cancel();
    }

    /**
     * 请求接口错误
     */
    @Override
    public void onError(int requestCode) {
        loadingDialog.cancel();
    }

    /**
     * 处理接口返回结果
     */
    @Override
    public void onNext(IModel model, int requestCode) {
        // The errcode is read once, and each case treats 0 as success.
        int code = model.getErrcode();
        switch (requestCode) {

            case ADD_COMMENT_CODE://添加评论
                if (code == 0) {
                    // The text is read before the field is cleared, because the locally built
                    // TopicListInfo below needs the posted content.
                    String content = edit.getText().toString();
                    edit.setText("");
                    // If the item has no topic or topic id yet, the comment has just created one,
                    // so it is fetched. The PraiseLogic callback then broadcasts it and updates
                    // the comment count instead of showing the success toast.
                    if (this.info != null && (this.info.getTopicInfo() == null || this.info.getTopicInfo().getTopicId() == null)) {
                        topicLogic.fetchTopic(info.getType(), info.getId());
                    } else {
                        ToasUtil.toast(mContext, "评论成功!");
                    }
                    // In topic mode the new comment is handed to both callbacks in place.
                    // AddCommentHand gets the server entity, and CommentUtil gets an entry built
                    // from the returned id, the typed content, the current time and the topic's
                    // user name. Outside topic mode it opens the topic page.
                    if (isTopic) {
                        hideSoftAndEdit();
                        TopicListInfo topic = model.getEntity(TopicListInfo.class);
                        if (addCommentHand != null)
                            addCommentHand.done(topic);
                        if (commentUtil != null) {
                            LinkedTreeMap map = (LinkedTreeMap) model.getData();
                            TopicListInfo addTopic = new TopicListInfo();
                            addTopic.setInfoId(infoId);
                            addTopic.setCommentId((String) map.get("id"));
                            addTopic.setContent(content);
                            addTopic.setTime(System.currentTimeMillis());
                            addTopic.setNickName(this.topic.getUserName());
                            commentUtil.done(addTopic);
                        }
                    } else {
                        if (info != null)
                            startTopicActivity(topic);
                    }
                } else {
                    ToasUtil.toast(mContext, "发表评论失败!");
                }
                break;
            case COLLECT_CODE:// 收藏、关注
                if (code == 0) {
                    if (isTopic) {
                        // In topic mode the detail screen is told through a local broadcast, so
                        // its star can reflect the new state.
                        Intent intent = new Intent("jp.info.detail.sc");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                    setScIcon(true);
                    ToasUtil.toast(mContext, "收藏成功");
                } else {
                    ToasUtil.toast(mContext, "收藏失败");
                }
                break;

            case CANCLE_COLLECT_CODE:// 取消收藏
                if (code == 0) {
                    setScIcon(false);
                    ToasUtil.toast(mContext, "取消收藏成功");
                } else {
                    ToasUtil.toast(mContext, "取消收藏失败");
                }
                break;

            case 4369:// 开启话题
                handOpenTopic(model);
                break;

        }
    }

    /**
     * On success the returned map becomes a TopicInfo that is stored in topic, topicId and info
     * and saved through DbHelper. Two specific error codes open LoginActivity or close the dialog
     * with a toast, and any other code shows a failure toast. openDialog must already exist, so
     * this is expected only after showOpenDialog.
     */
    private void handOpenTopic(IModel model) {
        if (model.getErrcode() == 0) {
            Object data = model.getData();
            if (data != null) {
                openDialog.dismiss();
                ToasUtil.toast(mContext, "开启话题!");
                LinkedTreeMap map = (LinkedTreeMap) data;
                topic = JsonUtils.getInstance().convertMapToObject(map, TopicInfo.class);
                topicId = topic.getTopicId();
                if (info != null)
                    info.setTopicInfo(topic);
                DbHelper.getInstance().save(topic);
            }
        } else if (model.getErrcode() == 110113) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        } else if (model.getErrcode() == 110122) {
            openDialog.dismiss();
            ToasUtil.toast(mContext, "你尚未加入任何公司，请先去加入公司!");
        } else
            ToasUtil.toast(mContext, "开启话题失败");
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    /**
     * Each request start shows the shared loading dialog, and onCompleted or onError cancels it.
     */
    @Override
    public void onStart(int requestCode) {
        loadingDialog.show();
    }

    public void setTopic(boolean topic) {
        isTopic = topic;
    }

    public void setAddCommentHand(AddCommentHand addCommentHand) {
        this.addCommentHand = addCommentHand;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    /**
     * Takes the topic from info and syncs the star icon. A null info only resets the drawable,
     * because setScIcon would write into info.
     */
    public void setInfo(InfoData info) {
        this.info = info;
        if (info != null) {
            this.topic = info.getTopicInfo();
        }
        if (info != null && info.getIsFollow() == 1) {
            setScIcon(true);
        } else if (info != null) {
            setScIcon(false);
        } else {
            scIcon.setImageDrawable(start);
        }
    }

    public void setTopic(TopicInfo topic) {
        this.topic = topic;
    }

    public void setCommentUtil(CommentUtil commentUtil) {
        this.commentUtil = commentUtil;
    }

    public void setShadeView(View shadeView) {
        this.shadeView = shadeView;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public interface CommentUtil {
        void done(TopicListInfo info);
    }
}
