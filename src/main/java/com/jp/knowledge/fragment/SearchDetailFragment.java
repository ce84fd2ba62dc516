/*
 * A keyword search results page that pages through results from SearchLogic and shows them in a
 * refreshable list. The setters store the search parameters: type, subType, the action string,
 * aciontType, level, id and webType. search sends these with the keyword from the host
 * SearchActivity, and done either replaces or extends list and switches the no-results layout.
 * isFresh and the refresh layout's Boolean tag record what kind of load is running. Local
 * broadcasts keep the follow state and the font size of shown items current. The view and its
 * setup are built only once, on the first onCreateView.
 */
package com.jp.knowledge.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.jiayen.cache.FileCacheManager;
import com.jp.knowledge.R;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.activity.SearchActivity;
import com.jp.knowledge.activity.SearchSimpleActivity;
import com.jp.knowledge.adapter.HeadLineActionAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.download.SearchLogic;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.refresh.JpRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The fragment is its own refresh listener, load-more listener and search callback, so every load
 * ends in done and compelete.
 */
public class SearchDetailFragment extends BaseFragment implements CanRefreshLayout.OnLoadMoreListener, CanRefreshLayout.OnRefreshListener, SearchLogic.SearchCallback {
    protected View mView;
    @ViewInject(R.id.can_content_view)
    protected RecyclerView recyclerView;
    @ViewInject(R.id.m_refresh)
    private CanRefreshLayout mRefresh;
    private final int GET_DETAIL_LIST_CODE = 1;
    @ViewInject(R.id.no_search_content)
    private LinearLayout noSearchLayout;
    @ViewInject(R.id.can_refresh_footer)
    protected JpRefreshView footerView;
    /**
     * The page that was last requested. onRefresh and the activity's search button reset it to 1,
     * and onLoadMore increments it before searching.
     */
    private int pageNo = 1;
    protected int type;
    protected String label;
    protected int subType;
    private String searchId;
    private SearchLogic searchLogic;
    private int aciontType;
    private int level;
    protected String id;

    /**
     * 判断是刷新还是加载动作
     */
    protected boolean isFresh = true;

    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;


