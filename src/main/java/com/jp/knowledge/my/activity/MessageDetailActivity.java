/*
 * Shows one paged list of messages for the id and type passed in the intent by the message list
 * screen. The title is picked from the type. autoRefresh at the end of init fires onRefresh, which
 * requests page 1, and replies arrive through the ResponseListener callbacks keyed by request
 * code. A refresh replaces the list, a load-more appends to it, and a failed load-more moves the
 * page back.
 */
package com.jp.knowledge.my.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.comm.SlidingActivity;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.my.adapter.MessageSystemAdapter;
import com.jp.knowledge.my.model.MessageSystemModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 消息系统
 */
public class MessageDetailActivity extends SlidingActivity implements
        CanRefreshLayout.OnLoadMoreListener,
        CanRefreshLayout.OnRefreshListener,
        ResponseHandler.ResponseListener {

    /**
     * getData sends REFRESH_LIST_CODE for page 1 and LOAD_MODE_LIST_CODE for later pages, and
     * onCompleted uses the code to stop the matching indicator.
     */
    private static final int REFRESH_LIST_CODE = 1;
    private static final int LOAD_MODE_LIST_CODE = 2;
    @ViewInject(R.id.can_content_view)
    private RecyclerView contentRv;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;

    private String id;
    private int type;
    private int page;
    private List<MessageSystemModel> messageSystemModelList;
    private MessageSystemAdapter messageSystemAdapter;

    @Override
    protected int getResourceId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void init() {
        // A missing extra defaults to 11, which gives the first title in initTitleBar.
        type = getIntent().getIntExtra("type", 11);
        // May be null when the extra is absent; it is sent as is in every request.
        id = getIntent().getStringExtra("id");
        page = 1;
        messageSystemModelList = new ArrayList<>();
        messageSystemAdapter = new MessageSystemAdapter(mContext, messageSystemModelList);
        // The refresh listeners are set in initView, so both calls must come before autoRefresh or
        // the first load would not be requested.
        initTitleBar();
        initView();
        refreshLayout.autoRefresh();
    }

    private void initView() {
        contentView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        contentRv.setHasFixedSize(true);
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));
        contentRv.setAdapter(messageSystemAdapter);
    }

    private void initTitleBar() {
        // Types 11, 12 and 13 have their own titles, and any other value gets the generic message
        // title.
        if (type == 11)
            topName.setText("公告");
        else if (type == 12)
            topName.setText("订单通知");
        else if (type == 13)
            topName.setText("任务通知");
        else
            topName.setText("消息");

        leftIcon.setImageResource(R.mipmap.arrow_white_left);
        rightIcon.setVisibility(View.GONE);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData(int page) {
        JsonObject params = new JsonObject();
        params.addProperty("id", id);
        params.addProperty("type", type);
        params.addProperty("page", page);

        // Example: page 1 is sent with REFRESH_LIST_CODE, and page 2 onward with
        // LOAD_MODE_LIST_CODE.
        ApiClient.getInstance(mContext).listSystemMessages(params, page == 1 ? REFRESH_LIST_CODE : LOAD_MODE_LIST_CODE, this);
    }

    @Override
    public void onStart(int id) {

    }

    @Override
    public void onCompleted(int id) {
        if (id == REFRESH_LIST_CODE)
            refreshLayout.refreshComplete();
        else if (id == LOAD_MODE_LIST_CODE)
            refreshLayout.loadMoreComplete();
    }

    @Override
    public void onError(int id) {
        // Rolls back the increment from onLoadMore but never below 1: a failed request for page 3
        // leaves page at 2.
        if (id == LOAD_MODE_LIST_CODE && page > 1)
            page--;
        onCompleted(id);
    }

    @Override
    public void onNext(IModel data, int id) {
        // A non-zero errcode shows the server message and then goes down the same path as a failed
        // request.
        if (data.getErrcode() != 0) {
            ToasUtil.toast(mContext, data.getMessage());
            onError(id);
        } else if (id == REFRESH_LIST_CODE || id == LOAD_MODE_LIST_CODE) {
            // Only a refresh clears the list; an empty or null page leaves it unchanged, but the
            // adapter is still told to reload.
            if (id == REFRESH_LIST_CODE)
                messageSystemModelList.clear();

            List<MessageSystemModel> list = data.getList(MessageSystemModel.class);
            if (list != null && list.size() > 0)
                messageSystemModelList.addAll(list);
            messageSystemAdapter.setData(messageSystemModelList);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page);
    }

    @Override
    public void onLoadMore() {
        // The field advances before the request, so the onError rollback is what keeps it in step
        // after a failure.
        getData(++page);
    }
}
