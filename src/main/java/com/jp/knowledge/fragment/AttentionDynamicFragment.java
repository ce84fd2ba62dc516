/*
 * Pages through the followed-item feed for one id and type: pull-to-refresh reloads from the first
 * page and load-more appends the next one. onCreate reads the arguments set by newInstance and
 * builds the list and adapter, so they are created once per fragment rather than per view.
 * onCreateView wires the refresh layout and calls autoRefresh to fetch the first page. Each
 * request uses its load mode as the request code, so onNext knows whether to clear the list before
 * adding the page. Tapping an item opens InfoDataDetailActivity for it.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineActionAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.InfoDataDetailActivity;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人关注的动态
 */
public class AttentionDynamicFragment extends BaseFragment implements CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener, OnItemClickListener, ResponseHandler.ResponseListener{
    /**
     * Used both as the load mode in getData and as the request code echoed back to onNext.
     */
    protected final static int REFRESH_CODE = 1;
    protected final static int LOADMORE_CODE = 2;
    protected Context context;
    protected RecyclerView contentRv;
    protected CanRefreshLayout refreshView;

    protected List<HeadLineData> headLineDatas;
    protected HeadLineActionAdapter adapter;

    protected int type;
    protected String id;
    private String navTypeId;
    /**
     * Last page number requested. It is advanced before each request, so a refresh asks for page 1
     * and the following load-mores ask for 2, 3 and so on.
     */
    protected int page;

    public static AttentionDynamicFragment newInstance(String id,int type, String navTypeId){
        AttentionDynamicFragment fragment = new AttentionDynamicFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("id", id);
        arg.putSerializable("type", type);
        arg.putSerializable("navTypeId", navTypeId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        // Falls back to type 9 when no type argument is present.
        type = bundle.getInt("type", 9);
        navTypeId = bundle.getString("navTypeId");
        page = 0;
        headLineDatas = new ArrayList<>();
        adapter = new HeadLineActionAdapter(context, headLineDatas);
        adapter.setItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshView = (CanRefreshLayout) View.inflate(getContext(),R.layout.refresh_recycleview, null);
        contentRv = (RecyclerView)refreshView.findViewById(R.id.can_content_view);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);
        refreshView.setLoadMoreEnabled(true);
        contentRv.setHasFixedSize(true);
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(context);
        contentRv.setLayoutManager(recordLayoutManager);
        contentRv.setAdapter(adapter);
        // Fires onRefresh, so the first page loads as soon as the view exists.
        refreshView.autoRefresh();
        return refreshView;
    }

    @Override
    public void onRefresh() {
        page = 0;
        getData(++page, REFRESH_CODE);
    }

    @Override
    public void onLoadMore() {
        getData(++page, LOADMORE_CODE);
    }

    protected void getData(int page,int loadmode){
        JsonObject json = new JsonObject();
        json.addProperty("type",type);
        json.addProperty("page",page);
        json.addProperty("id",id);
        // Refresh anchors at the current time; load-more anchors at the creation time of the last
        // shown item, or at the current time when the list is empty.
        if (loadmode==REFRESH_CODE)
            json.addProperty("time",System.currentTimeMillis());
        else if (loadmode==LOADMORE_CODE){
            if (headLineDatas.size()==0){
                json.addProperty("time",System.currentTimeMillis());
            }else
                json.addProperty("time",headLineDatas.get(headLineDatas.size()-1).getCreatetime());
        }
        // navTypeId is left out of the body entirely when null.
        if (navTypeId != null)
            json.addProperty("navTypeId",navTypeId);
        ApiClient.getInstance(mContext).listRadarGroupScoops(json, loadmode, this);
    }

    @Override
    public void onCompleted(int requestType) {
        // Both indicators are ended whatever kind of request finished, and onError reuses this
        // method.
        refreshView.refreshComplete();
        refreshView.loadMoreComplete();
    }

    @Override
    public void onError(int requestType) {
        onCompleted(requestType);
    }

    @Override
    public void onItemClick(View view, int pos) {
        Intent intent = new Intent(mContext, InfoDataDetailActivity.class);
        intent.putExtra("id", headLineDatas.get(pos).getId());
        intent.putExtra("type", headLineDatas.get(pos).getType());
        intent.putExtra("linkTitle",headLineDatas.get(pos).getTitle());
        // The icon is optional: a missing or empty image list throws here, the exception is
        // swallowed and the activity still starts from finally.
        try {
            intent.putExtra("linkIcon", headLineDatas.get(pos).getImglist().get(0).getSrc());
        }catch (Exception e){
        }finally {
            startActivity(intent);
        }

    }

    @Override
    public void onNext(IModel result, int requestType) {
        if(result.getErrcode() != 0){
            onError(requestType);
            ToasUtil.toast(mContext,result.getMessage());
        }else {
            if (requestType == REFRESH_CODE || requestType == LOADMORE_CODE){
                if (requestType == REFRESH_CODE){
                    // Refresh replaces the list while load-more keeps it and appends; an empty
                    // page adds nothing but still rebinds the adapter.
                    headLineDatas.clear();
                }
                List<HeadLineData> items = result.getList(HeadLineData.class);
                if (items != null && items.size() > 0){
                    headLineDatas.addAll(items);
                }
                adapter.setItems(headLineDatas);
            }
        }
    }

    @Override
    public void onStart(int requestType) {

    }

}
