/*
 * Shows one topic and its comment list, both read from the shared InfoStore singleton, and lets
 * the topic's author delete it. In init the screen either auto-refreshes the list, when the store
 * already holds a topic, or asks InfoRequestHandler for the info detail behind a loading dialog.
 * That handler reports back through onFinish, and the bottom talk bar reports through
 * viewNeedToUpdate and commentSuccess. Each of these re-renders the views from the store. Deletion
 * goes through ApiClient, whose ResponseHandler callbacks are matched by TOPIC_DELETE_CODE. A
 * local receiver for WeChat pay broadcasts is registered in init and unregistered in onDestroy.
 */
package com.jp.knowledge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.TopicInfoAdapter;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.dialog.CommonDialog;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.api.InfoRequestHandler;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TopicInfo;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.util.ImageLoader2;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TalkBottomBarView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 信息中心 - 话题界面
 */
public class InfoTopicActivity extends SlidingActivity implements
        View.OnClickListener,
        CanRefreshLayout.OnLoadMoreListener,
        CanRefreshLayout.OnRefreshListener,
        InfoRequestHandler.OnFinishListener,
        ResponseHandler.ResponseListener,
        TalkBottomBarView.TalkBottomBarCallback,
        TalkBottomBarView.CommentSuccessCallback {

    /**
     * Request code passed to ApiClient.deleteTopic and matched in onStart, onNext, onCompleted and
     * onError to pick out delete responses.
     */
    private static final int TOPIC_DELETE_CODE = 1;

    //退出动画
    @Override
    public void finish()
    {
        super.finish();
        // Called after super.finish so the custom topic animations replace the default exit
        // transition for this close.
        overridePendingTransition(R.anim.topic_activity_anim_enter, R.anim.topic_activity_anim_exit);
    }

    @ViewInject(R.id.refresh)
    private CanRefreshLayout topicRefreshView;

    @ViewInject(R.id.topic_remind_view)
    private LinearLayout topicRemindView;

    @ViewInject(R.id.topic_data_view)
    private LinearLayout topicDataView;

    @ViewInject(R.id.topic_count)
    private TextView topicCount;

    @ViewInject(R.id.topic_head)
    private ImageView topicHead;

    @ViewInject(R.id.topic_name)
    private TextView topicName;

    @ViewInject(R.id.topic_delete)
    private TextView topicDelete;

    @ViewInject(R.id.topic_content)
    private TextView topicContent;

    @ViewInject(R.id.topic_praise_num)
    private TextView topicPraiseNum;

    @ViewInject(R.id.topic_reward_num)
    private TextView topicRewardNum;

    @ViewInject(R.id.can_content_view)
    private RecyclerView topicOtherRv;

    @ViewInject(R.id.topic_bottom_talk_bar)
    private TalkBottomBarView topicBottomTalkBar;

    /**
     * Set in initWeChatBroadcastReceiver and used again in onDestroy to unregister the same
     * receiver.
     */
    private LocalBroadcastManager weChatLocalBroadcastManager;

    private BroadcastReceiver weChatBroadcaseReciver;
    private InfoRequestHandler getDataUtil;
    private InfoStore infoDetailData;
    private TopicInfoAdapter infoTopicAdapter;
    private CommonDialog deleteDialog;
    /**
     * Collection flag of the topic, captured in onStart of a delete so onNext can copy it onto the
     * empty TopicInfo that replaces the deleted one.
     */
    private int isCollection;
    /**
     * True when the store already held topic info; onFinish code 2 uses it to auto-refresh the
     * list only when the topic was not loaded before.
     */
    private boolean hasTopicData;

    @Override
    protected void init(){

        // Singleton store; every view here is rendered from its topic info and topic list, not
        // from local copies.
        infoDetailData=InfoStore.getInstance();
        getDataUtil = new InfoRequestHandler(this);
        getDataUtil.setListener(this);
        // userId is null when the application has no user data; the adapter receives it as given.
        String userId=application.getUserData()==null?null:application.getUserData().getUuid();
        // The adapter starts with an empty list; updataTopicListView later replaces it with the
        // store's list.
        infoTopicAdapter = new TopicInfoAdapter(this,new ArrayList<>(),userId);
        initView();
        initWeChatBroadcastReceiver();
        hasTopicData=infoDetailData.isTopicInfoSet();
        if(hasTopicData){
            // The topic is already known, so only the comment list needs fetching, which
            // autoRefresh triggers through onRefresh.
            topicRefreshView.autoRefresh();
        }else {
            if(getDataUtil.requestInfoDetail()){
                // The dialog is shown only when requestInfoDetail returns true, and it is
                // dismissed in onFinish code 2.
                showBgLoadingDialog();
            }
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_info_topic;
    }

    /**
     * 初始化view
     */
    private void initView(){

        topicRefreshView.setRefreshEnabled(true);
        topicRefreshView.setLoadMoreEnabled(true);
        topicRefreshView.setOnRefreshListener(this);
        topicRefreshView.setOnLoadMoreListener(this);
        topicBottomTalkBar.setContentViewStyle(1);
        topicBottomTalkBar.setShadeView(findViewById(R.id.topic_shade_view));
        topicBottomTalkBar.setTalkBottomBarCallback(this);
        topicBottomTalkBar.setCommentSuccessCallback(this);
        topicDelete.setOnClickListener(this);
        findViewById(R.id.topic_return).setOnClickListener(this);
        findViewById(R.id.topic_praise_btn).setOnClickListener(this);
        findViewById(R.id.topic_reward_btn).setOnClickListener(this);
        topicOtherRv.setHasFixedSize(true);
        topicOtherRv.setLayoutManager(new LinearLayoutManager(this));
        topicOtherRv.setAdapter(infoTopicAdapter);
        deleteDialog =new CommonDialog(this);
        deleteDialog.setContentText("确定删除该话题？");
        deleteDialog.setLeftText("取消");
        deleteDialog.setRightText("删除");
        // The dialog's right button routes to onClick under R.id.right_btn, which calls
        // deleteTopic.
        deleteDialog.setRightClickListener(this);

        // Renders whatever the store holds right away, before any request completes.
        updataTopicMainView();
        updataTopicListView();
    }

    /**
     * 初始化广播接收器
     */
    private void initWeChatBroadcastReceiver() {

        weChatLocalBroadcastManager= LocalBroadcastManager.getInstance(this);
        weChatBroadcaseReciver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The -1 defaults mean a broadcast missing these extras never passes the errCode 0
                // test below.
                int errCode=intent.getIntExtra("wechatPayErrCode",-1);
                int payType=intent.getIntExtra("wechatPayType",-1);
                String scoopId=intent.getStringExtra("wechatPayScoopId");
                String userId=intent.getStringExtra("wechatPayUserId");
                intent.getStringExtra("wechatPayUserName");
                intent.getStringExtra("wechatPayUserIcon");
                TopicInfo info=infoDetailData.getTopicInfo();

                if(errCode==0&&payType==infoDetailData.getInfoType()&&
                        scoopId!=null&&scoopId.equals(info.getTopicId())&&
                        userId!=null&&userId.equals(info.getUserId())){
                }
            }
        };
        // Only the "wechatPaySuccess" action reaches this receiver, and only through the local
        // broadcast manager, so only broadcasts sent inside this app arrive.
        IntentFilter filter=new IntentFilter();
        filter.addAction("wechatPaySuccess");
        weChatLocalBroadcastManager.registerReceiver(weChatBroadcaseReciver,filter);
    }

    /**
     * 更新话题列表视图
     */
    private void updataTopicListView(){

        // Replaces the adapter's data wholesale with the store's current list, which onNext sets
        // to null after a delete.
        infoTopicAdapter.setData(infoDetailData.getTopicList());
    }

    /**
     * 更新话题首页视图
     */
    private void updataTopicMainView(){

        TopicInfo info=infoDetailData.getTopicInfo();
        // A null info, a null id or a whitespace-only id counts as no topic, so the remind view is
        // shown instead of the data view.
        if(info==null||info.getTopicId()==null||info.getTopicId().trim().length()==0){
            topicRemindView.setVisibility(View.VISIBLE);
            topicDataView.setVisibility(View.GONE);
        }else {
            topicRemindView.setVisibility(View.GONE);
            topicDataView.setVisibility(View.VISIBLE);
            // For example, a discuss of 3 renders "3家公司讨论过".
            topicCount.setText(info.getDiscuss()+"家公司讨论过");

            ImageLoader2.loadCircleImage(this,
                    info.getPortrait()+"?imageView2/2/w/80/interlace/1",topicHead);
            if(info.getUserName()!=null&&info.getUserName().trim().length()>0){
                topicName.setVisibility(View.VISIBLE);
                topicName.setText(info.getUserName());
            }else {
                topicName.setVisibility(View.GONE);
            }
            // Blank content leaves the TextView unchanged, so earlier text stays on screen.
            if(info.getContent()!=null&&info.getContent().trim().length()>0){
                topicContent.setText(info.getContent());
            }
            // Delete is offered only when discuss is 1, a user is logged in (isLogin 1), and the
            // topic's userId equals that user's uuid. Any other combination hides it.
            if(info.getDiscuss()==1&&application.getUserData()!=null&&application.getUserData().getIsLogin()==1
                    &&info.getUserId().equals(application.getUserData().getUuid())){
                topicDelete.setVisibility(View.VISIBLE);
            }else {
                topicDelete.setVisibility(View.GONE);
            }
            topicPraiseNum.setText(""+info.getPraiseNum());
            // The reward count is always rendered as "0", whatever the topic holds.
            topicRewardNum.setText("0");
        }
    }

    @Override
    public void onClick(View v) {
        // The ids come from the listeners set in initView, including the delete dialog's right
        // button.
        switch (v.getId()){
            case R.id.topic_return:
                finish();
                break;
            case R.id.topic_praise_btn:
                topicBottomTalkBar.praise();
                break;
            case R.id.topic_reward_btn:
                topicBottomTalkBar.payReward();
                break;
            case R.id.topic_delete:
                deleteDialog.show();
                break;
            case R.id.right_btn:
                deleteTopic();
                break;
        }
    }

    /**
     * 删除话题
     */
    private void deleteTopic() {

        JsonObject params=new JsonObject();
        params.addProperty("token",ApiClient.token);
        // Reads the topic id from the store at click time, so it deletes whichever topic is
        // currently shown.
        params.addProperty("topicId",infoDetailData.getTopicInfo().getTopicId());
        ApiClient.getInstance(this).deleteTopic(params,TOPIC_DELETE_CODE,this);
        // The dialog closes as soon as the request is dispatched; the outcome arrives in the
        // ResponseHandler callbacks.
        deleteDialog.cancel();
    }

    @Override
    public void onCompleted(int requestCode) {

        // Loading is cancelled for every request code, both here and in onError.
        cancleLoading();
        switch (requestCode){
            case TOPIC_DELETE_CODE:
                ToasUtil.toast(this,"话题删除成功");
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        switch (requestCode){
            case TOPIC_DELETE_CODE:
                showLoading();
                // Captured before onNext replaces the TopicInfo, which would otherwise drop the
                // flag.
                isCollection=infoDetailData.getTopicInfo().getIsCollection();
                break;
        }
    }

    @Override
    public void onError(int requestCode) {

        cancleLoading();
        switch (requestCode){
            case TOPIC_DELETE_CODE:
                ToasUtil.toast(this,"抱歉，话题删除失败，请稍后重试");
                break;
        }
    }

    @Override
    public void onNext(IModel model, int requestCode) {

        // A non-zero errcode is handled as a failure through onError, which dismisses loading and
        // shows the failure toast.
        if(model.getErrcode()!=0){
            onError(requestCode);
            return;
        }
        switch (requestCode){
            case TOPIC_DELETE_CODE:
                // The store is reset to an empty TopicInfo and a null list, so the main view shows
                // the remind view because the id is now null.
                infoDetailData.setTopicInfo(new TopicInfo());
                infoDetailData.setTopicList((List)null);
                // Restoring the saved flag keeps the bottom bar's collection state after the
                // reset; updateView then redraws it.
                infoDetailData.getTopicInfo().setIsCollection(isCollection);
                topicBottomTalkBar.updateView();
                updataTopicMainView();
                updataTopicListView();
                getDataUtil.isReady();
                break;
        }
    }

    @Override
    public void onFinish(int finishCode, boolean result) {
        // Code 2 ends the info-detail load started in init, code 3 ends a pull-to-refresh, and
        // code 4 ends a load-more. Each branch stops its matching indicator.
        if(finishCode==2){
            if(result){
                topicBottomTalkBar.updateView();
                updataTopicMainView();
                if(!hasTopicData){//判断话题数据是否已经在该Activity加载过
                    topicRefreshView.autoRefresh();
                }
                // Updated after use, so a later code 2 skips the auto-refresh once topic info is
                // set.
                hasTopicData=infoDetailData.isTopicInfoSet();
            }else {
                ToasUtil.toast(this,"抱歉，话题数据获取失败");
            }
            // The background dialog is dismissed whether the detail request succeeded or failed.
            cancleBgLoadingDialog();
        }else if(finishCode==3){
            topicRefreshView.refreshComplete();
            updataTopicListView();
        }else if(finishCode==4){
            topicRefreshView.loadMoreComplete();
            updataTopicListView();
        }
    }

    @Override
    public void viewNeedToUpdate(int viewCode, boolean update) {
        if(update){
            if(viewCode==4){
                // Code 4 re-renders only the topic card.
                updataTopicMainView();
            }else if(viewCode==1){
                if(infoDetailData.getTopicInfo().getTopicId()==null
                        ||infoDetailData.getTopicInfo().getTopicId().trim().length()==0){//没有话题数据
                    // With no topic id the card is reset to the remind view, and the request
                    // handler is told via isReady.
                    updataTopicMainView();
                    getDataUtil.isReady();
                }else {
                    // The card is redrawn only when discuss is 1, the value that also controls the
                    // delete button. The list is always refreshed and scrolled to its first item.
                    if(infoDetailData.getTopicInfo().getDiscuss()==1){
                        updataTopicMainView();
                    }
                    updataTopicListView();
                    topicOtherRv.smoothScrollToPosition(0);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-renders from the store on every resume, so changes made by other screens while this
        // one was paused show up.
        updataTopicMainView();
        updataTopicListView();
    }

    @Override
    public void commentSuccess(TopicListInfo topicListInfo) {
        if (topicListInfo != null) {
            // A new comment is inserted at index 0 of the store's own list, so it appears first
            // once the adapter is refreshed.
            infoDetailData.getTopicList().add(0, topicListInfo);
            updataTopicListView();
        }
    }

    @Override
    public void onRefresh() {
        // Argument 0 for pull-to-refresh and 1 for load-more; each request's completion arrives in
        // onFinish.
        getDataUtil.requestTopicList(0);
    }

    @Override
    public void onLoadMore() {
        getDataUtil.requestTopicList(1);
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver registered in init does not outlive
        // the activity.
        weChatLocalBroadcastManager.unregisterReceiver(weChatBroadcaseReciver);
        super.onDestroy();
    }
}
