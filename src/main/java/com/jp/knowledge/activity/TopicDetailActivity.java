/*
 * Shows one topic comment as the list header, loads the replies to it, and lets the user reply to
 * the comment or to a single reply and praise the comment. init reads the comment's fields from
 * the launching intent, fills the header, starts the first reply fetch and wires the listeners.
 * getReplyList and addComment send requests whose results come back through the ResponseListener
 * callbacks, told apart by request code. The isFresh flag left by getReplyList decides in onNext
 * whether a result replaces or extends replyList. The isToComment flag set by the click handlers
 * decides in addComment whether toUid and toCommentId are sent.
 */
package com.jp.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.ReplyListAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.download.PraiseListener;
import com.jp.knowledge.download.PraiseLogic;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.ReplyListInfo;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.util.JsonUtils;
import com.jp.knowledge.util.LogUtils;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.TimeFormatUtil;
import com.jp.knowledge.view.KeyBordLayoutListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.xutils.view.annotation.ViewInject;

/**
 * 话题详情
 *
 */

public class TopicDetailActivity extends SlidingActivity implements View.OnClickListener, ResponseHandler.ResponseListener {

    @ViewInject(R.id.shade_view)
    private View shadeView;
    @ViewInject(R.id.editText)
    private TextView editText;

    @ViewInject(R.id.can_content_view)
    private ListView listView;
    /**
     * Built over replyList in init; onNext hands it whichever list object replyList holds after
     * each fetch.
     */
    private ReplyListAdapter adapter;

    @ViewInject(R.id.edit_layout)
    private RelativeLayout editLayout;
    @ViewInject(R.id.edit_content)
    private EditText edit;

    /**
     * May be null when the intent carries no "info" extra; it is used only for the praise state,
     * the reply count and the praise request.
     */
    private TopicListInfo info;

    private String infoId, topicId;
    /**
     * toUid and toCommentId start from the intent and are overwritten by each reply-row tap;
     * addComment sends them only when isToComment is true.
     */
    private String toUid, toCommentId, commentId;
    private String infoPic, infoTitle; // 资讯头像、标题
    private String username; // 资讯的用户名
    private String commentContent, picPhoto;
    private long time;
    private int priseNum;

    @ViewInject(R.id.m_refresh)
    private CanRefreshLayout mRefresh;


    private View headView;
    private TextView userName, content, cotentDesc, prise, talk, timeText;
    private ImageView photo, contentIcon;

    private PraiseLogic topicLogic;

    private InputMethodManager inputManager;

    private KeyBordLayoutListener keyBordLayoutListener;

    /**
     * False means the send goes to the comment itself; true means it answers the reply row tapped
     * last.
     */
    private boolean isToComment; // 是否回复评论

    private LocalBroadcastManager localBroadcastManager; // 本地广播

    @ViewInject(R.id.send_btn)
    private TextView sendBtn;

    // 回复列表
    private List<ReplyListInfo> replyList;
    // 拉取回复列表
    private final int REPLY_LIST_CODE = 1;
    // 提交评论
    private final int REPLY_COMMENT_CODE = 2;
    /**
     * onNext reads the value left by the most recent getReplyList call, so a reply-list result
     * replaces the list only after a mode 0 request.
     */
    private boolean isFresh;

    @Override
    protected int getResourceId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void init() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        info = getIntent().getParcelableExtra("info");
        commentId = getIntent().getStringExtra("commentId");
        infoId = getIntent().getStringExtra("infoId");
        topicId = getIntent().getStringExtra("topicId");
        toUid = getIntent().getStringExtra("toUid");
        toCommentId = getIntent().getStringExtra("toCommentId");
        commentContent = getIntent().getStringExtra("content");
        infoPic = getIntent().getStringExtra("info_icon");
        infoTitle = getIntent().getStringExtra("info_title");
        username = getIntent().getStringExtra("username");
        picPhoto = getIntent().getStringExtra("pic");
        // A missing "time" extra gives 0, which is still passed to TimeFormatUtil for the header.
        time = getIntent().getLongExtra("time", 0);
        priseNum = getIntent().getIntExtra("prise", 0);

        // Inflated without a parent because the ListView takes it as a header view below.
        headView = getLayoutInflater().inflate(R.layout.topic_detail_item_head, null);

        userName = (TextView) headView.findViewById(R.id.name);
        content = (TextView) headView.findViewById(R.id.content);
        cotentDesc = (TextView) headView.findViewById(R.id.content_desc);
        photo = (ImageView) headView.findViewById(R.id.photo);
        contentIcon = (ImageView) headView.findViewById(R.id.content_icon);
        prise = (TextView) headView.findViewById(R.id.head_prise);
        talk = (TextView) headView.findViewById(R.id.head_talk);
        timeText = (TextView) headView.findViewById(R.id.time);

