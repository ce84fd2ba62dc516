/*
 * Shows one topic comment, picked from the shared InfoStore topic list by the index passed as
 * COMMENT_POSITION, with its header, a pull-to-refresh list of replies, and a bottom bar for
 * praising, rewarding and replying. init builds the adapter, views and reply dialog, then starts a
 * refresh that pages replies in through getReplyList. Network results come back through onNext,
 * which replaces or appends the reply list, or, after a delete, removes the topic from InfoStore
 * and closes. New replies and praises go through httpEventFinish, which updates both the local
 * list and the topic object.
 */
package com.jp.knowledge.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.ReplyListAdapter2;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.dialog.CommentDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.InfoData;
import com.jp.knowledge.model.ReplyListModel;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.my.listener.BaseHeaderFooterAdapter;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.util.TimeFormatUtil;
import com.jp.knowledge.view.TalkBottomBarReplyView;
import com.jp.knowledge.view.TalkBottomBarView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoTopicDetailActivity extends SlidingActivity implements View.OnClickListener, CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener, BaseHeaderFooterAdapter.OnItemSelectListener, ResponseHandler.ResponseListener,TalkBottomBarReplyView.ReplyBottomBarCallback{

    /**
     * Header views showing the topic author, time, content and counts; they are filled once in
     * initMainView, and the counts are also rewritten later.
     */
    @ViewInject(R.id.reply_head)
    private ImageView replyHead;

    @ViewInject(R.id.reply_name)
    private TextView replyName;

    @ViewInject(R.id.reply_time)
    private TextView replyTime;

    @ViewInject(R.id.reply_content)
    private TextView replyContent;

    @ViewInject(R.id.reply_praise_num)
    private TextView replyPraiseNum;

    @ViewInject(R.id.reply_reward_num)
    private TextView replyPayRewardNum;

    @ViewInject(R.id.reply_num_text)
    private TextView replyNum;

    @ViewInject(R.id.reply_all_remind)
    private TextView replyAllRemind;

    @ViewInject(R.id.reply_all_view)
    private LinearLayout replyAllView;

    @ViewInject(R.id.can_content_view)
    private RecyclerView replyAllRv;

    @ViewInject(R.id.refresh)
    private CanRefreshLayout replyRefreshView;

    @ViewInject(R.id.reply_bottom_talk_bar)
    private TalkBottomBarReplyView replyBottomTalkBar;

    @ViewInject(R.id.reply_delete)
    private TextView replyelete;

    /**
     * Shows replyList; the adapter is rebound through initReplyAllView after every change to the
     * list.
     */
    private ReplyListAdapter2 adapter;
    /**
     * The topic shown here, which is the same object stored in InfoStore's topic list, so the
     * praise and reply counts changed here are also seen by InfoTopicListActivity when it rebinds
     * on resume.
     */
    private TopicListInfo topicInfo;

    /**
     * Replies, newest first; element 0 supplies the refresh time cursor and the last element
     * supplies the load-more cursor.
     */
    private List<ReplyListModel> replyList;

    private CommentDialog commentDialog;

    private InfoStore infoDetailData;
    private InfoData infoData;

    //刷新控制
    private final static int REFRESH_LIST_CODE = 1;
    /**
     * Request code for load-more; onCompleted and onNext tell list requests apart by this code and
     * REFRESH_LIST_CODE.
     */
    private final static int LOAD_MODE_LIST_CODE = 2;
    /**
     * Request code for deleting the topic; onNext treats it as a success that removes the topic
     * from InfoStore and finishes the screen.
     */
    private final static int DELETE_REPLY = 3;


    /**
     * Intent extra key holding the index of the topic in InfoStore's topic list; init defaults it
     * to -1.
     */
    public static final String COMMENT_POSITION = "commentPosition";

    //position
    private int commentPosition;


    @Override
    protected int getResourceId() {
        return R.layout.activity_info_topic_detail;
    }

    @Override
    public void httpEventFinish(IModel mode, int requestCode) {
        if (requestCode == 4) {
            topicInfo.setIsPraise(1);
            topicInfo.setPraiseNum(topicInfo.getPraiseNum() + 1);
            setText(replyPraiseNum, "" + topicInfo.getPraiseNum());
        } else if (requestCode % 10 == 1) {
            // The server entity nests the quoted reply, so it is copied into the field the adapter
            // shows as the quoted text.
            ReplyListModel replyData = mode.getEntity(ReplyListModel.class);
            replyData.setReplyData(replyData.getReply());
            // A code other than 1 encodes a parent index as index*10+1, so 31 quotes the reply at
            // index 3 (31/10); this overrides the server's quoted data with that reply's content,
            // uid and name.
            if (requestCode != 1) {
                ReplyListModel pData = replyList.get(requestCode / 10);
                ReplyListModel.ReplyDataBean replyDataBean = new ReplyListModel.ReplyDataBean();
                replyDataBean.setContent(pData.getContent());
                replyDataBean.setUid(pData.getUid());
                replyDataBean.setUserName(pData.getUserName());
                replyData.setReplyData(replyDataBean);
            }
            replyList.add(0, replyData);
            TopicListInfo.ReplyDataBean params ;
            // The topic's reply preview is created if the topic had no replies or no preview, then
            // overwritten so it always shows the newest reply.
            if(topicInfo.getReplyNum() == 0 || topicInfo.getReplyData() == null){
                params = new TopicListInfo.ReplyDataBean();
                topicInfo.setReplyData(params);
            }else{
                params = topicInfo.getReplyData();
            }
            params.setContent(replyData.getContent());
            params.setUid(replyData.getUid());
            params.setUserName(replyData.getUserName());
            topicInfo.setReplyNum(topicInfo.getReplyNum() + 1);
            initReplyAllView();
            replyAllRv.smoothScrollToPosition(0);
        }
    }

    @Override
    public TalkBottomBarReplyView.PraiseParamsBean addPraiseParamsBean() {
        TalkBottomBarReplyView.PraiseParamsBean paramsBean = new TalkBottomBarReplyView.PraiseParamsBean();
        paramsBean.setTopicId(infoDetailData.getTopicInfo().getTopicId());
        paramsBean.setCommentId(topicInfo.getCommentId());
        paramsBean.setInfoId(infoDetailData.getInfoId());
        return paramsBean;
    }

    @Override
    public TalkBottomBarReplyView.ReplyParamsBean addReplyParamsBean(int position) {
        TalkBottomBarReplyView.ReplyParamsBean contentParams = new TalkBottomBarReplyView.ReplyParamsBean();
        contentParams.setInfoId(infoDetailData.getInfoId());
        contentParams.setCommentId(topicInfo.getCommentId());
        contentParams.setTopicId(infoDetailData.getTopicInfo().getTopicId());
        try {
            contentParams.setToCommentId(replyList.get(position).getCommentId());
            contentParams.setToUid(replyList.get(position).getUid());
        } catch (Exception e) {
            contentParams.setToCommentId(null);
            contentParams.setToUid(topicInfo.getUid());
        }
        return contentParams;
    }


    /**
     * 获取回复列表
     *
     * @param mode 刷新模式 "0"为最新话题 "1"为更多话题
     */
    private void getReplyList(int mode) {
        // The "time" cursor is the newest reply's time for a refresh (mode 0) and the oldest
        // reply's time for load-more (mode 1); an empty list sends 0. The response arrives in
        // onNext with code 1 or 2.
        JsonObject params = new JsonObject();
        long time = 0;
        params.addProperty("token", ApiClient.token);
        params.addProperty("commentId", topicInfo.getCommentId());
        if (replyList != null && replyList.size() > 0) {
            time = mode == 0 ? (replyList.get(0).getTime()) : (replyList.get(replyList.size() - 1).getTime());
        }
        params.addProperty("time", time);
        params.addProperty("mode", mode);
        ApiClient.getInstance(mContext).listTopicReplies(params, mode == 0 ? REFRESH_LIST_CODE : LOAD_MODE_LIST_CODE, this);
    }

    /**
     * 删除回复
     */
    private void deleteReply() {

        // Deletes the whole topic: its comment id is sent as "id" together with the info type, and
        // the result is handled in onNext under DELETE_REPLY.
        JsonObject params = new JsonObject();
        params.addProperty("token", ApiClient.token);
        params.addProperty("id", topicInfo.getCommentId());
        params.addProperty("type", infoDetailData.getInfoType());
        ApiClient.getInstance(this).deleteTopic(params, DELETE_REPLY, InfoTopicDetailActivity.this);
    }

    @Override
    protected void init() {
        // InfoStore must already hold the topic list that the calling screen displayed, because
        // the extra is only an index into it.
        infoDetailData = InfoStore.getInstance();
        commentPosition = getIntent().getIntExtra(COMMENT_POSITION, -1);
        infoData = infoDetailData.getInfoData();
        if (commentPosition >= 0) {
            topicInfo = infoDetailData.getTopicList().get(commentPosition);
        }
        // A missing index falls back to an empty TopicListInfo, so later getter calls on topicInfo
        // have an object to work on.
        if (topicInfo == null) {
            topicInfo = new TopicListInfo();
        }
        String pic =  application.getUserData() == null ? null : application.getUserData().getUuid();
        // The adapter is created before initMainView attaches it to the RecyclerView and before
        // initReplyAllView hands it data.
        adapter = new ReplyListAdapter2(this, new ArrayList<ReplyListModel>(), pic);
        adapter.setItemSelectListener(this);
        initMainView();
        initReplyAllView();
        initDialog();
        // On API 21 and above the layout is drawn behind a translucent status bar, so contentView
        // is padded by the system status bar height; if that resource is not found, the height
        // stays 0 and no extra padding is added.
        if (Build.VERSION.SDK_INT>=21){
            Window window = getWindow();
            window.setStatusBarColor(0x22000000);
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LAYOUT_STABLE );

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0 ;
            if (resourceId>0){
                 statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            contentView.setPadding(contentView.getPaddingLeft(),statusBarHeight+contentView.getPaddingTop(),contentView.getPaddingRight(),contentView.getPaddingBottom());
        }
        // Runs last, after initMainView has registered this activity as the refresh listener, so
        // the first page of replies loads through onRefresh.
        replyRefreshView.autoRefresh();
    }

    private void initDialog() {
        // The bar's tag holds the reply target: -1 means the topic itself and any other value is
        // an index into replyList set by itemSelect.
        replyBottomTalkBar.setTag(-1);
        commentDialog = new CommentDialog(mContext);
        commentDialog.setListener(new CommentDialog.SendClickListener() {
            @Override
            public void onSendClick() {
                // Content that is empty or only whitespace is refused with a toast and nothing is
                // sent.
                if (commentDialog.getContent().trim().length() == 0) {
                    ToasUtil.toast(mContext,"请输入有效内容后再提交");
                } else {
                    int position =(int) replyBottomTalkBar.getTag();
                    TalkBottomBarReplyView.ReplyParamsBean paramsBean = addReplyParamsBean(position);
                    JsonObject params = new JsonObject();
                    params.addProperty("infoId", paramsBean.getInfoId());
                    params.addProperty("topicId", paramsBean.getTopicId());
                    params.addProperty("commentId", paramsBean.getCommentId());
                    params.addProperty("toUid", paramsBean.getToUid());
                    params.addProperty("toCommentId",paramsBean.getToCommentId());
                    params.addProperty("content", commentDialog.getContent());
                    params.addProperty("type", infoDetailData.getInfoData().getType());
                    // The request code is position+1, or 0 for the topic, so position 2 sends 3;
                    // on success the reply is still inserted through httpEventFinish with code 1,
                    // which does not override the quoted data.
                    ApiClient.getInstance(mContext).replyTopicComment(params, position>= 0?1+position:0, new ResponseHandler.ResponseListener() {
                        @Override
                        public void onStart(int requestCode) {
                            loading.show();
                        }

                        @Override
                        public void onCompleted(int requestCode) {
                            loading.cancel();
                        }

                        @Override
                        public void onError(int requestCode) {
                            onCompleted(requestCode);
                        }

                        @Override
                        public void onNext(IModel model, int requestCode) {
                            if (model.getErrcode() != 0) {
                                ToasUtil.toast(mContext,model.getMessage());
                                onError(requestCode);
                                return;
                            }
                            ToasUtil.toast(mContext, "评论成功");
                            httpEventFinish(model, 1);
                            // The text is cleared only on success, so after a failure it stays in
                            // the dialog for another try; the dialog itself is dismissed as soon
                            // as the request is sent.
                            commentDialog.clearContent();
                        }
                    });
                    commentDialog.dismiss();

                }
            }
        });
        replyBottomTalkBar.setOnCommentBtnClickListener(new TalkBottomBarView.OnCommentBtnClickListener() {
            @Override
            public void onCommentBtnClick(View view) {
                // The -1 falls through to the topic author's name, and the tag is reset so a
                // target chosen earlier with itemSelect no longer applies.
                String name = setToUserName(-1);
                if(name == null){
                    name = "";
                }
                commentDialog.setHint("回复" +name);
                replyBottomTalkBar.setTag(-1);
                commentDialog.show();
            }
        });
    }

    private void initMainView() {
        // A fixed query suffix is appended to the portrait URL before it is loaded as a circular
        // image.
        ImageLoader2.loadCircleImage(this, topicInfo.getPortrait() + "?imageView2/2/w/80/interlace/1",
                replyHead);
        setText(replyName, topicInfo.getUserName());
        setText(replyTime, TimeFormatUtil.formatFriendlyDate(topicInfo.getTime()));
        setText(replyContent, topicInfo.getContent());
        setText(replyPraiseNum, "" + topicInfo.getPraiseNum());
        // The reward count is always shown as 0; it is not read from the topic.
        setText(replyPayRewardNum, "0");

        replyRefreshView.setRefreshEnabled(true);
        replyRefreshView.setLoadMoreEnabled(true);
        replyRefreshView.setOnRefreshListener(this);
        replyRefreshView.setOnLoadMoreListener(this);

        replyAllRv.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        replyAllRv.setLayoutManager(manager);
        replyAllRv.setAdapter(adapter);

        replyBottomTalkBar.setShadeView(findViewById(R.id.reply_shade_view));
        replyBottomTalkBar.getContentView().setBackgroundColor(getResources().getColor(R.color.gray_bg));//替换颜色
        // From here on the bar gets its praise state, request ids and reply names from this
        // activity's callback methods.
        replyBottomTalkBar.setReplyBottomBarCallback(this);

        replyelete.setOnClickListener(this);
        findViewById(R.id.reply_return).setOnClickListener(this);
        findViewById(R.id.reply_praise_btn).setOnClickListener(this);
        findViewById(R.id.reply_reward_btn).setOnClickListener(this);
    }

    private void initReplyAllView() {
        // Run after every change to replyList: it refreshes the count, hides the all-replies
        // notice when there are zero replies, and rebinds the list, creating it first if it is
        // null.
        setText(replyNum, "" + topicInfo.getReplyNum());
        if (topicInfo.getReplyNum() == 0) {
            replyAllRemind.setVisibility(View.GONE);
        } else {
            replyAllRemind.setVisibility(View.VISIBLE);
        }
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        adapter.setData(replyList);
    }

    @Override
    public int setPraiseNum() {
        return topicInfo.getPraiseNum();
    }

    @Override
    public int setIsPraise() {
        return topicInfo.getIsPraise();
    }

    @Override
    public String setToUserName(int position) {
        String name;
        try {
            name = replyList.get(position).getUserName();
        } catch (Exception e) {
            name = topicInfo.getUserName();
        }
        return name;
    }

    private void setText(TextView textView, String content) {
        // Null becomes an empty string so that model fields which are not set clear the view.
        if (content == null) {
            textView.setText("");
        } else {
            textView.setText(content);
        }
    }



    @Override
    public void itemSelect(int position) {
        replyBottomTalkBar.setTag(position);
        String name = setToUserName(position);
        if(name == null){
            name = "";
        }
        commentDialog.setHint("回复" +name);
        commentDialog.show();
    }

    @Override
    public void onRefresh() {
        getReplyList(0);
    }

    @Override
    public void onLoadMore() {
        getReplyList(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply_return:
                finish();
                break;
            case R.id.reply_praise_btn:
                replyBottomTalkBar.praise();
                break;
            case R.id.reply_reward_btn:
                replyBottomTalkBar.payReward();
                break;
            case R.id.reply_delete:

                deleteReply();
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {
        if (requestCode == REFRESH_LIST_CODE) {
            replyRefreshView.refreshComplete();
        } else if(requestCode == LOAD_MODE_LIST_CODE){
            replyRefreshView.loadMoreComplete();
        }

    }

    @Override
    public void onError(int requestCode) {

        onCompleted(requestCode);
    }

    @Override
    public void onNext(IModel model, int requestCode) {
        // A non-zero errcode shows the server message and goes through onError, which stops the
        // matching spinner.
        if (model.getErrcode() != 0) {
            ToasUtil.toast(this, model.getMessage());
            onError(requestCode);
        } else {
            if (requestCode == DELETE_REPLY){
                ToasUtil.toast(this,"话题删除成功");
                // The topic is removed by the index from the intent, and the discussion count of
                // the parent topic is reduced by one, before the screen closes.
                infoDetailData.getTopicList().remove(commentPosition);
                infoDetailData.getTopicInfo().setDiscuss(infoDetailData.getTopicInfo().getDiscuss() - 1);
                finish();
            }
            if (requestCode == REFRESH_LIST_CODE || requestCode == LOAD_MODE_LIST_CODE) {
                List<ReplyListModel> list = model.getList(ReplyListModel.class);
                if (replyList == null) {
                    replyList = new ArrayList<>();
                }
                // Refresh replaces the list with the server page, while load-more appends the
                // older page to the end.
                if (requestCode == 1 && replyList != null) {
                    replyList = list;
                } else if (requestCode == 2 && replyList != null) {
                    replyList.addAll(list);
                }
                initReplyAllView();
            }
        }
    }


}
