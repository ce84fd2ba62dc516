/*
 * Lists the topic comments of the current info item stored in the InfoStore singleton, with
 * pull-to-refresh, load-more, posting a new comment and sharing. Paging is handed to
 * InfoRequestHandler, which fills InfoStore and reports back through onFinish. Every change,
 * whether a page, a new comment or a return from another screen, ends in updataTopicListView,
 * which rebinds the adapter to InfoStore's list. A new comment posted with the dialog or reported
 * by the bottom bar is inserted at the top of that shared list.
 */
package com.jp.knowledge.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.TopicInfoAdapter;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.api.InfoRequestHandler;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.comm.InfoStore;
import com.jp.knowledge.dialog.CommentDialog;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.TopicListInfo;
import com.jp.knowledge.my.model.OrganizaModel;
import com.jp.knowledge.util.ResponseHandler;
import com.jp.knowledge.view.TalkBottomBarView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class InfoTopicListActivity extends SlidingActivity implements View.OnClickListener, CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener, InfoRequestHandler.OnFinishListener, TalkBottomBarView.CommentSuccessCallback {


    @ViewInject(R.id.topic_return)
    private ImageView returnBtn;

    @ViewInject(R.id.topic_remind_view)
    private LinearLayout remindView;

    @ViewInject(R.id.can_content_view)
    private RecyclerView topicLisView;

    @ViewInject(R.id.topic_bottom_talk_bar)
    private TalkBottomBarView bottomBarView;

    @ViewInject(R.id.topic_shade_view)
    private View shadeView;

    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;

    /**
     * Sends paged topic requests; when they finish it calls onFinish with code 3 for a refresh and
     * code 4 for load-more.
     */
    private InfoRequestHandler getDataUtil;
    private CommentDialog commentDialog;

    private TopicInfoAdapter infoTopicAdapter;


    @Override
    protected int getResourceId() {
        return R.layout.activity_info_topic_list;
    }

    @Override
    protected void init() {
        // initData runs first so the adapter exists before initView attaches it to the
        // RecyclerView; autoRefresh runs after the listeners are set.
        initData();
        initView();
        initDialog();
        refreshLayout.autoRefresh();
    }

    private void initData() {
        //话题请求工具
        getDataUtil = new InfoRequestHandler(this);
        getDataUtil.setListener(this);
        String pic =  application.getUserData() == null ? null : application.getUserData().getUuid();
        infoTopicAdapter = new TopicInfoAdapter(this, new ArrayList<TopicListInfo>(), pic);
    }


    private void initView() {
        returnBtn.setOnClickListener(this);
        bottomBarView.setShadeView(shadeView);
        bottomBarView.setContentViewStyle(5);
        bottomBarView.setCommentSuccessCallback(this);
        topicLisView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        topicLisView.setLayoutManager(manager);
        topicLisView.setAdapter(infoTopicAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // On API 21 and above content is drawn behind a translucent status bar, so contentView
        // gets top padding equal to the system status bar height, or 0 if the resource is not
        // found.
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
    }

    private void initDialog() {
        commentDialog = new CommentDialog(mContext);
        commentDialog.setListener(new CommentDialog.SendClickListener() {
            @Override
            public void onSendClick() {
                String content = commentDialog.getContent();
                // Whitespace-only content is refused with a toast; anything else is posted with
                // the info type and id taken from InfoStore.
                if (content.trim().length() == 0) {
                    ToasUtil.toast(mContext,"请输入有效内容后再提交");
                } else {
                    InfoStore infoStore = InfoStore.getInstance();
                    JsonObject params = new JsonObject();
                    params.addProperty("content", content);
                    params.addProperty("type", infoStore.getInfoType());
                    params.addProperty("infoId", infoStore.getInfoId());
                    ApiClient.getInstance(mContext).addTopicComment(params, 1, new ResponseHandler.ResponseListener() {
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
                            TopicListInfo topicListInfo = model.getEntity(TopicListInfo.class);
                            commentSuccess(topicListInfo);
                            // The text is cleared only after a successful post, so a failed post
                            // keeps it in the dialog; the dialog is dismissed as soon as the
                            // request is sent.
                            commentDialog.clearContent();
                        }
                    });
                    commentDialog.dismiss();
                }
            }
        });
        bottomBarView.setOnCommentBtnClickListener(new TalkBottomBarView.OnCommentBtnClickListener() {
            @Override
            public void onCommentBtnClick(View view) {
                commentDialog.show();
            }
        });
        bottomBarView.setOnShareBtnClickListener(new TalkBottomBarView.OnShareBtnClickListener() {
            @Override
            public void onShareBtnClick(View view) {
                InfoStore infoStore = InfoStore.getInstance();
                Intent intent = new Intent(mContext,TeamCircleCreateActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("level",1);
                //info
                intent.putExtra("linkIcon",infoStore.getInfoPic());
                intent.putExtra("linkId",infoStore.getInfoId());
                intent.putExtra("linkTitle",infoStore.getInfoTitle());
                intent.putExtra("linkType",infoStore.getInfoType());

                // The company extras come from the user's first company. If reading it throws, for
                // example with no user data or an empty list, the return in the catch still lets
                // finally run, so the share screen opens without the company extras.
                try {
                    OrganizaModel organizaModel = application.getUserData().getCompanyList()
                            .get(0);
                    intent.putExtra("companyId",organizaModel.getCompanyId());
                    intent.putExtra("companyType",organizaModel.getCompanyType());
                    intent.putExtra("companyName",organizaModel.getCompanyName());
                }catch (Exception e){
                    return;
                }finally {
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on every resume picks up changes made to InfoStore's list by other screens,
        // such as a topic deleted or replied to on the detail screen.
        updataTopicListView();
    }

    private void updataTopicListView() {
        // The empty-state notice is shown only when InfoStore holds no topics.
        if (InfoStore.getInstance().getTopicList().size() == 0) {
            remindView.setVisibility(View.VISIBLE);
        } else {
            remindView.setVisibility(View.GONE);
        }
        infoTopicAdapter.setData(InfoStore.getInstance().getTopicList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_return:
                finish();
                break;
        }
    }


    @Override
    public void onRefresh() {

        // A false result means no request was started, so the spinner is stopped here because
        // onFinish will not be called.
        if (!getDataUtil.requestTopicList(0)){
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (!getDataUtil.requestTopicList(1)){
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onFinish(int requestCode, boolean isSuccess) {
        // Codes 3 and 4 are the refresh and load-more results from InfoRequestHandler; in either
        // case the spinner stops and the list is rebound, whether or not the request succeeded.
        if (requestCode == 3) {
            refreshLayout.refreshComplete();
            updataTopicListView();
        } else if (requestCode == 4) {
            refreshLayout.loadMoreComplete();
            updataTopicListView();
        }
    }

    @Override
    public void commentSuccess(TopicListInfo topicListInfo) {
        if (topicListInfo != null){
            InfoStore.getInstance().getTopicList().add(0, topicListInfo);
            updataTopicListView();
            topicLisView.smoothScrollToPosition(0);
        }
    }
}