        // Must run after the header views above are looked up, since it writes into them.
        setHeadData();
        shadeView.setOnClickListener(this);

        // The header takes position 0, so every row position is one ahead of its index in
        // replyList.
        listView.addHeaderView(headView);

        replyList = new ArrayList<>();
        adapter = new ReplyListAdapter(mContext, replyList);
        adapter.setTopicId(topicId);
        adapter.setInfoId(infoId);
        listView.setAdapter(adapter);

        editText.setHint("回复" + username + ":");
        editText.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        // replyList is still empty here, so this first request sends time 0.
        getReplyList(0);

        // 上拉加载刷新数据
        mRefresh.setLoadMoreEnabled(false);
        // Both gestures are off, so the load-more listener below, which would request mode 1, is
        // not triggered by pulling the list.
        mRefresh.setRefreshEnabled(false);
        mRefresh.setOnLoadMoreListener(new CanRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getReplyList(1);
            }
        });

        // Watches layout changes of editLayout to detect the keyboard; hiding it also hides the
        // input bar and shade and discards any typed text.
        keyBordLayoutListener = new KeyBordLayoutListener();
        keyBordLayoutListener.setRootView(editLayout);
        keyBordLayoutListener.setListener(new KeyBordLayoutListener.KeyBordListener() {
            @Override
            public void onHideKeyboard() {
                LogUtils.logError("onHideKeyboard");
                editLayout.setVisibility(View.GONE);
                shadeView.setVisibility(View.GONE);
                edit.setText("");
            }

            @Override
            public void onShowKeyboard() {
                LogUtils.logError("onShowKeyboard");
                editLayout.setVisibility(View.VISIBLE);
                shadeView.setVisibility(View.VISIBLE);
            }
        });

        // Registered on editLayout's tree observer and removed from the same observer in
        // onDestroy.
        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyBordLayoutListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isToComment = true;

                if (replyList == null) return;
                if (position <= 0) return; // 头部点击事件不响应

                // Position 1 maps to replyList index 0, the first reply under the header.
                ReplyListInfo info = replyList.get(position - 1);
                String nickName = info.getNickName();
                toUid = info.getUid();
                toCommentId = info.getCommentId();

                edit.setHint("回复" + nickName);
                showTopicEdit();
            }
        });

        // An already praised comment gets the filled icon and no click listener, so it cannot be
        // praised again from here; the listener is attached only in the non-null branch, so the
        // head_prise case in onClick runs only when info exists.
        if (info != null) {
            if (info.getIsPraise() == 1) {
                prise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.toutiaoxiangqingyidianzan), null, null, null);
            } else {
                prise.setOnClickListener(this);
                prise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.toutiaoxiangqingzan), null, null, null);
            }
            talk.setText(info.getReplyNum() + "");
        }

        // On a successful praise, the comment is marked as praised and the listener is detached.
        // The shown count goes up by one, for example "5" to "6". A local "jp.topic.prise"
        // broadcast is then sent.
        topicLogic = new PraiseLogic(mContext, new PraiseListener() {
            @Override
            public void priseSuccess(int type) {
                info.setIsPraise(1);
                prise.setOnClickListener(null);
                // Parses the label as an integer, which holds because the label is only ever set
                // from priseNum or from this increment.
                prise.setText((Integer.valueOf(prise.getText().toString()) + 1) + "");
                prise.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.toutiaoxiangqingyidianzan), null, null, null);

                Intent intent = new Intent("jp.topic.prise");
                localBroadcastManager.sendBroadcast(intent);
            }
        });

        timeText.setText(TimeFormatUtil.formatFriendlyDate(time));
        // Overwrites any text set before, starting the count from the intent's "prise" extra,
        // default 0.
        prise.setText(priseNum + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shade_view: // 隐藏键盘
                hideSoftAndEdit();
                break;
            case R.id.editText: // 评论话题
                edit.setHint("回复" + username);
                isToComment = false;
                showTopicEdit();
                break;
            case R.id.send_btn:
                addComment();
                break;
            case R.id.head_prise:
                // Type 0 is passed for the praise request; the result arrives in the priseSuccess
                // callback above.
                topicLogic.praiseComment(info.getInfoId(), topicId, info.getCommentId(), 0);
                break;
        }
    }


    /**
     * 提交评论
     */
    private void addComment() {
        // When answering the comment itself, empty strings are sent for toUid and toCommentId, not
        // the values left from an earlier row tap.
        String replyToUid = "";
        String replyToCommentId = "";
        if (isToComment) {
            replyToUid = toUid;
            replyToCommentId = toCommentId;
        }

        JsonObject obj = new JsonObject();
        obj.addProperty("infoId", infoId);
        obj.addProperty("topicId", topicId);
        obj.addProperty("commentId", commentId);
        obj.addProperty("toUid", replyToUid);
        obj.addProperty("toCommentId", replyToCommentId);
        // The text is sent as typed; an empty input is not checked before the request.
        obj.addProperty("content", edit.getText().toString());

        // The result comes back to onNext with REPLY_COMMENT_CODE.
        ApiClient.getInstance(mContext).replyTopicComment(obj, REPLY_COMMENT_CODE, this);
    }


    /**
     * 获取回复列表
     *
     * @param mode 0 刷新  1、加载更多
     */
    private void getReplyList(int mode) {
        if (mode == 0) isFresh = true;
        else isFresh = false;

        JsonObject obj = new JsonObject();
        obj.addProperty("commentId", commentId);
        long timeMark = 0; // 第一次请求时间戳请求
        // For saved times [300, 200, 100], a refresh sends 300 (first item) and load more sends
        // 100 (last item); an empty list sends 0 for either mode.
        if (replyList != null && replyList.size() > 0) {
            if (mode == 0) timeMark = replyList.get(0).getTime(); // 下拉刷新，拉取最新的一条数据的时间戳
            else timeMark = replyList.get(replyList.size() - 1).getTime();
        }

        obj.addProperty("time", timeMark);
        obj.addProperty("mode", mode); // 0 刷新  1、加载更多

        ApiClient.getInstance(mContext).listTopicReplies(obj, REPLY_LIST_CODE, this);
    }

    /**
     * 设置头部数据
     */
    private void setHeadData() {
        userName.setText(username);
        content.setText(commentContent);
        cotentDesc.setText(infoTitle);

        // The author avatar is cropped to a circle and sized to 30x30; the info icon below uses
        // 40x40 and its own placeholder.
        Glide.with(mContext).load(picPhoto).bitmapTransform(new CropCircleTransformation(Glide.get(mContext).getBitmapPool())).fitCenter().placeholder(R.mipmap.toutiaoxiangqingmo).override(30, 30).into(photo);

        Glide.with(mContext).load(infoPic).bitmapTransform(new CropCircleTransformation(Glide.get(mContext).getBitmapPool())).fitCenter().placeholder(R.mipmap.morentuzhengfangxing).override(40, 40).into(contentIcon);
    }

    private void showTopicEdit() {
        editLayout.setVisibility(View.VISIBLE);
        edit.requestFocus();
        toggleInput();
    }

    /**
     * The manager is looked up once and then reused; toggleSoftInput shows the keyboard if hidden
     * and hides it if shown.
     */
    private void toggleInput() {
        if (inputManager == null)
            inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called only for touches that no view consumed; it hides the keyboard only once
        // inputManager exists and a focused view has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //不为空且该输入法状态为弹出状态才关闭输入法
            if (inputManager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so the listener does not outlive the activity.
        editLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyBordLayoutListener);
    }

    /**
     * 隐藏编辑布局和软键盘
     */
    public void hideSoftAndEdit() {
        // Acts only while the input bar is shown; inputManager stays null until toggleInput has
        // run once, so the keyboard call is skipped before that.
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);

            if (inputManager != null && inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        }
    }


    @Override
    public void onStart(int requestType) {
        // The same loading dialog is shown for both request codes and is cancelled in onCompleted
        // or onError.
        loading.show();
    }

    @Override
    public void onCompleted(int requestType) {
        // Called for every request code, including comment submissions.
        mRefresh.loadMoreComplete();
        loading.cancel();
    }

    @Override
    public void onNext(IModel model, int requestType) {
        int errcode = model.getErrcode();

        if (requestType == REPLY_LIST_CODE) {
            if (errcode == 0) {
                List<ReplyListInfo> list = JsonUtils.getInstance().mapListToObjects((ArrayList) model.getData(), ReplyListInfo.class);

                if (list != null && list.size() > 0) {
                    if (replyList == null) {
                        replyList = new ArrayList<>();
                    }

                    // A refresh replaces the whole list; load more appends. An empty or null
                    // result leaves replyList unchanged in either mode.
                    if(isFresh) replyList = list;
                    else replyList.addAll(list);
                }

                // Called even when nothing new arrived, so the adapter always holds the current
                // replyList object.
                adapter.setItems(replyList);
            } else {
                ToasUtil.toast(mContext, "获取回复数据失败");
            }

        } else if (requestType == REPLY_COMMENT_CODE) { // 提交数据

            if (errcode == 0) {
                // After a successful submit, a mode 0 request sends the newest item's time, and
                // its result replaces the list.
                getReplyList(0); // 刷新列表
            }
        }
    }

    @Override
    public void onError(int requestType) {
        // Failure gets the same cleanup as completion; no message is shown.
        mRefresh.loadMoreComplete();
        loading.cancel();
    }
}