    protected String action;
    protected List<HeadLineData> list;
    private HeadLineActionAdapter adapter;
    private FileCacheManager cacheManager;
    protected String infoId;
    protected int webType = -1;
    private int sourceType = 0;



    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {
            @Override
            public void done(Context context, Intent intent) {
                String action = intent.getAction();
                // A collection change updates isFollow on the first item whose id matches the
                // broadcast id, then redraws. Items without an id are skipped.
                if ("jp.info.detail.sc".equals(action) && list != null) {
                    //收藏改变,头条需要刷新
                    for (HeadLineData headLineData : list) {
                        if (headLineData.getId() != null && headLineData.getId().equals(intent.getStringExtra("id"))) {
                            headLineData.setIsFollow(intent.getIntExtra("isCollection", 0));
                            adapter.setItems(list);
                            break;
                        }
                    }


                } else if ("jp.comm.font.size.change".equals(action)) {
                    //字体大小改变
                    adapter.refresh();
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.info.detail.sc");
        filter.addAction("jp.comm.font.size.change");
        localBroadcastManager.registerReceiver(localBroadCast, filter);
    }

    @Override
    public void compelete() {
        // The tag goes back to false when a load ends. While it is true, checkIsSearchSuccess
        // treats the search as still in progress.
        mRefresh.setTag(false);
        //结束刷新或者加载
        if (isFresh) {
            mRefresh.refreshComplete();
        } else {
            mRefresh.loadMoreComplete();
            // isFresh is put back to true after a load-more, so a refresh that starts without
            // going through onRefresh still replaces the list.
            isFresh = true;
        }
    }

    public void doSearch() {
        if (null != noSearchLayout) {
            noSearchLayout.setVisibility(View.GONE);
        }

        // The old results are cleared before the new search starts, so they do not stay on screen
        // while the new search runs.
        clearList();
        if (null != mRefresh) {
            mRefresh.autoRefresh();
            // Clearing the footer's complete flag lets the new search page again after an earlier
            // search ran out of results.
            footerView.setLoadComplete(false);
        }

    }

    public int getSubType() {
        return subType;
    }

    protected void initData() {

        sourceType = getActivity().getIntent().getIntExtra("sourceType", 0);
        if (sourceType == 1) {
        }

        // Default refresh state: both directions are enabled, and the tag is false, meaning no
        // load is running.
        cacheManager = new FileCacheManager();
        mRefresh.setLoadMoreEnabled(true);
        mRefresh.setRefreshEnabled(true);
        mRefresh.setTag(false);

        LinearLayoutManager linearManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearManager);
        list = new ArrayList<>();
        // The adapter is built over list, but done may assign a new list object later. Each change
        // is therefore pushed again through setItems.
        adapter = new HeadLineActionAdapter(mContext, list);
        if (getActivity() instanceof SearchSimpleActivity) {
            adapter.setActionEnabled(false);
        }

        adapter.setSubjectId(id);
        adapter.setJoinType(action);
        adapter.setPendingIndex(webType);
        recyclerView.setAdapter(adapter);
        searchLogic = new SearchLogic(mContext);
        searchLogic.setCallback(this);
        mRefresh.autoRefresh();
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.onRequestFinished(position);
                HeadLineData headLineData = list.get(position);

                // The receiver carries the item's company, record and parameter ids. The parameter
                // id is turned into a string by concatenation before the item's command runs.
                CommandReceiver commandReceiver = new CommandReceiver.Builder(mContext).withCompanyId(headLineData.getCompanyId()).withRecordId(headLineData.getRecordId())
                        .withParameterId(headLineData.getParameterId() + "").build();
                CommandInvoker.executeCommand(Command.create(headLineData.getCommand(), commandReceiver));
            }
        });

        //点击搜索按钮监听
        ((SearchActivity) mContext).setCallBack(new SearchActivity.Callback() {
            @Override
            public void done() {
                pageNo = 1;
                search(pageNo);
            }
        });
    }


    public void setId(String id) {
        this.id = id;
        if (adapter != null) {
            adapter.setSubjectId(id);
        }
    }


    public void setAction(String action) {
        this.action = action;
        if (adapter != null) {
            adapter.setJoinType(action);
        }
    }

    @Override
    public void done(IModel model) {

        // On refresh, list becomes this page as given, which may be null. On load-more, a
        // non-empty page is appended, and an empty or null page marks the footer complete. For
        // example, 20 items followed by an empty page keep the 20 items and stop further load-more
        // requests.
        List<HeadLineData> datas = model.getList(HeadLineData.class);
        if (isFresh) {
            list = datas;
            footerView.setLoadComplete(false);
        } else {
            if (list == null) {
                list = new ArrayList<>();
            }
            if (datas == null || datas.size() == 0) {
                footerView.setLoadComplete(true);
            } else {
                list.addAll(datas);
            }
        }

        adapter.setItems(list);

        // The no-results layout is shown only when the final list is null or empty.
        if (null != list && list.size() != 0) {
            noSearchLayout.setVisibility(View.GONE);
        } else {
            noSearchLayout.setVisibility(View.VISIBLE);
        }

    }

    private void search(int page) {
        final String keyWord = ((SearchActivity) mContext).getKeyWord();
        // A null or blank action is replaced with "library" and stored, so later searches and the
        // adapter's join type also use "library".
        if (null == action || action.trim().length() == 0) {
            action = "library";
        }
        searchLogic.search(keyWord, type, subType, page, action, id, aciontType, level);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.search_detail_fragment, null);
            x.view().inject(this, mView);
            initBroadCast();
            initData();
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(localBroadCast);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {

        mRefresh.setTag(true);

        isFresh = false;
        // Once the footer is marked complete, load-more makes no request and compelete only stops
        // the indicator.
        if (footerView.isLoadComplete()) {
            //不可以加载了
            compelete();
        } else {
            pageNo++;
            search(pageNo);
        }
    }

    @Override
    public void onRefresh() {
        isFresh = true;
        mRefresh.setTag(true);
        pageNo = 1;
        search(pageNo);
    }

    /**
     * The list is cleared in place and the adapter is given the same list. The no-results layout
     * is hidden because an empty list here means results are pending, not that there are none.
     */
    public void clearList() {
        if (list != null) {
            list.clear();
            adapter.setItems(list);
            noSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This overload sets the numeric aciontType sent with each search. It is separate from the
     * action string that setAction(String) sets.
     */
    public void setAction(int aciontType) {
        this.aciontType = aciontType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Unlike setId, this sets the id without updating the adapter's subject id.
     */
    public void setSearchId(String id) {
        this.id = id;
    }

    /**
     * Returns false only when the no-results layout exists and is hidden, the list is null or
     * empty, and no load is running. Since initData sets the tag to false, it is non-null once the
     * layout exists.
     */
    public boolean checkIsSearchSuccess() {
        if (null == noSearchLayout || noSearchLayout.getVisibility() != View.GONE
                || null != list && list.size() != 0
                || (boolean) mRefresh.getTag()) {
            return true;
        }
        return false;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setWebType(int webType) {
        this.webType = webType;
        if (adapter != null) {
            adapter.setPendingIndex(webType);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
