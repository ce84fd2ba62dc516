/*
 * Shows a refreshable, paged list of entries for one subcategory of position knowledge.
 * onCreateView reads the type from the arguments, and init reads the category list and the main
 * and sub positions from the host activity's intent. If there is no list, it finishes the
 * activity. Otherwise it sets up a per-subcategory cache file, a font-size receiver and the list
 * views, then loads the cached entries on an I/O thread and starts a network refresh. Responses
 * arrive through the ResponseListener callbacks, keyed by REFRESH_CODE or LOAD_MORE_CODE.
 * onDestroy unregisters the receiver and writes up to 20 entries back to the cache.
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

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.google.gson.JsonObject;
import com.jiayen.cache.FileCacheManager;
import com.jiayen.util.ToasUtil;
import com.jp.knowledge.R;
import com.jp.knowledge.adapter.HeadLineTimeAdapter;
import com.jp.knowledge.adapter.OnItemClickListener;
import com.jp.knowledge.activity.BaseFragment;
import com.jp.knowledge.api.ApiClient;
import com.jp.knowledge.broad.LocalBroadCast;
import com.jp.knowledge.command.Command;
import com.jp.knowledge.command.CommandInvoker;
import com.jp.knowledge.command.CommandReceiver;
import com.jp.knowledge.model.HeadLineData;
import com.jp.knowledge.model.IModel;
import com.jp.knowledge.model.PositionKnowlegeMode;
import com.jp.knowledge.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 岗位知识中明细的fragment
 */
public class SkillDetailFragment extends BaseFragment implements View.OnClickListener, CanRefreshLayout.OnLoadMoreListener,
        CanRefreshLayout.OnRefreshListener, ResponseHandler.ResponseListener {

    private static final int REFRESH_CODE = 1; // 刷新
    private static final int LOAD_MORE_CODE = 2;  // 加载更多
    @ViewInject(R.id.can_content_view)
    private RecyclerView recyclerView;
    private HeadLineTimeAdapter adapter;
    private List<HeadLineData> headLineDatas;
    private List<PositionKnowlegeMode.ListBeanX> data;
    @ViewInject(R.id.refresh)
    private CanRefreshLayout refreshLayout;
    private int mainPosition; // 主分类的位置
    private int subPosition; // 子分类的位置
    /**
     * The page number last requested. A refresh resets it to 1, each load more raises it by one,
     * and a failed load more lowers it again.
     */
    private int page;
    private int type;
    private LocalBroadcastManager localBroadcastManager;
    private LocalBroadCast localBroadCast;
    private boolean isPositionTool;
    private View contentView;
    private String cachePath;
    private FileCacheManager cacheManager;

    public SkillDetailFragment() {
    }

    /**
     * A true flag asks for page 1 with REFRESH_CODE; a false flag asks for the next page with
     * LOAD_MORE_CODE, so page 2 with flag false sends page 3. Both paths call listSkillNavTools
     * with the subcategory id at data[mainPosition].list[subPosition]. They differ only in the
     * key: "id" for position tools, "navTypeId" otherwise.
     */
    private void getData(boolean flag) {
        JsonObject jsonObject = new JsonObject();
        if (flag) {
            page = 1;
            jsonObject.addProperty("page", page);
        } else {
            jsonObject.addProperty("page", ++page);
        }
        jsonObject.addProperty("type", type);
        if (isPositionTool) {
            jsonObject.addProperty("id",
                    data.get(mainPosition).getList().get(subPosition).getId());
            ApiClient.getInstance(mContext).listSkillNavTools(jsonObject,
                    flag ? REFRESH_CODE : LOAD_MORE_CODE, this);
        } else {
            jsonObject.addProperty("navTypeId",
                    data.get(mainPosition).getList().get(subPosition).getId());
            ApiClient.getInstance(mContext).listSkillNavTools(jsonObject,
                    flag ? REFRESH_CODE : LOAD_MORE_CODE, this);
        }
    }

    // 初始化广播
    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Unregistering any earlier receiver first keeps a repeated call from leaving two
        // receivers registered.
        if (localBroadCast != null) {
            localBroadcastManager.unregisterReceiver(localBroadCast);
        }
        localBroadCast = new LocalBroadCast(new LocalBroadCast.ReceiveCallback() {

            @Override
            public void done(Context context, Intent intent) {
                // A font size change only makes the adapter redraw its current items.
                if ("jp.comm.font.size.change".equals(intent.getAction())) {
                    adapter.refresh();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.comm.font.size.change");
        localBroadcastManager.registerReceiver(localBroadCast, intentFilter);
    }

    private void initCache() {
        // Each subcategory gets its own file; for example, id 42 gives "<cache
        // dir>/skill_detail_data_42.data".
        cachePath = mContext.getCacheDir().getPath() + "/skill_detail_data_" + data.get(mainPosition).getList().get(subPosition).getId() + ".data";
        cacheManager = new FileCacheManager();
    }

    private void initView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // This replaces the list made in init. From here on, the adapter, readCache, onNext and
        // saveCache all work on this one instance.
        headLineDatas = new ArrayList<>();
        adapter = new HeadLineTimeAdapter(mContext, headLineDatas);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The adapter is told about the tap first. Then the item's command string is built
                // into a command, with the item's company id, record id and type as parameter id,
                // and run.
                adapter.onRequestFinished(position);
                HeadLineData jpSearch = headLineDatas.get(position);
                CommandReceiver receiver = new CommandReceiver.Builder(mContext)
                        .withCompanyId(jpSearch.getCompanyId())
                        .withRecordId(jpSearch.getRecordId())
                        .withParameterId(jpSearch.getType() + "").build();
                CommandInvoker.executeCommand(Command.create(
                        jpSearch.getCommand(), receiver));
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void readCache() {
        Observable.create(new Observable.OnSubscribe<List<HeadLineData>>() {
            @Override
            public void call(Subscriber<? super List<HeadLineData>> subscriber) {
                // The cache is read on an I/O thread and delivered on the main thread, so the
                // adapter is touched only on the main thread.
                List<HeadLineData> headLineDatas = (List<HeadLineData>) cacheManager.readObject(cachePath);
                subscriber.onNext(headLineDatas);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HeadLineData>>() {
                    @Override
                    public void onCompleted() {
                        // With cached items on screen, onRefresh requests page 1 without the pull
                        // animation. With an empty list, autoRefresh shows the refresh indicator
                        // while loading.
                        if (adapter.getItemCount() > 0) {
                            onRefresh();
                        } else {
                            refreshLayout.autoRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed cache read still ends in a network load.
                        onCompleted();
                    }

                    @Override
                    public void onNext(List<HeadLineData> datas) {
                        // A missing cache leaves the list empty rather than holding earlier items.
                        headLineDatas.clear();
                        if (datas != null && datas.size() > 0) {
                            headLineDatas.addAll(datas);
                        }
                        adapter.setItems(headLineDatas);
                    }
                });
    }

    private void saveCache(final List<HeadLineData> returns, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first 20 entries are written, so 35 loaded entries store entries 0 to
                // 19, and a null list writes nothing. The write runs on a new thread so that
                // onDestroy does not wait for the file.
                if (returns != null) {
                    // 最多缓存前20条
                    List<HeadLineData> temp = new ArrayList<>();
                    if (returns.size() <= 20) {
                        temp.addAll(returns);
                    } else {
                        for (int i = 0; i < 20; ++i) {
                            temp.add(returns.get(i));
                        }
                    }
                    cacheManager.wirteObject(temp, path);
                }
            }
        }).start();
    }

    protected void init() {
        Intent intent = getActivity().getIntent();
        data = (List<PositionKnowlegeMode.ListBeanX>) intent
                .getSerializableExtra("data");
        mainPosition = intent.getIntExtra("mainPosition", 0);
        subPosition = intent.getIntExtra("subPosition", 0);
        isPositionTool = intent.getBooleanExtra("isPositionTool", false);
        // Without the category list there is no subcategory id to request, so the host activity is
        // closed.
        if (data == null) {
            getActivity().finish();
        } else {
            // Order matters here: initCache indexes data, and initView must create the adapter
            // before readCache delivers into it.
            page = 1;
            headLineDatas = new ArrayList<>();
            initCache();
            initBroadcast();
            initView();
            readCache();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCompleted(int requestCode) {
        // Ends whichever indicator matches the request: pull-to-refresh for REFRESH_CODE,
        // load-more for LOAD_MORE_CODE.
        if (requestCode == REFRESH_CODE) {
            refreshLayout.refreshComplete();
        } else if (requestCode == LOAD_MORE_CODE) {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater
                .inflate(R.layout.fragment_skill_detail, container, false);
        x.view().inject(this, contentView);
        type = getArguments().getInt("type");
        init();
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localBroadCast);
        }
        saveCache(headLineDatas, cachePath);
        super.onDestroy();
    }

    @Override
    public void onError(int requestCode) {
        // Rolling back page makes the next load more ask for the same page again; for example, a
        // failed request for page 4 leaves page at 3. A failed refresh keeps page at 1.
        if (requestCode == LOAD_MORE_CODE && page > 1) {
            page--;
        }
        onCompleted(requestCode);
    }

    @Override
    public void onLoadMore() {
        getData(false);
    }

    @Override
    public void onNext(IModel iModel, int requestCode) {
        int errCode = iModel.getErrcode();
        if (errCode == 0) {
            // A refresh replaces the shown entries and a load more appends to them; a null or
            // empty page leaves the list as it is. The local headLineDatas shadows the field,
            // which is why the field is reached through this.
            if (requestCode == REFRESH_CODE || requestCode == LOAD_MORE_CODE) { // 刷新
                List<HeadLineData> headLineDatas = iModel
                        .getList(HeadLineData.class);
                if (requestCode == REFRESH_CODE) {
                    this.headLineDatas.clear();
                }

                if (headLineDatas != null && headLineDatas.size() > 0) {
                    this.headLineDatas.addAll(headLineDatas);
                }
                adapter.setItems(this.headLineDatas);
            }
        } else {
            // A nonzero errcode shows the server message and goes through onError, so the page
            // rollback and the indicator reset also apply.
            ToasUtil.toast(mContext, iModel.getMessage());
            onError(requestCode);
        }
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onStart(int requestCode) {
    }

    public void refresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * 设置数据
     *
     * @param mainPosition -主分类的位置
     * @param subPosition  -子分类的位置
     */
    public void setValue(int mainPosition, int subPosition) {
        // When the view is created, init reassigns both positions from the intent extras,
        // defaulting to 0.
        this.mainPosition = mainPosition;
        this.subPosition = subPosition;
    }

    /**
     * Returns this so the call can be chained after construction. The type is also kept in the
     * arguments, which a fragment the system recreates keeps.
     */
    public SkillDetailFragment settype(int type) {
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
        return this;
    }

}
